package com.wm.priberix.pages.home.scan.offline;

import com.wm.priberix.business.dto.MakeCodeBean2;
import com.wm.priberix.business.http.HttpCallback;

/**
 * The offline code page's answer: its poster (text, link and stamp; isUpdate marks a poster not yet
 * seen) goes to the page's poster button.
 */
class MakeCodeCallback extends HttpCallback<MakeCodeBean2> {

    private final ScanOfflineFragment fragment;

    MakeCodeCallback(ScanOfflineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(MakeCodeBean2 data) {
        if (data == null || data.dm == null) {
            return;
        }
        fragment.promotionUrl = data.dm.url;
        fragment.promotionId = data.dm.timestamp;
        fragment.setPoster(data.dm.name, data.dm.isUpdate);
    }
}
