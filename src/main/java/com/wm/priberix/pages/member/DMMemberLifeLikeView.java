/*
 * Overlay layout that plays a short floating like burst. Each showLike call adds a new ImageView
 * showing one of nine preloaded icons at the given point, moves it upward along a path while
 * fading it out and scaling it up, then removes it. showLike stores the start point in
 * startX/startY, and getFourPointFs reads that point while createLikeAnimator and
 * createPathAnimator build the animation, so the fields must be set before the animators are
 * created. Calls can overlap because each icon gets its own animator set and removes only itself.
 */
package com.wm.priberix.pages.member;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.wm.priberix.R;
import com.wm.priberix.business.util.DensityUtil;

import java.util.Random;

public class DMMemberLifeLikeView extends RelativeLayout {

    /**
     * Size template built once in init; showLike copies its width and height for every icon, and
     * getFourPointFs uses its height.
     */
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * Filled in init with nine icons; showLike picks one at random for each like.
     */
    private Drawable[] drawables = new Drawable[9];
    private Interpolator interpolator;
    /**
     * Start point of the latest showLike call, read synchronously by getFourPointFs while that
     * call builds its animators.
     */
    private int startX;
    private int startY;

    public DMMemberLifeLikeView(Context context) {
        this(context, null);
    }

    public DMMemberLifeLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        drawables[0] = getResources().getDrawable(R.drawable.ic_member_life_like_0);
        drawables[1] = getResources().getDrawable(R.drawable.ic_member_life_like_1);
        drawables[2] = getResources().getDrawable(R.drawable.ic_member_life_like_2);
        drawables[3] = getResources().getDrawable(R.drawable.ic_member_life_like_3);
        drawables[4] = getResources().getDrawable(R.drawable.ic_member_life_like_4);
        drawables[5] = getResources().getDrawable(R.drawable.ic_member_life_like_5);
        drawables[6] = getResources().getDrawable(R.drawable.ic_member_life_like_6);
        drawables[7] = getResources().getDrawable(R.drawable.ic_member_life_like_7);
        drawables[8] = getResources().getDrawable(R.drawable.ic_member_life_like_8);
        interpolator = new LinearInterpolator();
        layoutParams =
            new LayoutParams(drawables[0].getIntrinsicWidth(), drawables[0].getIntrinsicWidth());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void showLike(int x, int y) {
        startX = x;
        startY = y;
        // Each icon gets its own params so overlapping likes don't share margins; the top margin
        // puts the icon's bottom edge at y, e.g. y=500 with a 60 px icon gives a top margin of
        // 440.
        LayoutParams params = new LayoutParams(layoutParams.width, layoutParams.height);
        params.leftMargin = x;
        params.topMargin = y - drawables[0].getIntrinsicHeight();
        final ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(params);
        imageView.setImageDrawable(drawables[new Random().nextInt(drawables.length)]);
        addView(imageView);
        AnimatorSet set = createLikeAnimator(imageView);
        set.start();
        // Removing the view when the whole set ends keeps finished icons from accumulating in the
        // layout.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeView(imageView);
            }
        });
    }

    private AnimatorSet createLikeAnimator(final ImageView imageView) {
        ObjectAnimator alphaAnimator =
            ObjectAnimator.ofFloat(imageView, "alpha", new float[] {1, 0});
        ObjectAnimator scaleXAnimator =
            ObjectAnimator.ofFloat(imageView, "scaleX", new float[] {0.8f, 1f});
        ObjectAnimator scaleYAnimator =
            ObjectAnimator.ofFloat(imageView, "scaleY", new float[] {0.8f, 1f});
        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator);
        // 700 ms matches the path animator, so scale, alpha and movement all finish together.
        scaleSet.setDuration(700);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(createPathAnimator(imageView), scaleSet);
        set.setTarget(imageView);
        return set;
    }

    private ValueAnimator createPathAnimator(final ImageView view) {
        PointF[] pointFs = getFourPointFs();

        // The two middle points go to the evaluator, and the animator runs from the first point to
        // the last, so the icon starts at pointFs[0] and ends at pointFs[3].
        PointFBezierEvaluator evaluator = new PointFBezierEvaluator(pointFs[1], pointFs[2]);
        ValueAnimator valueAnimator = ValueAnimator.ofObject(evaluator, pointFs[0], pointFs[3]);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                view.setX(pointF.x);
                view.setY(pointF.y);
                // Alpha is also written here on every frame from the linear fraction, falling from
                // 1 at the start to 0 at the end.
                view.setAlpha((1 - animation.getAnimatedFraction()));
            }
        });
        valueAnimator.setTarget(view);
        valueAnimator.setDuration(700);
        valueAnimator.setInterpolator(interpolator);
        return valueAnimator;
    }

    //从起点开始绘制，往上涨。
    private PointF[] getFourPointFs() {
        int startMarginLeft = startX;//view的左边距。
        int startMarginBottom = startY - layoutParams.height;//view的顶部高度
        int marginLeft = startMarginLeft;
        PointF[] pointFs = new PointF[4];
        pointFs[0] = new PointF();
        pointFs[0].x = marginLeft;
        pointFs[0].y = startMarginBottom;
        pointFs[1] = new PointF();
        // With a = dip2px(30) and b = dip2px(25), the points are (x, y0), (x-a, y0-b), (x+a,
        // y0-2b) and (x, y0-3b); for x=100, y0=440, a=90 and b=75 this gives (100,440), (10,365),
        // (190,290) and (100,215), ending directly above the start.
        pointFs[1].x = pointFs[0].x - DensityUtil.dip2px(getContext(), 30);
        pointFs[1].y = pointFs[0].y - DensityUtil.dip2px(getContext(), 25);
        pointFs[2] = new PointF();
        pointFs[2].x = pointFs[0].x + DensityUtil.dip2px(getContext(), 30);
        pointFs[2].y = pointFs[1].y - DensityUtil.dip2px(getContext(), 25);
        pointFs[3] = new PointF();
        pointFs[3].x = pointFs[0].x;
        pointFs[3].y = pointFs[2].y - DensityUtil.dip2px(getContext(), 25);

        return pointFs;
    }
}
