/*
 * Base for dialogs whose content the subclass supplies in onCreate. After that, the window is
 * given no padding and a transparent background, sized to a fraction of the screen width, and
 * placed by a gravity that subclasses can override.
 */
package com.priberix.trade.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.trade.R;

public abstract class BaseTradeDialog extends Dialog {
    protected Context mContext;

    public BaseTradeDialog(Context context) {
        super(context);
        mContext = context;
        // This runs from the constructor, so subclass overrides of onCreate, getWidthPerfect and
        // getOriention run before the subclass's own field initialisers.
        init();
    }

    protected void init() {
        Window window = this.getWindow();
        onCreate();
        if (window != null) {

            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams lp = window.getAttributes();
            // With the default fraction of 0.75, a screen width of 1080 gives a dialog width of
            // 810.
            lp.width = (int) (AndroidUtil.getScreenWidth(mContext) * getWidthPerfect());
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.windowAnimations = R.style.BottomInAndOutStyle;
            lp.gravity = getOriention();
            window.setAttributes(lp);
            
            //去掉dialog默认的padding
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        setCancelable(true);
    }

    protected float getWidthPerfect(){
        return 0.75f;
    }
    protected abstract void onCreate();

    protected int getOriention(){
       return Gravity.CENTER;
    }
}
