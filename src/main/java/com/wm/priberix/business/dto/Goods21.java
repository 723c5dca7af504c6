/*
 * Wraps one wareImg string as an element of Goods1.wareImgList.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

public class Goods21 implements INoConfuse {
    public String wareImg;
}
