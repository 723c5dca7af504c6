package com.wm.priberix.business.statistics.track;

import android.content.Context;
import android.text.TextUtils;

import com.priberix.framework.databury.BuryPointApi;
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.main.BasePage;

import java.util.HashMap;

/**
 * One click event of an app page (e.g. "pay_confirm" on the pay page), sent to the bury-point
 * system with the login, store and vender, the page and an optional value.
 */
public class TrackEvent {
    private final Context context;
    private final String event;
    private final HashMap<String, String> params = new HashMap<>();

    /**
     * If storeId or venderId is empty, both come from the current store, as in BaseTracker.
     */
    public TrackEvent(Context context, BasePage page, String storeId, String venderId, String event, String value) {
        this.context = context;
        this.event = event;
        UserInfoPo userInfo = UserManager.getInstance().getUserInfo();
        params.put("login_id", userInfo != null ? userInfo.loginId : "");
        if (TextUtils.isEmpty(storeId) || TextUtils.isEmpty(venderId)) {
            storeId = StoreManager.getInstance().getStoreId();
            venderId = StoreManager.getInstance().getVenderId();
        }
        params.put("store_id", storeId);
        params.put("vender_id", venderId);
        if (page != null) {
            params.put("page_url", page.getPageUrl());
        }
        if (!TextUtils.isEmpty(value)) {
            params.put("value", value);
        }
    }

    public void send() {
        BuryPointApi.trandferToBuryPoint(event, params);
    }
}
