package com.wm.priberix.pages.home.storeaddr.util;

import android.content.Context;

import com.priberix.address.po.AddrBean;
import com.priberix.address.preference.Addr;
import com.wm.priberix.business.dto.addrbusiness.StoreInfo;
import com.wm.priberix.business.dto.storeaddr.RespStoreInfo;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;

/**
 * Makes a store (as the store list answers it) the app's current store, through the home's store switch.
 */
public class StoreAddrUtil {

    /**
     * @param addr         the address to deliver to with the store; null keeps the current address
     * @param pickup       the store was chosen for pickup in the store (it doesn't deliver to the address)
     * @param businessCode the store's business to show; 0: the one the store marks as selected (else its first)
     */
    public static void changeStore(Context context, AddrBean addr, RespStoreInfo store, boolean pickup, int businessCode) {
        if (addr != null) {
            Addr.getInstance().setAddrBean(addr, 1);
        }
        StoreInfo info = new StoreInfo();
        info.storeId = store.storeId;
        info.storeName = store.storeName;
        info.storeAddress = store.storeAddress;
        info.venderId = store.venderId;
        info.venderName = store.venderName;
        info.isPickup = pickup;
        info.isDelivery = !pickup;
        StoreManager.getInstance().switchStore(info, businessCode == 0);
        if (businessCode != 0) {
            StoreManager.getInstance().switchBusiness(StoreManager.getInstance().findBusiness(businessCode, null));
        }
    }
}
