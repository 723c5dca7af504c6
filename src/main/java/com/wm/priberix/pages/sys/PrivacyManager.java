package com.wm.priberix.pages.sys;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.wm.priberix.MainActivity;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.business.dto.CheckUserPrivacyResponsePo;
import com.wm.priberix.business.http.api.ApiEndpoints;

/**
 * The privacy policy after the splash over the main page has gone: a user who agreed to an older
 * version is shown the modified policy (UserPrivacyProtectDialog shows its modified text to a user
 * who agreed before) through the start's privacy dialog in SysStatusHelper.
 */
public class PrivacyManager {

    private static final String TAG = "PrivacyManager";

    private static final PrivacyManager instance = new PrivacyManager();

    public static PrivacyManager getInstance() {
        return instance;
    }

    public void onSplashHidden() {
        final int agreedVersion = PriberixPrefs.getUserPrivacyVersion();
        RequestManager.getInstance().post(ApiEndpoints.ProtocolUrls.protocolUrl, "{}",
                CheckUserPrivacyResponsePo.class, new RequestListener() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onSuccess(Object body) {
                        if (body instanceof CheckUserPrivacyResponsePo
                                && ((CheckUserPrivacyResponsePo) body).version > agreedVersion && MainActivity.mContext != null) {
                            SysStatusHelper.getInstance(MainActivity.mContext).showPrivacyDialog((CheckUserPrivacyResponsePo) body);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        DMLog.e(TAG, "privacy policy not loaded: " + errorCode + " " + message);
                    }
                });
    }
}
