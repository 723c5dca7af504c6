package com.wm.priberix.dto.cardbag;

/**
 * 卡包中的一张卡
 */
public class CardInfo {
    public static final int TYPE_MEITONG = 1;

    private String id;
    private String cardType;
    private String cardOuterNo;
    private String endTime;
    private String balance;
    private int status;      // 1: 可用
    private int willExpire;  // 1: 即将过期

    /**
     * The display name of a card type code, or null for a code with no name of its own.
     */
    public static String getCardType(int type) {
        return type == TYPE_MEITONG ? "美通卡" : null;
    }

    public String getId() {
        return id;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardOuterNo() {
        return cardOuterNo;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getBalance() {
        return balance;
    }

    public int getStatus() {
        return status;
    }

    public int getWillExpire() {
        return willExpire;
    }
}
