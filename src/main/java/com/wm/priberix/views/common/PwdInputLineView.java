package com.wm.priberix.views.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * The underline of a password field under the names the mine password page uses: the setting
 * module's {@link com.priberix.setting.view.code.PwdInputLineView}.
 */
public class PwdInputLineView extends com.priberix.setting.view.code.PwdInputLineView {

    public PwdInputLineView(Context context) {
        super(context);
    }

    public PwdInputLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Follows the field's focus, and shows the clear view while it has text. */
    public void bind(EditText editText, View clearView) {
        bindEditText(editText, clearView);
    }
}
