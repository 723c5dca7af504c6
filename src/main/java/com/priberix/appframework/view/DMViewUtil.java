/*
 * Converts between dip and pixels using the display density from the Navigator singleton's
 * context. When that singleton is null, both methods return the input rounded, as if the density
 * were 1.
 */
package com.priberix.appframework.view;

import android.content.Context;

import com.priberix.appframework.navigator.Navigator;

public class DMViewUtil {
	/**
	 * 转换dip为px
	 * 
	 * @param dip
	 * @return
	 */
	public static int dip2px(float dip) {
		Navigator navigatorManager = Navigator.getInstance();
		if (navigatorManager == null) {
			return Math.round(dip);
		}
		Context context = navigatorManager.getContext();
		final float densityScale = context.getResources().getDisplayMetrics().density;
		// Example: at density 2, dip2px(512) gives 1024.
		return Math.round(dip * densityScale);
	}

	/**
	 * 转换px为dip，屏幕密度无关
	 * 
	 * @param px
	 * @return
	 */
	public static int px2dip(float px) {
		Navigator navigatorManager = Navigator.getInstance();
		if (navigatorManager == null) {
			return Math.round(px);
		}
		Context context = navigatorManager.getContext();
		final float densityScale = context.getResources().getDisplayMetrics().density;
		return Math.round(px / densityScale);
	}
}
