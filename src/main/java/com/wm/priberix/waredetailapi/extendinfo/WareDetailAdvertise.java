/*
 * Advertising line data: content text, link description and target url.
 */
package com.wm.priberix.waredetailapi.extendinfo;

import com.priberix.android.INoConfuse;

public class WareDetailAdvertise implements INoConfuse {
    public String content;
    public String linkDesc;
    public String url;
}
