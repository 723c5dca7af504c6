package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * An advert or pop-up configured for a page (pay result, order list, scan).
 */
public class ActivityAdResultVO implements INoConfuse {
    public static final int TYPE_DIALOG = 1;
    public static final int TYPE_ADVERT = 2;

    public int type; // 1为弹框，2为广告
    public String code;
    public String name;
    public String imgUrl;
    public int imageWidth;
    public int imageHeight;
    public String url;
    public String showTrackUrl;
    public String clickTrackUrl;
}
