package com.priberix.framework.preference;

import android.text.TextUtils;
import android.util.Base64;

import com.priberix.gastorage.GAStorage;

/**
 * Named values the modules share. Device values (ids, location) are kept in the app's
 * preferences; the chosen store and the delivery address are read from the key-value store
 * ({@link GAStorage}) where the store and address flows put them: "store.*" and
 * "address.deliveryAddress" (the address as JSON).
 */
public class GAStorageHelper extends SharedUtils {

    private static final String KEY_UUID = "ga_device_uuid";
    private static final String KEY_IMEI = "ga_device_imei";
    private static final String KEY_OAID = "ga_device_oaid";
    private static final String KEY_CLIENT_ID = "ga_push_client_id";
    private static final String KEY_RECOMMEND_STATE = "ga_recommend_state";
    private static final String KEY_LOCATION_TIME = "ga_location_time";
    private static final String KEY_DEBUG_RN = "ga_debug_rn";

    private static final String DELIVERY = "address.deliveryAddress";

    private static String storage(String key) {
        String value = GAStorage.getInstance().get(key);
        return value == null ? "" : value;
    }

    // ---------------------------------------------------------------- device

    public static String getUUID() {
        return getValue(KEY_UUID, "");
    }

    public static void setUUID(String uuid) {
        setKeyValue(KEY_UUID, uuid);
    }

    public static String getImei() {
        return getValue(KEY_IMEI, "");
    }

    public static void setImei(String imei) {
        setKeyValue(KEY_IMEI, imei);
    }

    /**
     * The IMEI in Base64 (no wrap), "" when there is none.
     */
    public static String getEncodeImei() {
        String imei = getImei();
        if (TextUtils.isEmpty(imei)) {
            return "";
        }
        return Base64.encodeToString(imei.getBytes(), Base64.NO_WRAP);
    }

    public static String getOAID() {
        return getValue(KEY_OAID, "");
    }

    public static void setOAID(String oaid) {
        setKeyValue(KEY_OAID, oaid);
    }

    public static String getClientId() {
        return getValue(KEY_CLIENT_ID, "");
    }

    public static void setClientId(String clientId) {
        setKeyValue(KEY_CLIENT_ID, clientId);
    }

    /**
     * "1" when personalised recommendation is on, "0" when off ("1" until the user chooses).
     */
    public static String getRecommendState() {
        return getValue(KEY_RECOMMEND_STATE, "1");
    }

    public static void setRecommendState(String state) {
        setKeyValue(KEY_RECOMMEND_STATE, state);
    }

    /**
     * Time (ms) of the last location fix, "" before the first.
     */
    public static String getLocationTime() {
        return getValue(KEY_LOCATION_TIME, "");
    }

    public static boolean isDebugRn() {
        return getValueBoolean(KEY_DEBUG_RN, false);
    }

    // ---------------------------------------------------------------- user and store

    public static String getUserId() {
        return storage("lighthouse_userId");
    }

    public static String getSelectStoreId() {
        return storage("store.storeId");
    }

    public static String getSelectVenderId() {
        return storage("store.venderId");
    }

    public static String getSelectBusinessCode() {
        return storage("store.businessCode");
    }

    public static String getSelectMode() {
        return storage("store.appMode");
    }

    public static String getStoreGroup() {
        return storage("store.storeGroupV4");
    }

    // ---------------------------------------------------------------- delivery address

    /**
     * The delivery address as JSON, "" when none is chosen.
     */
    public static String getDeliveryAddress() {
        return storage(DELIVERY);
    }

    public static boolean hasDeliveryAddress() {
        return !TextUtils.isEmpty(getDeliveryAddress());
    }

    public static String getDeliveryAddressId() {
        return storage(DELIVERY + ".addressId");
    }

    public static String getDeliveryLatitude() {
        return storage(DELIVERY + ".latitude");
    }

    public static String getDeliveryLongitude() {
        return storage(DELIVERY + ".longitude");
    }

    public static String getDeliveryCityName() {
        return storage(DELIVERY + ".cityName");
    }

    public static String getDeliveryAdCode() {
        return storage(DELIVERY + ".adcode");
    }

    public static String getDeliverySnippet() {
        return storage(DELIVERY + ".snippet");
    }
}
