/*
 * Shows the user's saved addresses in a ListView for management, one row per RespAddress.
 * setAddresses replaces the list and asks for a redraw. getView then reuses or inflates a row and
 * fills in the name, the phone, an address line led by an optional styled label, a marker for
 * AddrManager's current address, an edit button that opens AddressCreatePage, and a needs-update
 * look.
 */
package com.wm.priberix.pages.home.storeaddr.adapter;

import com.wm.priberix.views.homepage.HomePageGotoManager;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.RespAddress;
import com.wm.priberix.business.manager.AddrManager;
import com.wm.priberix.business.util.StringUtils;
import com.wm.priberix.pages.home.storeaddr.AddressCreatePage;
import com.priberix.address.util.AddrUtil;

import java.util.List;

public class AddressManageListAdapter extends BaseAdapter {
    private static final String TAG = AddressManageListAdapter.class.getSimpleName();
    private Context context;
    private List<RespAddress> addresses;

    public AddressManageListAdapter(Context context) {
        this.context = context;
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
        // Ids are positions, so an id does not stay with its address once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled row carries its ViewHolder in its tag, while a new row is inflated and tagged
        // once. Since rows are reused, each branch below sets every property so nothing carries
        // over from the previous address.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.address_manage_item_view, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        final RespAddress address = addresses.get(position);

        viewHolder.nameTV.setText(address.consigneeName);
        viewHolder.telTV.setText(address.consigneeMobile);

        // Writes the normalized label back into the RespAddress itself, so the list's objects
        // change on every bind.
        address.addressAlias = AddrUtil.getValidAddrLabel(address.addressAlias);
        // A label is drawn only if it is non-empty and not equal to the placeholder literal tested
        // here.
        if(!StringUtils.isEmpty(address.addressAlias) && !"无".equals(address.addressAlias)){
            // Example: label Home, area A, community B and address C give HomeABC; both spans
            // cover offsets 0 to 4, which is the label alone, drawn at 11 dip.
            SpannableString t = new SpannableString(address.addressAlias + address.areaName + address.communityName + address.consigneeAddress);
            t.setSpan(AddrUtil.getAddrLabelBackgroundSpan(context, address.addressAlias), 0, address.addressAlias.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            t.setSpan(new AbsoluteSizeSpan(11, true), 0, address.addressAlias.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.addressTV.setText(t);
        } else{
            viewHolder.addressTV.setText(address.areaName + address.communityName + address.consigneeAddress);
        }

        // The row is marked current when AddrManager's current address has the same addressId;
        // TextUtils.equals also counts two null ids as equal.
        if (AddrManager.getInstance().currentAddress != null
                && TextUtils.equals(AddrManager.getInstance().currentAddress.addressId, address.addressId)) {
            viewHolder.currentIV.setVisibility(View.VISIBLE);
        } else {
            viewHolder.currentIV.setVisibility(View.GONE);
        }

        // The listener is set again on every bind so that a recycled row's edit button opens the
        // address now shown, captured as the final local.
        viewHolder.editIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instrumentation enter and exit calls bracket the click work; keep any new
                // work between them.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                AddressCreatePage.actionToEdit(HomePageGotoManager.getInstance().getNavigator(), address.addressId);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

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
     * Unbinder it returns is discarded.
     */
    static class ViewHolder {
        @BindView(R.id.address_name_tv)
        TextView nameTV;
        @BindView(R.id.address_tel_tv)
        TextView telTV;
        @BindView(R.id.address_detail_tv)
        TextView addressTV;
        @BindView(R.id.address_invalid_iv)
        ImageView invalidIV;
        @BindView(R.id.address_edit_iv)
        ImageView editIV;
        @BindView(R.id.address_current_iv)
        ImageView currentIV;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

}
