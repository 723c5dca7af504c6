package com.wm.priberix.business.dto.pay;

import com.wm.priberix.business.data.BasePo;

import java.util.List;

/**
 * Answer of "cashier/payList": what the cashier shows for one order. Fees are yuan strings; the
 * pay ways come grouped (a hidden group folds behind "more pay ways"); remainPayTime is the time
 * left to pay.
 */
public class CashierPayListInfo extends BasePo {
    public String payNo;
    public String totalFee;
    public String discountFee;
    public String payFee;
    public boolean discountFlag;
    public String discountTips;
    public String cancelPayTips;
    public long remainPayTime;
    public List<CashierGroupPayInfo> groupPayTypeInfos;
    public List<CashierPayTypeInfo> payTypeInfos;
}
