/*
 * Wraps one SDK handle behind a lazily created singleton. init must run first with an Activity.
 * After that, the availability check, intent handling and requests go to the handle, and release
 * drops it.
 */
package com.wm.priberix.cmbpay;

import android.app.Activity;
import android.content.Intent;

import cmbapi.e;
import cmbapi.g;

/**
 *  招行支付管理，提供【获取API】【初始化】【释放API】【是否可用】接口，提供统一的调用入口
 *
 */
public class CmbPayManager {

    private cmbapi.a_2 cmbApi;
    public static final String TAG = CmbPayManager.class.getSimpleName();

    private CmbPayManager(){}

    /**
     * The holder class loads, and so creates the instance, only on the first getInstance call, and
     * JVM class initialization runs that once.
     */
    private static class SingletonHolder {
        private static CmbPayManager instance = new CmbPayManager();
    }

    public static CmbPayManager getInstance(){
        return SingletonHolder.instance;
    }

    public void init(Activity activity) {
        cmbApi = cmbapi.b_2.a(activity, CmbPayConstants.appId);
    }

    /**
     * After this, isAvailable returns false and handleIntent and sendRequest do nothing until init
     * runs again.
     */
    public void release() {
        if (cmbApi != null) {
            cmbApi = null;
        }
    }

    public Boolean isAvailable() {
        if (cmbApi != null) {
            return cmbApi.a();
        }

        return false;
    }

    public void handleIntent(Intent intent, e callback) {
        if (cmbApi != null) {
            cmbApi.a(intent, callback);
        }
    }

    public void sendRequest(g request) {
        if (cmbApi != null) {
            cmbApi.a(request);
        }
    }
}
