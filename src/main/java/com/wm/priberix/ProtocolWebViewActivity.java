package com.wm.priberix;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.dto.UserProtocelBean;

/**
 * The agreement that the one-key sign-in page (an activity of the sign-in SDK, outside the
 * navigator's pages) links from its protocol row: asks the server for the protocol addresses and
 * shows the CCB one in a WebView.
 */
public class ProtocolWebViewActivity extends Activity {

    private static final String TAG = ProtocolWebViewActivity.class.getSimpleName();

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.setting_priberix_ccb_dragon_vip_service_title);
        mWebView = new WebView(this);
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        RequestManager.getInstance().post(ApiEndpoints.ProtocolUrls.protocolUrl, "{}", UserProtocelBean.class,
                new RequestListener<UserProtocelBean>() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onSuccess(UserProtocelBean bean) {
                        if (bean != null && !TextUtils.isEmpty(bean.ccbPrivacyProtocol) && !isFinishing()) {
                            mWebView.loadUrl(bean.ccbPrivacyProtocol);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        DMLog.e(TAG, "protocol address not loaded: " + errorCode + " " + errorMsg);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
