package com.wm.priberix.pages.mine.vip;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.setting.po.CodePo;
import com.priberix.setting.view.code.CodeManager;
import com.priberix.setting.view.code.TimeButton;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.BusinessTokenDto;
import com.wm.priberix.business.dto.vip.ReqBindAndRegistParams;
import com.wm.priberix.business.dto.vip.RespBindWMVipData;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.util.http.param.GetCodeParams;

/**
 * Dialog that sends an SMS code to a phone number and then registers or binds the member card with
 * that code.
 */
public class BindAndRegistDialog extends Dialog {
    @BindView(R.id.icon_close)
    ImageView ivClose;

    @BindView(R.id.text_tip)
    TextView textTip;

    @BindView(R.id.et_phone_code)
    EditText etPhoneCode;

    @BindView(R.id.tv_getcode)
    TimeButton tvGetCode;

    @BindView(R.id. button_regist_and_bind)
    TextView buttonRegistBind;

    private BindAndRegistCallback callback;
    private int dialogWidth;

    private String phone;
    private String resultCode;

    public interface BindAndRegistCallback{
        void showLoading();
        void onBindSuccess(String result);
        void onBindFailure();
    }

    /**
     * The callback is used without a null check in the bind request listener, so it must not be
     * null.
     */
    public BindAndRegistDialog(Context context, BindAndRegistCallback callback) {
        super(context, R.style.ConfirmDialog);
        this.callback = callback;

        dialogWidth = context.getResources().getDimensionPixelSize(R.dimen.order_confirm_dialog_width);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_regist_and_bind);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Views are bound only here, and Dialog runs onCreate on first show. So showTip must be
        // called after show(), or its views are still null.
        ButterKnife.bind(this);
    }

    /**
     * Stores the phone and result code that later requests use. It also sends a code right away,
     * so each call costs one SMS request.
     */
    public void showTip(String phone, String resultCode) {
        this.resultCode = resultCode;
        this.phone = phone;

        String str = getContext().getResources().getString(R.string.vip_dialog_tip, phone);

        // Only result code "4009" switches to the bind wording. Every other code, including null,
        // keeps the register wording.
        if ("4009".equals(resultCode)) {
            str = getContext().getResources().getString(R.string.vip_dialog_tip_bind, phone);
            buttonRegistBind.setText(getContext().getResources().getString(R.string.vip_text_bind));
        }


        SpannableString spanText = new SpannableString(str);
        // The highlight starts at index 3 and runs phone.length() characters, so both tip strings
        // must place the phone at offset 3. For an 11-digit phone the span is 3 to 14.
        spanText.setSpan(new TextAppearanceSpan(getContext(), R.style.vip_phone_color), 3, phone.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textTip.setText(spanText);

        // 验证码发送
        actionGetCode();
    }


    @OnClick(R.id.icon_close)
    void actionDismiss() {
        dismiss();
    }


    /**
     * Also runs from showTip, so the first code goes out without a click. The "4009" case sends
     * type "8"; all other cases send "9".
     */
    @OnClick(R.id.tv_getcode)
    void actionGetCode() {
        String type = "9";
        if ("4009".equals(resultCode)) {
            type = "8";
        }

        GetCodeParams param = new GetCodeParams(phone, type);
        RequestManager.getInstance().post(ApiConfig.MemberCardUrls.huiYuanSmsUrl, param.toJsonString(), BusinessTokenDto.class, new RequestListener() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(Object obj) {
                BusinessTokenDto response = (BusinessTokenDto) obj;
                handleCodeSent(response);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ToastUtil.showAlertToast(getContext(), errorMessage, Toast.LENGTH_SHORT);
            }
        });
    }


    /**
     * The timestamp is set before start so the button countdown begins from the moment the code
     * was sent.
     */
    private void handleCodeSent(BusinessTokenDto response) {
        CodePo codePo = new CodePo(0);
        codePo.timestamp = System.currentTimeMillis();

        tvGetCode.start(codePo, true);
        CodeManager.saveGetValidateCodeInfo(codePo.type, false);
    }


    @OnClick(R.id.button_regist_and_bind)
    void actionRegistAndBind() {
        //立即绑定
        String code = etPhoneCode.getText().toString().trim();

        // Uses the same "4009" test as actionGetCode, so the SMS type and the bind type always
        // describe the same flow.
        String type = "register";
        if ("4009".equals(resultCode)) {
            type = "standard";
        }

        ReqBindAndRegistParams param = new ReqBindAndRegistParams(type, phone, code);
        RequestManager.getInstance().post(ApiConfig.MemberCardUrls.huiYuanBindUrl, param.toJsonString(), RespBindWMVipData.class, new RequestListener() {
            @Override
            public void onLoading() {
                callback.showLoading();
            }

            @Override
            public void onSuccess(Object obj) {
                RespBindWMVipData response = (RespBindWMVipData) obj;
                handleBindSuccess(response);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onBindFailure();

                ToastUtil.showAlertToast(getContext(), errorMessage, Toast.LENGTH_SHORT);
            }


        });
    }

    private void handleBindSuccess(RespBindWMVipData response) {
        callback.onBindSuccess(response.actionPath);
    }
}
