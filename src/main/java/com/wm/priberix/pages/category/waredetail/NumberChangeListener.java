package com.wm.priberix.pages.category.waredetail;

import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.categorypage.home.NumberAddButton;

/**
 * The mini detail's count button: one more or one less of the ware in the cart of the store shown.
 * The button's number follows from the CartUpdateEvent that the cart sends back.
 */
final class NumberChangeListener implements NumberAddButton.OnNumberChangeListener {

    private final WareDetailMiniPage page;

    NumberChangeListener(WareDetailMiniPage page) {
        this.page = page;
    }

    @Override
    public void onAdd() {
        CartManager.getInstance(page.getContext()).sendAddToCartSimpleReq(page.mStoreId, page.mSkuId, "", 1, "", "", "1");
    }

    @Override
    public void onSub() {
        CartManager.getInstance(page.getContext()).sendUpdateCartSimpleReq(page.mStoreId, page.mSkuId, "", "", "");
    }
}
