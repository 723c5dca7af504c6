/*
 * Scrolls its children along one axis by dragging and flinging, with damped overscroll and a
 * spring back. Position is kept as an offset, the negative of the view's scroll, so 0 is the start
 * edge and getMinScroll gives the lowest allowed offset. The gesture listener turns drags into
 * offsets and flings into fly, which animates a decelerating glide. If the glide crosses a bound,
 * or starts out of bounds, forceMove makes a short move that ends in pullBack, which animates back
 * to the nearest bound.
 */
package com.priberix.appframework.view;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

public class UPScrollView extends UPView {
	public final static String LOG = "UPScrollView";
	private GestureDetector mGestureDetector;

	public UPScrollView(Context context) {
		super(context);
		mGestureDetector = new GestureDetector(context,
				new GestureDetector.OnGestureListener() {
					// Pointer position and offset at touch down. onScroll adds the total drag
					// since then to the saved offset instead of summing the distance of each
					// event.
					private float touchDownX;
					private float touchDownY;

					private float touchDownOffsetX;
					private float touchDownOffsetY;

					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						return false;
					}

					@Override
					public void onShowPress(MotionEvent e) {
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2,float distanceX, float distanceY) {
						float offset;
						float minScroll;
						boolean vertical = isVertical();

						if (vertical) {
							offset = e2.getY() - touchDownY;
							minScroll = UPScrollView.this.getMinScrollY();
							offset += touchDownOffsetY;
						} else {
							offset = e2.getX() - touchDownX;
							minScroll = UPScrollView.this.getMinScrollX();
							offset += touchDownOffsetX;
						}

						// 越界拖动时增加阻尼
						if (offset > 0) {
							// The factor falls from 0.5 at zero toward 0.3 at one view size along the
							// axis. For example, 100 in a 1000-high view gives 100 × 0.48 = 48.
							offset = (float) (offset * (0.3 + (0.2 - 0.2 * offset / (vertical ? getHeight() : getWidth()))));
						}

						// Past the far bound the overflow gets the same damping. With minScroll
						// -500, offset -600 and a height of 1000, the overflow of 100 shrinks to
						// 48 and offset becomes -548.
						if (offset < minScroll) {
							float overflow = minScroll - offset;
							offset = minScroll
									- (float) (overflow * (0.3 + (0.2 - 0.2
											* overflow
											/ (vertical ? UPScrollView.this.getHeight() : UPScrollView.this.getWidth()))));
						}

						if (vertical) {
							UPScrollView.this.setOffsetY(offset);
						} else {
							UPScrollView.this.setOffsetX(offset);
						}

						return false;
					}

					@Override
					public void onLongPress(MotionEvent e) {
					}

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
						// Android reports fling velocity in pixels per second, and dividing by
						// 1000 gives pixels per millisecond, the unit of ACCELERATION and the
						// threshold. Returning true marks the up event handled, so
						// dispatchTouchEvent skips its own forceMove.
						float x = velocityX / 1000;
						float y = velocityY / 1000;
						UPScrollView.this.fly(x, y);
						return true;
					}

					@Override
					public boolean onDown(MotionEvent e) {
						// Detaches any running glide or spring-back so the new drag starts from
						// where it stopped.
						UPScrollView.this.setAnimation(null);
						this.touchDownX = e.getX();
						this.touchDownY = e.getY();
						this.touchDownOffsetY = UPScrollView.this.getOffsetY();
						this.touchDownOffsetX = UPScrollView.this.getOffsetX();
						return true;
					}
				});

	}
	
	/**
	 * Only VERTICAL scrolls vertically; FRAME and HORIZONTAL both scroll horizontally.
	 */
	public boolean isVertical() {
		return layoutParam.layout == UPLayout.VERTICAL;
	}
	
	/**
	 * Every event reaches the gesture detector first. Releasing while out of bounds without a
	 * fling starts forceMove at zero velocity, which ends in pullBack. Returning true keeps the rest of the
	 * gesture coming here.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean handled = mGestureDetector.onTouchEvent(event);

		if (event.getAction() == MotionEvent.ACTION_UP) {
			boolean vertical = isVertical();
			float offset;
			if (vertical) {
				offset = getOffsetY();
			} else {
				offset = getOffsetX();
			}
			float minScroll = (vertical ? getMinScrollY() : getMinScrollX());

			if (!handled && (offset > 0 || offset < minScroll)) {
				forceMove(0f, 0f);
			}
		}
		// Children still receive every event; their result is ignored.
		super.dispatchTouchEvent(event);
		return true;
	}

	/**
	 * Deceleration in pixels per millisecond squared, paired with fling velocities in pixels per
	 * millisecond.
	 */
	private final static float ACCELERATION = 0.002f;

	private final static float VELOCITY_THRESHOLD = 3.4f; // 阈值

	public void fly(float velocityX, float velocityY) {
		Log.i(LOG, "fly velocity :" + velocityX + "," + velocityY);

		boolean vertical = isVertical();
		if (!vertical) {
			// The horizontal speed is copied into velocityY so one variable serves both axes
			// below.
			velocityY = velocityX;
		}

		// 不能大于阈值
		if (velocityY > VELOCITY_THRESHOLD) {
			velocityY = VELOCITY_THRESHOLD;
		}

		if (velocityY < -VELOCITY_THRESHOLD) {
			velocityY = -VELOCITY_THRESHOLD;
		}

		float minScroll;

		if (vertical) {
			minScroll = getMinScrollY();
		} else {
			minScroll = getMinScrollX();
		}
		// 向下 > 0, 向上 < 0
		float offset;

		if (vertical) {
			offset = getOffsetY();
		} else {
			offset = getOffsetX();
		}
		if (offset > 0 || offset < minScroll) {
			if (vertical) {
				forceMove(0f, velocityY);
			} else {
				forceMove(velocityY, 0f);
			}
		} else {

			// Uniform deceleration: the glide lasts |v| / a milliseconds and covers ½·a·t² pixels.
			// At the capped speed 3.4 that is 1700 ms and 0.5 × 0.002 × 1700² = 2890 pixels.
			float time = (Math.abs(velocityY) / ACCELERATION);
			float threshold = 0.5f * ACCELERATION * time * time;

			DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(
					2);

			float to = (velocityY > 0 ? 1 : -1) * threshold;

			CustomScrollViewTranslateAnimation customScrollViewTranslateAnimation;
			if (vertical) {
				// The animation's X and Y deltas are used as offsets, not as a translation of the
				// view.
				customScrollViewTranslateAnimation = new CustomScrollViewTranslateAnimation(0, 0, offset, offset + to);
			} else {
				customScrollViewTranslateAnimation = new CustomScrollViewTranslateAnimation(offset, offset + to, 0, 0);
			}

			customScrollViewTranslateAnimation.setAcceleration(ACCELERATION);
			customScrollViewTranslateAnimation.setVelocity(velocityY);
			customScrollViewTranslateAnimation.setMinScroll(minScroll);

			customScrollViewTranslateAnimation	.setInterpolator(decelerateInterpolator);
			customScrollViewTranslateAnimation.setDuration((long) time);
			startAnimation(customScrollViewTranslateAnimation);
		}
	}

	/**
	 * Glides the offset between fixed endpoints. applyTransformation does not call the
	 * TranslateAnimation version, so the Transformation is left untouched and the view moves only
	 * through scrollTo.
	 */
	private class CustomScrollViewTranslateAnimation extends	TranslateAnimation {
		public CustomScrollViewTranslateAnimation(float fromXDelta,	float toXDelta, float fromYDelta, float toYDelta) {
			super(fromXDelta, toXDelta, fromYDelta, toYDelta);
			this.fromX = fromXDelta;
			this.fromY = fromYDelta;
			this.toX = toXDelta;
			this.toY = toYDelta;
		}

		private float velocity;
		private float acceleration;
		private float fromX;
		private float fromY;
		private float toX;
		private float toY;
		private float minScroll;

		public void setVelocity(float velocity) {
			this.velocity = velocity;
		}

		public void setAcceleration(float acceleration) {
			this.acceleration = acceleration;
		}

		public void setMinScroll(float minScroll) {
			this.minScroll = minScroll;
		}

		@Override
		protected void applyTransformation(float interpolatedTime,	Transformation t) {
			boolean vertical = isVertical();
			float offset;
			if (vertical) {

				// interpolatedTime already carries the decelerate curve, so this is a straight
				// blend of the endpoints.
				offset = fromY + (toY - fromY) * interpolatedTime;
				UPScrollView.this.setOffsetY(offset);
			} else {

				offset = fromX + (toX - fromX) * interpolatedTime;
				UPScrollView.this.setOffsetX(offset);
			}

			// Past a bound, the fling is replaced by forceMove. It uses the velocity left after
			// the elapsed animation milliseconds; a speed below zero becomes zero, and the
			// fling's direction is kept.
			if (offset > 0 || offset < minScroll) {

				UPScrollView.this.clearAnimation();
				long time = AnimationUtils.currentAnimationTimeMillis() - this.getStartTime();
				// For example, a glide started at 3.4 that crosses a bound after 500 ms continues
				// at 3.4 - 0.002 × 500 = 2.4.
				float velocity = Math.abs(this.velocity) - this.acceleration * time;

				if (velocity < 0) {
					velocity = 0;
				}
				if (this.velocity < 0) {
					velocity = -velocity;
				}
				if (vertical) {
					UPScrollView.this.forceMove(0f, velocity);
				} else {
					UPScrollView.this.forceMove(velocity, 0f);
				}
				return;
			}
		}
	}

	/**
	 * Animates the offset on the current axis from offsetFrom to offsetTo; both are set before
	 * startAnimation.
	 */
	private class OffsetTranslateAnimation extends Animation {
		public float offsetFrom;
		public float offsetTo;

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			float offset = offsetFrom + (offsetTo - offsetFrom)	* interpolatedTime;
			if(isVertical()){
				UPScrollView.this.setOffsetY(offset);
			} else {
				UPScrollView.this.setOffsetX(offset);
			}
		}
	}

	/**
	 * Offset is the negated scroll, so pulling content past its start makes it positive.
	 */
	private float getOffsetY() {
		return -this.getScrollY();
	}

	private float getOffsetX() {
		return -this.getScrollX();
	}

	private void setOffsetY(float offset) {
		// The offset is truncated to an int before it is negated.
		this.scrollTo(0, -(int) offset);
	}

	private void setOffsetX(float offset) {
		this.scrollTo(-(int)offset			, 0);
	}

	private float getMinScrollY() {
		return getMinScroll(true);
	}

	private float getMinScrollX() {
		return getMinScroll(false);
	}

	/**
	 * Returns the most negative of 0 and the view size minus each child's far edge. A view 800
	 * high with a child ending at 2000 gives -1200, and content that fits gives 0, so the result
	 * is never positive.
	 */
	private float getMinScroll(boolean vertical) {
		float minOfset = 0;
		for (int i = 0; i < this.getChildCount(); i++) {
			View v = this.getChildAt(i);
			float gapA;
			if (vertical) {
				gapA = v.getBottom();
				gapA = getHeight() - gapA;
			} else {
				gapA = v.getRight();
				gapA = getWidth() - gapA;
			}

			if (gapA < minOfset) {
				minOfset = gapA;
			}
		}
		return minOfset;
	}

	/**
	 * Moves the offset over 12.5 × |v| ms by 0.02 × t² pixels, then calls pullBack. A speed of 2.4
	 * runs 30 ms and moves 18 pixels, and a speed of 0 gives a zero-length animation that goes
	 * straight to pullBack. Only the argument for the current axis is read.
	 */
	private void forceMove(float x, float y) {
		Log.i(LOG, "forceMove, velocity:" + x + "," + y);
		float time;
		float threshold;

		if(isVertical()){
			time = ((Math.abs(y) * 0.5f) / 0.04f);
			threshold = 0.04f * 0.5f * time * time;
			threshold = (y > 0 ? 1 : -1) * threshold;
		} else {
			time = ((Math.abs(x) * 0.5f) / 0.04f);
			threshold = 0.04f * 0.5f * time * time;
			threshold = (x > 0 ? 1 : -1) * threshold;
		}

		DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(2);

		OffsetTranslateAnimation taa = new OffsetTranslateAnimation();
		taa.setInterpolator(decelerateInterpolator);
		taa.offsetFrom = isVertical() ? getOffsetY() : getOffsetX();
		taa.offsetTo = taa.offsetFrom + threshold;
		taa.setDuration((long) time);
		taa.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				pullBack();
			}
		});
		startAnimation(taa);
	}

	/**
	 * Springs an out-of-bounds offset back over 800 ms, to 0 when positive or to minScroll when
	 * below it; inside the bounds it does nothing.
	 */
	private void pullBack(){
		float offset;
		float minScroll;
		boolean vertical = isVertical(); 
		if(vertical){
			offset  = getOffsetY();
			minScroll = getMinScrollY();
		} else {
			offset  = getOffsetX();
			minScroll = getMinScrollX();
		}
		if (offset > 0 || offset < minScroll) {
			int time = 800;

			DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(2.0f);
			OffsetTranslateAnimation taa = new OffsetTranslateAnimation();
			taa.setInterpolator(decelerateInterpolator);
			taa.offsetFrom = offset;
			if (offset > 0) {
				taa.offsetTo = 0;
			} else if (offset < minScroll) {
				taa.offsetTo = minScroll;
			}
			taa.setDuration(time);
			startAnimation(taa);

		}
	}

}
