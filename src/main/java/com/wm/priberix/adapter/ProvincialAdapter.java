/*
 * Shows a list of AddressBean3 entries by their areaName, using the shared
 * address_single_item_layout row. The given list is read directly for both the count and the
 * items.
 */
package com.wm.priberix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.dto.AddressBean3;

import java.util.ArrayList;

public class ProvincialAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<AddressBean3> mProList;
	private LayoutInflater mInflater;

	public ProvincialAdapter(Context context, ArrayList<AddressBean3> pBeans) {
		this.mContext = context;
		this.mProList = pBeans;
		mInflater = LayoutInflater.from(this.mContext);
	}

	@Override
	public int getCount() {
		return mProList.size();
	}

	@Override
	public Object getItem(int position) {
		return mProList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is returned as the id, so an id only holds while the list order is
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProHolder mHolder;
		// A new ProHolder and row are created only when there is no recycled view. Otherwise the
		// holder comes back from the view's tag.
		if (convertView == null) {
			mHolder = new ProHolder();
			convertView = mInflater.inflate(R.layout.address_single_item_layout, null);
			mHolder.tvTypeName = (TextView) convertView.findViewById(R.id.item_address_name);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ProHolder) convertView.getTag();
		}
		// This reads through getItem, so it indexes the same mProList whose size getCount reports.
		AddressBean3 mAddressBean3 = (AddressBean3) getItem(position);
		mHolder.tvTypeName.setText(mAddressBean3.areaName);
		return convertView;
	}

}
