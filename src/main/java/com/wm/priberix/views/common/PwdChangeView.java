package com.wm.priberix.views.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.wm.priberix.R;

/**
 * The pages' name of the setting module's {@link com.priberix.setting.view.code.PwdChangeView}:
 * phone, code and password inputs of the sign-in and password pages.
 */
public class PwdChangeView extends com.priberix.setting.view.code.PwdChangeView {

    /** The phone number input (the setting module's etPhoneNum). */
    public EditText etPhone;

    public PwdChangeView(Context context) {
        super(context);
        etPhone = etPhoneNum;
    }

    public PwdChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        etPhone = etPhoneNum;
    }

    public PwdChangeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        etPhone = etPhoneNum;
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
}
