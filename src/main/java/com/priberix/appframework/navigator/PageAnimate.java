package com.priberix.appframework.navigator;

import android.view.View;

public interface PageAnimate {
	/**
	 * 
	 * @param from
	 *            可能为null
	 * @param to
	 *            可能为null
	 */
	void animate(View from, View to, Runnable callback);

	/**
	 * Ends the transition early; the shown implementations also run the pending callback.
	 */
	void cancel();
}
