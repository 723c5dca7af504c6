package com.wm.priberix.pages.mine.card;

import com.wm.priberix.business.constants.EmptyStatus;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.dto.cardbag.RespCardData;

/**
 * Answer of wellet/wmCardListWithSummary for one page of one card type: refreshType 1 replaces
 * the list (pull-to-refresh or first load), 2 appends (load-more).
 */
final class LoadCardCallback extends HttpCallback<RespCardData> {
    private final CardPackagePage page;
    private final int type;
    private final int refreshType;
    private final int pageNum;

    LoadCardCallback(CardPackagePage page, int type, int refreshType, int pageNum) {
        this.page = page;
        this.type = type;
        this.refreshType = refreshType;
        this.pageNum = pageNum;
    }

    @Override
    public void onSuccess(RespCardData data) {
        page.isLoading = false;
        page.mPullFreshView.notifyDataLoaded();
        if (data == null) {
            onFailure(-1, null);
            return;
        }
        page.upadteTotalCount(data, type, refreshType);
        page.notifyListData(data.cardList, refreshType, type, pageNum);
    }

    @Override
    public void onFailure(int code, String msg) {
        page.isLoading = false;
        page.mPullFreshView.notifyDataLoaded();
        // A failed load-more keeps the cards already shown.
        if (refreshType == 1) {
            page.setEmptyViewState(EmptyStatus.LOAD_FAILED);
        }
    }
}
