package com.wm.priberix.pages.presale;

import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.categorypage.home.NumberAddButton;

/**
 * The pre-sale detail page's count stepper: a tap on plus adds one of the ware to the page's store's cart, on minus
 * takes one away. The page's loading dialog shows until the cart's answer (CartUpdateEvent or CartErrorEvent).
 */
final class PresaleNumberChangeListener implements NumberAddButton.OnNumberChangeListener {

    private final GlobalSelectDetailPage page;

    PresaleNumberChangeListener(GlobalSelectDetailPage page) {
        this.page = page;
    }

    @Override
    public void onAdd() {
        page.showLoadingDialog();
        CartManager.getInstance(page.getContext()).sendAddToCartSimpleReq(page.pageStoreId, page.sku, "", 1, "", "", "1");
    }

    @Override
    public void onSub() {
        page.showLoadingDialog();
        CartManager.getInstance(page.getContext()).sendUpdateCartSimpleReq(page.pageStoreId, page.sku, "", "", "");
    }
}
