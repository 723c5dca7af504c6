package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * The tip above the member code: its text and the link it opens (none: not clickable).
 */
public class OfflinetTipBean implements INoConfuse {
    public String text;
    public String url;
}
