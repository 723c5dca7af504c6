package com.priberix.setting.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.priberix.appframework.navigator.Navigator;
import com.priberix.gacommon.common.PageCallback;

/**
 * View helpers of the setting module: the "bind your phone" prompt shown to a user who signed in
 * without a phone number (handed on to the framework's), and list height for lists inside a scroll view.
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
     * Asks the user to bind a phone; the framework's dialog does it (app://BindPhonePage, then successUrl or the callback).
     */
    public static void showBindPhoneDialog(Context context, Navigator navigator, PageCallback callback,
                                           String successUrl, String bizSource, String properties) {
        com.priberix.framework.utils.ViewUtils.showBindPhoneDialog(context, navigator, callback, successUrl, bizSource,
                properties);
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
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
