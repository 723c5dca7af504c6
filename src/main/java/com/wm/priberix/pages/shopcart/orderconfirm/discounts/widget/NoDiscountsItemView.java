/*
 * Binds one non-discounted item row. It works like the discounted row but has no type tag, filling
 * only the product image and the discount text from the VO. Calls to setContent fall through to
 * the base no-ops.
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
 * @描述 无折扣的样式，折扣商品View
 */

public class NoDiscountsItemView extends DiscountsItemTipsBaseView {

    public GAImageView wareImage;
    public TextView discountTextView;

    public NoDiscountsItemView(Context context) {
        super(context, null);
    }

    @Override
    protected void bindViews(View view) {
        wareImage = (GAImageView) view.findViewById(R.id.wareImg);
        discountTextView = (TextView) view.findViewById(R.id.discountTv);
    }

    @Override
    public void setData(VirtualCardDiscountWareVO data) {
        // Null data returns early and leaves the earlier image and text in place.
        if (data == null) {
            return;
        }
        //设置商品图片
        wareImage.setNormalImageUrl(data.imgUrl);
        //设置文案描述
        CommonTextUtils.setText(discountTextView, data.discountText);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_view_orderconfirm_no_discounts;
    }

}
