/*
 * Checks the user through a code sent to their registered phone before a pattern reset. A tap on
 * the code view requests a code, and submit sends the entered code to the server. Once the server
 * accepts it, the page forwards to DMAddGestureLockPage with isToResetGesture=true and the code as
 * authCode, which that page sends with its reset request. ValidCodeManager's shared state sets up
 * the code view and is updated after each code request.
 */
package com.wm.priberix.pages.mine.lock;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.priberix.setting.view.code.listener.OnSubmitListener;
import com.wm.priberix.business.code.ValidCodeManager;
import com.wm.priberix.business.code.ValidCodeState;
import com.wm.priberix.business.data.BasePo;
import com.wm.priberix.business.dto.BusinessTokenDto;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.http.HttpRequestManager;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.GetCodeParams;
import com.wm.priberix.business.http.param.lock.CheckAuthCodeParams;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.views.common.CustomActionBar;
import com.wm.priberix.views.common.PwdChangeView;

/**
 * 验证手机页面
 */
public class PatternLockCodePage extends BasePage {

    private CustomActionBar mActionBar;

    private TextView tvLocalPhone;

    private PwdChangeView pcv;


    public PatternLockCodePage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        mActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                interceptBack();
            }
        });
        // 设置手机号
        final StringBuffer sb = new StringBuffer(UserManager.getInstance().getUser().phone);
        // Characters at indices 3 to 6 are masked. Example: 12345678901 becomes 123****8901.
        tvLocalPhone.setText(sb.replace(3, 7, "****"));
        pcv.setType(6, getNavigator());
        pcv.setCanUseVoiceValidCode(ValidCodeManager.getInstance().getState().canUseVoiceValidCode);
        pcv.codeView.bindData(ValidCodeManager.getInstance().getState(), false);
        pcv.codeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Requests a non-voice code, so on success the code view is rebound with the new
                // state.
                getValidCode(UserManager.getInstance().getUser().phone, "patternLock", false);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        pcv.setOnSubmitListener(new OnSubmitListener() {
            @Override
            public void onSubmit() {
                submitValidCode(UserManager.getInstance().getUser().phone);
            }
        });

    }


    @Override
    public boolean onEnableBackPressed() {
        interceptBack();
        return false;
    }

    private void interceptBack() {
        // Every exit uses popFlow(null), which ends the flow the verify page may have started with
        // pushFlow.
        popFlow(null);
    }

    private void getValidCode(String phone, String from, final boolean isVoice) {
        GetCodeParams req = new GetCodeParams(phone, from, "", isVoice);
        HttpRequestManager.getInstance().sendRequest(ApiEndpoints.ValidCodeUrls.validCodeUrl, req.toJsonString(), BusinessTokenDto.class, new HttpCallback<BusinessTokenDto>() {
            @Override
            public void onSuccess(BusinessTokenDto businessTokenDto) {
                dismissLoadingDialog();

                ValidCodeState validCodeState = ValidCodeManager.getInstance().getState();
                // The formatted phone and the voice option are written into the shared state
                // before it is saved.
                validCodeState.phone = pcv.getPhoneNumFormat();
                validCodeState.canUseVoiceValidCode = businessTokenDto.voiceCodeCanUse;

                // Only a non-voice request rebinds the code view. A voice request only saves the
                // state and updates the voice option.
                if (!isVoice) {
                    pcv.codeView.bindData(validCodeState, true);
                }
                ValidCodeManager.saveState(validCodeState.type, isVoice);
                pcv.setCanUseVoiceValidCode(businessTokenDto.voiceCodeCanUse);
            }

            @Override
            public void onLoading() {
                showLoadingDialog();
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                showAlertToast(msg);
            }
        });
    }

    private void submitValidCode(String phone) {
        final String code = pcv.etPhoneCode.getText().toString();
        // An empty field is rejected locally with a toast, and no request is sent.
        if (code.length() == 0) {
            showAlertToast("请输入验证码");
            return;
        }
        CheckAuthCodeParams req = new CheckAuthCodeParams(phone, code);
        HttpRequestManager.getInstance().sendRequest(ApiEndpoints.PatternLock.CHECK_AUTH_CODE, req.toJsonString(), BasePo.class, new HttpCallback<BasePo>() {
            @Override
            public void onSuccess(BasePo basePo) {
                // The accepted code travels in the URL as authCode and is sent again with the
                // reset request.
                dismissLoadingDialog();
                //进入输入新手势密码页面
                getNavigator().forward("app://" + DMAddGestureLockPage.class.getSimpleName()+"?isToResetGesture=true&authCode="+code);
            }

            @Override
            public void onLoading() {
                showLoadingDialog();
            }

            @Override
            public void onError(int code, String msg) {
                // A failed check only shows the server message, so the user stays on this page and
                // can try again.
                dismissLoadingDialog();
                showAlertToast(msg);
            }
        });
    }
}
