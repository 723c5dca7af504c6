package com.wm.priberix.view.wheelview.adapter;

/**
 * The items a WheelView shows, as texts.
 */
public interface WheelViewAdapter {
	int getItemsCount();

	CharSequence getItemText(int index);
}
