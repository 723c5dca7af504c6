/*
 * A tab label built in code: a 1x1 transparent focusable view, plus a title centered vertically
 * with 10dp left and 15dp right margins. Selection switches the title between the selected color
 * in bold at 20dp and the normal color in regular type at 16dp.
 */
package com.wm.priberix.pages.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.business.util.ColorUtil;

public class CommonBusinessTabView extends RelativeLayout {

	private TextView titleView;

	private int normalColor;
	private int selectedColor;

	public CommonBusinessTabView(Context context) {
		super(context);
		init();
	}

	private void init() {
		// A 1x1 transparent view that can take focus even in touch mode.
		View focusView = new View(getContext());
		focusView.setBackgroundColor(Color.TRANSPARENT);
		focusView.setFocusable(true);
		focusView.setFocusableInTouchMode(true);
		LayoutParams focusLp = new LayoutParams(1, 1);
		addView(focusView, focusLp);

		titleView = new TextView(getContext());
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

		LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleLp.addRule(RelativeLayout.CENTER_VERTICAL);
		titleLp.leftMargin = AndroidUtil.dp2px(getContext(), 10);
		titleLp.rightMargin = AndroidUtil.dp2px(getContext(), 15);
		addView(titleView, titleLp);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		applyStyle(selected);
	}

	public void setData(String title, String normalColor, String selectedColor) {
		titleView.setText(title);
		// Both colors pass through parseColorOrDefault with "#ffffff" as its default argument.
		this.normalColor = ColorUtil.parseColorOrDefault(normalColor, "#ffffff");
		this.selectedColor = ColorUtil.parseColorOrDefault(selectedColor, "#ffffff");
		// Restyles at once, so the new colors match the current selection state.
		applyStyle(isSelected());
	}

	private void applyStyle(boolean selected) {
		if (selected) {
			titleView.setTextColor(selectedColor);
			titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		} else {
			titleView.setTextColor(normalColor);
			titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		}
	}

	/**
	 * Only stores the colors; they appear on the next setSelected or setData call, which reapply
	 * the style.
	 */
	public void setColor(String normalColor, String selectedColor) {
		this.normalColor = ColorUtil.parseColorOrDefault(normalColor, "#ffffff");
		this.selectedColor = ColorUtil.parseColorOrDefault(selectedColor, "#ffffff");
	}
}
