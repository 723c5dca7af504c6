/*
 * Holds a version string and the per-vendor OTP code strategies.
 */
package com.wm.priberix.config;

import com.priberix.android.INoConfuse;

import java.util.List;

public class OTPCodeStrategy implements INoConfuse{

    public String version;
    public List<VendorOTPCodeStrategy> strategySet;

}
