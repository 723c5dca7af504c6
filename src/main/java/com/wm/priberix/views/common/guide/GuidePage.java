/*
 * A full-screen overlay that shows itself by adding itself to the singleton Main container and
 * hides itself by removing itself from that container. show() and remove() keep the isShowing flag
 * in step with those calls. addView(view, left, top) places child views at fixed offsets.
 */
package com.wm.priberix.views.common.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.priberix.gabridge.page.XMLView;
import com.wm.priberix.pages.main.Main;

public class GuidePage extends XMLView {

    private boolean isShowing = false;

    public GuidePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuidePage(Context context) {
        this(context, null);
    }

    private FrameLayout.LayoutParams layoutParams;

    public void show() {
        // The match-parent params are created on the first show() and reused on every later call.
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // If the page already has a parent, remove() runs first so a repeated show() re-adds it
        // rather than adding it twice. An exception there is only printed, and the add still
        // happens.
        if (getParent() != null) {
            try {
                remove();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Main.getInstance().addView(this, layoutParams);
        isShowing = true;
    }

    public void remove() {
        Main.getInstance().removeView(this);
        isShowing = false;
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Add a View at a coordinate.
     *
     * @param view Child view to add
     * @param left LEFT position, relative to parent
     * @param top  TOP position, relative to parent
     */
    @Override
    public void addView(View view, int left, int top) {
        // The coordinates become margins on wrap-content params, so left 20 and top 40 give
        // leftMargin 20 and topMargin 40.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = left;
        params.topMargin = top;
        addView(view, params);
    }
}
