/* Stand-in for the bank's net-pay SDK, which no registry serves: no bank app or pay page is reachable here, so every
   payment comes back unpaid (the listener's onFailed). */
package com.symetor.ccbnetpay.platform;

import android.app.Activity;

import com.symetor.ccbnetpay.message.CcbPayResultListener;

public class CcbPayPlatform extends Platform {
    private final CcbPayResultListener listener;

    private CcbPayPlatform(Builder builder) {
        this.listener = builder.listener;
    }

    @Override
    public void pay() {
        if (listener != null) {
            listener.onFailed("支付未完成");
        }
    }

    public static class Builder {
        private Activity activity;
        private CcbPayResultListener listener;
        private String params;
        private PayStyle payStyle = PayStyle.APP_OR_H5_PAY;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setListener(CcbPayResultListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setParams(String params) {
            this.params = params;
            return this;
        }

        public Builder setPayStyle(PayStyle payStyle) {
            this.payStyle = payStyle;
            return this;
        }

        public CcbPayPlatform build() {
            return new CcbPayPlatform(this);
        }
    }
}
