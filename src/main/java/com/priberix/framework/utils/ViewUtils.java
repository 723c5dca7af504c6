/*
 * Builds and shows a two-button confirm dialog. The three shorter overloads fill the missing
 * arguments with null and call the six-argument one. That one returns without showing anything
 * when the context or navigator is null or AndroidUtil.canShowDialog refuses. Otherwise it builds
 * the target url once through bindPhoneUrl, and the right button passes that url and the caller's
 * callback, possibly null, to navigator.forward.
 */
package com.priberix.framework.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.priberix.appframework.navigator.Navigator;
import com.priberix.framework.views.dialog.CommonDialog;
import com.priberix.gacommon.common.PageCallback;

import java.net.URLEncoder;

/**
 * The dialog that asks a signed-in user without a phone number to bind one; "去绑定" opens the
 * bind page (app://BindPhonePage), which opens successUrl (or calls back) once bound.
 */
public class ViewUtils {

    public static final String BIND_PHONE_PAGE = "app://BindPhonePage";

    public static void showBindPhoneDialog(Context context, Navigator navigator) {
        showBindPhoneDialog(context, navigator, null, null, null, null);
    }

    public static void showBindPhoneDialog(Context context, Navigator navigator, PageCallback callback) {
        showBindPhoneDialog(context, navigator, callback, null, null, null);
    }

    public static void showBindPhoneDialog(Context context, Navigator navigator, String successUrl, String bizSource,
                                           String properties) {
        showBindPhoneDialog(context, navigator, null, successUrl, bizSource, properties);
    }

    public static void showBindPhoneDialog(Context context, final Navigator navigator, final PageCallback callback,
                                           String successUrl, String bizSource, String properties) {
        // Showing a dialog on a finishing or destroyed page would fail, so this check is left to
        // AndroidUtil.canShowDialog before anything is built.
        if (context == null || navigator == null || !AndroidUtil.canShowDialog(context)) {
            return;
        }
        // The url is fixed before the dialog shows, so the click handler only reads the final
        // local.
        final String url = bindPhoneUrl(successUrl, bizSource, properties);
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setTitle("绑定手机号");
        dialog.setContent("为了您的账户安全，请先绑定手机号");
        dialog.setLeftButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightButton("去绑定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first so it does not stay over the page that forward
                // opens.
                dialog.dismiss();
                navigator.forward(url, callback);
            }
        });
        dialog.show();
    }

    static String bindPhoneUrl(String successUrl, String bizSource, String properties) {
        StringBuilder url = new StringBuilder(BIND_PHONE_PAGE);
        // The separator starts as '?' and becomes '&' only after a param is written, so skipped
        // params leave no stray separator.
        char sep = '?';
        String[][] params = {{"successUrl", successUrl}, {"bizSource", bizSource}, {"properties", properties}};
        for (String[] param : params) {
            if (!TextUtils.isEmpty(param[1])) {
                url.append(sep).append(param[0]).append('=').append(URLEncoder.encode(param[1]));
                sep = '&';
            }
        }
        return url.toString();
    }
}
