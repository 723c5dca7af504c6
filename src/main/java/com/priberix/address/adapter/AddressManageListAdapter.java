/*
 * Supplies rows for the address-management list from a list of saved addresses. setData swaps in a
 * new list and asks the list view to redraw. getView then inflates or reuses a row and caches a
 * ButterKnife-bound holder in the row's tag. It fills in name, phone, an address line with an
 * optional styled label, a current-address marker read from the Addr singleton, an edit button,
 * and colors that depend on whether the address needs updating.
 */
package com.priberix.address.adapter;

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

import com.priberix.address.R;
import com.priberix.address.pages.DMCreateAddressPage;
import com.priberix.address.po.RespAddress;
import com.priberix.address.preference.Addr;
import com.priberix.address.util.AddrUtil;
import com.priberix.framework.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * 地址管理-地址列表适配器
 */
public class AddressManageListAdapter extends BaseAdapter{

    /**
     * Null until setData is first called; getCount reports zero in that case.
     */
    private List<RespAddress> mAddressList;

    private Context mContext;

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

        public ViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }

    public AddressManageListAdapter(Context ctx){
        mContext = ctx;
    }

    /**
     * Keeps the given list object itself, so any later change the caller makes to it shows up on
     * the next redraw.
     */
    public void setData(List<RespAddress> list){
        mAddressList = list;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mAddressList != null ? mAddressList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mAddressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A recycled row already carries its holder in the tag, so the view lookups run only once
        // per inflated row.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.address_manage_item_view, null);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        }

        final RespAddress respAddress = mAddressList.get(position);
        holder.nameTV.setText(respAddress.consigneeName);
        holder.telTV.setText(respAddress.consigneeMobile);

        // Writes the normalized label back onto the item, so drawing the row changes the model
        // object.
        respAddress.addressAlias = AddrUtil.getValidAddrLabel(respAddress.addressAlias);
        // An empty label or the literal 无 counts as no label; otherwise the label is put in front
        // of the area, community and address text.
        if (StringUtil.isEmpty(respAddress.addressAlias) || "无".equals(respAddress.addressAlias)) {
            //如果地址标签为空，则正常拼装显示
            holder.addressTV.setText(respAddress.areaName + respAddress.communityName + respAddress.consigneeAddress);
        } else {
            //如果地址标签不为空
            SpannableString spannableText = new SpannableString(respAddress.addressAlias + respAddress.areaName + respAddress.communityName + respAddress.consigneeAddress);
            // For a label of length 1, both spans cover characters 0 to 1, so only the label gets
            // the background and the 11 dip size, where the true flag selects dip units.
            spannableText.setSpan(AddrUtil.getAddrLabelBackgroundSpan(mContext, respAddress.addressAlias), 0, respAddress.addressAlias.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableText.setSpan(new AbsoluteSizeSpan(11, true), 0, respAddress.addressAlias.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            holder.addressTV.setText(spannableText);
        }

        // TextUtils.equals counts two nulls as equal, so an item with no addressId is marked
        // current when the stored address also has none.
        if (Addr.getInstance().mAddr != null
                && TextUtils.equals(Addr.getInstance().mAddr.addressId, respAddress.addressId)){
            holder.currentIV.setVisibility(View.VISIBLE);
        } else {
            holder.currentIV.setVisibility(View.GONE);
        }

        // A new listener is set on every bind and replaces the one from the row's previous
        // position, so a recycled edit icon opens the address now shown.
        holder.editIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                DMCreateAddressPage.actionToEdit(respAddress.addressId);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Both branches set every visibility and color, which recycled rows need so they do not
        // keep the previous item's state; only the address line color differs between them.
        if (respAddress.needUpdate) {
            holder.invalidIV.setVisibility(View.VISIBLE);
            holder.nameTV.setTextColor(mContext.getResources().getColor(R.color.color_text_annotation));
            holder.telTV.setTextColor(mContext.getResources().getColor(R.color.color_text_annotation));
            holder.addressTV.setTextColor(mContext.getResources().getColor(R.color.color_text_annotation));
        } else {
            holder.invalidIV.setVisibility(View.GONE);
            holder.nameTV.setTextColor(mContext.getResources().getColor(R.color.color_text_annotation));
            holder.telTV.setTextColor(mContext.getResources().getColor(R.color.color_text_annotation));
            holder.addressTV.setTextColor(mContext.getResources().getColor(R.color.color_title_important));
        }

        return convertView;
    }
}
