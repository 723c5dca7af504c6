package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * An advertisement placed among search results (WareDetailSummary.searchAdvertisement).
 * showPosition 1 shows it in the one-column list, 2 in the two-column grid. The track urls are
 * reported on show and click.
 */
public class SearchResultAd implements INoConfuse {
    public int showPosition;
    public String imgUrl;
    public String imgUrlFor2n;
    public String adLogo;
    public String adIcon;
    public String redirectUrl;
    public String showTrackUrl;
    public String clickTrackUrl;
}
