/*
 * Sends the outgoing view away by fading its alpha from 1 to 0 while scaling it up to 1.5 times
 * its size about its centre; the incoming view is not animated. The callback fires once, on the
 * animation's end, on cancel, or at once when from is null. cancel clears any animation on both
 * views, so the fields keep the views and callback from the most recent animate call.
 */
package com.priberix.appframework.navigator;

import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

public class PageAnimateFadeOut extends PageAnimateBase {

	private Runnable callback;
	private View from;//这里可能为null
	private View to;

	@Override
	public void animate(View from, View to, Runnable callback) {
		this.callback = callback;
		this.from = from;
		// to is kept only so that cancel can clear any animation on it.
		this.to = to;
		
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
		animationSet.addAnimation(new AlphaAnimation(1f, 0f));
		// For example, a view 200 px wide ends at 300 px, growing 50 px on each side from its
		// centre, while it fades out.
		animationSet.addAnimation(new ScaleAnimation(1f, 1.5f, 1f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
		// Only the outgoing view is animated; when the interface passes null, there is nothing
		// to animate and the callback runs at once.
		if (from == null) {
			fireCallbackOnce();
			return;
		}
		// onAnimationEnd then fires the stored callback after the duration.
		from.startAnimation(animationSet);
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
