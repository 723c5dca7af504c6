package com.priberix.framework.views.media.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A short tip over the video (e.g. the network state): {@link #show(String)} shows the text for a
 * few seconds, then hides it again.
 */
public class NCTipsView extends TextView {

    private static final long SHOW_TIME = 3000;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public NCTipsView(Context context) {
        this(context, null);
    }

    public NCTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x99000000);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    public void show(String tips) {
        setText(tips);
        setVisibility(VISIBLE);
        if (mHandler != null) {
            mHandler.removeCallbacks(mHide);
            mHandler.postDelayed(mHide, SHOW_TIME);
        }
    }

    /** Drops the pending hide; after this the tip no longer hides by itself. */
    public void releaseHandler() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
