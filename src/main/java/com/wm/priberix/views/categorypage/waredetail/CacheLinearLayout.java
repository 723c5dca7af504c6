/*
 * Draws its children normally unless the cache flag is on and a live bitmap is held. In that case
 * dispatchDraw paints that bitmap at the top-left corner instead of the children. Each path logs
 * which branch was taken.
 */
package com.wm.priberix.views.categorypage.waredetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.priberix.framework.utils.DMLog;

public class CacheLinearLayout extends LinearLayout {
    private boolean useCache = false;
    private Bitmap cacheBitmap = null;

    public CacheLinearLayout(Context context) {
        super(context);
    }

    public CacheLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CacheLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A recycled bitmap cannot be drawn, so that case falls back to drawing the children.
        if (useCache && cacheBitmap != null && !cacheBitmap.isRecycled()) {
            DMLog.i("CacheLinearLayout", "dispatchDraw drawCache");
            canvas.drawBitmap(cacheBitmap, 0, 0, new Paint());
        } else {
            DMLog.i("CacheLinearLayout", "dispatchDraw");
            super.dispatchDraw(canvas);
        }
    }
}
