/*
 * A text view whose content can be prefixed by a tag drawn with a rounded border through
 * RoundBackgroundColorSpan; with an empty or null tag only the plain content is shown.
 */
package com.priberix.live.zhibo.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.views.span.RoundBackgroundColorSpan;
import com.priberix.live.R;

/**
 * 带圆角边框标签前缀的文本
 */

public class PromiseTextView extends AppCompatTextView {

    public PromiseTextView(Context context) {
        this(context,null);
    }

    public PromiseTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromiseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Uses a tag text size of 10 dp.
     */
    public void setText(String tag, String content) {
        setText(tag, 10 ,content);
    }

    /**
     * The spannable is tag + content, e.g. tag "AB" and content "xyz" give "ABxyz" with both spans
     * covering indexes 0 to 2 only.
     */
    public void setText(String tag, int textSizeDP, String content) {
        if(TextUtils.isEmpty(tag)) {
            setText(content);
        }else {
            int bgColor = getResources().getColor(R.color.transparent);
            int borderColor = getResources().getColor(R.color.color_title_secondary);
            SpannableString spannable = new SpannableString(tag + content);
            RoundBackgroundColorSpan roundBackgroundColorSpan =
                    new RoundBackgroundColorSpan(getContext(),
                            bgColor, borderColor, 1,
                            tag, true);
            // The border span gets its size in pixels through AndroidUtil.dp2px, while the
            // AbsoluteSizeSpan below takes dp directly because its second argument is true.
            roundBackgroundColorSpan.setTextSize(AndroidUtil.dp2px(getContext(), textSizeDP));
            spannable.setSpan(roundBackgroundColorSpan, 0, tag.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSizeDP, true);
            spannable.setSpan(sizeSpan, 0, tag.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            setText(spannable);
        }
    }
}
