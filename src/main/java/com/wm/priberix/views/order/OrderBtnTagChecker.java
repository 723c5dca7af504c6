package com.wm.priberix.views.order;

import android.text.TextUtils;

import com.wm.priberix.business.dto.FrontOrderVO;
import com.wm.priberix.business.dto.OrderBtnInfoVO;

/**
 * What an order button's btnTag asks for, by the codes of OrderCodeChecks: 51 comment, 11 pay,
 * 61 buy again, 91 cancel, 81 delete, 52 view the evaluation.
 */
public class OrderBtnTagChecker {

    public static boolean isCommentTag(int btnTag) {
        return OrderCodeChecks.isStatus51(btnTag);
    }

    public static boolean isPayTag(int btnTag) {
        return OrderCodeChecks.isStatus11(btnTag);
    }

    public static boolean isBuyAgainTag(int btnTag) {
        return OrderCodeChecks.isStatus61(btnTag);
    }

    public static boolean isCancelTag(int btnTag) {
        return OrderCodeChecks.isStatus91(btnTag);
    }

    public static boolean isDeleteTag(int btnTag) {
        return OrderCodeChecks.isStatus81(btnTag);
    }

    public static boolean isEvaluateTag(int btnTag) {
        return OrderCodeChecks.isStatus52(btnTag);
    }

    /**
     * No button code names contacting the customer service: an order offers it by its own flag
     * (contactCustomerService, which the order detail's contact icon reads) and link
     * (contactCustomerServiceUrl). A button of the order list is that contact when the order offers
     * it and the button leads to the order's service link.
     */
    public static boolean isContactService(FrontOrderVO order, OrderBtnInfoVO button) {
        return order.contactCustomerService && !TextUtils.isEmpty(button.btnUrl)
                && button.btnUrl.equals(order.contactCustomerServiceUrl);
    }
}
