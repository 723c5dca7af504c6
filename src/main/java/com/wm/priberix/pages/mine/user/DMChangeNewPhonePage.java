package com.wm.priberix.pages.mine.user;

import android.content.Context;
import android.view.View;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.setting.po.CodePo;
import com.priberix.setting.view.code.CodeManager;
import com.priberix.setting.view.code.PwdChangeView;
import com.priberix.setting.view.code.listener.OnCodeListener;
import com.priberix.setting.view.code.listener.OnSubmitListener;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.BusinessTokenDto;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.util.http.param.ChangePhoneParams;
import com.wm.priberix.util.http.param.GetCodeParams;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.CommonUtils2;
import com.wm.priberix.views.dialog.GraphCode;

/**
 * Requests a verification code for a new phone number and submits the change. On success the user
 * is logged out and sent to log in again.
 */
public class DMChangeNewPhonePage extends BasePage implements CustomActionBar.BackListener {

    private static final String TAG = DMChangeNewPhonePage.class.getSimpleName();

    private CustomActionBar mActionBar;

    private PwdChangeView pcvPhone;

    private GraphCode mGraphCode;

    public DMChangeNewPhonePage(Context context) {
        super(context);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();

        // 设置Header
        mActionBar.setBackListener(this);

        // 初始化输入框
        pcvPhone.etPhoneNum.setHint("请输入新的手机号码");
        pcvPhone.etPhoneNum.requestFocus();
        // Voice availability and the countdown come from CodeManager's new-phone CodePo. onSuccess
        // below updates that CodePo, so a reopened page starts from the last request.
        pcvPhone.setType(4, getNavigator());
        pcvPhone.setCanUseVoiceValidCode(CodeManager.getInstance().getNewPhoneCode().canUseVoiceValidCode);
        pcvPhone.tvGetCode.start(CodeManager.getInstance().getNewPhoneCode(), false);
        pcvPhone.setOnCodeListener(new OnCodeListener() {
            @Override
            public void onCode(boolean isVoice) {
                String strPhone = pcvPhone.getPhoneNum();

                // 判断手机号
                if (!StringUtil.isPhone(strPhone)) {
                    showAlertToast("手机号码格式不正确");
                    return;
                }

                // The first request sends an empty image code. The GraphCode dialog supplies one
                // on retry.
                getValidCode(strPhone, "", isVoice);
                CommonUtils2.toggleSoftInput(getContext(), pcvPhone.etPhoneNum, false);
            }
        });
        pcvPhone.setOnSubmitListener(new OnSubmitListener() {
            @Override
            public void onSubmit() {
                doChangePhone(pcvPhone.getPhoneNum(), pcvPhone.getCode());
            }
        });

        mGraphCode = new GraphCode(getContext());
        mGraphCode.setConfirmListener(new GraphCode.ConfirmListener2() {
            @Override
            public void onConfirm() {
                String strGraphCode = mGraphCode.getCodeInput().getText().toString().trim();
                // An empty image code is refused locally. The trimmed text is sent with the
                // current phone and the dialog's voice choice.
                if (StringUtil.isEmpty(strGraphCode)) {
                    showAlertToast("验证码不能为空");
                    return;
                }
                getValidCode(pcvPhone.getPhoneNum(), mGraphCode.getCodeInput().getText().toString().trim(),
                        mGraphCode.isVoiceValidate());
            }
        });
    }

    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();

        CommonUtils2.toggleSoftInputDelayed(getContext(), pcvPhone.etPhoneNum, true);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void back() {
        backward();
    }

    /**
     * 获取验证码
     */
    private void getValidCode(final String strPhone, final String strVerifyCodeInfo, final boolean isVoice) {
        GetCodeParams per = new GetCodeParams(strPhone, "newPhone", strVerifyCodeInfo, isVoice);

        RequestManager.getInstance().post(ApiConfig.ValidCodeUrls.validCodeUrl, per.toJsonString(), BusinessTokenDto.class, new RequestListener<BusinessTokenDto>() {
            @Override
            public void onSuccess(BusinessTokenDto result) {
                dismissLoadingDialog();

                if (mGraphCode != null) {
                    mGraphCode.dismiss();
                }

                CodePo codePo = CodeManager.getInstance().getNewPhoneCode();
                // The stored phone is the formatted number, not the raw one sent in the request.
                codePo.phone = pcvPhone.getPhoneNumFormat();
                codePo.canUseVoiceValidCode = result.voiceCodeCanUse;
                // Voice codes skip the countdown restart. Only SMS requests call start with true.
                if (isVoice) {
                    // 语音验证码不需要请求倒计时
                } else {
                    pcvPhone.tvGetCode.start(codePo, true);
                }
                CodeManager.saveGetValidateCodeInfo(codePo.type, isVoice);
                pcvPhone.setCanUseVoiceValidCode(result.voiceCodeCanUse);
            }

            @Override
            public void onLoading() {
                showLoadingDialog();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                dismissLoadingDialog();

                if (mGraphCode != null) {
                    // The image-code input is cleared on every error, so a retry needs a new
                    // entry.
                    mGraphCode.getCodeInput().setText("");
                }
                // Codes 100405, 100404 and 100402 open the image-code dialog with the keyboard and
                // return without a toast. 100403 only retitles the dialog in red and falls through
                // to the toast, as do 204 and any other code.
                if ("100405".equals(errorCode)) {
                    mGraphCode.showWithParams(pcvPhone.getPhoneNum(), "newPhone", isVoice);
                    mGraphCode.setTitle("输入图片验证码");
                    mGraphCode.setTitleColor(getColor(R.color.black_222));

                    CommonUtils2.toggleSoftInputDelayed(getContext(), mGraphCode.getCodeInput(), true);
                    return;
                } else if ("100403".equals(errorCode)) {
                    mGraphCode.setTitle(errorMessage);
                    mGraphCode.setTitleColor(getColor(R.color.red_2));
                } else if ("100404".equals(errorCode) || "100402".equals(errorCode)) {
                    mGraphCode.showWithParams(pcvPhone.getPhoneNum(), "newPhone", isVoice);
                    mGraphCode.setTitle(errorMessage);
                    mGraphCode.setTitleColor(getColor(R.color.red_2));

                    CommonUtils2.toggleSoftInputDelayed(getContext(), mGraphCode.getCodeInput(), true);
                    return;
                } else if ("204".equals(errorCode)) {
                    // no special handling
                }

                showAlertToast(errorMessage);
            }
        });
    }

    /**
     * 确认修改
     */
    private void doChangePhone(final String phone, String verifyCode) {
        ChangePhoneParams params = new ChangePhoneParams(phone, verifyCode);
        RequestManager.getInstance().post(ApiConfig.ChangePhoneUrls.changePhoneUrl, params.toJsonString(), BasePo.class, new RequestListener<BasePo>() {
            @Override
            public void onSuccess(BasePo result) {
                dismissLoadingDialog();

                showSuccessToast(result.result, 0);

                // 退出登录
                UserManager.getInstance().logout(6);
                // Saved after logout, so the account kept is the new phone.
                UserManager.getInstance().saveAccount(phone);

                // 返回MinePage
                getNavigator().forward("app://mine?animate=null&@jump=true");
                // The login page is opened 450 ms after the forward to the mine page, so it comes
                // after that navigation has started.
                ThreadUtils.postOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // 登录页面
                        DMLoginPage.actionToLogin(getNavigator(), null);
                    }
                }, 450);
            }

            @Override
            public void onLoading() {
                showLoadingDialog();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                dismissLoadingDialog();

                showAlertToast(errorMsg, 0);
            }
        });
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
    }

}
