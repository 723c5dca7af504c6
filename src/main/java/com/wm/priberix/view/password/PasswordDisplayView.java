package com.wm.priberix.view.password;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The six boxes of a pay password: each entered digit shows as a dot in its box. The digits come
 * from the screen's own keypad (appendInput/deleteLast) or from a hidden text field (setText).
 */
public class PasswordDisplayView extends LinearLayout {

    public static final int PASSWORD_LENGTH = 6;

    private static final String DOT = "\u25CF";

    private final List<String> digits = new ArrayList<String>();
    private final TextView[] boxes = new TextView[PASSWORD_LENGTH];

    public PasswordDisplayView(Context context) {
        this(context, null);
    }

    public PasswordDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            boxes[i] = box;
            addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** Adds a digit; a full password takes no more. */
    public void appendInput(String digit) {
        if (!isInputComplete()) {
            digits.add(digit);
            refresh();
        }
    }

    public void deleteLast() {
        if (!digits.isEmpty()) {
            digits.remove(digits.size() - 1);
            refresh();
        }
    }

    public void clearPassword() {
        digits.clear();
        refresh();
    }

    /** Shows the first six characters of the text as the entered digits. */
    public void setText(CharSequence text) {
        digits.clear();
        if (text != null) {
            for (int i = 0; i < text.length() && i < PASSWORD_LENGTH; i++) {
                digits.add(String.valueOf(text.charAt(i)));
            }
        }
        refresh();
    }

    public boolean isInputComplete() {
        return digits.size() >= PASSWORD_LENGTH;
    }

    /** The entered digits, one per element. */
    public String[] getPassword() {
        return digits.toArray(new String[digits.size()]);
    }

    /** The entered digits as one string. */
    public String getPasswordResult() {
        StringBuilder builder = new StringBuilder();
        for (String digit : digits) {
            builder.append(digit);
        }
        return builder.toString();
    }

    private void refresh() {
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            boxes[i].setText(i < digits.size() ? DOT : "");
        }
    }
}
