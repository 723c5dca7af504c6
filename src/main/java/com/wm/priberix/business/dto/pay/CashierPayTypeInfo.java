package com.wm.priberix.business.dto.pay;

import com.priberix.android.INoConfuse;
import java.util.List;

/**
 * Fields as the callers read them.
 */
public class CashierPayTypeInfo implements INoConfuse {
    public int payWay;
    public String code;
    public boolean supportFreePwd;
    public List<String> payItemInfoList;
    public String payChannelId;
    public boolean popNeedPwd;
    public String payTypeInfoUrl;
    public String popText;
    public String popTitle;
    public String popFeeText;
    public String popPwdSwitch;
    public String passwordType;
    public List<String> billInfos;
    public String payCoupon;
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
