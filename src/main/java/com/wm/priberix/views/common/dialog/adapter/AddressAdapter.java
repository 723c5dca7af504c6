/*
 * Binds a list of AddrList entries to the rows of an address-choice list. Each row shows the
 * address text, with an optional styled alias label in front, a consignee-and-phone line and a
 * check icon. Rows are inflated once and then reused through the ViewHolder kept in the view tag,
 * so every bind sets all three views again.
 */
package com.wm.priberix.views.common.dialog.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberix.address.util.AddrUtil;
import com.priberix.framework.utils.StringUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.checkout.AddrList;

import java.util.List;

public class AddressAdapter extends BaseAdapter {

	private Context context;
	/**
	 * May be null, in which case getCount reports zero rows; getItem and getView index it with no
	 * null check.
	 */
	private List<AddrList> addresses;

	public AddressAdapter(Context context, List<AddrList> addresses) {
		this.context = context;
		this.addresses = addresses;
	}

	@Override
	public int getCount() {
		return addresses == null ? 0 : addresses.size();
	}

	@Override
	public AddrList getItem(int position) {
		return addresses.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.dialog_delivery_address_choose_item, parent, false);
			holder.nameView = (TextView) convertView.findViewById(R.id.address_name_tv);
			holder.phoneView = (TextView) convertView.findViewById(R.id.address_cousigne_name_phone);
			holder.checkView = (ImageView) convertView.findViewById(R.id.address_choise_check);
			// Storing the holder as the tag lets a recycled row skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AddrList address = addresses.get(position);
		// The alias is shown only when it is non-empty and not the literal "无". It is then placed
		// in front of the full address, and both spans cover exactly its characters: an alias of 4
		// characters styles offsets 0 to 4 and leaves the address text unstyled.
		if (!StringUtil.isEmpty(address.addr.addressAlias) &&
				!"无".equals(address.addr.addressAlias)) {
			SpannableString addressSpannable = new SpannableString(address.addr.addressAlias + address.addr.currentFullAddress);
			addressSpannable.setSpan(AddrUtil.getAddrLabelBackgroundSpan(context,
					address.addr.addressAlias),
					0, address.addr.addressAlias.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			// The size is 11 in dip units because the second argument is true.
			addressSpannable.setSpan(new AbsoluteSizeSpan(11, true),
					0, address.addr.addressAlias.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			holder.nameView.setText(addressSpannable);
		} else {
			holder.nameView.setText(address.addr.currentFullAddress);
		}

		// The line is hidden only when both consignee and phone are empty. Otherwise it shows the
		// consignee, four spaces, then the phone as masked by StringUtil.hidePhone.
		if (StringUtil.isEmpty(address.addr.consignee) && StringUtil.isEmpty(address.addr.mobilPhone)) {
			holder.phoneView.setVisibility(View.GONE);
		} else {
			holder.phoneView.setVisibility(View.VISIBLE);
			holder.phoneView.setText(address.addr.consignee + "    " +
					StringUtil.hidePhone(address.addr.mobilPhone));
		}

		holder.checkView.setImageResource(address.checked ?
					R.drawable.cart_check_delivery_select : R.drawable.cart_check_unselect);
		return convertView;
	}

	static class ViewHolder {
		TextView nameView;
		TextView phoneView;
		ImageView checkView;
	}
}
