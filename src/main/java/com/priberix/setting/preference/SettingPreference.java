package com.priberix.setting.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.wm.priberix.preference.Global;

import java.util.regex.Pattern;

/**
 * The settings the user and the app's remote config set: push switch, update on Wi-Fi, the
 * agreement check boxes, and the login password rule (a regular expression with its hint).
 */
public class SettingPreference {
    private static final String PREF = "SettingPreference";
    private static final String DEFAULT_PWD_RULE = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";
    private static final String DEFAULT_PWD_HINT = "6-20位字母和数字组合";

    private static SettingPreference mInstance;
    private final SharedPreferences mPreferences;

    private SettingPreference(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    public static synchronized SettingPreference getInstance() {
        if (mInstance == null) {
            mInstance = new SettingPreference(Global.getContext());
        }
        return mInstance;
    }

    public boolean getSwitchCompatState() {
        return mPreferences.getBoolean("switchCompatState", true);
    }

    public void setSwitchCompatState(boolean on) {
        mPreferences.edit().putBoolean("switchCompatState", on).apply();
    }

    public boolean getWifiUpdate() {
        return mPreferences.getBoolean("wifiUpdate", false);
    }

    public void setWifiUpdate(boolean on) {
        mPreferences.edit().putBoolean("wifiUpdate", on).apply();
    }

    public boolean isAgreementChecked() {
        return mPreferences.getBoolean("agreementChecked", false);
    }

    public void setAgreementChecked(boolean checked) {
        mPreferences.edit().putBoolean("agreementChecked", checked).apply();
    }

    public boolean isCcbProtocolAgreementChecked() {
        return mPreferences.getBoolean("ccbProtocolChecked", false);
    }

    public void setCcbProtocolAgreementChecked(boolean checked) {
        mPreferences.edit().putBoolean("ccbProtocolChecked", checked).apply();
    }

    public boolean isShowCcbRegisterProtocol() {
        return mPreferences.getBoolean("showCcbProtocol", false);
    }

    public void setShowCcbRegisterProtocol(boolean show) {
        mPreferences.edit().putBoolean("showCcbProtocol", show).apply();
    }

    public void setPassportMatchRules(String regular) {
        mPreferences.edit().putString("passportMatchRules", regular).apply();
    }

    /**
     * Whether the password follows the rule the config set (by default 6 to 20 letters and digits,
     * both kinds).
     */
    public boolean passportMatchRules(String pwd) {
        if (pwd == null) {
            return false;
        }
        String rule = mPreferences.getString("passportMatchRules", DEFAULT_PWD_RULE);
        try {
            return Pattern.compile(rule).matcher(pwd).matches();
        } catch (Exception e) {
            return Pattern.compile(DEFAULT_PWD_RULE).matcher(pwd).matches();
        }
    }

    public void setPhonePwdHint(String hint) {
        mPreferences.edit().putString("phonePwdHint", hint).apply();
    }

    public String getPwdHint() {
        String hint = mPreferences.getString("phonePwdHint", null);
        return TextUtils.isEmpty(hint) ? DEFAULT_PWD_HINT : hint;
    }

    public String getPwdErrMsg() {
        return "密码格式不正确，请输入" + getPwdHint();
    }
}
