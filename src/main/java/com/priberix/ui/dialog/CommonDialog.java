package com.priberix.ui.dialog;

import android.content.Context;
import android.graphics.Color;

import com.priberix.ui.R;

/**
 * The ui module's name of the framework's
 * {@link com.priberix.framework.views.dialog.CommonDialog}: content text with left and right
 * buttons.
 */
public class CommonDialog extends com.priberix.framework.views.dialog.CommonDialog {

    public CommonDialog(Context context) {
        super(context);
    }

    /**
     * The text color as a color value (the ui BaseDialog's form).
     */
    public void setLeftButtonColor2(int colorValue) {
        setLeftButtonColor(colorValue);
    }

    /**
     * The right button in the main style: filled background, white text (as the ui BaseDialog's).
     */
    public void setRightDeepColor() {
        setRightButtonBackgroundDrawable(R.drawable.ui_single_line_main_positive_button);
        setRightButtonColor(Color.parseColor("#ffffff"));
    }
}
