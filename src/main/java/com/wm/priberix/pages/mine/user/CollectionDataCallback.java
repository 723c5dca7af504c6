package com.wm.priberix.pages.mine.user;

import com.wm.priberix.business.dto.my.CollectionInfos;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.util.Logger;

/**
 * One page of the collection list for {@link CollectionsPage}: loadType 1 refills the list from
 * the first page, 2 appends the page the scroll listener asked for; the total comes from the
 * answer's pageInfo.
 */
class CollectionDataCallback extends HttpCallback<CollectionInfos> {

    private final CollectionsPage page;
    /** The load follows a delete (the page passes it through; the list is refilled either way). */
    private final boolean isDelete;
    private final int loadType;

    CollectionDataCallback(CollectionsPage page, boolean isDelete, int loadType) {
        this.page = page;
        this.isDelete = isDelete;
        this.loadType = loadType;
    }

    @Override
    public void onLoading() {
        page.isLoading = true;
    }

    @Override
    public void onSuccess(CollectionInfos result) {
        Logger.debug(CollectionsPage.TAG, "collections loaded, type " + loadType + " after delete " + isDelete);
        if (result != null) {
            if (result.pageInfo != null) {
                page.mTotalCount = result.pageInfo.total;
            }
            if (loadType == 1) {
                page.mCollectionInfos.clear();
                page.mCollectionInfos.addAll(page.fromNetUpdateLocalData(result.favList));
                page.mCollectionAdapter.notifyDataSetChanged();
                if (page.mCollectionInfos.size() != 0) {
                    page.mCollectionListView.setSelection(0);
                    page.updateEmptyViewState(4);
                } else {
                    page.updateEmptyViewState(2);
                }
                // the scroll listener moves the counter forward before it asks for the next page
                page.mCurrentPage = 1;
            } else if (loadType == 2) {
                page.mCollectionInfos.addAll(page.fromNetUpdateLocalData(result.favList));
                page.mCollectionAdapter.notifyDataSetChanged();
                page.updateEmptyViewState(4);
            }
        }
        page.isLoading = false;
        page.mCPullRefreshView.notifyDataLoaded();
    }

    @Override
    public void onFailure(int code, String msg) {
        page.updateEmptyViewState(3);
        page.showSuccessToast(msg, 2000);
        page.isLoading = false;
        page.mCPullRefreshView.notifyDataLoaded();
    }
}
