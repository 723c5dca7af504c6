/* Stand-in for the bank's net-pay SDK (its base platform and pay styles), which no registry serves. */
package com.symetor.ccbnetpay.platform;

public abstract class Platform {
    public enum PayStyle {
        APP_PAY, H5_PAY, APP_OR_H5_PAY
    }

    public abstract void pay();
}
