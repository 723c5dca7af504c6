package com.wm.priberix.views.categorypage.home;

import com.wm.priberix.business.constants.EmptyStatus;
import com.wm.priberix.business.dto.WareSearchResult;
import com.wm.priberix.business.http.HttpCallback;

/**
 * CategoryPageMainNew's ware-list request: a page of wares is added to the list (the first page
 * replaces it), the page count follows the answer, and the empty view shows the outcome; a keyword
 * search reports the page view, labelled with what started the load. A failed first page shows the retry view.
 */
class ResumeScanTask extends HttpCallback<WareSearchResult> {
    private final CategoryPageMainNew page;
    private final boolean isFirst;
    private final String from;

    ResumeScanTask(CategoryPageMainNew page, boolean isFirst, String from) {
        this.page = page;
        this.isFirst = isFirst;
        this.from = from;
    }

    @Override
    public void onSuccess(WareSearchResult data) {
        page.isLoading = false;
        page.wareSearchResult = data;
        if (isFirst) {
            page.wareListData.clear();
        }
        if (data != null && data.wareList != null) {
            page.wareListData.addAll(data.wareList);
        }
        page.notifyDatasetChanged();
        page.calcPages();
        page.setEmptyViewState(page.wareListData.isEmpty() ? EmptyStatus.EMPTY : EmptyStatus.LOAD_SUCCESS);
        if (isFirst) {
            page.layoutWareList();
        }
        page.submitSearchPVStatistics(data != null && data.pageInfo != null ? data.pageInfo.total : 0, from);
    }

    @Override
    public void onFailure(int code, String msg) {
        page.isLoading = false;
        if (isFirst) {
            page.setEmptyViewState(EmptyStatus.LOAD_FAILED);
        }
    }
}
