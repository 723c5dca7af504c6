/*
 * Holds how one swipe-menu button looks, read by the list when it builds a row's buttons: the
 * title text, its size in sp (14 by default), its colour (opaque white by default), an optional
 * background drawable and the width in pixels.
 */
package com.wm.priberix.views.homepage.storeaddr.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: its title (size in sp, colour), background and width (px).
 */
public class SwipeMenuItem {

    private final Context context;
    private String title;
    private int titleSize = 14;
    private int titleColor = 0xFFFFFFFF;
    private Drawable background;
    /**
     * Width in pixels, 0 until set. The list adds these widths up to get the menu width, so a 0
     * width button takes no space and adds nothing to the swipe distance.
     */
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
