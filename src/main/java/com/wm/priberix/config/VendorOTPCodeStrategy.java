/*
 * Plain holder pairing a vendor id with its OTP code prefix; the only constructor requires both
 * values.
 */
package com.wm.priberix.config;

import com.priberix.android.INoConfuse;

public class VendorOTPCodeStrategy implements INoConfuse {

    public String vendorId;
    public String otpCodePrefix;

    public VendorOTPCodeStrategy(String vendorId, String otpCodePrefix) {
        this.vendorId = vendorId;
        this.otpCodePrefix = otpCodePrefix;
    }
}
