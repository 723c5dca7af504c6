/*
 * Sends payment clicks under the "app_payment" scene with the click flag; with no page given, the
 * base tracker may take the navigator's top page.
 */
package com.wm.priberix.business.tracking;

import android.content.Context;

public class PaymentTracker extends BaseTracker {

    public PaymentTracker(Context context) {
        super(context);
        trackData.scene = "app_payment";
    }

    public void trackPaymentClick(String clickFlag) {
        trackData.event = "payment_click";
        trackData.params.put("click_flag", clickFlag);
        send();
    }
}
