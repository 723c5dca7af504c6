/*
 * Shows a list of LabelItem values as wheel text; a null list counts as zero items.
 */
package com.wm.priberix.views.common.wheelview.adapter;

import android.content.Context;

import com.wm.priberix.business.dto.LabelItem;

import java.util.ArrayList;

/**
 * 数组适配器带条项目
 */
public class ArrayWheelAdapter<T extends LabelItem> extends AbstractWheelTextAdapter {
	
	// 可显示的项目
	private ArrayList<T> items;
	
	public ArrayWheelAdapter(Context context, ArrayList<T> items) {
		// The one-argument super constructor uses item resource -1, so every item is a plain
		// TextView styled by configureTextView.
		super(context);
		
		this.items = items;
	}
	
	@Override
	public CharSequence getItemText(int index) {
		if (items != null && index >= 0 && index < items.size()) {
			LabelItem item = items.get(index);
			// An item that is itself a CharSequence is shown as is; any other item shows its
			// getLabel text.
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item.getLabel();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.size();
	}
}
