/*
 * Shows a text with an optional leading tag. The tag is placed before the text and drawn with a
 * RoundBackgroundColorSpan and an AbsoluteSizeSpan, while an empty tag shows the text alone. The
 * shorter setText overloads fill in a tag size of 10 and a default tag colour and end in the
 * four-argument version. The five-argument version does the same work with a caller-chosen corner
 * radius instead of 2.
 */
package com.wm.priberix.views;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.views.span.RoundBackgroundColorSpan;
import com.wm.priberix.R;

public class PromiseTextView extends AppCompatTextView {

    public PromiseTextView(Context context) {
        this(context, null);
    }

    public PromiseTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromiseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A status of 1 gives a yellow tag. A null or any other status uses the default secondary
     * title colour.
     */
    public void setMkt(String promise, String text,Integer status){
        if(status != null && status == 1){
            // 标签为黄色
            setText(promise, 10, text, Color.parseColor("#FBA900"));
        }else{
            setText(promise, 10, text);
        }
    }

    public void setText(String promise, String text) {
        setText(promise, 10, text);
    }
    public void setText(String promise, String text, int textColor) {
        setText(promise, 10, text, textColor);
    }

    public void setText(String promise, int tagTextSize, String text) {
        // The colour resource is used as the tag's text colour whenever the caller gives none.
        int textColor = getResources().getColor(R.color.color_title_secondary);
        setText(promise, tagTextSize, text, textColor);
    }

    public void setText(String promise, int tagTextSize, String text, int textColor) {
        // A null or empty tag shows the plain text with no spans.
        if (TextUtils.isEmpty(promise)) {
            setText(text);
        } else {
            int backgroundColor = getResources().getColor(R.color.colorTranslucent);
            // The tag comes first, so both spans cover [0, promise.length()). For example, "New" +
            // "Item" puts the spans on positions 0 to 3.
            SpannableString spannableString = new SpannableString(promise + text);
            RoundBackgroundColorSpan promiseSpan = new RoundBackgroundColorSpan(getContext(), backgroundColor, textColor, 2, promise, true);
            promiseSpan.setTextSize(AndroidUtil.dp2px(getContext(), tagTextSize));
            // The size span treats tagTextSize as dp, and the same value converted to pixels sets
            // the rounded span's own text size.
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(tagTextSize, true);
            // With INCLUSIVE_EXCLUSIVE, text inserted at the start of the tag joins the span,
            // while text added at its end does not.
            spannableString.setSpan(promiseSpan, 0, promise.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(sizeSpan, 0, promise.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            setText(spannableString);
        }
    }

    public void setText(String promise, int tagTextSize, String text, int textColor, int radius) {
        if (TextUtils.isEmpty(promise)) {
            setText(text);
        } else {
            int backgroundColor = getResources().getColor(R.color.colorTranslucent);
            SpannableString spannableString = new SpannableString(promise + text);
            RoundBackgroundColorSpan promiseSpan = new RoundBackgroundColorSpan(getContext(), backgroundColor, textColor, radius, promise, true);
            promiseSpan.setTextSize(AndroidUtil.dp2px(getContext(), tagTextSize));
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(tagTextSize, true);
            spannableString.setSpan(promiseSpan, 0, promise.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(sizeSpan, 0, promise.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            setText(spannableString);
        }
    }
}
