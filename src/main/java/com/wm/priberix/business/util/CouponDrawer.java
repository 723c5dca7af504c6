/*
 * Claims a coupon for an activity through one shared instance. drawCoupon and drawCouponWithCount
 * differ only in the parameter object they build, one of which carries a coupon count. Both go
 * through requestDrawCoupon, which posts to the coupon process endpoint and relays loading,
 * success and error events to the caller's callback.
 */
package com.wm.priberix.business.util;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.ApiParam;
import com.priberix.framework.network.listener.RequestListener;
import com.wm.priberix.business.dto.addrbusiness.CouponState;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.home.DrawCouponParam;
import com.wm.priberix.business.http.param.home.DrawCouponParams;

public class CouponDrawer {

    private CouponDrawer() {

    }

    public static CouponDrawer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is loaded on the first getInstance call, which creates the single instance
     * lazily; class loading makes this thread safe.
     */
    private static class SingletonHolder {
        private static CouponDrawer INSTANCE = new CouponDrawer();
    }

    /**
     * The same three events as RequestListener, with success typed to CouponState.
     */
    public interface DrawCouponCallback {
        void onLoading();

        void onSuccess(CouponState state);

        void onError(String errorCode, String errorMsg);
    }

    public void drawCoupon(int activityId, String marketType, DrawCouponCallback couponCallback) {
        DrawCouponParam couponParams = new DrawCouponParam(activityId, marketType);
        requestDrawCoupon(couponParams, couponCallback);
    }

    public void drawCouponWithCount(int activityId, String marketType, int couponCount, DrawCouponCallback couponCallback) {
        DrawCouponParams couponParams = new DrawCouponParams(activityId, marketType, couponCount);
        requestDrawCoupon(couponParams, couponCallback);
    }

    /**
     * callback may be null; each event is then dropped instead of being relayed.
     */
    private void requestDrawCoupon(ApiParam apiParam, final DrawCouponCallback callback) {
        RequestManager.getInstance().post(ApiConfig.ApiEndpoints.CouponUrls.processUrl, apiParam.toJsonString(), CouponState.class, new RequestListener<CouponState>() {
            @Override
            public void onLoading() {
                if (callback != null) {
                    callback.onLoading();
                }
            }

            @Override
            public void onSuccess(CouponState loadedObject) {
                if (callback != null) {
                    callback.onSuccess(loadedObject);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });

    }
}
