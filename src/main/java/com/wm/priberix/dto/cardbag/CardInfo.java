package com.wm.priberix.dto.cardbag;

import com.priberix.framework.network.http.BasePo;

/**
 * 卡包中的一张卡
 */
public class CardInfo extends BasePo {
    public static final int TYPE_MEITONG = 1;

    public String id;
    // 卡类型：取值见 CardPackageViewHolder
    public Integer cardType;
    public String cardOuterNo;
    // 有效期截止（毫秒）
    public long endTime;
    public String balance;
    // 面额
    public String denomination;
    public int status;      // 1: 可用
    public int willExpire;  // 1: 即将过期
    public String validIcon;
    public String invalidIcon;
    public String typeDesc;
    public String lifeDesc;
    public String expireDesc;
    public String leftDayDesc;
    public String mtType;
    // 可查看交易明细（列表的 tradeEnabled 为 1 时由页面置为 true）
    public boolean tradeEnable;

    /**
     * The display name of a card type code, or null for a code with no name of its own.
     */
    public static String getCardType(int type) {
        return type == TYPE_MEITONG ? "美通卡" : null;
    }

    public String getId() {
        return id;
    }

    public Integer getCardType() {
        return cardType;
    }

    public String getCardOuterNo() {
        return cardOuterNo;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getBalance() {
        return balance;
    }

    public String getDenomination() {
        return denomination;
    }

    public int getStatus() {
        return status;
    }

    public int getWillExpire() {
        return willExpire;
    }

    public String getExpireDesc() {
        return expireDesc;
    }

    public String getLeftDayDesc() {
        return leftDayDesc;
    }
}
