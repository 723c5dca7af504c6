package com.priberix.ui.dialog;

import android.content.Context;

/**
 * The ui module's name of the framework's
 * {@link com.priberix.framework.views.dialog.CommonDialog}: content text with left and right
 * buttons.
 */
public class CommonDialog extends com.priberix.framework.views.dialog.CommonDialog {

    public CommonDialog(Context context) {
        super(context);
    }
}
