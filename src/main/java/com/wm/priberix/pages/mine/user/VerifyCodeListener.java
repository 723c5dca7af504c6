package com.wm.priberix.pages.mine.user;

import com.priberix.setting.po.CodePo;
import com.wm.priberix.business.code.VerifyCodeManager;

/**
 * The login code already sent when the sign-in page opens: its business token and whether a voice
 * code may be asked for.
 */
class VerifyCodeListener implements VerifyCodeManager.OnVerifyCodeListener {

    private final LoginPage page;

    VerifyCodeListener(LoginPage page) {
        this.page = page;
    }

    @Override
    public void onVerifyCode(CodePo verifyInfo) {
        page.businessToken = verifyInfo.businessToken;
        page.pcvPhone.setCanUseVoiceValidCode(verifyInfo.canUseVoiceValidCode);
    }
}
