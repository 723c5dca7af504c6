package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * A one-line label with its text and background colours.
 */
public class AppLineRichLabelVo implements INoConfuse {
    public String content;
    public String color;
    public String bgcolor;
}
