package com.priberix.setting.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.priberix.appframework.navigator.Navigator;
import com.priberix.gacommon.common.PageCallback;
import com.priberix.ui.dialog.CommonDialog;

import java.net.URLEncoder;

/**
 * View helpers of the setting module: the "bind your phone" prompt shown to a user who signed in
 * without a phone number, and list height for lists inside a scroll view.
 */
public class ViewUtils {

    public static void showBindPhoneDialog(Context context, Navigator navigator) {
        showBindPhoneDialog(context, navigator, null, null, null, null);
    }

    public static void showBindPhoneDialog(Context context, Navigator navigator, PageCallback callback) {
        showBindPhoneDialog(context, navigator, callback, null, null, null);
    }

    public static void showBindPhoneDialog(Context context, Navigator navigator, String successUrl,
                                           String bizSource, String properties) {
        showBindPhoneDialog(context, navigator, null, successUrl, bizSource, properties);
    }

    /**
     * Asks the user to bind a phone; "去绑定" opens BindPhonePage, which opens successUrl (or goes
     * back to the callback) once the phone is bound.
     */
    public static void showBindPhoneDialog(Context context, final Navigator navigator, final PageCallback callback,
                                           String successUrl, String bizSource, String properties) {
        StringBuilder url = new StringBuilder("app://BindPhonePage");
        char sep = '?';
        if (!TextUtils.isEmpty(successUrl)) {
            url.append(sep).append("successUrl=").append(URLEncoder.encode(successUrl));
            sep = '&';
        }
        if (!TextUtils.isEmpty(bizSource)) {
            url.append(sep).append("bizSource=").append(URLEncoder.encode(bizSource));
            sep = '&';
        }
        if (!TextUtils.isEmpty(properties)) {
            url.append(sep).append("properties=").append(URLEncoder.encode(properties));
        }
        final String pageUrl = url.toString();
        final CommonDialog dialog = new CommonDialog(context);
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
                dialog.dismiss();
                if (navigator != null) {
                    if (callback != null) {
                        navigator.forward(pageUrl, callback);
                    } else {
                        navigator.forward(pageUrl);
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Sets the list's height to the sum of its rows, so that it shows them all inside a scroll view.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
