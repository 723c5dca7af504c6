/*
 * Display data for the on-time insurance option. It holds icon, texts, highlight strings, an
 * agreement link and whether the option is checked.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

import java.util.List;

public class OnTimeInsuranceVO implements INoConfuse {
    public String icon;
    public String url;
    public String title;
    public String label;
    public String desc;
    public List<String> descHighlightList;
    public boolean checked;
    public String agreementText;
    public String agreementTextHighlight;
    public String agreementUrl;
}
