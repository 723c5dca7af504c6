/*
 * Draws a single-line, centered, white text view that fills this frame, with a two-stop gradient
 * drawable as its background. The frame's enabled and pressed states choose the drawable's colors
 * in updateBackground. Every color setter and the setEnabled and setPressed overrides call
 * updateBackground, and onSizeChanged keeps the corners at half the height. Text calls are passed
 * on to the inner view.
 */
package com.priberix.framework.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's main action button: its text on the orange gradient (left to right), with fully
 * rounded ends; disabled, a flat disable color. The text is the inner button (getButton()).
 */
public class GradientButton extends FrameLayout {

    private static final int START_COLOR = Color.parseColor("#ff680a");
    private static final int END_COLOR = Color.parseColor("#ff8a00");
    private static final int DEFAULT_DISABLE_COLOR = Color.parseColor("#cccccc");

    private final TextView button;
    /**
     * One drawable for the view's whole life: updateBackground only swaps its colors, so the
     * corner radius set in onSizeChanged is kept.
     */
    private final GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
            new int[]{START_COLOR, END_COLOR});
    private int disableColor = DEFAULT_DISABLE_COLOR;
    private int startColor = START_COLOR;
    private int endColor = END_COLOR;
    /**
     * Integer so that null means unset; updateBackground then falls back to startColor or
     * endColor.
     */
    private Integer pressStartColor;
    private Integer pressEndColor;

    public GradientButton(Context context) {
        this(context, null);
    }

    public GradientButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        button = new AppCompatTextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setSingleLine(true);
        if (attrs != null) {
            // Only android:text is read from the layout, so other text attributes there do not
            // reach the inner view.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence text = a.getText(0);
            a.recycle();
            if (text != null) {
                button.setText(text);
            }
        }
        addView(button, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The background goes on the inner view, and the call below gives it the colors for the
        // initial enabled state.
        button.setBackground(background);
        updateBackground();
    }

    public TextView getButton() {
        return button;
    }

    public void setText(CharSequence text) {
        button.setText(text);
    }

    public void setText(int resId) {
        button.setText(resId);
    }

    public CharSequence getText() {
        return button.getText();
    }

    public void setTextColor(int color) {
        button.setTextColor(color);
    }

    public void setBold(boolean bold) {
        // Typeface.create keeps the current family and changes only the style.
        button.setTypeface(Typeface.create(button.getTypeface(), bold ? Typeface.BOLD : Typeface.NORMAL));
    }

    /**
     * The gradient's left color while enabled.
     */
    public void setButtonStartColor(int color) {
        startColor = color;
        updateBackground();
    }

    /**
     * The gradient's right color while enabled.
     */
    public void setButtonEndColor(int color) {
        endColor = color;
        updateBackground();
    }

    /**
     * The gradient's left color while pressed (unset: the enabled one).
     */
    public void setButtonPressStartColor(int color) {
        pressStartColor = color;
        updateBackground();
    }

    /**
     * The gradient's right color while pressed (unset: the enabled one).
     */
    public void setButtonPressEndColor(int color) {
        pressEndColor = color;
        updateBackground();
    }

    /**
     * The flat color shown while disabled.
     */
    public void setButtonDisableColor(int color) {
        disableColor = color;
        updateBackground();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The inner view is enabled or disabled along with the frame, so its own state matches.
        button.setEnabled(enabled);
        updateBackground();
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Recolors on each change of the frame's pressed state; the inner view's pressed state is
        // not consulted.
        updateBackground();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A radius of half the height rounds the ends fully, e.g. 48 px high gives a radius of 24.
        background.setCornerRadius(h / 2f);
    }

    private void updateBackground() {
        // Pressed is checked only while enabled, so a disabled button keeps the flat disable color
        // even when pressed.
        if (isEnabled() && isPressed()) {
            background.setColors(new int[]{pressStartColor != null ? pressStartColor : startColor,
                    pressEndColor != null ? pressEndColor : endColor});
        } else if (isEnabled()) {
            background.setColors(new int[]{startColor, endColor});
        } else {
            // Two equal stops make the gradient a flat color.
            background.setColors(new int[]{disableColor, disableColor});
        }
        // Redraws the inner view, which holds the drawable.
        button.invalidate();
    }
}
