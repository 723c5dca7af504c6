package com.wm.priberix.views.message;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.priberix.appframework.navigator.Navigator;

/**
 * A tip bar laid over a page (under its action bar or above its bottom bar): shows a message for
 * a while (logUploadType names it for the analytics, which are not kept here), and a tap opens the message's page (when it has one) and closes the tip.
 */
public class FloatLayerTips extends FrameLayout {

    private final TextView messageView;
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public FloatLayerTips(Context context) {
        this(context, null);
    }

    public FloatLayerTips(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xE6333333);
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        messageView.setGravity(Gravity.CENTER_VERTICAL);
        messageView.setSingleLine(true);
        messageView.setEllipsize(TextUtils.TruncateAt.END);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        messageView.setPadding(pad, 0, pad, 0);
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }

    /**
     * Shows content for delayTime milliseconds (0 or less: until tapped); a tap forwards to
     * destinationUrl through the navigator.
     */
    public void show(final Navigator navigator, String logUploadType, String content, long delayTime, final String destinationUrl) {
        messageView.setText(content);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeCallbacks(hide);
                setVisibility(GONE);
                if (navigator != null && !TextUtils.isEmpty(destinationUrl)) {
                    navigator.forward(destinationUrl);
                }
            }
        });
        removeCallbacks(hide);
        setVisibility(VISIBLE);
        bringToFront();
        if (delayTime > 0) {
            postDelayed(hide, delayTime);
        }
    }
}
