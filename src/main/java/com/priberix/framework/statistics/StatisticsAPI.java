package com.priberix.framework.statistics;

import android.content.Context;

import com.priberix.framework.databury.ThrdStatisticsAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's statistics calls: the events of {@link ThrdStatisticsAPI}, and the login, register and cart reports,
 * each sent there as one event with its values.
 */
public class StatisticsAPI extends ThrdStatisticsAPI {

    /**
     * @param resultCode "0000" on success, else the error code
     * @param loginType  the way of signing in ("1" password, "2" code, "3"/"4" other accounts)
     */
    public static void submitLogin(Context context, String resultCode, String loginType, String userName) {
        Map<String, String> map = new HashMap<>();
        map.put("result_code", resultCode);
        map.put("login_type", loginType);
        map.put("user_name", userName == null ? "" : userName);
        onEvent(context, "submit_login", map);
    }

    public static void submitRegister(Context context, String registerType, String resultCode, String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("register_type", registerType);
        map.put("result_code", resultCode);
        map.put("phone", phone == null ? "" : phone);
        onEvent(context, "submit_register", map);
    }

    public static void submitAddCart(Context context, String pageType, String resultCode, String storeId, String skus,
                                     String pageName, String venderId, String businessCode, String actionType, String count) {
        Map<String, String> map = new HashMap<>();
        map.put("page_type", pageType);
        map.put("result_code", resultCode);
        map.put("store_id", storeId);
        map.put("sku", skus);
        map.put("page_name", pageName);
        map.put("vender_id", venderId);
        map.put("business_code", businessCode);
        map.put("action_type", actionType);
        map.put("count", count);
        onEvent(context, "submit_add_cart", map);
    }

    /** @param cartType "1" a cart with goods, "2" an empty cart */
    public static void submitCartPV(Context context, String cartType) {
        Map<String, String> map = new HashMap<>();
        map.put("cart_type", cartType);
        onEvent(context, "submit_cart_pv", map);
    }
}
