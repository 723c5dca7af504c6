/*
 * Runs two flows on one screen, chosen by mTitle: setting a first password or resetting a
 * forgotten one, each checked with a text or voice code sent to a phone. onPageInit prefills the
 * phone and hands the code button the shared CodePo for the active flow. It then wires three
 * callbacks: requesting a code, submitting the form, and confirming the image-code dialog. Code
 * requests go through getValidCode, whose error handler may open GraphCodeDialog, and that
 * dialog's confirm callback calls getValidCode again with the typed image code. A successful
 * submit stores the phone and password, then navigates back.
 */
package com.priberix.setting.pages;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.module.UserManagerRunService;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.preference.GAStorageHelper;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.MD5enc;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.setting.R;
import com.priberix.setting.base.SettingApi;
import com.wm.priberix.business.http.param.GetCodeParams;
import com.wm.priberix.business.http.param.RegistParams;
import com.priberix.setting.po.CodePo;
import com.priberix.setting.po.GetCodePo;
import com.priberix.setting.preference.SettingPreference;
import com.priberix.setting.view.code.CodeManager;
import com.priberix.setting.view.code.PwdChangeView;
import com.priberix.setting.view.code.listener.OnCodeListener;
import com.priberix.setting.view.code.listener.OnSubmitListener;
import com.priberix.setting.view.dialog.GraphCodeDialog;

public class ForgetPasswordPage extends BasePage {

    private CustomActionBar mActionBar;
    /**
     * Only the exact strings "设置密码" (set password) and "忘记密码" (forgot password) are tested; any
     * other value skips every title branch on this page.
     */
    private String mTitle;
    private PwdChangeView pcv;
    /**
     * Built in onPageInit and reused; getValidCode's error handler uses it without a null check,
     * so onPageInit must run before any code request.
     */
    private GraphCodeDialog mGraphCode;

    public ForgetPasswordPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageInit() {

        mActionBar.setTitle(mTitle);
        mActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                backward();
            }
        });
        pcv.setType(2, getNavigator());
        // The last login phone prefills the field in both flows.
        String lastLoginPhone = UserManagerRunService.getInstance().getLastLoginPhone();
        if ("设置密码".equals(mTitle)) {
            pcv.etPhoneNum.setText(lastLoginPhone);
            pcv.setCanUseVoiceValidCode(CodeManager.getInstance().getSetpassword().canUseVoiceValidCode);
            // Each flow has its own CodePo held by the CodeManager singleton, which getValidCode
            // updates on success, so that state is handed back to the code button when the page
            // opens.
            pcv.tvGetCode.start(CodeManager.getInstance().getSetpassword(), false);
            pcv.etPhonePwd.setHint("设置密码");
        } else if ("忘记密码".equals(mTitle)) {
            pcv.etPhoneNum.setText(lastLoginPhone);
            pcv.setCanUseVoiceValidCode(CodeManager.getInstance().getPassword().canUseVoiceValidCode);
            pcv.tvGetCode.start(CodeManager.getInstance().getPassword(), false);
            pcv.etPhonePwd.setHint("设置新密码");
        }
        // The first request sends an empty image code; if it fails with one of the codes handled
        // in getValidCode, the dialog opens and the retry comes from its confirm listener.
        pcv.setOnCodeListener(new OnCodeListener() {
            @Override
            public void onCode(boolean isVoiceCode) {
                if ("设置密码".equals(mTitle)) {
                    BuryPointApi.onElementClick("", "setpwd_verification", "设置密码-获取验证码");
                    // The type strings "setPassword" and "password" must match the case labels in
                    // getValidCode's onSuccess switch, or no CodePo is updated.
                    getValidCode(pcv.getPhoneNum(), "setPassword", "", isVoiceCode);
                } else if ("忘记密码".equals(mTitle)) {
                    getValidCode(pcv.getPhoneNum(), "password", "", isVoiceCode);
                }
            }
        });
        pcv.setOnSubmitListener(new OnSubmitListener() {
            @Override
            public void onSubmit() {
                String url = null;
                if ("设置密码".equals(mTitle)) {
                    BuryPointApi.onElementClick("", "setpwd_submit", "设置密码-提交");
                    url = SettingApi.ChangePassWord.URL_FIRST_SETTING;
                } else if ("忘记密码".equals(mTitle)) {
                    url = SettingApi.ChangePassWord.URL;
                }

                final String phone = pcv.getPhoneNum();
                final String pwd = pcv.getPwd();

                // The password rules are checked before any request; a failure shows the
                // configured message and sends nothing.
                if (!SettingPreference.getInstance().passportMatchRules(pwd)) {
                    showAlertToast(SettingPreference.getInstance().getPwdErrMsg());
                    return;
                }

                String code = pcv.getCode();
                // Only the MD5_2 hash goes into the request body, while the plain pwd stays in
                // scope for setUserPassword in onSuccess.
                String s = MD5enc.MD5_2(pwd);
                RegistParams params = new RegistParams(phone, s, code, GAStorageHelper.getClientId());
                RequestManager.getInstance().post(url, params.toJsonString(), BasePo.class, new RequestListener<BasePo>() {
                    @Override
                    public void onLoading() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(BasePo result) {
                        dismissLoadingDialog();
                        if ("设置密码".equals(mTitle)) {
                            showSuccessToast("成功设置密码");
                        } else if ("忘记密码".equals(mTitle)) {
                            showSuccessToast("成功重置密码");
                        }

                        // Recording this phone as the last login phone makes the next visit
                        // prefill it.
                        UserManagerRunService.getInstance().updateLastLoginPhone(phone, 1);
                        UserManagerRunService.getInstance().setUserPassword(pwd);
                        backward();
                    }

                    @Override
                    public void onError(String code, String message) {
                        dismissLoadingDialog();
                        showAlertToast(message);
                    }
                });
            }
        });
        // The submit label is set after the listeners, overriding whatever text the view had.
        pcv.btnSubmit.setText("提交");

        // This single instance is what getValidCode shows, retitles and dismisses.
        mGraphCode = new GraphCodeDialog(getContext());
        mGraphCode.setOnConfirmClickListener(new GraphCodeDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm() {
                // An empty or whitespace-only image code is rejected locally, and the trimmed text
                // is what gets sent.
                if (TextUtils.isEmpty(mGraphCode.getEtCode().getText().toString().trim())) {
                    showAlertToast("验证码不能为空");
                    return;
                }
                if ("设置密码".equals(mTitle)) {
                    // The voice-or-text choice comes from the dialog, which received it in show(),
                    // so the retry repeats the same kind of request as the one that failed.
                    getValidCode(pcv.getPhoneNum(), "setPassword", mGraphCode.getEtCode().getText().toString().trim(), mGraphCode.isVoiceCode());
                } else if ("忘记密码".equals(mTitle)) {
                    getValidCode(pcv.getPhoneNum(), "password", mGraphCode.getEtCode().getText().toString().trim(), mGraphCode.isVoiceCode());
                }
            }
        });

    }

    @Override
    public void onPageWillBeHidden() {
        super.onPageWillBeHidden();
        // The keyboard is closed when the page is hidden.
        AndroidUtil.isShowKeyboard(getContext(), pcv.etPhoneNum, false);
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
    }


    /**
     * Posts a code request for phone and type; graphCode is empty unless the call comes from the
     * dialog. On success it writes the formatted phone and voice availability into the CodePo for
     * the type, starts the code button only for text codes, and records the request through
     * CodeManager. On failure it clears the dialog input, then shows the dialog or a toast
     * depending on the error code.
     */
    private void getValidCode(final String phone, final String type, String graphCode, final boolean isVoiceCode) {
        final GetCodeParams params = new GetCodeParams(phone, type, graphCode, isVoiceCode);

        RequestManager.getInstance().post(SettingApi.GetCode.URL, params.toJsonString(), GetCodePo.class,
                new RequestListener<GetCodePo>() {
                    @Override
                    public void onLoading() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(GetCodePo result) {
                        dismissLoadingDialog();
                        // Closes the image-code dialog, which is showing when this success comes
                        // from its retry.
                        if (mGraphCode != null) {
                            mGraphCode.dismiss();
                        }
                        switch (type) {
                            case "password":
                                CodePo passwordCodePo = CodeManager.getInstance().getPassword();
                                passwordCodePo.phone = pcv.getPhoneNumFormat();
                                passwordCodePo.canUseVoiceValidCode = result.voiceCodeCanUse;
                                // After a voice code the button is not started, so only a
                                // text-code request restarts it.
                                if (!isVoiceCode) {
                                    pcv.tvGetCode.start(passwordCodePo, true);
                                }
                                CodeManager.saveGetValidateCodeInfo(passwordCodePo.type, isVoiceCode);
                                pcv.setCanUseVoiceValidCode(result.voiceCodeCanUse);
                                // Only the password branch hides the keyboard; the setPassword
                                // branch leaves it as it is.
                                AndroidUtil.isShowKeyboard(getContext(), pcv.etPhoneNum, false);
                                break;
                            case "setPassword":
                                CodePo setPasswordCodePo = CodeManager.getInstance().getSetpassword();
                                setPasswordCodePo.phone = pcv.getPhoneNumFormat();
                                setPasswordCodePo.canUseVoiceValidCode = result.voiceCodeCanUse;
                                if (!isVoiceCode) {
                                    pcv.tvGetCode.start(setPasswordCodePo, true);
                                }
                                CodeManager.saveGetValidateCodeInfo(setPasswordCodePo.type, isVoiceCode);
                                pcv.setCanUseVoiceValidCode(result.voiceCodeCanUse);
                                break;
                        }

                    }

                    @Override
                    public void onError(String code, String message) {
                        dismissLoadingDialog();
                        // The dialog input is cleared on every error, so each retry needs a
                        // freshly typed image code.
                        mGraphCode.getEtCode().setText("");
                        // Code 100405 shows the dialog with a fixed title and the normal title
                        // colour, then returns before any toast.
                        if ("100405".equals(code)) {
                            mGraphCode.show(pcv.getPhoneNum(), type, isVoiceCode);
                            mGraphCode.setTitle("输入图片验证码");
                            mGraphCode.setTitleColor(getColor(R.color.color_title_important));
                            AndroidUtil.isShowKeyboardDelay(getContext(), mGraphCode.getEtCode(), true);
                            return;
                        }
                        // Code 100403 only retitles the dialog with the server message in the
                        // error colour, without calling show, and then also falls through to the
                        // toast.
                        if ("100403".equals(code)) {
                            mGraphCode.setTitle(message);
                            mGraphCode.setTitleColor(getColor(R.color.setting_graph_code_error_color));
                        } else if ("100404".equals(code) || "100402".equals(code)) {
                            mGraphCode.show(pcv.getPhoneNum(), type, isVoiceCode);
                            mGraphCode.setTitle(message);
                            mGraphCode.setTitleColor(getColor(R.color.setting_graph_code_error_color));
                            AndroidUtil.isShowKeyboardDelay(getContext(), mGraphCode.getEtCode(), true);
                            return;
                        }
                        showAlertToast(message);

                    }
                });
    }
}
