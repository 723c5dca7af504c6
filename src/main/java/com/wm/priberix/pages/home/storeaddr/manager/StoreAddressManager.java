package com.wm.priberix.pages.home.storeaddr.manager;

import android.text.TextUtils;

import com.wm.priberix.business.dto.addrbusiness.StoreInfo;
import com.wm.priberix.business.dto.bean.AddrBean;
import com.wm.priberix.business.manager.AddrManager;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;

/**
 * The current store together with the current delivery address, as the category, ware,
 * member-life and order-confirm pages read them. The store is StoreManager's, the address
 * AddrManager's; getInstance() takes both afresh for the two fields its callers read, and the
 * getters read both managers on each call, so they follow later changes.
 */
public class StoreAddressManager {

    private static final StoreAddressManager instance = new StoreAddressManager();

    /** The chosen delivery address; null until one is chosen. */
    public AddrBean addressInfo;
    /** The current store; null until one is selected. */
    public StoreInfo storeInfo;

    /**
     * True while an order is confirmed with the address handed to the confirm page instead of
     * the current one. No screen of this code switches it on, so it stays false.
     */
    private boolean payAddressMode;

    private StoreAddressManager() {
    }

    public static StoreAddressManager getInstance() {
        instance.addressInfo = AddrManager.getInstance().currentAddress;
        instance.storeInfo = StoreManager.getInstance().currentStore;
        return instance;
    }

    public String getStoreId() {
        return StoreManager.getInstance().getStoreId();
    }

    public String getVenderId() {
        return StoreManager.getInstance().getVenderId();
    }

    public int getBusinessCode() {
        return StoreManager.getInstance().getBusinessCode();
    }

    /**
     * The city of the current address ("" without one).
     */
    public String getCityId() {
        AddrBean addressInfo = AddrManager.getInstance().currentAddress;
        return addressInfo == null || addressInfo.cityCode == null ? "" : addressInfo.cityCode;
    }

    /**
     * What tells the current address apart: its address id, or for a located address that is not
     * saved yet its POI id ("" without an address).
     */
    public String getAddressKey() {
        AddrBean addressInfo = AddrManager.getInstance().currentAddress;
        if (addressInfo == null) {
            return "";
        }
        if (!TextUtils.isEmpty(addressInfo.addressId)) {
            return addressInfo.addressId;
        }
        return addressInfo.poiId == null ? "" : addressInfo.poiId;
    }

    public boolean isPayAddressMode() {
        return payAddressMode;
    }
}
