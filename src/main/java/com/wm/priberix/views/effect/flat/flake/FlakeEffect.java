/*
 * Contract for an effect that draws itself onto a given Canvas and can be ended.
 */
package com.wm.priberix.views.effect.flat.flake;

import android.graphics.Canvas;

/**
 * 
 * 类描述：飘雪动画效果
 *
 */
public interface FlakeEffect{
	
	void draw(Canvas canvas);
	
	/**
	 * 结束动画
	 */
	void end();

}
