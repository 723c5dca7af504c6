/*
 * Cost breakdown dialog: builds three text lines from one business's settle price and discount,
 * formatted by PriceUtil, and offers one dismiss button.
 */
package com.priberix.trade.dialog;

import android.content.Context;
import android.view.View;

import com.priberix.framework.utils.PriceUtil;
import com.priberix.ui.dialog.CommonDialog;
import com.wm.priberix.business.dto.cart.RespCartBusiness;

/**
 * 购物车结算栏的优惠明细：一个业务选中商品的金额、已优惠金额和应付合计
 */
public class ShopCartCostDetailsDialog extends CommonDialog {

    public ShopCartCostDetailsDialog(Context context, RespCartBusiness business) {
        super(context);
        setTitle("优惠明细");
        // 商品金额 = 应付 + 优惠（分）
        long discount = business == null ? 0 : business.exItemDiscountAmount;
        long settle = business == null ? 0 : business.settleDiscountPrice;
        setContent("商品金额 " + PriceUtil.formatPrice(settle + discount)
                + "\n已优惠 -" + PriceUtil.formatPrice(discount)
                + "\n合计 " + PriceUtil.formatPrice(settle));
        // The single button only closes the dialog.
        setRightButton("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
