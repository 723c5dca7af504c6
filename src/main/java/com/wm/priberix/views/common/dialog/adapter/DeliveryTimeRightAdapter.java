/*
 * Lists the time slots of the date being browsed in the delivery-time dialog. Each row shows the
 * slot text, an optional tip, the cost and a check mark. Row styling depends on the slot's
 * timeStatusEnable flag and on three static indices of DeliveryTimeDialog, so a slot counts as
 * chosen only on the date where it was chosen. setTimes swaps in another date's slots and triggers
 * a redraw.
 */
package com.wm.priberix.views.common.dialog.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.checkout.TimeList;
import com.wm.priberix.views.common.dialog.DeliveryTimeDialog;

import java.util.List;

public class DeliveryTimeRightAdapter extends BaseAdapter {

	private Context context;
	private String title;
	private List<TimeList> times;
	private int colorOrange, colorGray, colorLightGray;

	public DeliveryTimeRightAdapter(Context context, String title, List<TimeList> times) {
		this.context = context;
		this.title = title;
		this.times = times;

	// The colors are resolved once here, so getView does not look them up for every row.
	colorOrange = context.getResources().getColor(R.color.color_ff680a);
		colorGray = context.getResources().getColor(R.color.color_666666);
		colorLightGray = context.getResources().getColor(R.color.color_999999);
	}

	public void setTimes(List<TimeList> times) {
		this.times = times;
		// Without this call the list would keep showing the previous date's rows.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return times == null ? 0 : times.size();
	}

	@Override
	public TimeList getItem(int position) {
		return times.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.dialog_delivery_time_right_item, parent, false);
			holder.timeView = (TextView) convertView.findViewById(R.id.deliveryTime);
			holder.couponView = (TextView) convertView.findViewById(R.id.deliveryCoupon);
			holder.moneyView = (TextView) convertView.findViewById(R.id.deliveryMoney);
			holder.checkView = (ImageView) convertView.findViewById(R.id.deliveryConfirm);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TimeList time = times.get(position);
		holder.timeView.setText(time.displayValue);

		// The tip view is collapsed when the tip is empty, so rows without a tip take less height.
		if (!TextUtils.isEmpty(time.tips)) {
			holder.couponView.setVisibility(View.VISIBLE);
			holder.couponView.setText(time.tips);
		} else {
			holder.couponView.setVisibility(View.GONE);
		}
		holder.moneyView.setText(time.expenseDisplay);

		if (time.timeStatusEnable()) {
			// Example: with selectedDateIndex 2, browsingDateIndex 2 and selectedTimeIndex 1, row
			// 1 turns orange and shows the check. When browsing date 0 instead, row 1 is gray and
			// unchecked.
			if (DeliveryTimeDialog.selectedDateIndex == DeliveryTimeDialog.browsingDateIndex &&
					position == DeliveryTimeDialog.selectedTimeIndex) {
				holder.timeView.setTextColor(colorOrange);
				holder.moneyView.setTextColor(colorOrange);
				holder.checkView.setVisibility(View.VISIBLE);
			} else {
				holder.timeView.setTextColor(colorGray);
				holder.moneyView.setTextColor(colorGray);
				holder.checkView.setVisibility(View.GONE);
			}
			holder.couponView.setTextColor(colorOrange);
		} else {
			holder.timeView.setTextColor(colorLightGray);
			holder.moneyView.setTextColor(colorLightGray);
			holder.couponView.setTextColor(colorLightGray);
			holder.checkView.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView timeView;
		TextView couponView;
		TextView moneyView;
		ImageView checkView;
	}
}
