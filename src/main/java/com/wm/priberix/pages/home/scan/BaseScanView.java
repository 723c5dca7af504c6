/*
 * Abstract RelativeLayout base that adds no behaviour and passes both constructors straight
 * through.
 */
package com.wm.priberix.pages.home.scan;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class BaseScanView extends RelativeLayout {
	
	public BaseScanView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BaseScanView(Context context) {
		super(context);
	}
}
