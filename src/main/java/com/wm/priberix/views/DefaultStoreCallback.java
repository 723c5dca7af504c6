package com.wm.priberix.views;

import com.amap.api.services.core.PoiItem;
import com.wm.priberix.business.dto.bean.AddrBean;
import com.wm.priberix.business.dto.storeaddr.RespStoreDefault;
import com.wm.priberix.business.dto.storeaddr.StoreBean;
import com.wm.priberix.business.http.HttpCallback;

/**
 * The default store of the place the home navigation bar found: the place and the store become
 * the application's delivery address and store, the bar shows them and its listener hears that
 * the address is confirmed. An answer without a store changes nothing.
 */
class DefaultStoreCallback extends HttpCallback<RespStoreDefault> {

    private final HomePageNavigationBar bar;
    private final PoiItem poiItem;

    DefaultStoreCallback(HomePageNavigationBar bar, PoiItem poiItem) {
        this.bar = bar;
        this.poiItem = poiItem;
    }

    @Override
    public void onSuccess(RespStoreDefault data) {
        if (data == null || data.store == null) {
            return;
        }
        bar.mApp.addrBean = new AddrBean(poiItem);
        bar.mApp.storeBean = new StoreBean(data.store);
        bar.updateAddressStoreData(bar.mApp.addrBean, bar.mApp.storeBean);
        bar.onAddressConfirmed();
    }
}
