/*
 * Base for a drawable, self-updating item that keeps the bounds of its area and the resources it
 * was created with.
 */
package com.wm.priberix.pages.mine.user.view.ball.base;

import android.content.res.Resources;
import android.graphics.Canvas;

public abstract class Sprite
{
    protected int width, height;

    protected Resources resources;

    public Sprite()
    {
    }

    public Sprite(int width, int height, Resources resources)
    {
        this.width = width;
        this.height = height;
        this.resources = resources;
    }

    public abstract void draw(Canvas canvas);

    public abstract void update();
}
