/*
 * RelativeLayout whose touch dispatch can be switched off. While transparent, which is the
 * default, dispatchTouchEvent returns false without reaching its children, so the touch goes to
 * views beneath; setTrans(false) restores normal RelativeLayout dispatch.
 */
package com.wm.priberix.views.effect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class TransRelativeLayout extends RelativeLayout {

    //用于控制当前view是否透明，如果是，将所有的touchevent丢给下面的view
    private boolean transparent = true;

    public TransRelativeLayout(Context context) {
        super(context);
    }

    public TransRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (transparent) {
            return false;
        }

        return super.dispatchTouchEvent(ev);
    }

    public void setTrans(boolean isTrans) {
        this.transparent = isTrans;
    }
}
