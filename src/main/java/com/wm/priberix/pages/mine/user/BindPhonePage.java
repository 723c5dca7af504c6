/*
 * Runs the page where a user who signed in through WeChat or Alipay binds a phone number. On init
 * it registers itself as a user listener, prefills the phone from the shared CodePo and wires the
 * phone-code view: "get code" posts a validation-code request, and submit posts the bind request.
 * Some error codes on the code request open a GraphCode dialog, whose confirm re-sends the same
 * request with the typed image code. A bind success records the login through UserManager. The
 * onUserLogin callback then either steps back or replaces the page with the decoded successUrl.
 */
package com.wm.priberix.pages.mine.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.priberix.framework.BasePage;
import com.priberix.framework.module.listener.UserListener;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.setting.po.CodePo;
import com.priberix.setting.view.code.CodeManager;
import com.priberix.setting.view.code.PwdChangeView;
import com.priberix.setting.view.code.listener.OnCodeListener;
import com.priberix.setting.view.code.listener.OnSubmitListener;
import com.wm.priberix.PriberixApplication;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.BusinessTokenDto;
import com.wm.priberix.business.dto.WechatUserInfo;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.BindPhoneParams;
import com.wm.priberix.business.http.param.GetCodeParams;
import com.wm.priberix.business.stat.StatReporter;
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.user.UserPo;
import com.wm.priberix.business.util.CommonUtils2;
import com.wm.priberix.views.dialog.GraphCode;

import java.net.URLDecoder;

public class BindPhonePage extends BasePage implements UserListener {

    private CustomActionBar mActionBar;
    /**
     * URL-encoded target; when empty, onUserLogin goes back with "isSuccess=true" instead of
     * replacing the page.
     */
    private String successUrl;
    /**
     * Sent as-is in the bind request; bindPhone turns null into "" before use.
     */
    private String bizSource;
    private String properties;
    private GraphCode mGraphCode;
    private PwdChangeView pcv;
    /**
     * Set to true here and never changed in this class.
     */
    private boolean isFirstCode = true;

    public BindPhonePage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageInit() {
        // Registration lets onUserLogin react to the login that a successful bind produces;
        // onPageDestroy removes it.
        UserManager.getInstance().registerUserListener(this);
        // The shared CodePo is the same object that handleValidCodeResult writes back to, so the
        // phone and voice flag survive leaving and re-entering the page.
        pcv.etPhoneNum.setText(CodeManager.getInstance().getWechat().phone);
        pcv.setCanUseVoiceValidCode(CodeManager.getInstance().getWechat().canUseVoiceValidCode);
        //重设时间记录
        pcv.tvGetCode.start(CodeManager.getInstance().getWechat(), false);
        pcv.setType(3, getNavigator());
        pcv.setOnCodeListener(new OnCodeListener() {
            @Override
            public void onCode(boolean useVoiceValidCode) {
                CommonUtils2.toggleSoftInput(getContext(), pcv.etPhoneCode, false);
                // The first request carries an empty image code; the GraphCode dialog is only
                // shown if the server answers with one of the codes handled in onError.
                getValidCode(pcv.getPhoneNum(), getCodeType(), "", useVoiceValidCode);
            }
        });
        pcv.setOnSubmitListener(new OnSubmitListener() {
            @Override
            public void onSubmit() {
                bindPhone();
            }
        });
        mActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                backward();
            }
        });
        mGraphCode = new GraphCode(getContext());
        mGraphCode.setConfirmListener(new GraphCode.ConfirmListener2() {
            @Override
            public void onConfirm() {
                // The phone is re-checked here because the dialog can be confirmed after the phone
                // field was edited; isPhoneAvailable is expected to show its own message on
                // failure.
                if (!StringUtil.isPhoneAvailable(getContext(), pcv.getPhoneNum())) {
                    return;
                }

                if (StringUtil.isEmpty(mGraphCode.getCodeInput().getText().toString().trim())) {
                    showAlertToast("验证码不能为空");
                    return;
                }
                // Retries the same request, now with the trimmed image code and the voice choice
                // kept by the dialog.
                getValidCode(pcv.getPhoneNum(), getCodeType(), mGraphCode.getCodeInput().getText().toString().trim(), mGraphCode.isVoiceValidate());
            }
        });
    }

    /**
     * Chooses the server-side code purpose from the login type: type 6 gives "bindAlipay", and any
     * other value gives "bindWechat".
     */
    private String getCodeType() {
        int loginType = UserManager.getInstance().getLoginType();
        return loginType == 6 ? "bindAlipay" : "bindWechat";
    }

    @Override
    public void onPageWillBeHidden() {
        super.onPageWillBeHidden();
        // Hides the keyboard so it does not stay open over the next page.
        CommonUtils2.toggleSoftInput(getContext(), pcv.etPhoneNum, false);
    }

    @Override
    public void onPageDestroy() {
        UserManager.getInstance().unregisterUserListener(this);
    }

    /**
     * 获取验证码
     */
    private void getValidCode(final String phoneNum, final String type, String graphCode, final boolean useVoiceCode) {
        GetCodeParams params = new GetCodeParams(phoneNum, type, graphCode, useVoiceCode);
        RequestManager.getInstance().post(ApiEndpoints.ValidCodeUrls.validCodeUrl, params.toJsonString(), BusinessTokenDto.class, new RequestListener() {
            @Override
            public void onLoading() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(Object data) {
                handleValidCodeResult((BusinessTokenDto) data);
            }

            @Override
            public void onError(String errorCode, String message) {
                dismissLoadingDialog();
                // The image-code input is cleared on every error, so a retry always needs a
                // freshly typed code.
                if (mGraphCode != null) {
                    mGraphCode.getCodeInput().setText("");
                }
                // For 100405 the dialog opens with a neutral title and black text; for 100404 and
                // 100402 it opens showing the server message in red. For 100403 only the title and
                // a toast change, without calling showWithParams; any other code just gets a
                // toast.
                if("100405".equals(errorCode)){
                    mGraphCode.showWithParams(pcv.getPhoneNum(), type, useVoiceCode);
                    mGraphCode.setTitle("输入图片验证码");
                    mGraphCode.setTitleColor(getColor(R.color.black_222));
                    // The delayed keyboard toggle lets the dialog's input appear before focus is
                    // requested.
                    CommonUtils2.toggleSoftInputDelayed(getContext(), mGraphCode.getCodeInput(), true);
                }else if ("100403".equals(errorCode)) {
                    mGraphCode.setTitle(message);
                    mGraphCode.setTitleColor(getColor(R.color.red_2));
                    showAlertToast(message);
                }else if("100404".equals(errorCode) || "100402".equals(errorCode)){
                    mGraphCode.showWithParams(pcv.getPhoneNum(), type, useVoiceCode);
                    mGraphCode.setTitle(message);
                    mGraphCode.setTitleColor(getColor(R.color.red_2));
                    CommonUtils2.toggleSoftInputDelayed(getContext(), mGraphCode.getCodeInput(), true);
                }else{
                    showAlertToast(message);
                }
            }

            public void handleValidCodeResult(BusinessTokenDto data) {
                dismissLoadingDialog();
                if (mGraphCode != null) {
                    mGraphCode.dismiss();
                }
                CodePo po = CodeManager.getInstance().getWechat();
                // Stores the formatted phone in the shared CodePo so onPageInit can refill it next
                // time.
                po.phone = pcv.getPhoneNumFormat();
                po.canUseVoiceValidCode = data.voiceCodeCanUse;
                // A voice code starts no SMS countdown; only a text code restarts the timer, and
                // with true it begins a new period.
                if (!useVoiceCode) {
                    pcv.tvGetCode.start(po, true);
                }
                CodeManager.saveGetValidateCodeInfo(po.type, useVoiceCode);
                pcv.setCanUseVoiceValidCode(data.voiceCodeCanUse);
            }

        });
    }

    /**
     * Builds the bind request from the typed phone and code plus the third-party profile of the
     * current login. Alipay logins add gender, nickname, avatar and Alipay ids; other logins add
     * the client id and the WeChat openId, unionId and profile. A missing user info object leaves
     * those fields unset.
     */
    private void bindPhone(){
        final String phone = pcv.getPhoneNum();
        String code = pcv.getCode();

        BindPhoneParams params = new BindPhoneParams();
        // TextUtils.isEmpty also covers null, so both fields are guaranteed non-null strings once
        // they are put in the request.
        if (bizSource == null || TextUtils.isEmpty(bizSource)) {
            bizSource = "";
        }
        if (properties == null || TextUtils.isEmpty(properties)) {
            properties = "";
        }
        params.bizSource = bizSource;
        params.properties = properties;
        params.phone = phone;
        params.authCode = code;

        if(UserManager.getInstance().isAlipayLogin()){
            UserInfoPo userInfoPo = UserManager.getInstance().getUserInfo();
            if(userInfoPo != null) {
                params.sex = userInfoPo.gender;
                params.nickName = userInfoPo.nickname;
                params.headImgUrl = userInfoPo.iconImage;
                params.alipayUserId = userInfoPo.getAlipayUserId(baseActivity);
                params.alipayAuthCode = userInfoPo.getAlipayAuthCode(baseActivity);
            }
        }else{
            params.cid = PriberixApplication.getApplicationLike().getClientid();
            WechatUserInfo wechatUserInfo = UserManager.getInstance().getWechatUserInfo();
            if(wechatUserInfo != null){
                params.sex = wechatUserInfo.sex;
                params.nickName = wechatUserInfo.nickname;
                params.headImgUrl = wechatUserInfo.headimgurl;
                params.openId = wechatUserInfo.openid;
                params.unionId = wechatUserInfo.unionid;
            }

        }

        RequestManager.getInstance().post(ApiEndpoints.LoginUrls.bindTelUrl, params.toJsonString(), UserPo.class, new RequestListener() {
            @Override
            public void onLoading() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(Object data) {
                handleBindResult((UserPo) data);
            }

            @Override
            public void onError(String errorCode, String message) {
                dismissLoadingDialog();
                showAlertToast(message);

                // The result of each bind attempt is reported with "4" for Alipay or "3"
                // otherwise, the server error code, and the phone.
                StatReporter.sendClickEvent(getContext() ,UserManager.getInstance().isAlipayLogin()   ? "4" : "3",
                        String.valueOf(errorCode),phone);
            }

            public void handleBindResult(UserPo data) {
                dismissLoadingDialog();
                // The login type is set before onLoginSuccess so that listeners notified by it see
                // 5 for Alipay or 4 for WeChat.
                UserManager.getInstance().setLoginType(UserManager.getInstance().isAlipayLogin() ? 5:4);
                UserManager.getInstance().onLoginSuccess(data.webUser);
                // Remembers the phone as the account under type 2.
                UserManager.getInstance().saveAccountByType(phone, 2);

                // Success is reported with the fixed result "0000".
                StatReporter.sendClickEvent(getContext() ,UserManager.getInstance().isAlipayLogin()   ? "4" : "3",
                        "0000",phone);
            }
        });
    }

    @Override
    public void onUserLogout() {

    }

    @Override
    public void onUserLoginInProgress() {

    }

    /**
     * Called on this registered listener when UserManager reports a login.
     */
    @Override
    public void onUserLogin() {
        if(TextUtils.isEmpty(successUrl)){
            super.backward("isSuccess=true");
        }else{
            // successUrl is stored encoded, so it is decoded before being handed to the navigator
            // as the replacement page.
            GANavigator.getInstance().replace(URLDecoder.decode(successUrl), null, null);
        }
    }

    @Override
    public void onUserLoginFailed(String errno, String errmsg) {

    }

    /**
     * Handles back itself by stepping the navigator back, and returns false.
     */
    @Override
    public boolean onEnableBackPressed() {
        getNavigator().backward();
        return false;
    }
}
