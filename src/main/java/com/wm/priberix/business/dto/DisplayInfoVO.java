package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * Display texts of a promotion: its tag, slogan, purchase limit text, and an optional activity
 * link with its label.
 */
public class DisplayInfoVO implements INoConfuse {
    public String proTag;
    public String proSlogan;
    public String proLimitDesc;
    public String proActUrl;
    public String proActLinkDesc;
}
