/*
 * A horizontal, centred row of tappable star images whose count, size, padding, drawables and
 * initial fill come from RatingBarView XML attributes. Tapping a star fills every star up to it
 * with a scale animation, records that 1-based rating and reports it to the OnRatingListener.
 * setStar repaints the fill without touching the recorded rating. Stars are created once in the
 * constructor, so the setters for count, size and drawables only affect later repaints, not the
 * set of children.
 */
package com.priberix.order.view;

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
import com.priberix.order.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class RatingBarView extends LinearLayout {
    private float starImageSize;
    private final int starImagePadding;
    private int starCount;
    private int currentStarCount;
    private int defaultStarFillCount;//默认星
    private Drawable starFillDrawable;
    private Drawable starEmptyDrawable;
    private OnRatingListener onRatingListener;
    private boolean mClickable = true;

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setGravity(Gravity.CENTER);
        this.setOrientation(HORIZONTAL);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingBarView);
        // Defaults: size 0, padding 8dp rounded to whole pixels, 5 stars and no stars filled.
        starImageSize = typedArray.getDimension(R.styleable.RatingBarView_starImageSize, 0);
        starImagePadding = Math.round(typedArray.getDimension(R.styleable.RatingBarView_starPadding, DMViewUtil.dip2px(8)));
        starCount = typedArray.getInteger(R.styleable.RatingBarView_starCount, 5);
        defaultStarFillCount = typedArray.getInteger(R.styleable.RatingBarView_defaultStarFillCount, 0);
        starEmptyDrawable = typedArray.getDrawable(R.styleable.RatingBarView_starEmpty);
        starFillDrawable = typedArray.getDrawable(R.styleable.RatingBarView_starFill);
        typedArray.recycle();

        for (int i = 0; i < starCount; i++) {
            ImageView imageView = getStarImageView(context, attrs);
            imageView.setClickable(true);
            imageView.setFocusable(true);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // indexOfChild is 0-based, so the third star gives a rating of 3; tapping the
                    // star that matches the current rating, or any star while setClickable(false)
                    // is in effect, changes nothing and fires no callback.
                    if (mClickable && currentStarCount != indexOfChild(view) + 1) {
                        currentStarCount = indexOfChild(view) + 1;
                        setStar(currentStarCount, true);
                        if (onRatingListener != null) {
                            onRatingListener.onRating(currentStarCount);
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            this.addView(imageView);
        }
        // The initial fill is painted without animation and is not copied into currentStarCount,
        // so getStarCount returns 0 until the first tap.
        setStar(defaultStarFillCount, false);
    }

    public int getDefaultStarFillCount() {
        return defaultStarFillCount;
    }

    /**
     * Only the flag read by the star click handlers is stored; super is not called, so the
     * container's own clickable state stays as it was.
     */
    @Override
    public void setClickable(boolean clickable) {
        this.mClickable = clickable;
    }

    /**
     * Each star is a square whose side is the image size plus padding on both sides, for example
     * 40px plus 2 x 8px gives 56px, and it starts with the empty drawable.
     */
    private ImageView getStarImageView(Context context, AttributeSet attrs) {
        ImageView imageView = new ImageView(context);
        ViewGroup.LayoutParams layoutParams
                = new ViewGroup.LayoutParams(
                Math.round(starImageSize + starImagePadding * 2), Math.round(starImageSize + starImagePadding * 2));
        imageView.setLayoutParams(layoutParams);
        imageView.setPadding(starImagePadding, starImagePadding, starImagePadding, starImagePadding);
        imageView.setImageDrawable(starEmptyDrawable);
        return imageView;
    }

    /**
     * Clamps star into 0..starCount, so 7 with five stars becomes 5 and -1 becomes 0, then fills
     * children 0..star-1 and empties the rest from the end down to star; children are read by
     * index up to starCount, so that many must exist.
     */
    public void setStar(int star, boolean isAnimate) {
        if (star > starCount) {
            star = starCount;
        }
        if (star < 0) {
            star = 0;
        }
        for (int i = 0; i < star; i++) {
            ((ImageView) this.getChildAt(i)).setImageDrawable(starFillDrawable);
            if (isAnimate) {
                //充满星的动画
                final View view = getChildAt(i);
                // Each filled star plays order_anim_scale_up and then, when it ends,
                // order_anim_scale_down, so every filled star animates, not only the newly filled
                // ones.
                Animation scaleSmallAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.order_anim_scale_up);
                final Animation scaleBigAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.order_anim_scale_down);
                scaleSmallAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        view.startAnimation(scaleBigAnimation);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                view.startAnimation(scaleSmallAnimation);
            }
        }
        for (int j = starCount - 1; j >= star; j--) {
            ((ImageView) this.getChildAt(j)).setImageDrawable(starEmptyDrawable);
        }
    }

    /**
     * Returns the last tapped rating, not the value last passed to setStar.
     */
    public int getStarCount() {
        return currentStarCount;
    }

    public void setStarFillDrawable(Drawable starFillDrawable) {
        this.starFillDrawable = starFillDrawable;
    }

    public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
        this.starEmptyDrawable = starEmptyDrawable;
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    public void setStarImageSize(float starImageSize) {
        this.starImageSize = starImageSize;
    }

    public interface OnRatingListener {
        void onRating(int position);
    }

    public void setOnRatingListener(OnRatingListener onRatingListener) {
        this.onRatingListener = onRatingListener;
    }

}
