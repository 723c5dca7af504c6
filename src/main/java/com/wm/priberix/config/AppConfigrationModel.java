/*
 * Top-level holder bundling an int named vanilla, the OTP code strategy, common key entries and
 * badge counts.
 */
package com.wm.priberix.config;

import com.priberix.android.INoConfuse;

import java.util.ArrayList;

public class AppConfigrationModel implements INoConfuse {

    public int vanilla;
    public OTPCodeStrategy otpCodeStrategyVO;
    public ArrayList<AppConfigKV> appCommonConfig;
    public AppConfigTrackPoint trackPoint;//小红点数

}
