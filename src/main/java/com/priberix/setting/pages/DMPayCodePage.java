/*
 * Verifies the user's phone by SMS code before a pay-password screen opens. onPageInit sets the
 * title from type, masks the stored phone number, and wires the PwdChangeView's get-code button
 * and submit callback to getValidCode and submitValidCode, which both post to the pay URL. A
 * successful check forwards to DMPaySetPasswordPage with type and the entered code. Back handling
 * goes through EventBus: the page registers on init and unregisters on destroy, and a delayed
 * AccountSecurityBackEvent is handled here by popping the flow.
 */
package com.priberix.setting.pages;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.module.UserManagerRunService;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.wm.priberix.business.http.param.ApiClientRequestParams;
import com.priberix.framework.network.http.ApiParam;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.setting.event.AccountSecurityBackEvent;
import com.wm.priberix.business.http.param.ReqVerifyPhoneSmsCodeParams;
import com.priberix.setting.po.CodePo;
import com.priberix.setting.view.code.CodeManager;
import com.priberix.setting.view.code.PwdChangeView;
import com.priberix.setting.view.code.listener.OnSubmitListener;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * 支付验证码
 */
public class DMPayCodePage extends BasePage implements CustomActionBar.BackListener {

    private static final String TAG = "DMPayCodePage";
    /* 0:设置支付密码 1：重置支付密码 其他：修改支付密码*/
    private int type;

    /**
     * Code-entry view whose tvGetCode countdown button and etPhoneCode field are used directly by
     * this page.
     */
    private PwdChangeView pcv;
    /**
     * Only decides whether mPayCodeTip is shown when the page initialises.
     */
    private boolean showPayCodeTip;

    private TextView tvLocalPhone;
    private CustomActionBar mActionBar;
    private TextView mPayCodeTip;

    public DMPayCodePage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();

        // Paired with unregister in onPageDestroy; without it onEventMainThread never receives
        // AccountSecurityBackEvent.
        EventBus.getDefault().register(this);

        // Titles follow the type convention: 0 sets, 1 resets, and any other value changes the
        // password.
        if (type == 0) {
            mActionBar.setTitle("支付密码设置");
        } else if (type == 1) {
            mActionBar.setTitle("重置支付密码");
        } else {
            mActionBar.setTitle("修改支付密码");
        }
        mActionBar.setBackListener(this);
        mPayCodeTip.setVisibility(showPayCodeTip ? View.VISIBLE : View.GONE);

        // 隐藏手机号中间四位
        StringBuffer s = new StringBuffer(UserManagerRunService.getInstance().getUserPhone());
        // Characters 3 to 6 become four stars, so "12345678901" shows as "123****8901"; a number
        // shorter than 3 characters makes replace throw, and one of 3 to 7 characters is starred
        // from index 3 to its end.
        tvLocalPhone.setText(s.replace(3, 7, "****"));

        pcv.setType(7, getNavigator());
        pcv.setCanUseVoiceValidCode(CodeManager.getInstance().getPayPassword().canUseVoiceValidCode);
        // The countdown starts from the shared pay-password CodePo in CodeManager, with false here
        // and true after a fresh send.
        pcv.tvGetCode.start(CodeManager.getInstance().getPayPassword(), false);
        pcv.tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DMLog.e(TAG, "tvGetCode");
                // Click tracking is sent only for types 0 and 1; the change-password case requests
                // a code untracked.
                if (type == 0) {
                    BuryPointApi.onElementClick("", "setpaypwd_verification", "支付密码设置-获取验证码");
                } else if (type == 1) {
                    BuryPointApi.onElementClick("", "resetpaypwd_verification", "重置支付密码-获取验证码");
                }
                getValidCode();
            }
        });
        pcv.setOnSubmitListener(new OnSubmitListener() {
            @Override
            public void onSubmit() {
                if (type == 0) {
                    BuryPointApi.onElementClick("", "setpaypwd_verify", "支付密码设置-验证");
                } else if (type == 1) {
                    BuryPointApi.onElementClick("", "resetpaypwd_verify", "重置支付密码-验证");
                }
                submitValidCode();
            }
        });
    }

    private void submitValidCode() {
        String validCode = pcv.etPhoneCode.getText().toString();
        // An empty field stops here with a toast, and no request is sent.
        if (validCode.length() == 0) {
            showAlertToast("请输入验证码");
            return;
        }

        // The stored phone number and the typed code form the wellet/aVerifyPhoneCode request
        // body.
        Map<String, String> params = ApiClientRequestParams.getClientRequestParam(
                getContext(), "wellet/aVerifyPhoneCode",
                new ReqVerifyPhoneSmsCodeParams(UserManagerRunService.getInstance().getUserPhone(), validCode));

        RequestManager.getInstance().post(Api.URLS.URL_PAY, params, BasePo.class, new RequestListener<BasePo>() {

            @Override
            public void onSuccess(BasePo result) {
                AndroidUtil.isShowKeyboard(getContext(), pcv.etPhoneCode, false);
                // The keyboard is hidden first, then type and pcv.getCode() travel as query
                // parameters to the password page.
                getNavigator().forward("app://DMPaySetPasswordPage?type=" + type + "&smsCode=" + pcv.getCode());
            }

            @Override
            public void onLoading() {
            }

            @Override
            public void onError(String errCode, String errMsg) {
                // Only 5003, 5004 and -1 produce a toast; any other error code shows nothing.
                if ("5003".equals(errCode) || "5004".equals(errCode)) {
                    showAlertToast("验证码无效，请核对");
                } else if ("-1".equals(errCode)) {
                    showAlertToast("网络不给力呀～");
                }
            }
        });
    }

    private void getValidCode() {
        Map<String, String> params = ApiClientRequestParams.getClientRequestParam(getContext(),
                "wellet/aSendPhoneCode", new ApiParam());
        RequestManager.getInstance().post(Api.URLS.URL_PAY, params, BasePo.class, new RequestListener<BasePo>() {

            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(BasePo result) {
                // The shared CodePo is changed in place, so the countdown and the saved state
                // agree, and voice codes are turned off once a text code has been sent.
                CodePo codePo = CodeManager.getInstance().getPayPassword();
                codePo.phone = pcv.getPhoneNumFormat();
                codePo.canUseVoiceValidCode = false;
                pcv.tvGetCode.start(codePo, true);
                CodeManager.saveGetValidateCodeInfo(codePo.type, false);
                pcv.setCanUseVoiceValidCode(false);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                // 5010 gets a resend prompt and -1 a network message; other codes show nothing.
                if ("5010".equals(errCode)) {
                    showAlertToast("验证码发送失败，请重新获取");
                } else if ("-1".equals(errCode)) {
                    showAlertToast("网络不给力呀～");
                }
            }
        });
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives, on the main thread, the event posted from onEnableBackPressed.
     */
    public void onEventMainThread(AccountSecurityBackEvent event) {
        back();
    }

    @Override
    public void back() {
        // Back leaves through popFlow, passing null.
        popFlow(null);
    }

    @Override
    public boolean onEnableBackPressed() {
        // The event is posted 100 ms later on a Handler tied to the calling thread's looper, so it
        // arrives after this method has already returned false.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new AccountSecurityBackEvent());
            }
        }, 100);
        return false;
    }
}
