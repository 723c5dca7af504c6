/*
 * Shows feedback types as a list of FeedbackTypeView rows, each filled from one FeedbackTypeInfo.
 * setTypes replaces the list and refreshes the view, and a null list shows nothing.
 */
package com.wm.priberix.pages.mine.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wm.priberix.business.dto.my.FeedbackTypeInfo;
import com.wm.priberix.pages.mine.user.view.FeedbackTypeView;

import java.util.List;

public class FeedbackTypeAdapter extends BaseAdapter {

	private Context context;

	private List<FeedbackTypeInfo> types;

	public FeedbackTypeAdapter(Context context) {
		this.context = context;
	}

	public void setTypes(List<FeedbackTypeInfo> types) {
		this.types = types;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return types != null ? types.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return types.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		FeedbackTypeView typeView = null;
		// Reuses the recycled view only when it is a FeedbackTypeView; otherwise a new one is
		// built with the stored context.
		if (convertView != null && convertView instanceof FeedbackTypeView) {
			typeView = (FeedbackTypeView) convertView;
		} else {
			typeView = new FeedbackTypeView(context);
		}

		FeedbackTypeInfo info = (FeedbackTypeInfo) getItem(i);
		typeView.setData(info);

		return typeView;
	}

}
