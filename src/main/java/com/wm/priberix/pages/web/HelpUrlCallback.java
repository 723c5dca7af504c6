package com.wm.priberix.pages.web;

import android.text.TextUtils;

import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.dto.HelpUrl;

/**
 * The help centre's address from the server: loaded into the page; none, or a failure, shows the no-data panel.
 */
final class HelpUrlCallback extends HttpCallback<HelpUrl> {

    private final HelpWebViewPage page;

    HelpUrlCallback(HelpWebViewPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(HelpUrl data) {
        if (data != null && !TextUtils.isEmpty(data.url)) {
            page.loadUrl(data.url);
        } else {
            page.LoadFaliedPage();
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        page.LoadFaliedPage();
    }
}
