package com.wm.priberix.business.dto.pay;

import com.priberix.android.INoConfuse;

/**
 * A bank account bound for UnionPay at the cashier: its id (sent with the SMS and pay requests), the
 * bank, the last digits of the account and the phone the SMS code goes to.
 */
public class CashierUnionAccount implements INoConfuse {
    public String id;
    public String bankName;
    public String accnoSuffix;
    public String phone;
}
