/*
 * Collects a four-digit payment password in a dialog and sends a hash of it for server
 * verification. A hidden EditText always starts with a placeholder "0". A TextWatcher mirrors each
 * character after the placeholder into PasswordDisplayView, and once four digits follow it,
 * verifies them and resets the field. The tip line joins a payment label chosen by "type" with the
 * "money" argument, and "from" picks the invalid-password message. Three panels share the dialog:
 * password input, a network panel whose retry resends the last password, and an invalid panel
 * whose confirm button notifies the PayDialogListener before dismissing.
 */
package com.wm.priberix.activity.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.activity.my.ConfirmLoginPassdActivity;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.preference.LoginPreference;
import com.wm.priberix.dto.BaseDto;
import com.wm.priberix.dto.LoginResultBean1;
import com.wm.priberix.util.KeyboardUtil;
import com.wm.priberix.business.util.HashUtil;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.HttpClient;
import com.wm.priberix.util.http.builder.ApiRequestBuilder;
import com.priberix.setting.view.code.PasswordDisplayView;

public class PayDialogFragment extends DialogFragment implements View.OnClickListener {

    View inputView;
    EditText passwordEditText;      //只是用来传值的
    private ImageView cancelIcon;
    TextView tipView;
    TextView errorView;
    PasswordDisplayView passwordView;
    private TextView forgetView;
    View networkView;
    private TextView networkCancelView;
    private TextView networkRetryView;
    private View invalidView;
    private TextView invalidDescView;
    private TextView invalidSureView;

    /**
     * Set in onAttach by casting the host, so the dialog has to be attached to a BaseActivity;
     * verifyPassword uses it to show a loading dialog.
     */
    BaseActivity activity;
    PayDialogListener listener;
    private int from; //区别从哪里打开 1：订单确认 2：订单支付
    Handler handler = new Handler();
    /**
     * Plain digits from the most recent verifyPassword call, kept so the network retry button can
     * send them again; null until the first verification.
     */
    private String lastPassword;


    /**
     * type 1 labels the tip as balance payment, type 2 as card payment, and any other type leaves
     * the label empty; all three arguments are read in onCreateView.
     */
    public static PayDialogFragment newInstance(String money, int type, int from) {
        PayDialogFragment dialogFragment = new PayDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("money", money);
        bundle.putInt("type", type);
        bundle.putInt("from", from);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = (BaseActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_input_pay_password, container, false);
        inputView = rootView.findViewById(R.id.input_paypwd_input_view);
        passwordEditText = (EditText) rootView.findViewById(R.id.input_paypwd_et);
        cancelIcon = (ImageView) rootView.findViewById(R.id.input_paypwd_cancel_iv);
        tipView = (TextView) rootView.findViewById(R.id.input_paypwd_tip_tv);
        errorView = (TextView) rootView.findViewById(R.id.input_paypwd_error_tv);
        passwordView = (PasswordDisplayView) rootView.findViewById(R.id.input_paypwd_password_view);
        forgetView = (TextView) rootView.findViewById(R.id.input_paypwd_forget_tv);
        networkView = rootView.findViewById(R.id.input_paypwd_network_view);
        networkCancelView = (TextView) rootView.findViewById(R.id.input_paypwd_network_cancel_tv);
        networkRetryView = (TextView) rootView.findViewById(R.id.input_paypwd_network_retry_tv);
        invalidView = rootView.findViewById(R.id.input_paypwd_invalid_view);
        invalidDescView = (TextView) rootView.findViewById(R.id.input_paypwd_invalid_desc_tv);
        invalidSureView = (TextView) rootView.findViewById(R.id.input_paypwd_invalid_sure_tv);

        inputView.setVisibility(View.VISIBLE);
        networkView.setVisibility(View.GONE);
        invalidView.setVisibility(View.GONE);
        tipView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);

        passwordView.setOnClickListener(this);
        forgetView.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);
        networkCancelView.setOnClickListener(this);
        networkRetryView.setOnClickListener(this);
        invalidSureView.setOnClickListener(this);

        from = getArguments().getInt("from");
        int type = getArguments().getInt("type");
        String tip = "";
        if (type == 1) {
            tip = "余额支付";
        } else if (type == 2) {
            tip = "美通卡支付";
        }

        // For type 1 and money "12.50" the message is "余额支付 ￥12.50": the four label characters get
        // the small style, and everything from the space onward gets the larger one. With an empty
        // label, the first span has zero length.
        String message = tip + " ￥" + getArguments().getString("money");
        SpannableString textSpan = new SpannableString(message);
        textSpan.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_pay_small), 0, tip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSpan.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_pay), tip.length(), message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipView.setText(textSpan);

        // The placeholder is seeded before the watcher is added, so this first setText neither
        // redraws the display nor triggers verification.
        passwordEditText.setText("0");
        passwordEditText.setSelection(1);
        passwordEditText.addTextChangedListener(textWatcher);   //添加监听

        // Taps outside the dialog do not cancel it; it closes through its cancel, network-cancel
        // or invalid-confirm buttons.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input_paypwd_cancel_iv:           //取消按钮
                dismiss();
                break;
            case R.id.input_paypwd_password_view:
                showKeyboard();
                break;
            case R.id.input_paypwd_forget_tv:       //忘记密码
                Bundle bundle = new Bundle();
                // The security_type 1103 is handed unchanged to ConfirmLoginPassdActivity; this
                // dialog is not dismissed.
                bundle.putInt("security_type", 1103);
                ConfirmLoginPassdActivity.start(getActivity(), bundle);

                break;
            case R.id.input_paypwd_network_cancel_tv:
                dismiss();
                break;
            case R.id.input_paypwd_network_retry_tv:
                networkView.setVisibility(View.GONE);
                inputView.setVisibility(View.VISIBLE);
                showKeyboard();
                // Resends the password from the last verification attempt.
                verifyPassword(lastPassword);
                break;
            case R.id.input_paypwd_invalid_sure_tv:
                // The listener is optional; without one set through setListener, the dialog just
                // dismisses.
                if (listener != null) {
                    listener.onPasswordConfirmed();
                }
                dismiss();
                break;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // -1 is MATCH_PARENT for width and height. This sizes the dialog's window; set once the
        // dialog is shown, as a floating dialog's window is reset to wrap its content before that.
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(-1, -1);
        }
        // Shows the keyboard 500 ms after each start through ShowKeyboardTask, which is given this
        // fragment.
        handler.postDelayed(new ShowKeyboardTask(this), 500);
    }

    public void setListener(PayDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Focusability is turned on before requestFocus so the hidden field can take focus; flag 1 is
     * InputMethodManager.SHOW_IMPLICIT.
     */
    final void showKeyboard() {
        passwordEditText.setFocusable(true);
        passwordEditText.setFocusableInTouchMode(true);
        passwordEditText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(passwordEditText, 1);

    }

    /**
     * 密码输入变化监听
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count) {
            // An empty field means the placeholder itself was deleted, so it is restored. That
            // setText calls this listener again with "0", which clears the display below.
            if (s.length() == 0) {
                passwordEditText.setText("0");
                passwordEditText.setSelection(1);
                return;
            }
            // The display is rebuilt from scratch on each change, skipping index 0, the
            // placeholder: "0123" shows three digits.
            passwordView.resetPassword();
            for (int i = 1; i < s.length(); i++) passwordView.addPassword(String.valueOf(s.charAt(i)));
            // Length 5 means four digits follow the placeholder: "01234" sends "1234". Resetting
            // to "0" then re-enters this listener and empties the display for the next attempt.
            if (s.length() == 5) {
                verifyPassword(s.subSequence(1, s.length()).toString());
                passwordEditText.setText("0");
                passwordEditText.setSelection(1);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void verifyPassword(String password) {
        // Stored first so a retry after a network failure resends the same digits. The request
        // parameters carry only the loginId and the HashUtil hash.
        lastPassword = password;
        // A stored user is expected here, since loginId is read from it directly.
        LoginResultBean1 loginResultBean = LoginPreference.getInstance(getActivity()).getUserInfo();
        VerifyPasswordParams para = new VerifyPasswordParams(loginResultBean.loginId, HashUtil.hash(password));

        // The host's loading dialog is shown before the request is queued; the response goes to
        // VerifyPasswordCallback2, which is given this fragment.
        activity.showDialog();
        HttpClient.getInstance(getActivity())
                .addRequest(new ApiRequest(getActivity(), "https://pay.shop.example/client",
                        BaseDto.class,
                        ApiRequestBuilder.build(getActivity(), "wellet/aVerifyPwd",
                                para),
                        new VerifyPasswordCallback2(this)));

    }

    /**
     * Swaps the input panel for the invalid panel. from 1 and 2 each pick their own message, any
     * other value leaves the description as laid out, and the keyboard is hidden.
     */
    final void showInvalidState() {
        inputView.setVisibility(View.GONE);
        invalidView.setVisibility(View.VISIBLE);
        if (from == 1) {
            invalidDescView.setText(getString(R.string.pay_pwd_order_confirm_invalid));
        } else if (from == 2) {
            invalidDescView.setText(getString(R.string.pay_pwd_order_pay_invalid));
        }
        KeyboardUtil.hideKeyboard((Context) activity, (View) passwordEditText);
    }

    /**
     * Host callbacks: onPasswordConfirmed is called here from the invalid panel's confirm button,
     * and onPasswordInvalid takes a pay password string.
     */
    public interface PayDialogListener {

        public void onPasswordConfirmed();

        public void onPasswordInvalid(String paypassword);
    }

}
