/*
 * Lists the user's saved addresses (RespAddress) in a ListView for choosing one. setAddresses
 * replaces the list and asks for a redraw. getView reuses or inflates a row and fills in the name
 * and phone, an address line, a used marker for AddrManager's current address, and a dimmed look
 * for addresses needing update. The address line is either a small styled label plus community and
 * street in bold, or the whole line in fake bold.
 */
package com.wm.priberix.pages.home.storeaddr.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wm.priberix.PriberixApplication;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.RespAddress;
import com.wm.priberix.business.manager.AddrManager;
import com.wm.priberix.business.util.StringUtils;
import com.priberix.address.util.AddrUtil;

import java.util.List;

public class SelectAddressMyAddressAdapter extends BaseAdapter {
    private Context context;
    private PriberixApplication application;
    private List<RespAddress> addresses;

    public SelectAddressMyAddressAdapter(Context context) {
        this.context = context;
        this.application = PriberixApplication.getApplicationLike();
    }

    public void setAddresses(List<RespAddress> addresses) {
        this.addresses = addresses;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return addresses != null ? addresses.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.select_address_myaddress_item_view, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        final RespAddress address = addresses.get(position);

        viewHolder.nameTV.setText(address.consigneeName);
        viewHolder.telTV.setText(address.consigneeMobile);

        // Writes the normalized label back into the RespAddress, so the shared list object changes
        // on each bind.
        address.addressAlias = AddrUtil.getValidAddrLabel(address.addressAlias);
        if(!StringUtils.isEmpty(address.addressAlias) && !"无".equals(address.addressAlias)){
            // Unlike the management list, the area name is left out here. Example: label Home,
            // community B and address C give HomeBC; the label spans cover 0 to 4 and the bold
            // span covers 4 to 6.
            SpannableString t = new SpannableString(address.addressAlias + address.communityName + address.consigneeAddress);
            t.setSpan(AddrUtil.getAddrLabelBackgroundSpan(context, address.addressAlias), 0, address.addressAlias.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            t.setSpan(new AbsoluteSizeSpan(11, true), 0, address.addressAlias.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            t.setSpan(new StyleSpan(Typeface.BOLD), address.addressAlias.length(), t.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Fake bold is turned off here because the bold span already covers the address part,
            // and a recycled row may still have it on from the other branch.
            viewHolder.addressTV.getPaint().setFakeBoldText(false);
            viewHolder.addressTV.setText(t);
        } else{
            viewHolder.addressTV.setText(address.communityName + address.consigneeAddress);
            TextPaint tp = viewHolder.addressTV.getPaint();
            // Without a label, the whole line is drawn in fake bold through the view's paint,
            // which stays set on the view until the label branch clears it.
            tp.setFakeBoldText(true);
        }

        // The row is marked when AddrManager's current address shares this addressId;
        // TextUtils.equals also treats two null ids as equal.
        if (AddrManager.getInstance().currentAddress != null
                && TextUtils.equals(AddrManager.getInstance().currentAddress.addressId, address.addressId)) {
            viewHolder.usedIV.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the marker's space in the row layout, unlike GONE.
            viewHolder.usedIV.setVisibility(View.INVISIBLE);
        }

        // Flagged addresses show the invalid icon and dim all three texts; otherwise only the
        // address line takes the stronger color.
        if (address.needUpdate) {
            viewHolder.invalidIV.setVisibility(View.VISIBLE);
            viewHolder.nameTV.setTextColor(context.getResources().getColor(R.color.color_text_annotation));
            viewHolder.telTV.setTextColor(context.getResources().getColor(R.color.color_text_annotation));
            viewHolder.addressTV.setTextColor(context.getResources().getColor(R.color.color_text_annotation));
        } else {
            viewHolder.invalidIV.setVisibility(View.GONE);

            viewHolder.nameTV.setTextColor(context.getResources().getColor(R.color.color_text_annotation));
            viewHolder.telTV.setTextColor(context.getResources().getColor(R.color.color_text_annotation));
            viewHolder.addressTV.setTextColor(context.getResources().getColor(R.color.color_title_important));
        }

        return convertView;
    }
    /**
     * ButterKnife.bind fills these fields through the matching _ViewBinding class, and the
     * Unbinder it returns is not kept.
     */
    static class ViewHolder {
        @BindView(R.id.myaddress_name_tv)
        TextView nameTV;
        @BindView(R.id.myaddress_tel_tv)
        TextView telTV;
        @BindView(R.id.myaddress_address_tv)
        TextView addressTV;
        @BindView(R.id.myaddress_invalid_iv)
        ImageView invalidIV;
        @BindView(R.id.myaddress_used_iv)
        ImageView usedIV;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

}
