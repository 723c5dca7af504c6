package com.dranevia.dialog.widget;

import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dranevia.dialog.params.DialogParams;

/**
 * The dialog of the params: their style and content view; on each show it takes the params'
 * gravity (bottom: full width), window animation and cancelable as they are then.
 */
public class RippleDialog extends Dialog {

    private final DialogParams params;

    public RippleDialog(DialogParams params) {
        super(params.getContext(), params.getStyle() == null ? 0 : params.getStyle());
        this.params = params;
        if (params.getContentView() != null) {
            setContentView(params.getContentView());
        }
    }

    @Override
    public void show() {
        setCancelable(params.getCancelable());
        setCanceledOnTouchOutside(params.getCancelable());
        Window window = getWindow();
        if (window != null) {
            int gravity = params.getGravity() == null ? Gravity.CENTER : params.getGravity();
            window.setGravity(gravity);
            if (params.getAnimation() != null) {
                window.setWindowAnimations(params.getAnimation());
            }
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = gravity == Gravity.BOTTOM ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        super.show();
    }
}
