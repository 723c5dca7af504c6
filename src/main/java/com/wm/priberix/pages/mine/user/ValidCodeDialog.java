/*
 * Builds the dialog body from the dialog_valid_code layout, keeps its views in final fields and
 * wires three clicks: the timer button forwards to the code listener, the left button only
 * dismisses, and the right button hands the trimmed password and code to the confirm listener.
 * Either listener may stay null, and then its click does nothing; confirming does not close the
 * dialog, so the confirm listener decides that.
 */
package com.wm.priberix.pages.mine.user;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priberix.framework.views.dialog.BaseDialog;
import com.priberix.setting.view.code.TimeButton;
import com.priberix.setting.view.code.listener.OnCodeListener;
import com.wm.priberix.R;

/**
 * The registration page's code dialog for a phone number: asks for the code sent to it (and, when
 * not in login mode, a password), with a button that asks for the code again and counts down.
 */
public class ValidCodeDialog extends BaseDialog {

    private final TextView messageView;
    private final TextView phoneView;
    private final EditText inputView;
    private final EditText pwdView;
    private final TimeButton validCodeView;

    private OnCodeListener onCodeListener;
    private OnConfirmListener onConfirmListener;

    /**
     * Receives the password first and the code second; in login mode the password field is hidden
     * but its current text is still passed.
     */
    public interface OnConfirmListener {
        void onConfirm(String pwd, String validCode);
    }

    public ValidCodeDialog(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.dialog_valid_code, null);
        messageView = (TextView) view.findViewById(R.id.valid_code_message);
        phoneView = (TextView) view.findViewById(R.id.valid_code_phone);
        inputView = (EditText) view.findViewById(R.id.valid_code_input);
        pwdView = (EditText) view.findViewById(R.id.valid_code_pwd);
        validCodeView = (TimeButton) view.findViewById(R.id.valid_code_button);
        // The listener field is read at click time, so a listener set later through
        // setOnCodeListener is the one called.
        validCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCodeListener != null) {
                    onCodeListener.onCode(false);
                }
            }
        });
        setContainerView(view);
        setLeftButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmListener != null) {
                    // Both values are trimmed, so leading or trailing spaces never reach the
                    // listener.
                    onConfirmListener.onConfirm(pwdView.getText().toString().trim(), inputView.getText().toString().trim());
                }
            }
        });
    }

    public void setPhoneNum(String phoneNum) {
        phoneView.setText(phoneNum);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Login mode asks only for the code; otherwise a password is asked for too.
     */
    public void setLoginMode(boolean isLogin) {
        // GONE rather than INVISIBLE, so the hidden field takes no room in the layout.
        pwdView.setVisibility(isLogin ? View.GONE : View.VISIBLE);
    }

    public void setOnCodeListener(OnCodeListener l) {
        onCodeListener = l;
    }

    public void setOnConfirmListener(OnConfirmListener l) {
        onConfirmListener = l;
    }

    /**
     * Hands out the live views so callers can read, clear or drive them directly.
     */
    public EditText getInputView() {
        return inputView;
    }

    public TimeButton getValidCodeView() {
        return validCodeView;
    }
}
