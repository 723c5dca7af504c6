/*
 * Shows a list of AddressBean2 entries by their areaName, using the shared
 * address_single_item_layout row. The list passed in is kept as-is and read directly by getCount
 * and getItem.
 */
package com.wm.priberix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.dto.AddressBean2;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<AddressBean2> mProList;
	private LayoutInflater mInflater;

	public CityAdapter(Context context, ArrayList<AddressBean2> pBeans) {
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
		// The position doubles as the id, so ids are only stable while the list order stays
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityHolder mHolder;
		// A new row is inflated only when there is nothing to recycle. A recycled row reuses the
		// CityHolder stored in its tag.
		if (convertView == null) {
			mHolder = new CityHolder();
			convertView = mInflater.inflate(R.layout.address_single_item_layout, null);
			mHolder.tvTypeName = (TextView) convertView.findViewById(R.id.item_address_name);
			convertView.setTag(mHolder);
		} else {
			mHolder = (CityHolder) convertView.getTag();
		}
		// This goes through getItem, so it reads from the same mProList that getCount sizes.
		AddressBean2 mAddressBean2 = (AddressBean2) getItem(position);
		mHolder.tvTypeName.setText(mAddressBean2.areaName);
		return convertView;
	}

}
