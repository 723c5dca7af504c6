/*
 * Lists the date labels of the delivery-time dialog, one text row per string, and gives the
 * pressed background to the row whose index equals the static
 * DeliveryTimeDialog.browsingDateIndex.
 */
package com.wm.priberix.views.common.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.views.common.dialog.DeliveryTimeDialog;

import java.util.List;

public class DeliveryTimeLeftAdapter extends BaseAdapter {

	private Context context;
	private List<String> items;

	public DeliveryTimeLeftAdapter(Context context,List<String> items){
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if(view== null){
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.dialog_delivery_time_left_item,viewGroup,false);
			holder.textView = (TextView) view.findViewById(R.id.deliveryData);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		// Both branches set a background, so a recycled row never keeps another row's highlight.
		// The highlight is read from shared static state, so the list shows a change only after
		// its views are rebound.
		if(i == DeliveryTimeDialog.browsingDateIndex){
			view.setBackground(context.getResources().getDrawable(R.drawable.delivery_time_left_pressed));
		}else {
			view.setBackground(context.getResources().getDrawable(R.drawable.delivery_time_left_normal));
		}
		holder.textView.setText(items.get(i));
		return view;
	}

	static class ViewHolder{
		TextView textView;
	}
}
