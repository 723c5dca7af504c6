/*
 * Response for a vote request: activity type and status codes, a reward coupon, and two
 * VoteActivityPo payloads, one for an ongoing vote and one for a finished vote.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;
import com.priberix.framework.network.http.BasePo;
import com.wm.priberix.business.dto.StartupCoupon;

public class VotePo extends BasePo implements INoConfuse {
    public String activityType;
    public int activitySubType;
    public int status;
    public String activityCode;
    public StartupCoupon voteReward;
    /**
     * Uses the same VoteActivityPo type as voteOngoingResponse; which of the two is filled is not
     * decided in this class.
     */
    public VoteActivityPo VoteOverResponse;
    public VoteActivityPo voteOngoingResponse;

}
