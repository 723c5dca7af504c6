/*
 * Wraps LinkMovementMethod so that drag moves are swallowed unless the static canScroll flag is
 * true, while other touch actions such as link taps go to the base class. One lazily created
 * instance is shared through getInstance.
 */
package com.priberix.live.zhibo.widget.title;

import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 超链接的滑动控制类
 */
public class OverLinkMovementMethod extends LinkMovementMethod {
    private static Object FROM_BELOW = new NoCopySpan.Concrete();
    private static OverLinkMovementMethod sInstance;
    /**
     * Because it is static, one flag controls every TextView that uses this movement method. The
     * default false blocks drag scrolling.
     */
    public static boolean canScroll = false;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,MotionEvent event){
        if(event.getAction() == MotionEvent.ACTION_MOVE){
            if(!canScroll){
                // Returning true marks the move as handled, so the base class does not scroll the
                // text.
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    public static MovementMethod getInstance() {
        // The instance is created on the first call and the same one is returned afterwards.
        if (sInstance == null)
            sInstance = new OverLinkMovementMethod();
        return sInstance;
    }
}
