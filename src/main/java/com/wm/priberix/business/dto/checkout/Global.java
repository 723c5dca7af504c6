package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * The page-wide part of a checkout answer: the request it answers, the store, the chosen coupons,
 * and the texts of its prompts (toasts, pickup suggestion, pay password dialog).
 */
public class Global implements INoConfuse {
    public TradeRequest tradeRequest;
    public StoreInfo storeInfo;
    public String orderTradeType;
    public String saleType;
    public long savingFreightFee; // 分
    public List<String> selectedCouponCodeList;
    public List<String> selectedCouponGiftCodeList;
    public List<String> toast;
    public String suggestPickTitle;
    public String suggestPickAlert;
    public String morePackageStationTip;
    public String needPopPwd; // "true": 提交前需输入支付密码
    public boolean popPwdSwitch;
    public String popPwdTitle;
    public String popPwdText;
    public String popPwdContent;
    public String beforePopPwdTitle;
    public String beforePopPwdToast;
}
