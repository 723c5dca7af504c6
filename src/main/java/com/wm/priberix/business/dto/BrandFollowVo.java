package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * Result of following or unfollowing a brand.
 */
public class BrandFollowVo implements INoConfuse {
    public int followBrandState; // 是否关注品牌0：未关注，1：已关注
    public String followerNumText;
    public String followText;
    public String toastMsg;
    public BrandGiftInfoVo giftInfoVo; // 关注有礼，没有时为空

    /**
     * Only state 1 counts as following.
     */
    public boolean isFollowing() {
        return followBrandState == 1;
    }
}
