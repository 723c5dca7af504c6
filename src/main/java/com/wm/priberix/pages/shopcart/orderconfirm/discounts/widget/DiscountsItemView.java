/*
 * Binds one discounted item row from a VirtualCardDiscountWareVO: the product image, the discount
 * text and an optional tag chosen by wareType. Only setData carries content, and
 * setContent(String) is overridden to do nothing.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.discounts.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.priberix.framework.utils.CommonTextUtils;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.checkout.VirtualCardDiscountWareVO;

/**
 * @描述 具有折扣的样式，折扣商品View
 */

public class DiscountsItemView extends DiscountsItemTipsBaseView {

    public GAImageView wareImage;
    public TextView discountTextView;
    public TextView typeTextView;

    public DiscountsItemView(Context context) {
        super(context, null);
    }

    @Override
    protected void bindViews(View view) {
        wareImage = (GAImageView) view.findViewById(R.id.wareImg);
        discountTextView = (TextView) view.findViewById(R.id.discountTv);
        typeTextView = (TextView) view.findViewById(R.id.typeView);
    }

    @Override
    public void setData(VirtualCardDiscountWareVO data) {
        // A null VO returns before any child is touched, so whatever was shown before stays on
        // screen.
        if (data == null) {
            return;
        }
        //设置商品图片
        wareImage.setNormalImageUrl(data.imgUrl);
        //设置文案描述
        CommonTextUtils.setText(discountTextView, data.discountText);
        // wareType 2 shows the tag "捐赠" and 3 shows "换购"; any other value hides the tag with GONE
        // so it takes no space. Every branch sets visibility, so calling setData again with
        // another type never leaves a stale tag visible.
        if (data.wareType == 2){
            typeTextView.setVisibility(View.VISIBLE);
            CommonTextUtils.setText(typeTextView, "捐赠");
        } else if (data.wareType == 3) {
            typeTextView.setVisibility(View.VISIBLE);
            CommonTextUtils.setText(typeTextView, "换购");
        } else {
            typeTextView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_view_orderconfirm_discounts;
    }

    @Override
    public void setContent(String data) {
    }

}
