/*
 * Forwards both standard view constructors to AutoDismissGuidePage unchanged and adds no behaviour
 * of its own beyond that parent class.
 */
package com.wm.priberix.views.common.guide;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 
 * 类描述：
 * 引导层，首页门店主页
 *
 */
public class GuidePageHomeStore extends AutoDismissGuidePage {

	public GuidePageHomeStore(Context context) {
		super(context);
	}
	
	public GuidePageHomeStore(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
}
