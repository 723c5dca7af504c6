package com.wm.priberix.views.password;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The six-digit password boxes under the names the mine pay-password page uses: the setting
 * module's {@link com.priberix.setting.view.code.PasswordDisplayView}.
 */
public class PasswordDisplayView extends com.priberix.setting.view.code.PasswordDisplayView {

    public PasswordDisplayView(Context context) {
        super(context);
    }

    public PasswordDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isFull() {
        return hasFullPassword();
    }

    public void clear() {
        resetPassword();
    }

    public void addDigit(String digit) {
        addPassword(digit);
    }

    public void deleteLast() {
        deletePassword();
    }
}
