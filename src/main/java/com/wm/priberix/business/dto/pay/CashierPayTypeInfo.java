/*
 * Holds one pay way as the cashier answer lists it: the way itself, its items such as cards or
 * instalment plans, the password pop-up settings, its coupons and promotions, and the texts and
 * icons shown for it.
 */
package com.wm.priberix.business.dto.pay;

import com.priberix.android.INoConfuse;
import java.util.List;

/**
 * 收银台支付类型
 */
public class CashierPayTypeInfo implements INoConfuse, java.io.Serializable {
    /**
     * Kept as strings because the matching fields are strings; compare with equals.
     */
    public static final String PAY_WAY_CARD = "1";
    public static final String PAY_WAY_BALANCE = "2";
    public static final String PAY_WAY_WEIXIN = "3";
    public static final String PAY_AVAILABLE = "0";
    /**
     * Alias of PAY_AVAILABLE, so both names hold "0" and compare the same.
     */
    public static final String PAY_WAY_AVAILABLE = PAY_AVAILABLE;
    public static final String PAY_DEFAULT_WAY = "0";
    /**
     * Alias of PAY_DEFAULT_WAY; it holds the same "0" as PAY_AVAILABLE, so the two kinds of check
     * are told apart only by the field they are applied to.
     */
    public static final String PAY_WAY_DEFAULT = PAY_DEFAULT_WAY;

    public int payWay;
    public String code;
    public boolean supportFreePwd;
    public List<CashierPayTypeItemInfo> payItemInfoList;
    public String payChannelId;
    public boolean popNeedPwd;
    public String payTypeInfoUrl;
    public String popText;
    public String popTitle;
    public String popFeeText;
    public boolean popPwdSwitch;
    public String passwordType;
    public List<PayStagesBaitiaoBillItemInfo> billInfos;
    public PayCoupon payCoupon;
    public boolean isChecked;
    public String isDefaultPayWay;
    public boolean isHidden;
    public String groupName;
    public String totalFee;
    public String title;
    public String official;
    public String logoUrl;
    public boolean discountFlag;
    public String unusableImageUrl;
    public List<CashierPromotionInfo> promotionInfos;
    public String iconContent;
}
