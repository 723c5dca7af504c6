package com.wm.priberix.business.util;

import android.content.Context;

import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.NotificationUtil;
import com.wm.priberix.waredetailapi.extendinfo.SubscribePo;

/**
 * The ware detail page's arrival notice (到货提醒) in callback form, over {@link NotificationHelper}:
 * the callback gets the state the subscription is in after the call (the requested one on success,
 * the previous one on an error).
 */
public class NotificationUtil2 {
    /** Subscription type of the ware detail page. */
    private static final int SUBSCRIBE_TYPE_WARE_DETAIL = 3;

    public interface SubscribeCallback {
        void onResult(boolean enable);
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationUtil.isNotificationEnabled(context);
    }

    public static void subscribeArrival(String venderId, String storeId, String sku, final boolean enable,
                                        final SubscribeCallback callback) {
        NotificationHelper.subscribeWareArrive(venderId, storeId, sku, SUBSCRIBE_TYPE_WARE_DETAIL, enable,
                new RequestListener<SubscribePo>() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onSuccess(SubscribePo data) {
                        if (callback != null) {
                            callback.onResult(enable);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        if (callback != null) {
                            callback.onResult(!enable);
                        }
                    }
                });
    }
}
