/*
 * Chooses the WebView engine from a stored preference: unless it holds "false", X5 environment
 * initialization starts with callbacks that only log the outcome; otherwise the system WebView is
 * forced.
 */
package com.wm.priberix.pages.web;

import android.content.Context;

import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.StringUtil;
import com.tencent.smtt.sdk.QbSdk;
import com.wm.priberix.business.cache.PrefsHelper;

public class X5Initializer {
    private static final String logTag = X5Initializer.class.getSimpleName();

    /**
     * 开启腾讯X5Webview预加载
     */
    public static void initX5WebView(Context context){
        String androidEnableX5 = PrefsHelper.getStringOrDefault("SP_ANDROID_ENABLE_X5WEBVIEW","");
        // A missing or empty preference counts as enabled; only 'false' in any letter case, e.g.
        // 'FALSE', disables X5.
        if (StringUtil.isEmpty(androidEnableX5) || !androidEnableX5.equalsIgnoreCase("false")) {
            QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean b) {
                    DMLog.d(logTag, " onViewInitFinished is " + b);
                }

                @Override
                public void onCoreInitFinished() {
                    DMLog.d(logTag, " onCoreInitFinished");
                }
            });
        } else {
            QbSdk.forceSysWebView();
        }
    }
}
