/*
 * Service facade for notification permission checks and restock subscriptions. checkNotification
 * asks NotificationUtil about the context of the navigator's top page. subscribeWareArrive
 * forwards to NotificationHelper and turns the request listener's events into strings passed to an
 * optional IResult callback.
 */
package com.wm.priberix.module;

import android.view.View;

import com.priberix.framework.network.listener.RequestListener;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.run.IResult;
import com.priberix.run.annotation.ServiceClass;
import com.priberix.run.annotation.ServiceMethod;
import com.wm.priberix.waredetailapi.extendinfo.SubscribePo;
import com.priberix.framework.utils.NotificationUtil;
import com.wm.priberix.business.util.NotificationHelper;

@ServiceClass
public class SubscribeMethodService {
    private SubscribeMethodService(){
    }

    private static class SubscribeHolder {
        private static SubscribeMethodService instance = new SubscribeMethodService();
    }

    public static SubscribeMethodService getInstance() {
        return SubscribeHolder.instance;
    }

    @ServiceMethod
    public boolean checkNotification() {
        // Returns false when there is no top page or it has no context, rather than guessing the
        // permission state.
        View view = GANavigator.getInstance().getTopPage();
        if (null != view && null != view.getContext()) {
            return NotificationUtil.isNotificationEnabled(view.getContext());
        } else {
            return false;
        }
    }

    @ServiceMethod
    public void subscribeWareArrive(String skuId, String popStoreId, String saleStoreId, int expectAmount, boolean onlyLogin, IResult callback) {
        NotificationHelper.subscribeWareArrive(skuId, popStoreId, saleStoreId, expectAmount, onlyLogin, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                // The response object is cast to SubscribePo, so a response of any other type
                // would throw here.
                handleSuccess((SubscribePo) o);
            }

            @Override
            public void onLoading() {
                if (null != callback) {
                    callback.result("onLoading");
                }
            }

            public void handleSuccess(SubscribePo subscribePo) {
                if (null != callback) {
                    // Success passes subscribePo.result through unchanged, so the callback must
                    // tell it apart from the onLoading and onError strings.
                    callback.result(subscribePo.result);
                }
            }

            @Override
            public void onError(String s, String s1) {
                // Both error strings are discarded; the callback only learns that an error
                // happened.
                if (null != callback) {
                    callback.result("onError");
                }
            }
        });
    }
}
