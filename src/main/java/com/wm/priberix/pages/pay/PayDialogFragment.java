/*
 * Shows a payment-password dialog whose text, buttons and fee line come from a serializable
 * PayDialogParam passed in the fragment arguments. Digits from the custom keyboard go into a
 * PasswordDisplayView and are mirrored into a hidden EditText, whose TextWatcher starts
 * verification once the display reports a full password. For password type "0", verification posts
 * the hashed password to the pay endpoint. The reply then switches the content between the input,
 * loading, network-error and invalid panels. PaymentListener, CancelListener and DismissListener
 * hand the outcome back to the caller.
 */
package com.wm.priberix.pages.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieResult;
import com.priberix.address.views.VerticalImageSpan;
import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.LottieUtils;
import com.priberix.framework.utils.MD5enc;
import com.priberix.framework.views.DMLottieAnimationView;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.priberix.setting.view.code.PasswordDisplayView;
import com.wm.priberix.R;
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.pay.bean.PayDialogParam;
import com.wm.priberix.pages.pay.view.DPayInputKeyboardView;

import java.util.Map;

public class PayDialogFragment extends DialogFragment implements View.OnClickListener, DPayInputKeyboardView.KeyboardListener {

    private PayDialogParam param;
    private View inputView;
    private EditText passwordEdit;
    private View cancelView;
    private View backView;
    private TextView titleView;
    private TextView tipView;
    private LinearLayout feeTipLayout;
    private TextView errorView;
    private PasswordDisplayView passwordDisplay;
    private TextView forgetView;
    private TextView tipsView;
    private DMLottieAnimationView loadingView;
    private View networkView;
    private TextView networkCancelView;
    private TextView networkRetryView;
    private View invalidView;
    private TextView invalidDescView;
    private TextView invalidSureView;
    private GAImageView bankIcon;
    private PaymentListener payListener;
    private DPayInputKeyboardView keyboardView;
    public static final String PARAM_DIALOG_PARAM = "dialog_param";

    public static interface CancelListener {

        void onCancel();
    }

    public static interface PaymentListener {

        void onPasswordComplete(String password);

        void onInvalidSure();
    }

    public static interface DismissListener {

        void onDismissed();
    }

    /**
     * Stores the param in the arguments Bundle rather than a field, so the fragment framework can
     * restore it when it recreates the fragment; loadParams reads it back under the same key.
     */
    public static PayDialogFragment newInstance(PayDialogParam param) {
        PayDialogFragment dialog = new PayDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PARAM_DIALOG_PARAM, param);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs from onCreateView after loadParams, because it reads param.anim. It sizes the dialog
     * window to the full width and to the activity's visible height.
     */
    private void configureWindow() {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // A zero height means the visible frame could not be measured, so the window falls back to
        // MATCH_PARENT.
        int height = getVisibleHeight(getActivity());
        lp.height = height == 0 ? WindowManager.LayoutParams.MATCH_PARENT : height;
        window.setAttributes(lp);
        if (param.anim) {
            window.setWindowAnimations(R.style.WindowRightInLeftAnim_150);
        }
        window.setBackgroundDrawable(null);
    }

    private void loadParams() {
        param = (PayDialogParam) getArguments().getSerializable(PARAM_DIALOG_PARAM);
    }

    /**
     * Binds every panel, routes all clicks to onClick and keyboard events to this fragment, then
     * sets the starting state: the input panel shows and the network, invalid, error and loading
     * views are hidden.
     */
    private View inflateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_input_pay_password, container, false);
        titleView = view.findViewById(R.id.dialog_title);
        inputView = view.findViewById(R.id.input_paypwd_input_view);
        passwordEdit = view.findViewById(R.id.input_paypwd_et);
        cancelView = view.findViewById(R.id.input_paypwd_cancel);
        backView = view.findViewById(R.id.input_paypwd_back);
        tipView = view.findViewById(R.id.input_paypwd_tip_tv);
        bankIcon = view.findViewById(R.id.bank_icon);
        feeTipLayout = view.findViewById(R.id.pay_fee_tip_layout);
        errorView = view.findViewById(R.id.input_paypwd_error_tv);
        passwordDisplay = view.findViewById(R.id.input_paypwd_password_view);
        forgetView = view.findViewById(R.id.input_paypwd_forget_tv);
        tipsView = view.findViewById(R.id.input_paypwd_tips);
        loadingView = view.findViewById(R.id.pay_lottie_progress);
        networkView = view.findViewById(R.id.input_paypwd_network_view);
        networkCancelView = view.findViewById(R.id.input_paypwd_network_cancel_tv);
        networkRetryView = view.findViewById(R.id.input_paypwd_network_retry_tv);
        invalidView = view.findViewById(R.id.input_paypwd_invalid_view);
        invalidDescView = view.findViewById(R.id.input_paypwd_invalid_desc_tv);
        invalidSureView = view.findViewById(R.id.input_paypwd_invalid_sure_tv);
        keyboardView = view.findViewById(R.id.input_key_board);
        passwordDisplay.setOnClickListener(this);
        forgetView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        backView.setOnClickListener(this);
        networkCancelView.setOnClickListener(this);
        networkRetryView.setOnClickListener(this);
        invalidSureView.setOnClickListener(this);
        keyboardView.setPwdListener(this);
        inputView.setVisibility(View.VISIBLE);
        feeTipLayout.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.VISIBLE);
        tipsView.setVisibility(View.VISIBLE);
        networkView.setVisibility(View.GONE);
        invalidView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        bankIcon.setVisibility(View.GONE);
        forgetView.setVisibility(param.popPwdSwitch ? View.VISIBLE : View.GONE);
        tipsView.setText(param.popText);
        backView.setVisibility(param.backOnLeft ? View.VISIBLE : View.GONE);
        cancelView.setVisibility(param.backOnLeft ? View.GONE : View.VISIBLE);
        // The param title wins when non-empty; otherwise a fixed default title is shown.
        titleView.setText(!TextUtils.isEmpty(param.popTitle) ? param.popTitle : "请输入支付密码");
        // The from value picks how the amount line is drawn. Case 1 styles the fee text plus
        // amount. Case 3 hides the line when money is empty and shows the bank icon only when a
        // URL is given. Case 2 shows the raw money string. Any other value gets an empty prefix,
        // so the whole "  ¥money" string gets the second style.
        switch (param.from) {
            case 1:
                SpannableString spannableString = buildFeeText(param.popFeeText, R.style.text_pay_small, R.style.text_pay);
                tipView.setText(spannableString);
                break;
            case 3:
                if (TextUtils.isEmpty(param.money)) {
                    tipView.setVisibility(View.GONE);
                    bankIcon.setVisibility(View.GONE);
                } else {
                    spannableString = buildFeeText(param.popFeeText, R.style.text_pay_small, R.style.text_pay_small_bold);
                    tipView.setText(spannableString);
                    if (!TextUtils.isEmpty(param.bankIcon)) {
                        bankIcon.setVisibility(View.VISIBLE);
                        bankIcon.setNormalImageUrl(param.bankIcon);
                    } else {
                        bankIcon.setVisibility(View.GONE);
                    }
                }
                break;
            case 2:
                tipView.setText(param.money);
                break;
            default:
                spannableString = buildFeeText("", R.style.text_pay_small, R.style.text_pay);
                tipView.setText(spannableString);
        }
        // The watcher is attached only after this initial text is set, so setting "0" does not run
        // onTextChanged or start a verification.
        passwordEdit.setText("0");
        passwordEdit.setSelection(passwordEdit.getText().length());
        passwordEdit.addTextChangedListener(watcher);
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }
        return view;
    }

    /**
     * Returns the height of the activity decor view's visible display frame. For example, a frame
     * from top 72 to bottom 2340 gives 2268.
     */
    private int getVisibleHeight(final Activity context) {
        Rect r = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        return r.height();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        loadParams();
        configureWindow();
        return inflateView(inflater, container);
    }

    public String tag;

    /**
     * Despite their names, size and color are both text-appearance style ids. The first styles the
     * prefix and the second styles "  ¥" plus the amount. For example, prefix "Fee" with money
     * "12.00" builds "Fee  ¥12.00": the first span covers 0..3 and the second covers 3..11. Flag
     * 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    private SpannableString buildFeeText(String phone, int size, int color) {
        String temp = phone + "  ¥" + param.money;
        SpannableString stringSpan = new SpannableString(temp);
        stringSpan.setSpan(new TextAppearanceSpan(getActivity(), size), 0, phone.length(), 33);
        stringSpan.setSpan(new TextAppearanceSpan(getActivity(), color), phone.length(), temp.length(), 33);
        return stringSpan;
    }

    private PayDialogFragment.CancelListener cancelListener;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Pushes a new navigation flow before forwarding to the pay-code page with type=1,
            // then closes this dialog.
            case R.id.input_paypwd_forget_tv:
                Main.getInstance().getGANavigator().pushFlow();
                Main.getInstance().getGANavigator().forward("app://DMPayCodePage?type=1");
                dismiss();
                break;
            case R.id.input_paypwd_cancel:
            case R.id.input_paypwd_back:
                // Cancel and back share one path. The caller is told before the dismiss; a null
                // listener just dismisses.
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                dismiss();
                break;
            case R.id.input_paypwd_network_cancel_tv:
                dismiss();
                break;
            // Swaps the network panel back for the input panel and resends the digits still held
            // in passwordDisplay, which was not reset on a network error.
            case R.id.input_paypwd_network_retry_tv:
                networkView.setVisibility(View.GONE);
                inputView.setVisibility(View.VISIBLE);
                verifyPassword(passwordDisplay.getPasswordResult());
                break;
            case R.id.input_paypwd_invalid_sure_tv:
                if (payListener != null) {
                    payListener.onInvalidSure();
                }
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void setPayListener(PaymentListener payListener) {
        this.payListener = payListener;
    }

    /**
     * The password argument is sent to the server. Both the non-"0" path and the success callback
     * pass passwordDisplay's current result to the listener instead.
     */
    private void verifyPassword(String password) {
        // Only password type "0" is verified against the server; other types go straight to the listener.
        if (!"0".equals(param.passwordType)) {
            if (payListener != null) {
                payListener.onPasswordComplete(passwordDisplay.getPasswordResult());
            }
            return;
        }
        BasePage basePage = (BasePage) GANavigator.getInstance().getTopPage();
        UserInfoPo userInfoPo = UserManager.getInstance().getUserInfo();
        // The login id comes from the current user, and the password is hashed with MD5enc.MD5_2
        // before it leaves the device.
        VerifyPasswordParams param = new VerifyPasswordParams(userInfoPo.loginId, MD5enc.MD5_2(password));
        // When the dialog is opened with from == 3, the request type is set to 1; all other
        // sources keep the default type.
        if (this.param.from == 3) {
            param.type = 1;
        }
        Map<String, String> clientRequestParam = ApiClientRequestParams.getClientRequestParam(getContext(), "wellet/aVerifyPwd", param);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, clientRequestParam, BasePo.class, new RequestListener<BasePo>() {

            public void onLoading() {
                showLoading();
            }

            public void onSuccess(BasePo basePo) {
                hideLoading();
                if (payListener != null) {
                    payListener.onPasswordComplete(passwordDisplay.getPasswordResult());
                }
            }

            // An error code of "-1" is treated as a network failure and shows the retry panel. Any
            // other code expects the message to hold the remaining attempt count. For example, "2"
            // clears the entered digits and shows the count, "0" or less shows the invalid panel,
            // and a non-numeric message also shows the invalid panel.
            public void onError(String errorCode, String message) {
                hideLoading();
                int errorCount = -1;
                if ("-1".equals(errorCode)) {
                    inputView.setVisibility(View.GONE);
                    networkView.setVisibility(View.VISIBLE);
                } else {
                    try {
                        errorCount = Integer.parseInt(message);
                        feeTipLayout.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                        if (errorCount > 0) {
                            passwordDisplay.resetPassword();
                            showRemainingCount(errorCount);
                        } else {
                            showInvalidView();
                        }
                    } catch (Exception e) {
                        showInvalidView();
                    }
                }
            }
        });
    }

    /**
     * The three leading spaces leave room for the icon. The span replaces the first character with
     * a vertically aligned error icon, using flag 17 (SPAN_INCLUSIVE_EXCLUSIVE). The rest of the
     * text is the formatted string with the count filled in.
     */
    private void showRemainingCount(int errorCount) {
        SpannableString spannableString = new SpannableString("   " + String.format(getString(R.string.setting_pay_pwd_error_format), new Object[]{Integer.valueOf(errorCount)}));
        spannableString.setSpan(new VerticalImageSpan(getContext(), R.drawable.icon_pwd_error), 0, 1, 17);
        errorView.setText(spannableString);
    }

    /**
     * Replaces the input panel with the invalid panel. from == 1 gets the order-pay wording and
     * every other source gets the order-confirm wording.
     */
    private void showInvalidView() {
        inputView.setVisibility(View.GONE);
        invalidView.setVisibility(View.VISIBLE);
        if (param.from == 1) {
            invalidDescView.setText(getString(R.string.pay_pwd_order_pay_invalid));
        } else {
            invalidDescView.setText(getString(R.string.pay_pwd_order_confirm_invalid));
        }
    }

    /**
     * The view is made visible before the Lottie zip is loaded synchronously. If loading fails,
     * the view stays visible with no animation. A repeat count of -1 loops until hideLoading
     * cancels it.
     */
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        LottieResult<LottieComposition> compositionResult = LottieUtils.getZipStreamResultSync(getContext(), "lottie/loading/orange_center.zip");
        if (compositionResult == null || compositionResult.getValue() == null) {
            return;
        }
        loadingView.setComposition(compositionResult.getValue());
        loadingView.setRepeatCount(-1);
        loadingView.playAnimation();
    }

    public void hideLoading() {
        loadingView.cancelAnimation();
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Extra digits are ignored once the display is full. Mirroring the result into passwordEdit
     * fires the watcher, which starts verification when this digit completes the password.
     */
    @Override
    public void onDigit(String digit) {
        if (passwordDisplay.hasFullPassword()) {
            return;
        }
        passwordDisplay.addPassword(digit);
        passwordEdit.setText(passwordDisplay.getPasswordResult());
    }

    /**
     * Only onTextChanged does work. It is triggered by the setText calls in onDigit and onDelete,
     * and verifies whenever the display holds a full password.
     */
    private TextWatcher watcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            DMLog.i("PayDialogFragment", "new str length:" + s.length());
            if (passwordDisplay.hasFullPassword()) {
                verifyPassword(passwordDisplay.getPasswordResult());
            }
        }

        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * A delete on an empty display does nothing. Otherwise the last digit is removed and the
     * shortened result is mirrored into passwordEdit.
     */
    @Override
    public void onDelete() {
        if (passwordDisplay.isEmptyPwd()) {
            return;
        }
        passwordDisplay.deletePassword();
        passwordEdit.setText(passwordDisplay.getPasswordResult());
    }

    public void setCancelListener(PayDialogFragment.CancelListener listener) {
        cancelListener = listener;
    }

    private PayDialogFragment.DismissListener dismissListener;

    private void notifyDismiss() {
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    /**
     * Notifies the dismiss listener first, then lets DialogFragment finish its own dismiss
     * handling.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        notifyDismiss();
        super.onDismiss(dialog);
    }

}
