package com.wm.priberix.views.common;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pages' name of the setting module's {@link com.priberix.setting.view.code.PwdChangeView}:
 * phone, code and password inputs of the sign-in and password pages.
 */
public class PwdChangeView extends com.priberix.setting.view.code.PwdChangeView {

    public PwdChangeView(Context context) {
        super(context);
    }

    public PwdChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PwdChangeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
