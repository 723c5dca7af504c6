/*
 * Renders one delivery-address row from a RespAddress. A non-empty addressId selects the full
 * layout with name, phone and address text, and otherwise only the located layout is shown with
 * consigneeAddress. In the full layout a valid alias label is drawn as a small styled prefix ahead
 * of the address. A check icon shows whether the address is the chosen one.
 */
package com.wm.priberix.views.cart.orderconfirm;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.priberix.address.po.RespAddress;
import com.priberix.address.util.AddrUtil;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.utils.StringUtil;
import com.wm.priberix.R;
import com.wm.priberix.views.common.holder.BaseHolderView;

/**
 * 配送地址列表条目
 */

public class AvailableAddressViewHolder extends BaseHolderView {
    @BindView(R.id.available_address_created_layout)
    View mCreatedView;
    @BindView(R.id.available_address_name_tv)
    TextView mNameTV;
    @BindView(R.id.available_address_tel_tv)
    TextView mTelTV;
    @BindView(R.id.available_address_address_tv)
    TextView mCreatedAddressTV;
    @BindView(R.id.available_address_located_layout)
    View mLocatedView;
    @BindView(R.id.available_address_located_address_tv)
    TextView mLocatedAddressTV;
    @BindView(R.id.available_address_check_iv)
    ImageView mCheckIV;

    public AvailableAddressViewHolder(Context context) {
        super(context, R.layout.available_address_item_view);
    }

    @Override
    protected void bindData(BasePo obj, int position) {
        // The list must supply RespAddress objects, or this cast throws ClassCastException.
        RespAddress address = (RespAddress) obj;
        // 地址来源，创建
        if (!TextUtils.isEmpty(address.addressId)) {
            // Each bind sets both layouts' visibility, so a recycled row switching between saved
            // and located addresses shows only the right one.
            mCreatedView.setVisibility(View.VISIBLE);
            mLocatedView.setVisibility(View.GONE);
            mNameTV.setText(address.consigneeName);
            mTelTV.setText(address.consigneeMobile);
            mCreatedAddressTV.setText(address.areaName + address.communityName + address.consigneeAddress);

            //标签
            address.addressAlias = AddrUtil.getValidAddrLabel(address.addressAlias);
            // The alias has already been normalized by getValidAddrLabel and written back into the
            // address object. A label is drawn only when it is non-empty and not the literal "无".
            if (!StringUtil.isEmpty(address.addressAlias) && !"无".equals(address.addressAlias)) {
                // The label is prepended, so it fills indices 0 to alias length. For a 2-character
                // alias, both spans cover indices 0 and 1, and the area text starts at index 2.
                SpannableString spanString = new SpannableString(address.addressAlias + address.areaName + address.communityName + address.consigneeAddress);
                // INCLUSIVE_EXCLUSIVE lets text inserted at the label's start take the style, but
                // text appended after it does not.
                spanString.setSpan(AddrUtil.getAddrLabelBackgroundSpan(getContext(), address.addressAlias), 0, address.addressAlias.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // The true flag makes 11 a dip size, so the label scales with screen density.
                spanString.setSpan(new AbsoluteSizeSpan(11, true), 0, address.addressAlias.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mCreatedAddressTV.setText(spanString);
            } else {
                mCreatedAddressTV.setText(address.areaName + address.communityName + address.consigneeAddress);
            }

        } else {
            // Without an addressId there is no consignee name or phone to show, only the address
            // text.
            mCreatedView.setVisibility(View.GONE);
            mLocatedView.setVisibility(View.VISIBLE);
            mLocatedAddressTV.setText(address.consigneeAddress);
        }
        if (address.isChoosed) {
            mCheckIV.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, so checked and unchecked rows keep the same layout
            // width.
            mCheckIV.setVisibility(View.INVISIBLE);
        }
    }
}
