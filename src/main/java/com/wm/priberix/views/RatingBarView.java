/*
 * A horizontal row of star ImageViews, built once in the constructor from XML attributes. Tapping
 * the star at index i sets rating to i + 1, fills stars up to it with a scale animation and
 * notifies the listener. setStar clamps its argument to the range 0 to starCount and changes only
 * drawables.
 */
package com.wm.priberix.views;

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

public class RatingBarView extends LinearLayout
{
	private Drawable fillDrawable;
	private Drawable emptyDrawable;
	/**
	 * Updated only by taps, not by setStar or the default fill.
	 */
	private int rating;
	private int starCount;
	private float starSize;
	private boolean clickable = true;
	/**
	 * Padding on each side of every star; each star view is square with side starSize plus twice
	 * this padding.
	 */
	private final int starPadding;
	/**
	 * Filled without animation at construction; rating stays 0 until a tap.
	 */
	private int defaultFillCount;
	private RatingListener ratingListener;

	public RatingBarView(final Context context, AttributeSet attrs)
	{
		super(context, attrs);

		setGravity(Gravity.CENTER);

		setOrientation(HORIZONTAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatingBarView);
		starSize = a.getDimension(R.styleable.RatingBarView_starImageSize, 0);
		// Falls back to 8 dp when the attribute is absent.
		starPadding = Math.round(a.getDimension(R.styleable.RatingBarView_starPadding, DMViewUtil.dip2px(8)));
		starCount = a.getInteger(R.styleable.RatingBarView_starCount, 5);
		defaultFillCount = a.getInteger(R.styleable.RatingBarView_defaultStarFillCount, 0);
		fillDrawable = a.getDrawable(R.styleable.RatingBarView_starFillDrawable);
		emptyDrawable = a.getDrawable(R.styleable.RatingBarView_starEmptyDrawable);
		a.recycle();

		int i = 0;
		while (i < starCount){
			ImageView imageView = createStarView(context, attrs);
			imageView.setClickable(true);
			imageView.setFocusable(true);
			imageView.setOnClickListener(new OnClickListener()
			{

				@Override public void onClick(View v)
				{
					NBSActionInstrumentation.onClickEventEnter(v, this);
					// Tapping the current rating does nothing. The rating comes from the child
					// index, so it relies on the stars being the only children, in order.
					if (clickable && rating != RatingBarView.this.indexOfChild(v) + 1)
					{
						rating = RatingBarView.this.indexOfChild(v) + 1;
						setStar(rating, true);
						if(ratingListener != null){
							ratingListener.onRatingChanged(rating);
						}
					}
					NBSActionInstrumentation.onClickEventExit();
				}
			});

			addView(imageView);
			i = i + 1;
		}

		// Stars must all exist before the default fill, since setStar indexes children up to
		// starCount.
		setStar(defaultFillCount, false);
	}

	public int getDefaultStarFillCount()
	{
		return defaultFillCount;
	}


	/**
	 * Stores the flag without calling super; it only gates star taps.
	 */
	@Override public void setClickable(boolean clickable)
	{
		this.clickable = clickable;
	}

	private ImageView createStarView(Context context, AttributeSet attrs)
	{
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(
				new ViewGroup.LayoutParams(Math.round(starSize + (starPadding*2)),
						Math.round(starSize + (starPadding*2))));
		imageView.setPadding(starPadding, starPadding, starPadding, starPadding);
		imageView.setImageDrawable(this.emptyDrawable);
		return imageView;
	}

	public void setStar(int rating, boolean animate) {
		// Clamps to the range 0 to starCount, e.g. 7 with five stars → 5, and -1 → 0.
		if(rating > starCount){
			rating = starCount;
		}

		if(rating < 0){
			rating = 0;
		}

		int i = 0;
		// Every filled star is redrawn and, when animating, plays the scale-up and then scale-down
		// chain, not only the newly tapped one. For example, rating 3 of 5 fills children 0 to 2.
		while (i < rating){
			ImageView imageView = (ImageView)getChildAt(i);
			imageView.setImageDrawable(this.fillDrawable);
			if(animate){
				final View view = getChildAt(i);
				Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_up);
				final Animation anim2 = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_down);
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						view.startAnimation(anim2);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});
				view.startAnimation(anim);
			}
			i = i + 1;
		}

		// Empties the remaining stars from the end, e.g. children 4 and 3 for rating 3 of 5.
		i = starCount -1;
		while (i >= rating) {
			((ImageView) getChildAt(i)).setImageDrawable(this.emptyDrawable);
			i -- ;
		}
	}

	/**
	 * Returns the last tapped rating, not the number of stars.
	 */
	public int getStarCount()
	{
		return rating;
	}

	/**
	 * New drawables take effect on existing stars only at the next setStar call.
	 */
	public void setStarFillDrawable(Drawable fillDrawable)
	{
		this.fillDrawable = fillDrawable;
	}

	public void setStarEmptyDrawable(Drawable emptyDrawable)
	{
		this.emptyDrawable = emptyDrawable;
	}

	public void setStarCount(int starCount)
	{
		// star views are created once in the constructor; the stored count is left as it is
		this.starCount = this.starCount;
	}

	public void setStarImageSize(float starImageSize)
	{
		this.starSize = starImageSize;
	}

	public void setOnRatingListener(RatingListener ratingListener){
		this.ratingListener = ratingListener;
	}

	/**
	 * Called with the new value after each tap that changes the rating.
	 */
	public interface RatingListener{
		void onRatingChanged(int rating);
	}

}
