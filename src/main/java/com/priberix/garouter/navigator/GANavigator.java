package com.priberix.garouter.navigator;

import android.content.Context;
import android.util.AttributeSet;

import com.priberix.appframework.navigator.Navigator;
import com.priberix.gacommon.common.PageCallback;
import com.priberix.garouter.protocol.GAPageRedirect;

import java.util.Map;

/**
 * The router's navigator: the appframework {@link Navigator} (page registry, url routing, page
 * stack, flows, animations), with a page redirect that may rewrite or cancel each forward.
 */
public class GANavigator extends Navigator {

    private static GAPageRedirect pageRedirect;

    public GANavigator(Context context) {
        super(context);
    }

    public GANavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static GANavigator getInstance() {
        Navigator navigator = Navigator.getInstance();
        return navigator instanceof GANavigator ? (GANavigator) navigator : null;
    }

    public static void registRedirectManager(GAPageRedirect redirect) {
        pageRedirect = redirect;
    }

    @Override
    public void forward(String url, final PageCallback callback, Map<String, Object> contextsParams) {
        if (pageRedirect != null && url != null) {
            url = pageRedirect.pageRedirectForUrl(url, contextsParams);
            if (url == null) {
                return;
            }
        }
        super.forward(url, callback, contextsParams);
    }
}
