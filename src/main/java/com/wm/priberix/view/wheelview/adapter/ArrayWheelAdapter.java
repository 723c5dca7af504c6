/*
 * Keeps the given array itself rather than a copy, so later writes to it show at the next redraw;
 * the context is not used. A null array counts as zero items, and a null element or an index out
 * of range shows as an empty string.
 */
package com.wm.priberix.view.wheelview.adapter;

import android.content.Context;

/**
 * Wheel items from an array; each shows as its toString().
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (items == null || index < 0 || index >= items.length || items[index] == null) {
			return "";
		}
		return items[index].toString();
	}
}
