package com.wm.priberix.views.my.lock;

import android.content.Context;
import android.util.AttributeSet;

/** The small 3x3 indicator of a pattern, under the name the mine pages use (the setting module's view). */
public class LockPatternIndicator extends com.priberix.setting.view.lock.LockPatternIndicator {

    public LockPatternIndicator(Context context) {
        super(context);
    }

    public LockPatternIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockPatternIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
