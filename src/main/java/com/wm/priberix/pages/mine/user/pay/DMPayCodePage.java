/*
 * Verifies the user's phone by SMS before a pay password is set, reset or changed. On init the
 * page shows a masked copy of the account phone and wires the code view: tapping it requests a
 * code from wellet/aSendPhoneCode, and submitting sends the typed code to wellet/aVerifyPhoneCode.
 * A verified code forwards to DMPaySetPasswordPage with the same type and the code. The page stays
 * registered on EventBus from init to destroy, so a PayPasswordEvent pops the whole flow, whether
 * it is posted here on back press or by the password page.
 */
package com.wm.priberix.pages.mine.user.pay;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.priberix.setting.view.code.listener.OnSubmitListener;
import com.wm.priberix.business.code.ValidCodeManager;
import com.wm.priberix.business.code.ValidCodeState;
import com.wm.priberix.business.dto.BaseDto;
import com.wm.priberix.business.event.PayPasswordEvent;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.http.HttpRequestManager;
import com.wm.priberix.business.http.api.Api;
import com.wm.priberix.business.http.api.ApiParam;
import com.wm.priberix.business.http.param.ApiClientRequestParams;
import com.wm.priberix.business.http.param.ReqVerifyPhoneSmsCodeParams;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.ClickUtil;
import com.wm.priberix.business.util.LogUtils;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.common.CustomActionBar;
import com.wm.priberix.views.common.PwdChangeView;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class DMPayCodePage extends BasePage implements CustomActionBar.BackListener {
    private static final String TAG = "DMPayCodePage";
    private CustomActionBar mActionBar;

    /**
     * 0表示设置 | 1表示重置
     */
    private int type;

    private PwdChangeView pcv;
    private TextView tvLocalPhone;
    private TextView mPayCodeTip;

    /**
     * When true, onPageInit shows the pay code tip; otherwise the tip is set to GONE.
     */
    private boolean showPayCodeTip;

    /**
     * Starts a new navigation flow and opens this page with only the type in the query; this
     * pushFlow pairs with the popFlow in back.
     */
    public static void actionToPayCode(int type) {
        Main.getInstance().getGANavigator().pushFlow();
        Main.getInstance().getGANavigator().forward("app://DMPayCodePage?type=" + type);
    }

    public static void actionToPayCode(int type, boolean showPayCodeTip) {
        Main.getInstance().getGANavigator().pushFlow();
        Main.getInstance().getGANavigator().forward("app://DMPayCodePage?type=" + type + "&showPayCodeTip=" + showPayCodeTip);
    }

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
        // Registration lets onEventMainThread receive PayPasswordEvent; onPageDestroy undoes it.
        EventBus.getDefault().register(this);
        // Any type other than 0 or 1 gets the change title.
        if (type == 0) {
            mActionBar.setTitle("支付密码设置");
        }
        else if (type == 1) {
            mActionBar.setTitle("重置支付密码");
        }
        else {
            mActionBar.setTitle("修改支付密码");
        }
        mActionBar.setBackListener(this);

        mPayCodeTip.setVisibility(showPayCodeTip ? View.VISIBLE : View.GONE);

        // Masks the middle of the number: characters at index 3 to 6 become four stars, so
        // 13812345678 is shown as 138****5678.
        StringBuffer sb = new StringBuffer(UserManager.getInstance().getUserInfo().phone);
        tvLocalPhone.setText(sb.replace(3, 7, "****"));

        pcv.setType(7, getNavigator());
        // Voice code availability comes from the shared ValidCodeManager state; getValidCode turns
        // it off after a successful send.
        pcv.setCanUseVoiceValidCode(ValidCodeManager.getInstance().getState().canUseVoiceValidCode);
        pcv.codeView.bindData(ValidCodeManager.getInstance().getState(), false);

        pcv.codeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LogUtils.logInfo(TAG, "tvGetCode");
                getValidCode();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        pcv.setOnSubmitListener(new OnSubmitListener() {
            @Override
            public void onSubmit() {
                submitValidCode();
            }
        });

    }

    /**
     * 异步校验验证码是否正确
     */
    private void submitValidCode() {
        String code = pcv.etPhoneCode.getText().toString();
        // An empty field is rejected locally without sending a request.
        if (code.length() == 0) {
            showAlertToast("请输入验证码");
        }
        else {
            // The request carries the stored account phone and the typed code, not the masked text
            // on screen.
            Map<String, String> params = ApiClientRequestParams.getClientRequestParam(getContext(), "wellet/aVerifyPhoneCode", new ReqVerifyPhoneSmsCodeParams(UserManager.getInstance().getUserInfo().phone, code));
            HttpRequestManager.getInstance().request(Api.ApiHosts.host, params, BaseDto.class, new HttpCallback() {
                @Override
                public void onSuccess(Object data) {
                    handleSuccess((BaseDto) data);
                }

                @Override
                public void onLoading() {

                }

                public void handleSuccess(BaseDto result) {
                    ClickUtil.hideSoftInput(getContext(), pcv.etPhoneCode, false);
                    // Sends pcv.getCode() as smsCode rather than the local code variable; the next
                    // page sends it along with the new password.
                    getNavigator().forward("app://DMPaySetPasswordPage?type=" + type + "&smsCode=" + pcv.getCode());
                }

                @Override
                public void onError(int errno, String errmsg) {
                    // Only these codes and -1 produce a message; any other error leaves the page
                    // silent.
                    if (errno == 5003 || errno == 5004) {
                        //验证码无效，请核对
                        showAlertToast("验证码无效，请核对");
                    }
                    else if (errno == -1) {
                        showAlertToast("网络不给力呀～");
                    }
                }
            });

        }
    }

    /**
     * 异步获取验证码
     */
    private void getValidCode() {
        Map<String, String> params = ApiClientRequestParams.getClientRequestParam(getContext(), "wellet/aSendPhoneCode", new ApiParam());
        HttpRequestManager.getInstance().request(Api.ApiHosts.host, params, BaseDto.class, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleSuccess((BaseDto) data);
            }

            @Override
            public void onLoading() {

            }

            public void handleSuccess(BaseDto result) {
                // Updates the shared state in place, rebinds the code view with true and saves the
                // state, so the voice option stays off after a code is sent.
                ValidCodeState state = ValidCodeManager.getInstance().getState();
                state.phone = pcv.getPhoneNumFormat();
                state.canUseVoiceValidCode = false;
                pcv.codeView.bindData(state, true);
                ValidCodeManager.saveState(state.type, false);
                pcv.setCanUseVoiceValidCode(false);
            }

            @Override
            public void onError(int errno, String errmsg) {
                // Only 5010 and -1 show a toast here; other failures are silent.
                if (errno == 5010) {
                    showAlertToast("验证码发送失败，请重新获取");
                }
                else if (errno == -1) {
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
     * Both this page and DMPaySetPasswordPage react to the same event, so one post closes the
     * flow.
     */
    public void onEventMainThread(PayPasswordEvent event) {
        back();
    }

    @Override
    public boolean onEnableBackPressed() {
        // Back is turned into a PayPasswordEvent posted 100 ms later. It then takes the same path
        // as a finished password change: onEventMainThread calls back, and back calls popFlow.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PayPasswordEvent event = new PayPasswordEvent();
                EventBus.getDefault().post(event);
            }
        }, 100);
        return false;
    }

    @Override
    public void back() {
        // Pops the flow pushed by actionToPayCode rather than only this page.
        popFlow(null);
    }

}
