/* Stand-in for the Bestpay SDK (com.bestpay.app), which no registry serves: no Bestpay is reachable here, so a payment is
   never started and nothing is paid. */
package com.bestpay.app;

import android.app.Activity;

public class PaymentTask {
    public PaymentTask(Activity activity) {
    }

    public void pay(String orderInfo, String license) {
    }
}
