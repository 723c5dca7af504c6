/*
 * Money fields balance and change are longs in fen, while score and the three coupon counts are
 * plain ints; the times and links are kept as strings.
 */
package com.wm.priberix.business.dto.vip;

import com.priberix.android.INoConfuse;

/**
 * 会员卡详情：等级、积分、会员码、余额（分）、有效期、商家 logo 和各状态优惠券张数
 */
public class RespVipCardData implements INoConfuse {
    public String title;
    public String levelTitle;
    public int score;
    public String code;
    // 余额，单位分
    public long balance;
    // 零钱，单位分
    public long change;
    public String expiryTime;
    public String logo;
    public int couponValidAmount;
    public int couponUsedAmount;
    public int couponExpiredAmount;
    // 会员说明页
    public String rulePath;
}
