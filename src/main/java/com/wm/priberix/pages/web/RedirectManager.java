package com.wm.priberix.pages.web;

import android.content.Context;

import com.priberix.garouter.protocol.GAPageRedirect;

import java.util.Map;

/**
 * The app's page redirect, registered with the navigator once the main page is entered. The
 * redirect table itself is kept by the navigator (filled from the update config and the bridges);
 * no rewrite of its own is named in the code, so every url passes on unchanged.
 */
public class RedirectManager implements GAPageRedirect {

    private final Context mContext;

    public RedirectManager(Context context) {
        this.mContext = context;
    }

    @Override
    public String pageRedirectForUrl(String url, Map<String, Object> param) {
        return url;
    }
}
