package com.wm.priberix.business.dto.pay;

import com.priberix.android.INoConfuse;

public class CashierCardInfo implements INoConfuse {
    public String id;
    public String bankName;
    public String accnoSuffix;
    public String phone;
    public String bankIcon;
}
