package com.wm.priberix;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.dto.UserProtocelBean;

/**
 * Shows the CCB member agreement that the one-key login screen offers: the agreement's link comes
 * from the protocol API (as on the protocol web page), and the page loads in a web view. Without
 * a link the screen stays empty.
 */
public class ProtocolWebViewActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        RequestManager.getInstance().post(ApiConfig.ProtocolUrls.protocolUrl, null, UserProtocelBean.class,
                new RequestListener<UserProtocelBean>() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onSuccess(UserProtocelBean bean) {
                        if (bean != null && !TextUtils.isEmpty(bean.ccbPrivacyProtocol) && !isFinishing()) {
                            webView.loadUrl(bean.ccbPrivacyProtocol);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                    }
                });
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
