package com.wm.priberix.business.dto.evalute;

import com.priberix.android.INoConfuse;

/**
 * The evaluation of the delivery (or of the cashier): score 1 to 5, the chosen tags joined in one
 * string, and the comment.
 */
public class DeliveryInfoVO implements INoConfuse {
    public int score;
    public String deliveryTags;
    public String cashierTags;
    public String comment;
}
