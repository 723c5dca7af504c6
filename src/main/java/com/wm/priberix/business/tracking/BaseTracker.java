/*
 * Holds the StatInfo every tracker fills and sends: the constructor sets the page, the login id
 * and the store and vender, subclasses set scene, event and more keys, and send() hands the record
 * to two reporters. The params map lives as long as the tracker, so each send carries every key
 * put so far.
 */
package com.wm.priberix.business.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.priberix.gabridge.page.Page;
import com.priberix.framework.databury.BuryPointApi;
import com.wm.priberix.business.stat.StatInfo;
import com.wm.priberix.business.stat.StatReporter;
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.main.Main;

import java.util.HashMap;

public class BaseTracker {
    protected Context context;
    protected StatInfo trackData;

    public BaseTracker(Context context) {
        this(context, null, null, null);
    }

    public BaseTracker(Context context, Page page) {
        this(context, page, null, null);
    }

    /**
     * A null page falls back to the navigator's top page, but only when that page is a Page of the bridge (either kind of BasePage).
     */
    public BaseTracker(Context context, Page page, String storeId, String venderId) {
        this.context = context;
        trackData = new StatInfo();
        trackData.page = page;
        if (page == null && Main.getInstance() != null && Main.getInstance().getGANavigator() != null && Main.getInstance().getGANavigator().getTopPage() instanceof Page) {
            trackData.page = (Page) Main.getInstance().getGANavigator().getTopPage();
        }
        trackData.params = new HashMap<>();

        // 当前登录人登录账号
        UserInfoPo userInfo = UserManager.getInstance().getUserInfo();
        // With no user info the key is sent as an empty string rather than left out.
        String loginId = userInfo != null ? userInfo.loginId : "";
        trackData.params.put("login_id", loginId);

        // If either id is empty both are replaced from StoreManager, so a caller passing only one
        // of them keeps neither.
        if (TextUtils.isEmpty(storeId) || TextUtils.isEmpty(venderId)) {
            storeId = StoreManager.getInstance().getStoreId();
            venderId = StoreManager.getInstance().getVenderId();
        }
        trackData.params.put("vender_id", venderId);
        trackData.params.put("store_id", storeId);
    }

    /**
     * The same event and params map go to StatReporter inside the whole StatInfo and to
     * BuryPointApi on their own; scene, page and context reach only StatReporter.
     */
    public void send() {
        StatReporter.submitStat(context, trackData);
        BuryPointApi.trandferToBuryPoint(trackData.event, trackData.params);
    }
}
