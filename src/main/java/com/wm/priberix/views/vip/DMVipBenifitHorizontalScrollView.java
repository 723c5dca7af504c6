/*
 * A horizontal scroll view that, whichever of its three constructors runs, creates one empty
 * LinearLayout and adds it as its only child.
 */
package com.wm.priberix.views.vip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 横装的权益模块
 */
@Deprecated
public class DMVipBenifitHorizontalScrollView extends HorizontalScrollView {
    private LinearLayout contentLayout;
    private static int instanceCount = 0;
    private Context context;

    public DMVipBenifitHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupLayout(context);
    }

    public DMVipBenifitHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLayout(context);
    }

    public DMVipBenifitHorizontalScrollView(Context context) {
        super(context);
        setupLayout(context);
    }

    /**
     * Runs after the super call, so getContext() is ready. HorizontalScrollView accepts a single
     * direct child, so any further content belongs inside contentLayout rather than being added to
     * this view.
     */
    private void setupLayout(Context context) {
        this.context = context;
        contentLayout = new LinearLayout(getContext());
        this.addView(contentLayout);
    }
}
