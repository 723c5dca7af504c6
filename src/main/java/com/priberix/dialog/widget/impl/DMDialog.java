package com.priberix.dialog.widget.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog that shows a given view, full width at the bottom of the screen (showBottom). Showing and
 * dismissing go through the dialog manager of {@link com.priberix.framework.views.dialog.manager.DMDialog}.
 */
public class DMDialog extends com.priberix.framework.views.dialog.manager.DMDialog {
    private final View contentView;

    public DMDialog(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
    }

    /** Shows the view at the bottom, as wide as the screen. */
    public void showBottom() {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        show();
    }
}
