/*
 * Adapts a list of RespAddress records for an autocomplete view. getView shows each record's
 * consigneeAddress in a recycled row, and getFilter hands out one lazily created filter. On its
 * first run the filter copies the current items into originalAddresses and from then on matches
 * against that copy. publishResults replaces items with the matched list, so later searches never
 * narrow an already narrowed list.
 */
package com.wm.priberix.views.cart.orderconfirm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.priberix.address.po.RespAddress;
import com.priberix.framework.utils.StringUtil;
import com.wm.priberix.R;
import com.wm.priberix.pages.category.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddressAutoCompleteAdapter extends BaseListAdapter<RespAddress> implements Filterable {

	public AddressAutoCompleteAdapter(Context c, List<RespAddress> items) {
		super(c, items);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AddressViewHolder holder;
		// A row is inflated only when there is no recycled view; its TextView is cached in the tag
		// so reused rows skip findViewById.
		if (convertView == null) {
			holder = new AddressViewHolder();
			convertView = View.inflate(context, R.layout.item_auto_addr, null);
			holder.addressText = (TextView) convertView.findViewById(R.id.tv_addr_filter);
			convertView.setTag(holder);
		} else {
			holder = (AddressViewHolder) convertView.getTag();
		}
		RespAddress resp = items.get(position);
		holder.addressText.setText(resp.consigneeAddress);
		return convertView;
	}

	class AddressViewHolder {
		TextView addressText;
	}

	private AddressFilter addressFilter;

	@Override
	public Filter getFilter() {
		// Created on first request and reused, so every call returns the same filter.
		if (addressFilter == null) {
			addressFilter = new AddressFilter();
		}
		return addressFilter;
	}

	/**
	 * Full address list, copied from items on the first filtering run and null until then.
	 */
	private List<RespAddress> originalAddresses;

	class AddressFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			// The copy is taken once, before publishResults replaces items, so every later run
			// searches the complete set.
			if (originalAddresses == null) {
				originalAddresses = new ArrayList<>(items);
			}
			if (constraint == null || StringUtil.isEmpty(constraint.toString())) {
				List<RespAddress> list = originalAddresses;
				results.values = list;
				results.count = list.size();
			} else {
				String str = constraint.toString().trim();
				List<RespAddress> addrFiterList = originalAddresses;
				List<RespAddress> newAddrList = new ArrayList<>();
				for (RespAddress addr : addrFiterList) {
					// Case-sensitive substring match on the trimmed input; for example "12 Main
					// St" is kept for the input " Main ".
					if (addr.consigneeAddress.contains(str)) {
						newAddrList.add(addr);
					}
				}
				results.values = newAddrList;
				results.count = newAddrList.size();
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			items = (List<RespAddress>) results.values;
			// An empty result invalidates the data set instead of only refreshing it.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}

	}

}
