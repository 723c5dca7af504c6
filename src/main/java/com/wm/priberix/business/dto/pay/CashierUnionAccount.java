package com.wm.priberix.business.dto.pay;

import com.priberix.android.INoConfuse;

public class CashierUnionAccount implements INoConfuse {
    public String bankName;
    public String accnoSuffix;
    public String phone;
    public String id;
}
