package com.wm.priberix.business.js;

import android.content.Context;
import android.content.Intent;

import com.priberix.framework.BasePage;
import com.tencent.smtt.sdk.WebView;

/**
 * The bridge a web page reaches as window.DMWebBridge. Bridges of single features (photo saving)
 * extend it; pages that host a web view hand activity results on to a bridge through
 * ActivityResultCallback.
 */
public class DMWebBridge {

    protected Context context;
    protected BasePage page;
    protected WebView webView;

    public DMWebBridge(Context context, BasePage page, WebView webView) {
        this.context = context;
        this.page = page;
        this.webView = webView;
    }

    public interface ActivityResultCallback {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public interface OnActivityResultCallback extends ActivityResultCallback {
    }
}
