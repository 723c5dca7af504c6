package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;
import java.util.List;

/**
 * Text of the limit-card dialog on the checkout page.
 */
public class LimitCardDialogVO implements INoConfuse {
    public String title;
    public String sumText;
    public String sumAmountText;
    public String discountText;
    public String discountAmountText;
    public List<LimitCardDialogItemVO> couponGiftWareVOList;
}
