/*
 * Lets page scripts set, get and remove string values by key in the DKStorage singleton, used
 * through the StorageCallback interface. Each call fetches that instance again if the cached
 * reference is null.
 */
package com.priberix.appframework.navigator;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.priberix.storage.DKStorage;
import com.priberix.storage.StorageCallback;
import com.tencent.smtt.sdk.WebView;

/**
 * H5和java交互的类
 */
public class WebPageStorage {

    private Context mContext;
    private StorageCallback mStorageCallback;
    private WebView webView;
    private Navigator navigator;

    public WebPageStorage(Context context) {
        if (mStorageCallback == null) {
            mStorageCallback = DKStorage.getInstance();
        }}

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public void setNavigator(Navigator navigator) {
        this.navigator = navigator;
    }

    @JavascriptInterface
    public void CallHandler() {

    }

    @JavascriptInterface
    public void set(String key, String value) {

        if (mStorageCallback == null) {
            mStorageCallback = DKStorage.getInstance();
        }

        mStorageCallback.set(key, value);
    }


    @JavascriptInterface
    public String get(String key) {
        if (mStorageCallback == null) {
            mStorageCallback = DKStorage.getInstance();
        }
        // Logs each requested key under the "SpStorage" tag.
        Log.d("SpStorage", key);
        return mStorageCallback.get(key);

    }

    @JavascriptInterface
    public void remove(String key) {
        if (mStorageCallback == null) {
            mStorageCallback = DKStorage.getInstance();
        }
        mStorageCallback.remove(key);
    }

}
