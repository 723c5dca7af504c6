/*
 * Builds a bottom-aligned, full-width dialog in code: a centered message above a row of two
 * equal-width buttons that stay hidden until bound. Every button setter ends in bindButton, which
 * sets the text, left icon and click handler and then reveals the button. The
 * OnSheetItemClickListener variants wrap the listener so the dialog is dismissed first and the
 * listener gets BUTTON_LEFT or BUTTON_RIGHT. The Negative and Positive names write the same two
 * buttons as Left and Right, and setContentText writes the same view as setMessage.
 */
package com.wm.priberix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wm.priberix.R;

/**
 * A confirm sheet at the bottom of the screen: a message over two buttons, the left (negative)
 * and the right (positive) one. A button set with an OnSheetItemClickListener closes the sheet
 * before its listener is told (0 for the left button, 1 for the right one); a button set with a
 * View.OnClickListener leaves closing to its listener.
 */
public class ActionSheetDialog extends Dialog {

    public static final int BUTTON_LEFT = 0;
    public static final int BUTTON_RIGHT = 1;

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final TextView messageView;
    private final TextView leftButton;
    private final TextView rightButton;

    public ActionSheetDialog(Context context) {
        super(context, R.style.DialogStyle);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        // 16dp in this screen's pixels, used as padding on every side of the message and both
        // buttons.
        int padding = dp(context, 16);

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(padding, padding, padding, padding);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(context.getResources().getColor(R.color.text_black_normal));
        root.addView(messageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        leftButton = createButton(context, padding);
        rightButton = createButton(context, padding);
        // Width 0 with weight 1 each splits the row evenly; a button still GONE takes no space, so
        // a lone bound button fills the whole row.
        buttons.addView(leftButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(rightButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        // getWindow() can return null, hence the check; the window is stretched to the display
        // width in pixels and pinned to the bottom edge.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            lp.width = dm.widthPixels;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(lp);
        }
    }

    private static TextView createButton(Context context, int padding) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setPadding(padding, padding, padding, padding);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Buttons start GONE so an unbound one leaves no gap; only bindButton makes a button
        // visible.
        button.setVisibility(View.GONE);
        return button;
    }

    /**
     * Example: 16dp on a screen of density 2.0 gives 32.0, cast to 32 pixels; any fraction is
     * truncated toward zero.
     */
    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setContentText(String text) {
        setMessage(text);
    }

    public void setMessageColor(int color) {
        messageView.setTextColor(color);
    }

    public void setLeftTextColor(int color) {
        leftButton.setTextColor(color);
    }

    public void setRightTextColor(int color) {
        rightButton.setTextColor(color);
    }

    /**
     * Negative means the left button and positive the right one throughout this class.
     */
    public void setNegativeTextColor(int color) {
        setLeftTextColor(color);
    }

    public void setPositiveTextColor(int color) {
        setRightTextColor(color);
    }

    public void setButtonTextColor(int color) {
        setLeftTextColor(color);
        setRightTextColor(color);
    }

    /** iconRes: a drawable shown left of the text, 0 for none. */
    public void setLeftButton(int iconRes, String text, OnSheetItemClickListener listener) {
        bindSheetButton(leftButton, BUTTON_LEFT, iconRes, text, listener);
    }

    public void setRightButton(int iconRes, String text, OnSheetItemClickListener listener) {
        bindSheetButton(rightButton, BUTTON_RIGHT, iconRes, text, listener);
    }

    public void setNegativeButton(int iconRes, String text, OnSheetItemClickListener listener) {
        bindSheetButton(leftButton, BUTTON_LEFT, iconRes, text, listener);
    }

    public void setPositiveButton(int iconRes, String text, OnSheetItemClickListener listener) {
        bindSheetButton(rightButton, BUTTON_RIGHT, iconRes, text, listener);
    }

    /**
     * A bare null listener argument is ambiguous between this overload and the
     * OnSheetItemClickListener one, so a null must be cast to pick one.
     */
    public void setNegativeButton(int iconRes, String text, View.OnClickListener listener) {
        bindButton(leftButton, iconRes, text, listener);
    }

    public void setPositiveButton(int iconRes, String text, View.OnClickListener listener) {
        bindButton(rightButton, iconRes, text, listener);
    }

    private void bindSheetButton(TextView button, final int which, int iconRes, String text,
            final OnSheetItemClickListener listener) {
        bindButton(button, iconRes, text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() runs before the listener, so whatever the listener shows appears after
                // the sheet has closed; a null listener still closes it.
                dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
    }

    private void bindButton(TextView button, int iconRes, String text, View.OnClickListener listener) {
        button.setText(text);
        // iconRes 0 sets no drawable, and the other three sides are always cleared, so rebinding
        // replaces any earlier icon.
        button.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        // Replaces any earlier handler, so binding a button twice keeps only the last listener.
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }
}
