package com.wm.priberix.views.common.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.wm.priberix.R;

/**
 * The pages' name of the framework's {@link com.priberix.framework.views.dialog.CommonDialog}:
 * content text with left and right buttons. The pages' other names: message = content, negative =
 * left button, positive (confirm) = right button.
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

    private TextView content() {
        return (TextView) llContainer.findViewById(R.id.tv_content);
    }

    private TextView title() {
        // the base dialog's root holds the title; before show the container's root is that root
        return (TextView) llContainer.getRootView().findViewById(R.id.tv_title);
    }

    @Override
    public void setMessage(CharSequence message) {
        content().setText(message);
    }

    public void setMessageColor(int color) {
        content().setTextColor(color);
    }

    public void setMessageBold(boolean bold) {
        content().setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
    }

    public void setContentVisible(boolean visible) {
        content().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setContentCenter(boolean center) {
        setContentGravity(center ? Gravity.CENTER : Gravity.START);
    }

    public void setContentCentered(boolean center) {
        setContentCenter(center);
    }

    public void setTitleText(String text) {
        title().setText(text);
        title().setVisibility(View.VISIBLE);
    }

    public void setTitleColor(int color) {
        title().setTextColor(color);
    }

    /** The one button of a dialog that only confirms. */
    public void setButton(String text, View.OnClickListener listener) {
        setRightButton(text, listener);
    }

    /** Text colour of both buttons. */
    public void setButtonColor(int color) {
        setLeftButtonColor(color);
        setRightButtonColor(color);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        setLeftButton(text, listener);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        setRightButton(text, listener);
    }

    public void setPositiveButtonColor(int color) {
        setRightButtonColor(color);
    }

    public void setConfirmColor(int color) {
        setRightButtonColor(color);
    }
}
