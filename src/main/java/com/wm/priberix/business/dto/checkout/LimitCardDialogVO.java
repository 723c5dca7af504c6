package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;
import java.util.List;

/**
 * Fields as the callers read them.
 */
public class LimitCardDialogVO implements INoConfuse {
    public String title;
    public String sumText;
    public String sumAmountText;
    public String discountText;
    public String discountAmountText;
    public List<String> couponGiftWareVOList;
}
