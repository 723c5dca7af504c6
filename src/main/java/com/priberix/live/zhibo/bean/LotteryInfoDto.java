package com.priberix.live.zhibo.bean;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * The live room's lottery. status: 1 open (members can join until endTime), 2 drawing, 3 drawn.
 * joinType: how a member joins, 1 by a comment, 2 by a like, 3 by either. prizeType: 1 coupons,
 * 2 a physical prize (needPost 1: the winner submits a post address). win tells whether this
 * member won; lotteryUsers are the winners.
 */
public class LotteryInfoDto implements INoConfuse {
    public static final int STATUS_OPEN = 1;
    public static final int STATUS_DRAWING = 2;
    public static final int STATUS_DRAWN = 3;

    public String liveLotterySettingId;
    public int status;
    public int joinType;
    public int prizeType;
    public int needPost;
    public long endTime;
    public boolean win;
    public String title;
    public String image;
    public String ratioDesc;
    public String conditionDesc;
    public String postTip;
    public String bottomTips;
    public List<CouponInfo> coupons;
    public List<LiveUserBean> lotteryUsers;

    public boolean canDraw() {
        return status == STATUS_OPEN;
    }

    public boolean isDrawing() {
        return status == STATUS_DRAWING;
    }

    public boolean drawed() {
        return status == STATUS_DRAWN;
    }

    public long getEndTimeMs() {
        return endTime;
    }

    public boolean typeComment() {
        return joinType == 1;
    }

    public boolean typeFavor() {
        return joinType == 2;
    }

    public boolean typeCommentOrFavor() {
        return joinType == 3;
    }

    public boolean isNormalCoupon() {
        return prizeType == 1;
    }

    public boolean isPhysicalCoupon() {
        return prizeType == 2;
    }

    public boolean isNeedPost() {
        return needPost == 1;
    }
}
