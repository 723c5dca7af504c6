package com.wm.priberix.pages.home.scan;

import android.view.View;

import com.wm.priberix.business.dto.OfflineCodeBean;
import com.wm.priberix.business.http.HttpCallback;

/**
 * The offline view's code answer: its offline event (whose link the banner opens) is kept by the
 * view, and the banner shows the event's first image (none: the banner stays hidden).
 */
class OfflineCodeCallback extends HttpCallback<OfflineCodeBean> {

    private final SmartGoOfflineView view;

    OfflineCodeCallback(SmartGoOfflineView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(OfflineCodeBean data) {
        if (data == null || data.offline == null) {
            return;
        }
        view.eventBean = data.offline;
        if (data.offline.imgArray != null && !data.offline.imgArray.isEmpty()) {
            view.mBannerLayout.setVisibility(View.VISIBLE);
            view.mBannerIV.setImageUrl(data.offline.imgArray.get(0).imgUrl);
        } else {
            view.mBannerLayout.setVisibility(View.GONE);
        }
    }
}
