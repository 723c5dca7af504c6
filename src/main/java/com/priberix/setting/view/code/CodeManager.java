package com.priberix.setting.view.code;

import android.content.Context;
import android.content.SharedPreferences;

import com.priberix.setting.po.CodePo;
import com.wm.priberix.preference.Global;

/**
 * One {@link CodePo} per verification-code scene, shared by the pages of that scene, and the time
 * the last code of each scene was sent (kept across restarts), from which the 60 s wait is counted.
 */
public class CodeManager {
    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_WECHAT = 2;
    public static final int TYPE_OLD_PHONE = 3;
    public static final int TYPE_NEW_PHONE = 4;
    public static final int TYPE_PASSWORD = 5;
    public static final int TYPE_SET_PASSWORD = 6;
    public static final int TYPE_PAY_PASSWORD = 7;

    /** seconds between two codes of one scene */
    private static final int INTERVAL = 60;
    private static final String PREF = "ValidateCodeInfo";

    private static CodeManager mInstance;

    private final CodePo login = new CodePo(TYPE_LOGIN);
    private final CodePo wechat = new CodePo(TYPE_WECHAT);
    private final CodePo oldPhoneCode = new CodePo(TYPE_OLD_PHONE);
    private final CodePo newPhoneCode = new CodePo(TYPE_NEW_PHONE);
    private final CodePo password = new CodePo(TYPE_PASSWORD);
    private final CodePo setpassword = new CodePo(TYPE_SET_PASSWORD);
    private final CodePo payPassword = new CodePo(TYPE_PAY_PASSWORD);

    private CodeManager() {
    }

    public static synchronized CodeManager getInstance() {
        if (mInstance == null) {
            mInstance = new CodeManager();
        }
        return mInstance;
    }

    public CodePo getLogin() {
        return login;
    }

    public CodePo getWechat() {
        return wechat;
    }

    public CodePo getOldPhoneCode() {
        return oldPhoneCode;
    }

    public CodePo getNewPhoneCode() {
        return newPhoneCode;
    }

    public CodePo getPassword() {
        return password;
    }

    public CodePo getSetpassword() {
        return setpassword;
    }

    public CodePo getPayPassword() {
        return payPassword;
    }

    private static SharedPreferences prefs() {
        return Global.getContext().getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    /**
     * Notes that a code of the scene was sent now (isVoice: a voice code).
     */
    public static void saveGetValidateCodeInfo(int type, boolean isVoice) {
        prefs().edit()
                .putLong("time_" + type, System.currentTimeMillis())
                .putBoolean("voice_" + type, isVoice)
                .apply();
    }

    public static long getLastGetValidateCodeTime(int type) {
        return prefs().getLong("time_" + type, 0);
    }

    public static boolean isLastGetValidateCodeIsVoice(int type) {
        return prefs().getBoolean("voice_" + type, false);
    }

    /**
     * Seconds left before another code of the scene may be asked for (0 or less: now).
     */
    public static int getSendValidateCodeRemainTime(int type) {
        long last = getLastGetValidateCodeTime(type);
        return (int) (INTERVAL - (System.currentTimeMillis() - last) / 1000);
    }
}
