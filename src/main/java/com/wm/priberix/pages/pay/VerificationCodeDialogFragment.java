/*
 * Shows a full-width dialog where the user enters an SMS verification code on an on-screen keypad
 * and reports the finished code through PasswordResultListener. newInstance stores the phone and
 * request params in the arguments bundle; onCreateView reads them back, sizes the window to the
 * activity's visible area and inflates the views with only the input area showing. A get-code
 * click is refused while CodeManager reports a short wait, otherwise it starts the TimeCodeButton
 * countdown and posts the SMS request while a Lottie loading animation plays. Lifecycle and click
 * methods are wrapped by tracing calls, and dismissal notifies the DismissListener field when it
 * is non-null.
 */
package com.wm.priberix.pages.pay;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieResult;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.LottieUtils;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.DMLottieAnimationView;
import com.priberix.image.main.GAImageView;
import com.priberix.setting.view.code.CodeManager;
import com.priberix.setting.view.code.SmsCodeDisplayView;
import com.priberix.setting.view.code.TimeCodeButton;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.pay.PayStagesBaitiaoVerficationCodeInfo;
import com.wm.priberix.business.http.param.PayStagesDuoXiangFuVerificationCodeParams;
import com.wm.priberix.pages.pay.view.DPayInputKeyboardView;

import java.util.Map;

public class VerificationCodeDialogFragment extends DialogFragment implements View.OnClickListener, DPayInputKeyboardView.KeyboardListener {

    /**
     * Phone number shown in the tip text on every resume.
     */
    private String phone;

    private TextView titleTV;
    private LinearLayout cancelLayout;
    private LinearLayout backLayout;
    private View inputView;
    private TextView tipTV;
    private EditText codeET;
    private GAImageView bankIconView;
    private LinearLayout feeTipLayout;
    private SmsCodeDisplayView passwordView;
    private DPayInputKeyboardView keyboardView;
    private DMLottieAnimationView progressView;
    private View networkView;
    private TextView networkCancelTV;
    private TextView networkRetryTV;
    private View invalidView;
    private TextView invalidDescTV;
    private TextView invalidSureTV;
    private TimeCodeButton getCodeButton;

    /**
     * Set through setPasswordListener; called once the display view holds a full code.
     */
    private PasswordResultListener passwordListener;
    private DismissListener dismissListener;
    /**
     * Request body for the SMS code endpoint, read from the arguments.
     */
    private PayStagesDuoXiangFuVerificationCodeParams params;


    /**
     * putSerializable requires both values to be Serializable, so the params class must implement
     * it.
     */
    public static VerificationCodeDialogFragment newInstance(String phone, PayStagesDuoXiangFuVerificationCodeParams params) {
        VerificationCodeDialogFragment dialog = new VerificationCodeDialogFragment();
        Bundle bundle = new Bundle();

        bundle.putSerializable("dialog_phone", phone);
        bundle.putSerializable("params", params);
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    private void setupWindow() {
        // Runs from onCreateView, before the dialog gets its content, which requestWindowFeature
        // requires.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        android.view.Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        // A visible frame from 72 to 1920 pixels gives a height of 1848; a height of 0 falls back
        // to MATCH_PARENT.
        int visibleHeight = getVisibleHeight(getActivity());
        lp.height = visibleHeight != 0 ? visibleHeight : android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // No window background is drawn, so only the layout's own views are visible.
        window.setBackgroundDrawable(null);
    }

    private void readArguments() {
        // Keys must match those written in newInstance.
        phone = (String) getArguments().getSerializable("dialog_phone");
        params = (PayStagesDuoXiangFuVerificationCodeParams) getArguments().getSerializable("params");
    }

    private View initViews(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_input_verification_code, container, false);

        titleTV = (TextView) view.findViewById(R.id.dialog_title);

        inputView = view.findViewById(R.id.input_verfication_code_input_view);
        codeET = (EditText) view.findViewById(R.id.input_verfication_code_et);
        cancelLayout = (LinearLayout) view.findViewById(R.id.input_verfication_code_cancel);
        backLayout = (LinearLayout) view.findViewById(R.id.input_verfication_code_back);
        tipTV = (TextView) view.findViewById(R.id.input_verfication_code_tip_tv);
        bankIconView = (GAImageView) view.findViewById(R.id.bank_icon);
        feeTipLayout = (LinearLayout) view.findViewById(R.id.pay_fee_tip_layout);
        passwordView = (SmsCodeDisplayView) view.findViewById(R.id.input_verfication_code_password_view);
        keyboardView = (DPayInputKeyboardView) view.findViewById(R.id.input_key_board);
        progressView = (DMLottieAnimationView) view.findViewById(R.id.pay_lottie_progress);
        networkView = view.findViewById(R.id.input_paypwd_network_view);
        networkCancelTV = (TextView) view.findViewById(R.id.input_paypwd_network_cancel_tv);
        networkRetryTV = (TextView) view.findViewById(R.id.input_paypwd_network_retry_tv);
        invalidView = view.findViewById(R.id.input_paypwd_invalid_view);
        invalidDescTV = (TextView) view.findViewById(R.id.input_paypwd_invalid_desc_tv);
        invalidSureTV = (TextView) view.findViewById(R.id.input_paypwd_invalid_sure_tv);
        getCodeButton= (TimeCodeButton) view.findViewById(R.id.tv_get_code);
        getCodeButton.setTextColor(Color.parseColor("#000000"));
        getCodeButton
                .setOnClickListener(this);
        passwordView.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        networkCancelTV.setOnClickListener(this);
        networkRetryTV.setOnClickListener(this);
        invalidSureTV.setOnClickListener(this);
        keyboardView.setPwdListener(this);

        // Starting state: the input area, fee tip and tip text are visible; the network, invalid,
        // progress and bank icon views are hidden.
        inputView.setVisibility(View.VISIBLE);
        feeTipLayout.setVisibility(View.VISIBLE);
        tipTV.setVisibility(View.VISIBLE);
        networkView.setVisibility(View.GONE);
        invalidView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        bankIconView.setVisibility(View.GONE);

        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }

        return view;
    }

    /**
     * Height of the activity's visible display frame, which leaves out areas such as the status
     * bar.
     */
    private int getVisibleHeight(Activity activity) {
        Rect r = new Rect();
        View contentView = activity.getWindow().getDecorView();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.height();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.wm.priberix.pages.pay.VerificationCodeDialogFragment",container);

        // Arguments are read before the views are built, and the window is set up before the
        // content view is returned.
        readArguments();
        setupWindow();
        View root = initViews(inflater, container);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.wm.priberix.pages.pay.VerificationCodeDialogFragment");
        return root;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the cancel, back and get-code ids are handled. The other registered views do
        // nothing here.
        switch (v.getId()) {
            case R.id.input_verfication_code_cancel:
            case R.id.input_verfication_code_back:
                dismiss();
                break;
            case R.id.tv_get_code:
                // Clears any digits already entered before a new code is requested.
                passwordView.resetPassword();
                int getValidateCodeRemainTime = CodeManager
                        .getSendValidateCodeRemainTime(0);

                // A wait of 1 to 59 seconds shows the toast with that count and returns, calling
                // the exit hook first so enter and exit stay paired; 0 or 60 and above go on to
                // the request.
                if (getValidateCodeRemainTime > 0 && getValidateCodeRemainTime < 60) {
                    ToastUtil.showAlertToast(
                            getContext(),
                            "操作过于频繁，请于" + getValidateCodeRemainTime + "s后再次获取",
                            Toast.LENGTH_SHORT);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The countdown starts before the request is sent, so it runs even if the request
                // fails.
                getCodeButton.start(
                        CodeManager.getInstance().getLogin(), true);
                        requestSmsCode();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.wm.priberix.pages.pay.VerificationCodeDialogFragment");
        super.onResume();
        // The tip text is rebuilt with the phone on every resume.
        tipTV.setText("已发送至" + phone);
        NBSFragmentSession.fragmentSessionResumeEnd("com.wm.priberix.pages.pay.VerificationCodeDialogFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),"com.wm.priberix.pages.pay.VerificationCodeDialogFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),"com.wm.priberix.pages.pay.VerificationCodeDialogFragment");
    }

    public void setPasswordListener(PasswordResultListener passwordListener) {
        this.passwordListener = passwordListener;
    }

    /**
     * Loads the animation zip synchronously on the calling thread; if loading fails the view is
     * shown without an animation.
     */
    public void showLoading() {
        progressView.setVisibility(View.VISIBLE);
        LottieResult<LottieComposition> composition = LottieUtils.getZipStreamResultSync(getContext(), "lottie/loading/orange_center.zip");
        if (composition != null && composition.getValue() != null) {
            progressView.setComposition(composition.getValue());
            progressView.setRepeatCount(ValueAnimator.INFINITE);
            progressView.playAnimation();
        }
    }


    /**
     * Stops the infinite repeat set in showLoading before hiding the view.
     */
    public void hideLoading() {
        progressView.cancelAnimation();
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void onDigit(String digit) {
        // Digits are ignored once the code is full; the listener fires only on the digit that
        // completes it, so it is called once per full entry.
        if (passwordView.hasFullPassword())
            return;

        passwordView.addPassword(digit);
        if (passwordView.hasFullPassword()) {
            if (passwordListener != null) {
                Log.e("1100", "addPassword:===走不走==== ");
                passwordListener.onPasswordEntered(passwordView.getPasswordResult());
            }
        }
    }

    @Override
    public void onDelete() {
        // Delete does nothing on an empty code.
        if (passwordView.isEmptyPwd())
            return;
        passwordView.deletePassword();
    }

    private void notifyDismissListener() {
        if (dismissListener != null)
            dismissListener.onDismissed();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is notified before the superclass handles the dismissal.
        notifyDismissListener();
        super.onDismiss(dialog);
    }
    private void requestSmsCode() {

        // Posts the params from the arguments; a successful response only hides the loader and
        // logs when the body is null.
        Map<String, String> reqParams = ApiClientRequestParams.getClientRequestParam(getContext(), "cashier/getPriberixBaitiaoSms", params);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, reqParams, PayStagesBaitiaoVerficationCodeInfo.class, new RequestListener() {
            @Override
            public void onSuccess(Object returnObj) {
                onSmsResult((PayStagesBaitiaoVerficationCodeInfo) returnObj);
            }

            @Override
            public void onLoading() {
                showLoading();
            }

            public void onSmsResult(PayStagesBaitiaoVerficationCodeInfo payStagesBaitiaoVerfication) {
                hideLoading();
                if (payStagesBaitiaoVerfication == null) {
                    DMLog.d("VerificationCodeDialogFragment", "Pay PayStagesBaitiaoBillInfo is null");
                }
            }

            @Override
            public void onError(String code, String msg) {
                hideLoading();
                // Errors with an empty message hide the loader without a toast.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showAlertToast(getContext(), msg, Toast.LENGTH_SHORT);
                }
            }
        });
    }
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    /**
     * Receives the full code text from the display view.
     */
    public interface PasswordResultListener {
        void onPasswordEntered(String password);
    }

    public interface DismissListener {
        void onDismissed();
    }

}
