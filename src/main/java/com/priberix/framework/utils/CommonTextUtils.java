package com.priberix.framework.utils;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Null-safe text setting: a missing view is skipped, a null or empty text shows the default
 * ("" when none is given).
 */
public class CommonTextUtils {

    public static void setText(TextView textView, CharSequence text) {
        setText(textView, text, "");
    }

    public static void setText(TextView textView, CharSequence text, CharSequence defaultText) {
        if (textView == null) {
            return;
        }
        textView.setText(TextUtils.isEmpty(text) ? (defaultText == null ? "" : defaultText) : text);
    }
}
