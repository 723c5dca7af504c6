package com.wm.priberix.views.common.dialog;

import android.content.Context;

/**
 * The pages' name of the framework's {@link com.priberix.framework.views.dialog.CommonDialog}:
 * content text with left and right buttons.
 */
public class CommonDialog extends com.priberix.framework.views.dialog.CommonDialog {

    public CommonDialog(Context context) {
        super(context);
    }

    /** Text colour of the left button. */
    public void setLeftTextColor(int color) {
        setLeftButtonColor(color);
    }

    /** Text colour of the right button. */
    public void setRightTextColor(int color) {
        setRightButtonColor(color);
    }
}
