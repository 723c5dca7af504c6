/*
 * Binds AlertItemVO entries to the rows of a stock-alert choice list. Each row shows the alert
 * message and a check icon chosen by the entry's checked flag. Rows reuse their views through the
 * ViewHolder stored in the tag.
 */
package com.wm.priberix.views.common.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.checkout.AlertItemVO;

import java.util.List;

public class StockAlertAdapter extends BaseAdapter {

	private Context context;
	/**
	 * A null list yields zero rows; getItem and getView index it with no null check.
	 */
	private List<AlertItemVO> items;

	public StockAlertAdapter(Context context, List<AlertItemVO> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public AlertItemVO getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.dialog_stock_alert_choose_item, parent, false);
			holder.contentView = (TextView) convertView.findViewById(R.id.stock_alert_content);
			holder.checkView = (ImageView) convertView.findViewById(R.id.stock_alert_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AlertItemVO alert = items.get(position);
		holder.contentView.setText(alert.msg);
		// The icon is set on every bind, so a recycled row shows this entry's checked state and
		// not that of the row it last held.
		holder.checkView.setImageResource(alert.checked ?
				R.drawable.cart_check_delivery_select : R.drawable.cart_check_unselect);
		return convertView;
	}

	static class ViewHolder {
		TextView contentView;
		ImageView checkView;
	}
}
