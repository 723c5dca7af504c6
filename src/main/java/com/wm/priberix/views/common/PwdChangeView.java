package com.wm.priberix.views.common;

import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.priberix.setting.view.code.TimeButton;
import com.wm.priberix.R;

/**
 * The pages' name of the setting module's {@link com.priberix.setting.view.code.PwdChangeView}:
 * phone, code and password inputs of the sign-in and password pages.
 * The older sign-in page also reads the get-code button as codeView and is told when the user is
 * done with the inputs (a tap beside them, or the keyboard's done key on the password).
 */
public class PwdChangeView extends com.priberix.setting.view.code.PwdChangeView {

    /** The phone number input (the setting module's etPhoneNum). */
    public EditText etPhone;

    /** The get-code button (the setting module's tvGetCode). */
    public TimeButton codeView;

    private OnInputOutsideListener mOnInputOutsideListener;

    public PwdChangeView(Context context) {
        super(context);
        etPhone = etPhoneNum;
        codeView = tvGetCode;
    }

    public PwdChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        etPhone = etPhoneNum;
        codeView = tvGetCode;
    }

    public PwdChangeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        etPhone = etPhoneNum;
        codeView = tvGetCode;
    }

    /** Background of the upper input row (the phone number). */
    public void setUpBg(int resId) {
        setRowBackground(R.id.ll_up, resId);
    }

    /** Background of the middle input row (the code). */
    public void setMidBg(int resId) {
        setRowBackground(R.id.ll_mid, resId);
    }

    /** Background of the lower input row (the password). */
    public void setDownBg(int resId) {
        setRowBackground(R.id.ll_down, resId);
    }

    /** Hint of the password input. */
    public void setPwdEtHint(int resId) {
        etPhonePwd.setHint(resId);
    }

    private void setRowBackground(int rowId, int resId) {
        View row = findViewById(rowId);
        if (row != null) {
            row.setBackgroundResource(resId);
        }
    }

    /**
     * Account form: the first field takes an account name (any text), the password stays masked.
     */
    public void initInput() {
        etPhone.setInputType(InputType.TYPE_CLASS_TEXT);
        etPhonePwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /**
     * The keyboard's done key on the password field ends the input, like a tap beside the fields.
     */
    public void initListeners() {
        etPhonePwd.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etPhonePwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE && mOnInputOutsideListener != null) {
                    mOnInputOutsideListener.onInputOutside();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Told when the user touches this view beside its input fields (the fields take their own
     * touches).
     */
    public void setOnInputOutsideListener(OnInputOutsideListener l) {
        mOnInputOutsideListener = l;
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && mOnInputOutsideListener != null) {
                    mOnInputOutsideListener.onInputOutside();
                }
                return false;
            }
        });
    }

    public interface OnInputOutsideListener {
        void onInputOutside();
    }
}
