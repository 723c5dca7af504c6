/*
 * Singleton that posts a popup-advert request for the current store and passes the result to every
 * registered AdvertCallback. loadAdvert sends nothing until StoreManager holds a business
 * response. It records the store mode at send time, and it drops any reply, success or error, if
 * the mode has changed since. On a successful reply with reqCoupon still set and a nonzero
 * reqTime, it saves reqTime in PriberixPrefs and clears reqCoupon. Later requests then carry
 * reqCoupon false until setReqCoupon sets it again.
 */
package com.wm.priberix.pages.home.advert;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.business.dto.homepage.HomeAdvertPo;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.home.HomeAdvertParams;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;

import java.util.concurrent.CopyOnWriteArrayList;

public class AdvertManager {
    /**
     * Copy-on-write, so a listener may add or remove listeners while a callback loop is iterating,
     * without breaking that loop.
     */
    private CopyOnWriteArrayList<AdvertCallback> listeners;
    /**
     * Starts true and is cleared in handleAdvertSuccess after the first reply that carries a
     * reqTime.
     */
    private boolean reqCoupon = true;
    /**
     * Overwritten by every loadAdvert call, so handleAdvertSuccess compares against the most
     * recent request's mode, not the one that produced the reply.
     */
    private String appMode;

    private AdvertManager() {
        listeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Holder idiom: INSTANCE is built when InstanceHolder is first touched, which happens on the
     * first call here, and JVM class initialisation creates it once.
     */
    public static AdvertManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Duplicates, judged by equals, are ignored, so one listener never receives the same callback
     * twice.
     */
    public void addListener(AdvertCallback listener) {
        if (listeners != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AdvertCallback listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void setReqCoupon(boolean reqCoupon) {
        this.reqCoupon = reqCoupon;
    }

    public void loadAdvert() {
        if (StoreManager.getInstance().businessResp != null) {//返回店铺信息
            appMode = StoreManager.getInstance().mode;
            // Captured by the anonymous listener because the appMode field can change before the
            // reply arrives.
            final String reqAppMode = appMode;
            HomeAdvertParams homeAdvertParams = new HomeAdvertParams();
            homeAdvertParams.storeId = StoreManager.getInstance().getStoreId();
            homeAdvertParams.appMode = appMode;
            homeAdvertParams.reqTime = PriberixPrefs.getHomeAdvertReqTime();
            homeAdvertParams.reqCoupon = reqCoupon;
            RequestManager.getInstance().post(ApiConfig.CmsHomeUrls.popsUrl, homeAdvertParams.toJsonString(), HomeAdvertPo.class, new RequestListener<HomeAdvertPo>() {
                @Override
                public void onSuccess(HomeAdvertPo homeAdvertPo) {
                    // A reply for a mode the store has since left is discarded.
                    // handleAdvertSuccess then checks again against the appMode field.
                    if (reqAppMode != null && reqAppMode.equals(StoreManager.getInstance().mode)) {
                        handleAdvertSuccess(homeAdvertPo);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    String oldAppMode = StoreManager.getInstance().mode;
                    if (reqAppMode != null && reqAppMode.equals(oldAppMode)) {
                        for (AdvertCallback listener : listeners) {
                            listener.onAdvertError(errorCode, errorMsg);
                        }
                    }
                }

                @Override
                public void onLoading() {
                }
            });
        }
    }

    private void handleAdvertSuccess(HomeAdvertPo homeAdvertPo) {
        String curAppMode = StoreManager.getInstance().mode;
        if (appMode != null && appMode.equals(curAppMode)) {
            // A zero reqTime leaves both the flag and the stored time untouched, so the next
            // request still asks for coupons.
            if (reqCoupon && homeAdvertPo.reqTime != 0) {
                reqCoupon = false;
                PriberixPrefs.setHomeAdvertReqTime(homeAdvertPo.reqTime);
            }
            for (AdvertCallback listener : listeners) {
                listener.onAdvertSuccess(homeAdvertPo);
            }
        }
    }

    private static class InstanceHolder {
        private static AdvertManager INSTANCE = new AdvertManager();
    }
}
