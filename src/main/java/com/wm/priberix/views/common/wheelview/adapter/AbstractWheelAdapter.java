/*
 * Base for wheel adapters that returns no empty view and keeps a list of DataSetObserver
 * registrations.
 */
package com.wm.priberix.views.common.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * Wheel view 配置适配基类
 */
public abstract class AbstractWheelAdapter implements WheelViewAdapter {
	
	// 观察者列表
	private List<DataSetObserver> observers;

	@Override
	public View getEmptyView(View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// The list is created on the first registration, so unregistering earlier does nothing.
		// Duplicate registrations are kept, and remove drops one occurrence.
		if (observers == null) {
			observers = new LinkedList<>();
		}

		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observers != null) {
			observers.remove(observer);
		}
	}

}
