/*
 * Shows an oval as one child view that starts invisible and is sized from the space this group is
 * given. The constructor creates that child and its oval background only outside the layout
 * editor. onMeasure takes the offered width and height as its own size and measures the child as a
 * square, and onLayout pins that square at the top-left corner.
 */
package com.wm.priberix.views.common;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.wm.priberix.business.util.ListViewHelper;

/**
 * 类CircularRevealView的功能描述:UI友好的View.
 */
public class CircularRevealView extends ViewGroup {

    private ShapeDrawable circleDrawable;
    private View circleView;


    public CircularRevealView(Context context) {
        this(context,null);
    }

    public CircularRevealView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularRevealView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        if(!isInEditMode()){
            circleView = new View(context);
            addView(circleView);
            circleDrawable = new ShapeDrawable(new OvalShape());
            ListViewHelper.setBackground(circleView, circleDrawable);
            circleView.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (circleView != null) {
            circleView.layout(0, 0, circleView.getMeasuredWidth(), circleView.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);

        // The square's side is a quarter of the diagonal: for 1080 by 1920 the diagonal is about
        // 2202.9, times 2 over 8 gives 550.7, cast to 550.
        int l = (int)((float) Math.sqrt(w * w + h * h) * 2 / 8.0f);
        int wh = MeasureSpec.makeMeasureSpec(l, MeasureSpec.EXACTLY);
        if (circleView != null) {
            circleView.measure(wh, wh);
        }
    }

}
