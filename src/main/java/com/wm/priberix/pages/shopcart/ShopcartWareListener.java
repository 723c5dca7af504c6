package com.wm.priberix.pages.shopcart;

import com.wm.priberix.business.dto.cart.ReqStore;
import com.wm.priberix.business.dto.cart.RespCartStore;
import com.wm.priberix.business.dto.cart.RespCartWare;

/**
 * The list's actions: out of manage mode a store's or a ware's check or count goes to the
 * server; in manage mode the selection shows in the manage bar's select-all box.
 */
final class ShopcartWareListener implements CartWareAdapter.WareAdapterListener {

    private final ShopcartPage page;

    ShopcartWareListener(ShopcartPage page) {
        this.page = page;
    }

    @Override
    public void onStoreCheckChanged(RespCartStore store, boolean checked) {
        page.showLoadingDialog();
        CartManager.getInstance(page.mContext).sendUpdateCartReq(store.storeId, -1, ReqStore.getStoreReqParams(store, checked));
    }

    @Override
    public void onWareChanged(RespCartWare ware, String storeId) {
        page.showLoadingDialog();
        CartManager.getInstance(page.mContext).sendUpdateCartReqWithStatistics(ware.sku, ware.suitId, ware.count, ware.checked, storeId, -1, null);
    }

    @Override
    public void onEditCheckChanged(boolean allChecked) {
        page.mManageView.setSelectallChecked(allChecked);
    }
}
