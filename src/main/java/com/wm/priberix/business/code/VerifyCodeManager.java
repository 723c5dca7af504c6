package com.wm.priberix.business.code;

import com.priberix.setting.po.CodePo;
import com.priberix.setting.view.code.CodeManager;

/**
 * The older sign-in page's access to the code of the phone login: the same state the setting
 * module's {@link CodeManager} keeps for it (phone, business token, time sent, voice allowed).
 */
public class VerifyCodeManager {

    private static VerifyCodeManager instance;

    public static synchronized VerifyCodeManager getInstance() {
        if (instance == null) {
            instance = new VerifyCodeManager();
        }
        return instance;
    }

    public CodePo getVerifyInfo() {
        return CodeManager.getInstance().getLogin();
    }

    /**
     * Hands the listener the state of the login code, so that a page opened again shows it.
     */
    public void requestCode(OnVerifyCodeListener listener) {
        listener.onVerifyCode(getVerifyInfo());
    }

    public interface OnVerifyCodeListener {
        void onVerifyCode(CodePo verifyInfo);
    }
}
