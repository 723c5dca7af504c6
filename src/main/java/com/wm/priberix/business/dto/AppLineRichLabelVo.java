package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * A one-line label with its text colour.
 */
public class AppLineRichLabelVo implements INoConfuse {
    public String content;
    public String color;
}
