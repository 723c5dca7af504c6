/*
 * Supplies rows for the user's saved addresses on the address-selection screen. Each row shows
 * name and phone, and an address line of community name and street address. That line is bold
 * through the paint, or through a span when a styled label comes first. A used marker appears for
 * the address matching the Addr singleton's addressId, and the text is greyed with an invalid
 * marker when the address needs updating. setData replaces the list and asks for a redraw.
 */
package com.priberix.address.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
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

import com.priberix.address.R;
import com.priberix.address.po.RespAddress;
import com.priberix.address.preference.Addr;
import com.priberix.address.util.AddrUtil;
import com.priberix.framework.utils.StringUtil;

import java.util.List;

/**
 * 搜索地址-我的地址适配器
 */
public class SelectAddressMyAddressAdapter extends BaseAdapter{

    /**
     * Null until setData is called, in which case getCount returns zero.
     */
    private List<RespAddress> mAddressList;

    private Context mContext;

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

        public ViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }

    public SelectAddressMyAddressAdapter(Context ctx){
        mContext = ctx;
    }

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

        // Reuses the holder stored in the row's tag, so ButterKnife binding runs only for newly
        // inflated rows.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.select_address_myaddress_item_view, null);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        }

        RespAddress respAddress = mAddressList.get(position);

        holder.nameTV.setText(respAddress.consigneeName);
        holder.telTV.setText(respAddress.consigneeMobile);

        // Stores the normalized label back on the item, so drawing the row changes the model
        // object.
        respAddress.addressAlias = AddrUtil.getValidAddrLabel(respAddress.addressAlias);
        // Unlike the management list, the area name is left out here; an empty label or the
        // literal 无 means no label.
        if (StringUtil.isEmpty(respAddress.addressAlias) || "无".equals(respAddress.addressAlias)) {
            //如果地址标签为空，则正常拼装显示
            holder.addressTV.setText(respAddress.communityName + respAddress.consigneeAddress);
            // Fake bold thickens the whole line through the TextView's paint, and this stays on
            // the view until the label branch turns it off.
            holder.addressTV.getPaint().setFakeBoldText(true);
        } else {
            //如果地址标签不为空
            //地址标签 + 小区名 + 顾客地址
            SpannableString spannableText = new SpannableString(
                    respAddress.addressAlias
                            +respAddress.communityName
                            + respAddress.consigneeAddress
            );
            // Example: label Home (length 4) with community Park and address 12 gives a
            // ten-character text, and the background and the 11 dip size cover characters 0 to 4.
            spannableText.setSpan(
                    AddrUtil.getAddrLabelBackgroundSpan(mContext, respAddress.addressAlias),
                    0,
                    respAddress.addressAlias.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableText.setSpan(new AbsoluteSizeSpan(11, true), 0, respAddress.addressAlias.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Bold runs from the end of the label to the end of the text, which is 4 to 10 in that
            // example.
            spannableText.setSpan(new StyleSpan(Typeface.BOLD), respAddress.addressAlias.length(), spannableText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            //复用的视图可能仍是整行加粗，只让标签后的文字加粗
            holder.addressTV.getPaint().setFakeBoldText(false);
            holder.addressTV.setText(spannableText);
        }

        // TextUtils.equals treats two nulls as equal, so an item without an addressId shows the
        // used marker when the stored address has none either; INVISIBLE keeps the marker's space.
        if (Addr.getInstance().mAddr != null
                && TextUtils.equals(Addr.getInstance().mAddr.addressId, respAddress.addressId)){
            holder.usedIV.setVisibility(View.VISIBLE);
        } else {
            holder.usedIV.setVisibility(View.INVISIBLE);
        }

        // Each branch sets all visibilities and colors so a recycled row drops the previous item's
        // state; name and phone use the annotation color either way, and only the address color
        // changes.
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
