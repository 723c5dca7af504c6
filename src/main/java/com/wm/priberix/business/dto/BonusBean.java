package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * One page of the user's points records, with the points total, the note on points about to
 * expire (expiredFlag 1 when some are) and the rules page.
 */
public class BonusBean implements INoConfuse {
    public int totalPoints;
    public String expiredMsg;
    public int expiredFlag;
    public String ruleUrl;
    public List<BonusPointsBean> historyList;

    public boolean hasExpiredFlag() {
        return expiredFlag == 1;
    }
}
