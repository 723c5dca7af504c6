/*
 * Three fields for an old-style banner flow entry: an int value, its text and a URL.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

public class BannerFlowOld implements INoConfuse {
    public int bannerFlow;
    public String bannerFlowText;
    public String bannerFlowUrl;
}
