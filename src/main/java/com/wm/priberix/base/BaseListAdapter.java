package com.wm.priberix.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over mList (a null list counts as empty); subclasses give getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context ctx;

	protected List<T> mList;

	public BaseListAdapter(Context ctx) {
		this(ctx, new ArrayList<T>());
	}

	public BaseListAdapter(Context ctx, List<T> list) {
		this.ctx = ctx;
		this.mList = list;
	}

	public List<T> getList() {
		return mList;
	}

	/** Shows the given list. */
	public void setList(List<T> list) {
		mList = list;
		notifyDataSetChanged();
	}

	/** Empties the list shown (the list handed in before stays as it was). */
	public void removeAll() {
		mList = new ArrayList<T>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
