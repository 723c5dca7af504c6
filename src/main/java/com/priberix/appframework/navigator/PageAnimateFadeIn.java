/*
 * Brings the incoming view in by fading its alpha from 0 to 1 while scaling it from half size to
 * full about its centre, using the base duration and curve. The callback runs once, either when
 * the animation ends or when cancel is called, whichever comes first. cancel also clears any
 * animation on both views, so the fields keep the views and callback from the most recent animate
 * call.
 */
package com.priberix.appframework.navigator;

import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

public class PageAnimateFadeIn extends PageAnimateBase {

	private Runnable callback;
	private View from;//这里可能为null
	private View to;

	@Override
	public void animate(View from, View to, Runnable callback) {
		this.callback = callback;
		this.from = from;
		this.to = to;
		
		// Passing true makes every child animation share the set's interpolator.
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setDuration(duration);
		animationSet.setInterpolator(interpolator);
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				Log.e("PageAni", "PushLeft end callback");
				fireCallbackOnce();
			}
		});
		animationSet.addAnimation(new AlphaAnimation(0f, 1f));
		// Pivots at 0.5 relative to the view put the scale origin at its centre, so the view grows
		// outward evenly.
		animationSet.addAnimation(new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
		// Only to is animated and dereferenced, so to must be non-null while from may be null.
		to.startAnimation(animationSet);
	}

	@Override
	public void cancel() {
		if (from != null) {
			from.clearAnimation();
			from.setAnimation(null);
		}
		if (to != null) {
			to.clearAnimation();
			to.setAnimation(null);
		}
		fireCallbackOnce();
	}
	
	private void fireCallbackOnce() {
		if (callback != null) {
			callback.run();
			// Clearing the callback after it runs makes a later end or cancel a no-op, so it never
			// fires twice.
			callback = null;
		}
	}
}
