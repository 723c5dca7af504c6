/*
 * Forwards store and business lookups by method name to the main module's service through
 * GARun.run, and reads the chosen store's id, vendor id, business code and mode straight from
 * GAStorageHelper. The lookup methods return nothing and pass their IResult on to the called
 * service. One eagerly created instance is shared, and it holds no state of its own.
 */
package com.priberix.framework.module;

import android.text.TextUtils;

import com.priberix.framework.preference.GAStorageHelper;
import com.priberix.run.GARun;
import com.priberix.run.IResult;

/**
 * The chosen store and its business, for the modules: lookups go to the main module's
 * StoreBusinessMethodService; the chosen store is read from the shared store ("store.*").
 */
public class StoreBusinessRunService {

    private static final String MODULE = "Priberix";
    private static final String SERVICE = "StoreBusinessMethodService";

    private static final StoreBusinessRunService instance = new StoreBusinessRunService();

    private StoreBusinessRunService() {
    }

    public static StoreBusinessRunService getInstance() {
        return instance;
    }

    public void getStoreBusiness(double lat, double lon, String address, IResult result) {
        // The arguments go in one Object array, in the order latitude, longitude, address,
        // callback. The method name string is what selects the target, so it and this order must
        // match the service's method.
        GARun.run(MODULE, SERVICE, "getStoreBusiness", new Object[]{lat, lon, address, result});
    }

    public void getStoreBusinessByPoiAddress(double lat, double lon, String address, IResult result) {
        GARun.run(MODULE, SERVICE, "getStoreBusinessByPoiAddress", new Object[]{lat, lon, address, result});
    }

    public void getStoreBusinessByUserAddress(double lat, double lon, String address, IResult result) {
        GARun.run(MODULE, SERVICE, "getStoreBusinessByUserAddress", new Object[]{lat, lon, address, result});
    }

    /**
     * Here persist goes between the address and the callback, so the array has five entries.
     */
    public void getStoreBusinessByCreateAddress(double lat, double lon, String address, boolean persist, IResult result) {
        GARun.run(MODULE, SERVICE, "getStoreBusinessByCreateAddress", new Object[]{lat, lon, address, persist, result});
    }

    public void setStoreBusinessResp() {
        // Null is passed as the argument array for these calls, which take no parameters.
        GARun.run(MODULE, SERVICE, "setStoreBusinessResp", null);
    }

    public void updateStoreBusinessResp() {
        GARun.run(MODULE, SERVICE, "updateStoreBusinessResp", null);
    }

    public boolean isSelectStore() {
        // The answer is true only when the call returns the exact String "true". A null return, or
        // any other value, gives false.
        return "true".equals(GARun.run(MODULE, SERVICE, "isSelectStore", null));
    }

    public String getSelectStoreId() {
        return GAStorageHelper.getSelectStoreId();
    }

    public String getSelectVenderId() {
        return GAStorageHelper.getSelectVenderId();
    }

    /**
     * The chosen business code, 0 when none is stored.
     */
    public int getSelectBusinessCode() {
        String code = GAStorageHelper.getSelectBusinessCode();
        try {
            // The value is trimmed before parsing, so " 12 " gives 12. A null or empty value gives
            // 0, and so does text that isn't an integer, such as "abc", through the catch below.
            return TextUtils.isEmpty(code) ? 0 : Integer.parseInt(code.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * True unless the app is in the offline (in-store) mode; "online" until a mode is stored.
     */
    public boolean isOnlineMode() {
        String mode = GAStorageHelper.getSelectMode();
        // A null or empty mode counts as online. Otherwise only the exact, case-sensitive "online"
        // does, so "offline" or "Online" gives false.
        return TextUtils.isEmpty(mode) || "online".equals(mode);
    }
}
