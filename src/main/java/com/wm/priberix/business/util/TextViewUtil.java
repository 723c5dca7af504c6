/*
 * Small TextView helpers: a right-side drawable setter, a cursor refresh on window attach,
 * null-tolerant text setters (setTextSafely delegates to setTextWithDefault), fake bold, and
 * manual ellipsis by measured width.
 */
package com.wm.priberix.business.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class TextViewUtil {

    public static void setRightDrawable(Context context, TextView textView, int resId){
        Drawable drawable;
        // A resId of -1 removes all four compound drawables, not only the right one.
        if (-1 == resId) {
            textView.setCompoundDrawables(null, null, null,null);
        } else {
            drawable = ContextCompat.getDrawable(context, resId);
            // setCompoundDrawables draws with the bounds already set, so the drawable first gets
            // its minimum size as bounds.
            drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable,null);
        }
    }

    /**
     * 视图附加到窗口时先隐藏再显示光标，以刷新光标
     */
    public static void refreshCursorOnAttach(final EditText editText) {
        editText.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                editText.setCursorVisible(false);
                editText.setCursorVisible(true);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
    }

    public static void setTextSafely(TextView textView, final String value) {
        setTextWithDefault(textView, value, "");
    }

    public static void setTextWithDefault(TextView textView, final String value, final String defValue) {
        if (textView == null) {
            return;
        }

        // A null value falls back to defValue; if both are null, the current text is kept.
        if (value != null) {
            textView.setText(value);
        } else if (defValue != null) {
            textView.setText(defValue);
        }
    }

    public static void setBoldText(TextView textView, boolean isBold){
        textView.getPaint().setFakeBoldText(isBold);
    }

    public static void setEllipsizedText(TextView textView, String text, int textSize, int textWithPx) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        // Width is measured with a new paint at textSize pixels, not the view's own paint, so the
        // view's typeface and bold settings are not counted.
        float textWidth = paint.measureText(text);
        if (textWidth > textWithPx) {
            float ellipsizedWidth = paint.measureText("...");
            // One character is dropped at a time until the text plus "..." fits strictly inside
            // textWithPx.
            while (paint.measureText(text) >= textWithPx - ellipsizedWidth) {
                text = text.substring(0, text.length() - 1);
            }
            text =  text + "...";
        }
        textView.setText(text);
    }
}
