package com.wm.priberix.business.dto.pay;

import com.priberix.android.INoConfuse;

/**
 * A bank card bound for the app's own card pay: its id, bank name and icon, the last digits of the
 * card and the phone the SMS code goes to.
 */
public class CashierCardInfo implements INoConfuse {
    public String id;
    public String bankName;
    public String bankIcon;
    public String accnoSuffix;
    public String phone;
}
