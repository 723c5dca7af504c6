package com.wm.priberix.dto.pay;

import com.priberix.android.INoConfuse;
import com.wm.priberix.business.dto.pay.CashierGroupPayInfo;

import java.util.List;

/**
 * Description:收银台 请求 支付列表
 */
public class CashierPayListInfo implements INoConfuse {

    //"totalFee":"000000000840",
    public String totalFee;
    
    //优惠费用
    //"discountFee":"700",
    public String discountFee;
    
    //应付费用
    //"payFee":"000000000140",
    public String payFee;
    
    //"payNo":"1000000225",
    public String payNo;
    
    /**
     * Fees above are strings, some zero-padded as in the samples. Compare them only after parsing
     * as numbers.
     */
    public String discountName;
    
    public boolean discountFlag;
    
    public List<CashierPayTypeInfo> payTypeInfos;
    // the cashier's pay ways by group, the tips on cancelling and on discounts, and the time left to pay (ms)
    public List<CashierGroupPayInfo> groupPayTypeInfos;
    public String cancelPayTips;
    public String discountTips;
    public long remainPayTime;
    
}
