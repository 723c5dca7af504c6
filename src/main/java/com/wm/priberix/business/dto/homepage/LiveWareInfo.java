/*
 * One ware in a live activity, carrying only its image URL.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

public class LiveWareInfo implements INoConfuse {
    public String imgUrl;
}
