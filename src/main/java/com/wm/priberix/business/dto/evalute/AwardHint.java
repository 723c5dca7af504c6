package com.wm.priberix.business.dto.evalute;

import com.priberix.android.INoConfuse;

/**
 * One reward hint after an evaluation: its text, icon, and where its button leads.
 */
public class AwardHint implements INoConfuse {
    public String elementId;
    public String awardName;
    public String awardDesc;
    public String awardImg;
    public String awardUrl;
}
