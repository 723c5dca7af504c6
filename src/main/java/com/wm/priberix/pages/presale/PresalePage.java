/*
 * A main-tab page at index 2. Its static preSaleUrl prefix decides, through accept, which URLs
 * belong to it.
 */
package com.wm.priberix.pages.presale;

import android.content.Context;
import android.view.View;

import com.priberix.framework.views.CustomActionBar;
import com.tencent.smtt.sdk.WebView;
import com.wm.priberix.pages.main.MainBasePage;

public class PresalePage extends MainBasePage {
    public static final int MAIN_INDEX = 2;
    private CustomActionBar mCustomActionBar;
    private WebView mWebView;
    /**
     * Static, so one prefix is shared by all instances and is set from outside. While it is null,
     * accept rejects every URL.
     */
    public static String preSaleUrl;

    public PresalePage(Context context) {
        super(context);
    }

    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    public static boolean accept(String url) {
        return preSaleUrl != null && url.startsWith(preSaleUrl);
    }

    @Override
    public int getMainPageIndex() {
        return MAIN_INDEX;
    }
}
