/*
 * Runs a background loop that calls update about every 20 ms while running, then asks the UI
 * thread to redraw, which calls drawFrame. The loop thread is started by the first onDraw, which
 * draws nothing itself. start and stop pause and resume the updates, and quit ends the loop for
 * good.
 */
package com.wm.priberix.pages.mine.user.view.ball.base;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public abstract class BaseView extends View
{

    private AnimationThread thread = null;
    /**
     * volatile because these flags are written from the caller's thread and read by the animation
     * thread.
     */
    private volatile boolean finished = false;
    private volatile boolean running = false;

    public BaseView(Context context)
    {
        super(context);
    }

    public BaseView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        if (thread == null)
        {
            thread = new AnimationThread();
            thread.start();
        }
        else
        {
            drawFrame(canvas);
        }
    }

    /**
     * 动画结束
     */
    public void stop()
    {
        running = false;
    }

    /**
     * 动画开始
     */
    public void start()
    {
        running = true;
    }

    /**
     * 强制退出动画
     */
    public void quit()
    {
        finished = true;
    }

    public abstract void initialize(int width, int height);

    public abstract void drawFrame(Canvas canvas);

    public abstract void update();

    private class AnimationThread extends Thread
    {
        @Override
        public void run()
        {
            // Reads the size when the thread starts at the first onDraw, after layout.
            initialize(getWidth(), getHeight());
            while (!finished)
            {
                if (running)
                {
                    update();
                    postInvalidate();
                }

                try
                {
                    Thread.sleep(20);
                } catch (Exception e)
                {
                }
            }
        }
    }
}
