/*
 * Builds a centred vertical column in code: the notice text, then the look-other and close
 * buttons. Both buttons report to the one LookOtherListener, which is read at click time. It can
 * be set after the view is shown; until then, taps do nothing.
 */
package com.priberix.live.zhibo.widget.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shown to the audience when the live show has ended: a notice, a button to look at other shows
 * and one to close the room.
 */
public class LiveAudienceEndView extends LinearLayout {
    /**
     * Shared by both buttons: the look-other button calls onLookOtherClick and the close button
     * calls onCloseClick.
     */
    private LookOtherListener lookOtherListener;

    public LiveAudienceEndView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Both constructors run init, so a view inflated from XML gets the same children as one built
     * in code.
     */
    public LiveAudienceEndView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView notice = new TextView(context);
        notice.setText("直播已结束");
        addView(notice);
        Button lookOther = new Button(context);
        lookOther.setText("看看其他");
        addView(lookOther);
        Button close = new Button(context);
        close.setText("关闭");
        addView(close);
        lookOther.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lookOtherListener != null) {
                    lookOtherListener.onLookOtherClick();
                }
            }
        });
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lookOtherListener != null) {
                    lookOtherListener.onCloseClick();
                }
            }
        });
    }

    public void setLookOtherListener(LookOtherListener lookOtherListener) {
        this.lookOtherListener = lookOtherListener;
    }
}
