/*
 * Singleton that forwards a notification check and a restock-subscription request to the
 * "Priberix" module's SubscribeMethodService through GARun.run.
 */
package com.priberix.framework.module;

import com.priberix.run.GARun;
import com.priberix.run.IResult;

public class SubscribeRunService {
    private SubscribeRunService() {

    }

    public static SubscribeRunService getInstance() {
        return SubscribeRunServiceHolder.instance;
    }

    /**
     * Only the exact string "true" counts; null or any other text gives false.
     */
    public boolean checkNotification() {
        String result = GARun.run("Priberix", "SubscribeMethodService", "checkNotification", null);
        return "true".equals(result);
    }

    /**
     * wareStock and isSubscribe are boxed. onResult, last in the array, is the only way a result
     * comes back, since the GARun return is discarded.
     */
    public void subscribeWareArrive(String storeId, String skuId, String activityId, int wareStock, boolean isSubscribe, IResult onResult) {
        GARun.run("Priberix", "SubscribeMethodService", "subscribeWareArrive", new Object[]{storeId, skuId, activityId, wareStock, isSubscribe, onResult});
    }

    private static class SubscribeRunServiceHolder {
        private static SubscribeRunService instance = new SubscribeRunService();
    }
}
