package com.wm.priberix.business.dto.pay;

import com.priberix.android.INoConfuse;

/**
 * An item under a pay type, e.g. a bank card or an instalment plan.
 */
public class CashierPayTypeItemInfo implements INoConfuse, java.io.Serializable {
    public String payItemId;
    public boolean lastUsed;
    public String payItemTitleForSelected;
    public int plan;
    public String itemInfo;
    public String firstPay;
    public String planFee;
    public boolean isSelect;
    public String payItemIcon;
}
