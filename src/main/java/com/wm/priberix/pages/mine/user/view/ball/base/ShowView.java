/*
 * Holds the sprites of an animated view: initialize builds getCount sprites through createItem,
 * update resolves collisions and then updates each sprite, and drawFrame draws them in list order.
 */
package com.wm.priberix.pages.mine.user.view.ball.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ShowView<T extends Sprite> extends BaseView
{
    /**
     * The built list is assigned in one step, so drawFrame on the UI thread sees either the empty
     * list or the full set, never a partial one.
     */
    protected volatile List<T> balls = new ArrayList<T>();

    /**
     * Stays 1 until initialize copies getCount into it.
     */
    protected int count = 1;

    public abstract T createItem(int index, int width, int height, Resources resources);
    public abstract void resolveCollisions();

    public ShowView(Context context)
    {
        super(context);
    }

    public ShowView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void drawFrame(Canvas canvas)
    {
        for (T ball1 : balls)
        {
            ball1.draw(canvas);
        }
    }
    @Override
    public void update()
    {
        resolveCollisions();
        for (T ball1 : balls)
        {
            ball1.update();
        }
    }

    @Override
    public void initialize(int width, int height)
    {
        count = getCount();
        Resources resources = getResources();
        List<T> created = new ArrayList<T>();
        for (int i = 0; i < count; i++)
        {
            created.add(createItem(i, width, height, resources));
        }
        balls = created;
    }

    public abstract int getCount();

}
