/*
 * Base for page animations, with a 400 ms duration and a circular ease-out curve; for example, an
 * input of 0.5 maps to about 0.866.
 */
package com.priberix.appframework.navigator;

import android.view.animation.DecelerateInterpolator;

public abstract  class PageAnimateBase implements PageAnimate {

	protected long duration = 400;
	protected DecelerateInterpolator interpolator = new DecelerateInterpolator() {
		@Override
		public float getInterpolation(float input) {
			// circular ease-out: sqrt(1 - (t - 1)^2)
			float t = input - 1.0f;
			return (float) Math.sqrt(1.0f - t*t);
		}
		
	};
}
