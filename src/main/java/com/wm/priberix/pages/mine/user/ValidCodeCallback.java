package com.wm.priberix.pages.mine.user;

import com.priberix.setting.po.CodePo;
import com.priberix.setting.view.code.CodeManager;
import com.wm.priberix.business.code.VerifyCodeManager;
import com.wm.priberix.business.dto.BusinessTokenDto;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.util.StringUtil;

/**
 * Answer to the sign-in page's get-code: the login code's state is kept (phone, business token,
 * voice allowed) and the button counts down; the server's asking for a picture code (100405, or
 * 100402/100404 for a wrong one) opens the picture-code dialog, other errors are shown.
 */
class ValidCodeCallback extends HttpCallback<BusinessTokenDto> {

    private final LoginPage page;
    private final String phone;

    ValidCodeCallback(LoginPage page, String phone) {
        this.page = page;
        this.phone = phone;
    }

    @Override
    public void onLoading() {
        page.showLoadingDialog();
    }

    @Override
    public void onSuccess(BusinessTokenDto result) {
        page.dismissLoadingDialog();
        if (page.mGraphCode != null) {
            page.mGraphCode.dismiss();
        }
        CodePo info = VerifyCodeManager.getInstance().getVerifyInfo();
        info.phone = phone;
        if (!StringUtil.isEmpty(result.businessToken)) {
            page.businessToken = result.businessToken;
            info.businessToken = result.businessToken;
            info.canUseVoiceValidCode = result.voiceCodeCanUse;
        }
        page.pcvPhone.codeView.bindData(info, true);
        CodeManager.saveGetValidateCodeInfo(info.type, false);
        page.pcvPhone.setCanUseVoiceValidCode(result.voiceCodeCanUse);
    }

    @Override
    public void onFailure(int code, String msg) {
        page.dismissLoadingDialog();
        if (page.mGraphCode != null) {
            page.mGraphCode.getCodeInput().setText("");
        }
        if (code == 100405 || code == 100402 || code == 100404) {
            page.mGraphCode.showWithParams(phone, CodeListener.TYPE_LOGIN, false);
            page.mGraphCode.setTitle(code == 100405 ? "输入图片验证码" : msg);
            return;
        }
        page.showAlertToast(msg);
    }
}
