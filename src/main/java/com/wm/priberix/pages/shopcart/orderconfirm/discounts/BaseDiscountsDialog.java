/*
 * Base class for the discount details dialogs. The constructor sets up a centred window with a
 * transparent background, three quarters of the screen wide, and leaves the content to the
 * subclass hook.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.discounts;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;

/**
 * 优惠明细Dialog基类
 */
public abstract class BaseDiscountsDialog extends Dialog {

	protected Context context;

	public BaseDiscountsDialog(Context context) {
		super(context);
		this.context = context;
		setupWindow();
	}

	protected void setupWindow() {
		Window window = getWindow();
		// initContent runs from the base constructor, before subclass constructors and field
		// initializers. Fields it assigns must not have initializers, or those would overwrite the
		// values.
		initContent();
		if (window != null) {
			View decorView = window.getDecorView();
			decorView.setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = window.getAttributes();
			// For example, a 1080 px wide screen gives 1080*3/4 = 810 px. Multiplying first keeps
			// the integer result exact.
			lp.width = (AndroidUtil.getScreenWidth(getContext()) * 3) / 4;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.windowAnimations = R.style.BottomInAndOutStyle;
			lp.gravity = Gravity.CENTER;
			window.setAttributes(lp);
			window.setBackgroundDrawableResource(android.R.color.transparent);
		}
		setCancelable(true);
	}

	protected abstract void initContent();
}
