/*
 * Backs a list of ApplyOrderWareVO items and shows each one in a CustomerServiceForWareCell. Every
 * cell gets the adapter's editable flag and its check listener. setWares swaps in a new list and
 * refreshes the list view, and a null list shows no rows.
 */
package com.wm.priberix.pages.mine.user.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wm.priberix.business.dto.my.customerservice.ApplyOrderWareVO;
import com.wm.priberix.pages.mine.user.view.CustomerServiceForWareCell;

import java.util.List;

public class ApplyWareAdapter extends BaseAdapter {
	private List<ApplyOrderWareVO> wares;
	private final boolean editable;
	/**
	 * Handed to each cell only when that cell is bound, so a listener set after rows exist reaches
	 * them on their next getView.
	 */
	private CustomerServiceForWareCell.OnWareCheckListener listener;

	public ApplyWareAdapter(boolean editable) {
		this.editable = editable;
	}

	@Override
	public int getCount() {
		return wares == null ? 0 : wares.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			holder.cell = new CustomerServiceForWareCell(viewGroup.getContext());
			view = holder.cell;
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Set on every bind, not only when the cell is created, because a recycled cell may still
		// carry an earlier listener.
		holder.cell.setListener(listener);
		ApplyOrderWareVO ware = wares.get(i);
		holder.cell.setData(ware, editable);
		return view;
	}

	public void setWares(List<ApplyOrderWareVO> wares) {
		this.wares = wares;
		notifyDataSetChanged();
	}

	public void setListener(CustomerServiceForWareCell.OnWareCheckListener listener) {
		this.listener = listener;
	}

	static class ViewHolder {
		CustomerServiceForWareCell cell;
	}
}
