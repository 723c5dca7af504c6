package com.priberix.framework.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.priberix.appframework.navigator.Navigator;

/**
 * A one-line tip floated over a page (under its action bar or at its bottom): it shows its text
 * for the given time, then hides; a tap opens the tip's url, if it has one, and hides it.
 */
public class FloatLayerTips extends AppCompatTextView {

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public FloatLayerTips(Context context) {
        this(context, null);
    }

    public FloatLayerTips(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Shows title (defaultText when title is empty) for duration milliseconds; 0 or less keeps it
     * until tapped.
     */
    public void show(final Navigator navigator, String defaultText, String title, long duration, final String url) {
        removeCallbacks(hideRunnable);
        setText(TextUtils.isEmpty(title) ? defaultText : title);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeCallbacks(hideRunnable);
                setVisibility(View.GONE);
                if (navigator != null && !TextUtils.isEmpty(url)) {
                    navigator.forward(url);
                }
            }
        });
        setVisibility(View.VISIBLE);
        if (duration > 0) {
            postDelayed(hideRunnable, duration);
        }
    }
}
