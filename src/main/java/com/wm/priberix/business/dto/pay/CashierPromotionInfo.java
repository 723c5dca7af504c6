package com.wm.priberix.business.dto.pay;

import com.priberix.android.INoConfuse;

/**
 * A promotion shown under a pay type at the cashier.
 */
public class CashierPromotionInfo implements INoConfuse, java.io.Serializable {
    public String promotionText;
}
