/*
 * Builds the whole layout in code with no layout resource. The private constructor makes a white
 * vertical column: the title, the content, and a row of two equal-width buttons. The title and
 * both buttons start hidden. The public update constructor fills that layout from a VersionInfo.
 * Every button setter ends in setButton, which shows the button and installs a click handler. That
 * handler runs the caller's listener, or dismisses when there is none. DialogInterface listeners
 * are wrapped as view listeners that pass BUTTON_NEGATIVE or BUTTON_POSITIVE.
 */
package com.wm.priberix.views.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.VersionInfo;

/**
 * A question with a title, a text and two buttons (left: cancel, right: confirm). A button is shown
 * once it is given a text; tapping it runs its listener (which closes the dialog where it means
 * to). The callers name the same parts in several ways (content/message, left/negative/cancel,
 * right/positive/confirm): each name sets the same part.
 */
public class ConfirmDialog extends Dialog {

    /**
     * The four views are created once in the private constructor and reused by every setter;
     * setting a part again replaces its text and listener.
     */
    private final TextView titleView;
    private final TextView contentView;
    private final TextView leftButton;
    private final TextView rightButton;

    public ConfirmDialog(Context context) {
        // Theme 0 lets Dialog use the context's default dialog theme.
        this(context, 0);
    }

    /**
     * The update question for a newer version: its name as the title, what it brings as the text,
     * an update button (its listener, else it just closes) and, unless the update is forced, a
     * button that closes it.
     *
     * @param reason why the check ran (the check request's reason code)
     */
    public ConfirmDialog(Context context, int reason, VersionInfo versionInfo, int theme, final View.OnClickListener updateListener) {
        this(context, theme);
        // A null version name becomes empty, so the title never reads "null"; the title is never
        // empty, so it is always shown.
        setTitle(context.getString(R.string.about_has_version) + " " + (versionInfo.versionName == null ? "" : versionInfo.versionName));
        setContent(versionInfo.description == null ? "" : versionInfo.description);
        setRightButton(context.getString(R.string.version_update_now), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update button closes the dialog before running updateListener; with a null
                // listener it only closes.
                dismiss();
                if (updateListener != null) {
                    updateListener.onClick(v);
                }
            }
        });
        // For a forced update the left button keeps the GONE state from button(), so only the
        // update button is offered.
        if (!versionInfo.forceUpdate) {
            setLeftButton(context.getString(R.string.version_update_later), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    private ConfirmDialog(Context context, int theme) {
        super(context, theme);
        float density = context.getResources().getDisplayMetrics().density;
        // 16dp in pixels, truncated by the cast: density 2.0 gives 32, density 1.5 gives 24.
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        titleView.setTextColor(0xFF333333);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, 0);
        // Hidden until setTitle gets a non-empty title, so a dialog without one leaves no empty
        // gap.
        titleView.setVisibility(View.GONE);

        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        contentView.setTextColor(0xFF333333);
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(pad, pad, pad, pad);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        leftButton = button(context, pad);
        rightButton = button(context, pad);
        // Width 0 with weight 1 splits the row evenly; when one button is GONE, the visible one
        // takes the whole width.
        buttons.addView(leftButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(rightButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        root.addView(titleView);
        root.addView(contentView);
        root.addView(buttons);
        setContentView(root);
    }

    private static TextView button(Context context, int pad) {
        TextView button = new TextView(context);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        button.setTextColor(0xFF333333);
        button.setGravity(Gravity.CENTER);
        // Vertical padding is half the side padding: with pad 32 that is 32 px at the sides and 16
        // px at top and bottom.
        button.setPadding(pad, pad / 2, pad, pad / 2);
        // A button stays out of the layout until setButton gives it text and makes it visible.
        button.setVisibility(View.GONE);
        return button;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // An empty or null title hides the view again, even after an earlier title was shown.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setContent(CharSequence content) {
        contentView.setText(content);
    }

    public void setMessage(CharSequence message) {
        setContent(message);
    }

    public void setContentColor(int color) {
        contentView.setTextColor(color);
    }

    public void setMessageColor(int color) {
        setContentColor(color);
    }

    public void setLeftButton(CharSequence text, final View.OnClickListener listener) {
        setButton(leftButton, text, listener);
    }

    public void setLeftButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        // The listener gets this dialog and BUTTON_NEGATIVE, as a standard dialog would pass them.
        setButton(leftButton, text, asViewListener(listener, DialogInterface.BUTTON_NEGATIVE));
    }

    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        setLeftButton(text, listener);
    }

    public void setCancelButton(CharSequence text, View.OnClickListener listener) {
        setLeftButton(text, listener);
    }

    public void setRightButton(CharSequence text, final View.OnClickListener listener) {
        setButton(rightButton, text, listener);
    }

    public void setRightButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        // The listener gets this dialog and BUTTON_POSITIVE.
        setButton(rightButton, text, asViewListener(listener, DialogInterface.BUTTON_POSITIVE));
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        setRightButton(text, listener);
    }

    public void setConfirmButton(CharSequence text, View.OnClickListener listener) {
        setRightButton(text, listener);
    }

    public void setLeftButtonColor(int color) {
        leftButton.setTextColor(color);
    }

    public void setLeftButtonTextColor(int color) {
        setLeftButtonColor(color);
    }

    public void setRightButtonColor(int color) {
        rightButton.setTextColor(color);
    }

    public void setRightButtonTextColor(int color) {
        setRightButtonColor(color);
    }

    public void setConfirmColor(int color) {
        setRightButtonColor(color);
    }

    /** The colour of the confirming (right) button. */
    public void setButtonColor(int color) {
        setRightButtonColor(color);
    }

    private View.OnClickListener asViewListener(final DialogInterface.OnClickListener listener, final int which) {
        // Null stays null so setButton falls back to dismissing on tap.
        if (listener == null) {
            return null;
        }
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(ConfirmDialog.this, which);
            }
        };
    }

    private void setButton(TextView button, CharSequence text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener, the dialog stays open unless the listener closes it; only a
                // missing listener makes the tap dismiss.
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }
}
