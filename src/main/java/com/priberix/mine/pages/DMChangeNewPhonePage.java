/*
 * Handles the new-number step of changing the phone: the user enters a new number, asks for a text
 * or voice code, and submits the number with the code. Code requests use the "newPhone" type. When
 * the server asks for an image code, or rejects one, the GraphCode dialog opens, and its confirm
 * repeats the request with the typed image code. The new-phone CodePo in CodeManager is shared
 * state; it carries the get-code button state and voice-code availability across requests. After a
 * successful change the user is logged out, the new number is saved as the last login phone, and
 * the page jumps to mine and opens login 450 ms later.
 */
package com.priberix.mine.pages;

import android.content.Context;
import android.view.View;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.mine.R;
import com.priberix.mine.constant.ApiData;
import com.wm.priberix.util.http.param.ChangePhoneParams;
import com.wm.priberix.views.dialog.GraphCode;
import com.wm.priberix.util.ComUtils;
import com.wm.priberix.business.dto.BusinessTokenDto;
import com.wm.priberix.business.http.param.GetCodeParams;
import com.priberix.mine.view.user.UserManager;
import com.priberix.setting.po.CodePo;
import com.priberix.setting.view.code.CodeManager;
import com.priberix.setting.view.code.PwdChangeView;
import com.priberix.setting.view.code.listener.OnCodeListener;
import com.priberix.setting.view.code.listener.OnSubmitListener;

public class DMChangeNewPhonePage extends BasePage implements CustomActionBar.BackListener {

    private static final String TAG = DMChangeNewPhonePage.class.getSimpleName();

    private CustomActionBar mActionBar;        //标题栏
    private PwdChangeView pcvPhone;            //验证手机号码

    private GraphCode mGraphCode;            //图形验证码

    public DMChangeNewPhonePage(Context context) {
        super(context);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        mActionBar.setBackListener(this);
        pcvPhone.etPhoneNum.setHint("请输入新的手机号码");
        pcvPhone.etPhoneNum.requestFocus();

        pcvPhone.setType(4, getNavigator());
        // The get-code button is fed the shared CodePo, so it reflects earlier requests. After a
        // new text code, onSuccess calls start again with true.
        pcvPhone.setCanUseVoiceValidCode(CodeManager.getInstance().getNewPhoneCode().canUseVoiceValidCode);
        pcvPhone.tvGetCode.start(CodeManager.getInstance().getNewPhoneCode(), false);
        pcvPhone.setOnCodeListener(new OnCodeListener() {
            @Override
            public void onCode(boolean isVoiceValidCode) {
                String phone = pcvPhone.getPhoneNum();
                // The number is checked locally before any request is made. The first request
                // sends an empty image code; only the dialog supplies one.
                if (!StringUtil.isPhone(phone)) {
                    showAlertToast("手机号码格式不正确");
                    return;
                }

                getValidCode(phone, "", isVoiceValidCode);
                ComUtils.isShowKeyboard(getContext(), pcvPhone.etPhoneNum, false);
            }
        });
        pcvPhone.setOnSubmitListener(new OnSubmitListener() {
            @Override
            public void onSubmit() {
                // Submit does no local check of the number or the code; the ChangePhone request
                // receives them as entered.
                doChangePhone(pcvPhone.getPhoneNum(), pcvPhone.getCode());
            }
        });

        // The dialog is created here. The error branches of getValidCode use mGraphCode without a
        // null check, so onPageInit must run before any code request.
        mGraphCode = new GraphCode(getContext());
        mGraphCode.setConfirmListener(new GraphCode.ConfirmListener2() {
            @Override
            public void onConfirm() {
                // An empty trimmed input is rejected. Otherwise the request is repeated with the
                // current number and the dialog's own voice-code choice.
                if (StringUtil.isEmpty(mGraphCode.getCodeInput().getText().toString().trim())) {
                    showAlertToast("验证码不能为空");
                    return;
                }

                getValidCode(pcvPhone.getPhoneNum(), mGraphCode.getCodeInput().getText().toString().trim(), mGraphCode.isVoiceValidate());
            }
        });
    }

    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();
        ComUtils.isShowKeyboard2(getContext(), pcvPhone.etPhoneNum, true);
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
     *
     * @param imageCode   如果图形验证页面图形验证码，没有则传空
     */
    private void getValidCode(final String phone, final String imageCode, final boolean isVoiceCode) {
        // "newPhone" matches the type that showWithParams passes to the dialog, so a request from
        // the dialog stays in the same flow.
        GetCodeParams getCodeParams = new GetCodeParams(phone, "newPhone", imageCode, isVoiceCode);
        RequestManager.getInstance().post(ApiData.GetCode.URL, getCodeParams.toJsonString(), BusinessTokenDto.class, new RequestListener<BusinessTokenDto>() {
            @Override
            public void onLoading() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BusinessTokenDto businessTokenDto) {
                dismissLoadingDialog();

                // The dialog closes once a code is sent, whether the request came from it or from
                // the get-code button.
                if (mGraphCode != null) {
                    mGraphCode.dismiss();
                }

                // The shared CodePo takes the formatted number and the server's voice-code flag.
                // The countdown restarts only for text codes, and saveGetValidateCodeInfo records
                // the type and whether the code was voice.
                CodePo po = CodeManager.getInstance().getNewPhoneCode();
                po.phone = pcvPhone.getPhoneNumFormat();
                po.canUseVoiceValidCode = businessTokenDto.voiceCodeCanUse;
                if (!isVoiceCode) {
                    pcvPhone.tvGetCode.start(po, true);
                }
                CodeManager.saveGetValidateCodeInfo(po.type, isVoiceCode);

                pcvPhone.setCanUseVoiceValidCode(businessTokenDto.voiceCodeCanUse);
            }

            @Override
            public void onError(String errorCode, String message) {
                dismissLoadingDialog();
                if (mGraphCode != null) {
                    // The dialog input is cleared on any error, so the next image code starts
                    // blank.
                    mGraphCode.getCodeInput().setText("");
                }

                // For example, 100405 opens the dialog with a black prompt and no toast. 100403
                // only turns the dialog title red with the message and then falls through to the
                // toast. 100404 and 100402 reopen the dialog with a red message and skip the
                // toast.
                if ("100405".equals(errorCode)) {    //需要输入图片验证码的提示
                    mGraphCode.showWithParams(pcvPhone.getPhoneNum(), "newPhone", isVoiceCode);
                    mGraphCode.setTitle("输入图片验证码");
                    mGraphCode.setTitleColor(getColor(R.color.black_222));
                    ComUtils.isShowKeyboard2(getContext(), mGraphCode.getCodeInput(), true);
                    return;
                }
                if ("100403".equals(errorCode)) { //验证码错误的提示
                    mGraphCode.setTitle(message);
                    mGraphCode.setTitleColor(getColor(R.color.red_2));
                } else if ("100404".equals(errorCode) || "100402".equals(errorCode)) {   //图片验证码错误的提示
                    mGraphCode.showWithParams(pcvPhone.getPhoneNum(), "newPhone", isVoiceCode);
                    mGraphCode.setTitle(message);
                    mGraphCode.setTitleColor(getColor(R.color.red_2));
                    ComUtils.isShowKeyboard2(getContext(), mGraphCode.getCodeInput(), true);
                    return;
                }
                showAlertToast(message);
            }
        });
    }

    /**
     * 更换至新手机的验证接口
     */
    private void doChangePhone(final String phone, String code) {
        ChangePhoneParams changePhoneParams = new ChangePhoneParams(phone, code);
        RequestManager.getInstance().post(ApiData.ChangePhone.URL, changePhoneParams.toJsonString(), BasePo.class, new RequestListener<BasePo>() {
            @Override
            public void onLoading() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BasePo basePo) {
                dismissLoadingDialog();

                showSuccessToast(basePo.result, 0);
                // On success the user is logged out and the new number is stored as the last login
                // phone. Then the page jumps to mine.
                UserManager.getInstance().logout(6);
                UserManager.getInstance().updateLastLoginPhone(phone);

                getNavigator().forward("app://mine?animate=null&@jump=true");
                // Login opens 450 ms after the jump to mine is started, rather than in the same
                // pass.
                ThreadUtils.postOnUIThread(new Runnable() {        //延迟后去登录
                    @Override
                    public void run() {
                        DMLoginPage.actionToLogin(getNavigator(), null);
                    }
                }, 450L);
            }

            @Override
            public void onError(String errorCode, String message) {
                dismissLoadingDialog();
                // Change errors only show the server message; the entered number and code stay as
                // they are.
                showAlertToast(message, 0);
            }
        });
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
    }
}
