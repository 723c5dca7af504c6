package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * An advert shown in a dialog or banner: its picture and the URL it opens; source tells what the
 * URL is (1, 2, or 3 for an interactive advert with the given code); the track URLs report its
 * view and its click.
 */
public class AdvertInfo implements INoConfuse {
    public String imgUrl;
    public String url;
    public int source;
    public String code;
    public String showTrackUrl;
    public String clickTrackUrl;
}
