/*
 * Shows a horizontal row of star images that the user taps to pick a rating. The constructor reads
 * star size, padding, count, default fill and both drawables from styled attributes, adds one
 * clickable ImageView per star, then paints the default fill through setStar. A tap turns the
 * star's child index into a 1-based rating, repaints with animation and reports to the listener
 * only when the value changed. setStar clamps its input and repaints every child, while the plain
 * setters only store values.
 */
package com.wm.priberix.order;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priberix.garouter.view.DMViewUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class RatingBarView extends LinearLayout {

    /**
     * Size in px of the drawable area of each star, 0 when the attribute is absent; each child's
     * box is this plus padding on both sides.
     */
    private float starImageSize;
    /**
     * Last rating set by a tap or by setStarCount; setStar does not touch it, so a default fill
     * from attributes leaves it at 0.
     */
    private int starCount;
    /**
     * Shadows View's own flag: the override below stores only here, so taps on stars are ignored
     * when false while the row itself is unchanged.
     */
    private boolean clickable = true;
    private Drawable starEmptyDrawable;
    private Drawable starFillDrawable;
    /**
     * Space in px on every side of each star, 8dp through DMViewUtil.dip2px when not given.
     */
    private final int padding;
    private int maxStars;//总的星星数
    private int defaultStarFillCount;//默认选中的星星数 默认0颗星
    private OnRatingListener ratingListener;

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);

        // The raw indices passed to the getters below are positions within this styleable array.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatingBarView);
        // star image size
        starImageSize = a.getDimension(4, 0);

        // padding around each star
        padding = Math.round(a.getDimension(5, DMViewUtil.dip2px(8)));
        // total star count
        maxStars = a.getInteger(1, 5);
        // default filled star count
        defaultStarFillCount = a.getInteger(0, 0);
        // empty star image
        starEmptyDrawable = a.getDrawable(2);
        // filled star image
        starFillDrawable = a.getDrawable(3);

        // Must follow every read, since the TypedArray cannot be used once recycled.
        a.recycle();

        // Star i becomes child i, which is what lets the click handler recover its position
        // through indexOfChild.
        for (int i = 0; i < maxStars; i++) {
            ImageView v = createStarView(context, attrs);
            v.setClickable(true);
            v.setFocusable(true);
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (clickable) {
                        // For example, tapping the third star gives child index 2 and rating 3.
                        int clickStar = indexOfChild(v) + 1;
                        // Tapping the star that already matches the rating does nothing, so a
                        // repeat tap neither clears nor re-reports it.
                        if (starCount != clickStar) {
                            starCount = indexOfChild(v) + 1;
                            setStar(starCount, true);
                            if (ratingListener != null) {
                                ratingListener.onRatingChanged(starCount);
                            }
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            addView(v);
        }

        // Paints the initial fill without animation.
        setStar(defaultStarFillCount, false);
    }

    public int getDefaultStarFillCount() {
        return defaultStarFillCount;
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * With starImageSize 48 and padding 16 the child is 80 by 80 px and the drawable keeps a 48 px
     * area in the middle.
     */
    private ImageView createStarView(Context context, AttributeSet attrs) {
        ImageView v = new ImageView(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                Math.round(starImageSize + 2 * padding),
                Math.round(starImageSize + 2 * padding));
        v.setLayoutParams(lp);
        v.setPadding(padding, padding, padding, padding);
        v.setImageDrawable(starEmptyDrawable);
        return v;
    }

    /**
     * Clamps to 0..maxStars, so with five stars setStar(7) fills all five and setStar(-1) empties
     * them all.
     */
    public void setStar(int floatStar, boolean hasAnim) {
        if (floatStar > maxStars) {
            floatStar = maxStars;
        }
        if (floatStar < 0) {
            floatStar = 0;
        }

        // set fill stars
        for (int i = 0; i < floatStar; i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(starFillDrawable);
            // Every filled star, not only the tapped one, plays a scale-up and, when that ends, a
            // scale-down.
            if (hasAnim) {
                final View imageView = getChildAt(i);
                Animation scaleIn = AnimationUtils.loadAnimation(getContext(), R.anim.order_anim_scale_up);
                final Animation scaleOut = AnimationUtils.loadAnimation(getContext(), R.anim.order_anim_scale_down);
                scaleIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        imageView.startAnimation(scaleOut);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                imageView.startAnimation(scaleIn);
            }
        }

        // set empty stars
        for (int i = maxStars - 1; i >= floatStar; i--) {
            ((ImageView) getChildAt(i)).setImageDrawable(starEmptyDrawable);
        }
    }

    public int getStarCount() {
        return starCount;
    }

    /**
     * Takes effect on the next setStar call; stars already painted keep their drawable until then.
     */
    public void setStarFillDrawable(Drawable starFillDrawable) {
        this.starFillDrawable = starFillDrawable;
    }

    public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
        this.starEmptyDrawable = starEmptyDrawable;
    }

    /**
     * Stores the value without repainting; setStar changes what is shown.
     */
    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    /**
     * Read only when star views are created in the constructor, so a later call leaves existing
     * stars' size unchanged.
     */
    public void setStarImageSize(float starImageSize) {
        this.starImageSize = starImageSize;
    }

    public void setOnRatingListener(OnRatingListener ratingListener) {
        this.ratingListener = ratingListener;
    }

    /**
     * Called from the tap handler with a rating from 1 to maxStars, only when it differs from the
     * previous one.
     */
    public interface OnRatingListener {
        void onRatingChanged(int rating);
    }
}
