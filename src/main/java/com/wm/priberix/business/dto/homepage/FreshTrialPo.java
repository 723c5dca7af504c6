/*
 * Wraps the list of trial-tasting activities, each a FreshTrialInfo.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

import java.util.List;

/**鲜几试吃
 */
public class FreshTrialPo implements INoConfuse {
    public List<FreshTrialInfo> activityList;
}
