/*
 * Holds one brand house's profile, its follow state and follower text, its coupons and an optional
 * follow gift.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;
import com.wm.priberix.business.dto.addrbusiness.CouponInfo;

import java.util.List;

/**
 * 品牌屋信息
 */
public class BrandInfo implements INoConfuse {
    public String brandHouseId;
    public String name;
    public String logo;
    public String brief;
    public String backgroundUrl;
    public int followBrandState; // 是否关注品牌0：未关注，1：已关注
    public String followerNumText;
    public String followText;
    public List<CouponInfo> brandCouponList;
    public BrandGiftInfoVo giftInfoVo;

    /**
     * Any state other than 1, including 0 or an unknown value, reads as not following.
     */
    public boolean isFollowing() {
        return followBrandState == 1;
    }
}
