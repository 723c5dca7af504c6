/*
 * Turns a tapped store row into the app's current store and then leaves the page.
 */
package com.wm.priberix.pages.home.storeaddr;

import android.view.View;
import android.widget.AdapterView;

import com.wm.priberix.business.dto.addrbusiness.StoreInfo;
import com.wm.priberix.business.dto.storeaddr.RespStoreInfo;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;

/**
 * HomeSelectStorePage 点选门店：切到该门店（StoreManager），再以 popbottom 动画返回
 */
class StoreItemClickListener implements AdapterView.OnItemClickListener {

    private final HomeSelectStorePage page;

    StoreItemClickListener(HomeSelectStorePage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RespStoreInfo picked = (RespStoreInfo) page.mSelectStoreStoreAdapter.getItem(position);
        // Only the id, name, address, vender id and vender logo are copied from the list item;
        // every other StoreInfo field of the new object stays unset.
        StoreInfo storeInfo = new StoreInfo();
        storeInfo.storeId = picked.storeId;
        storeInfo.storeName = picked.storeName;
        storeInfo.storeAddress = picked.storeAddress;
        storeInfo.venderId = picked.venderId;
        storeInfo.venderLogo = picked.venderLogo;
        // switchStore runs before the page closes, and the exit uses the popbottom animation as
        // the title bar back does.
        StoreManager.getInstance().switchStore(storeInfo, true);
        page.backward("@animate=popbottom");
    }
}
