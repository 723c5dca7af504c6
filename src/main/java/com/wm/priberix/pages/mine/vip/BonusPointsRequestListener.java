package com.wm.priberix.pages.mine.vip;

import com.priberix.framework.network.listener.RequestListener;
import com.wm.priberix.business.constants.EmptyStatus;
import com.wm.priberix.business.dto.BonusBean;

/**
 * The answer to one page of {@link BonusPointsDetailsPage}'s records: the points total, the rules
 * link and the records, appended. The answer carries no total count: a full page (the page asks
 * for 15) means more may follow, a shorter one ends the list.
 */
class BonusPointsRequestListener implements RequestListener<BonusBean> {

    private static final int PAGE_SIZE = 15;

    private final BonusPointsDetailsPage page;
    private final int loadType;

    BonusPointsRequestListener(BonusPointsDetailsPage page, int loadType) {
        this.page = page;
        this.loadType = loadType;
    }

    @Override
    public void onLoading() {
        page.setEmptyViewState(EmptyStatus.LOADING);
    }

    @Override
    public void onSuccess(BonusBean bean) {
        page.hideRootView();
        if (bean == null) {
            page.setEmptyViewState(EmptyStatus.LOAD_FAILED);
            return;
        }
        page.tvTotalBonusPoints.setText(String.valueOf(bean.totalPoints));
        page.mHelpJumpUrl = bean.ruleUrl;
        int got = bean.historyList == null ? 0 : bean.historyList.size();
        if (got > 0) {
            page.mBonusPointsBeanList.addAll(bean.historyList);
            page.currentPage++;
        }
        page.mTotalCount = page.mBonusPointsBeanList.size() + (got >= PAGE_SIZE ? 1 : 0);
        page.mAdapter.setItems(page.mBonusPointsBeanList);
        page.setEmptyViewState(page.mBonusPointsBeanList.isEmpty() ? EmptyStatus.EMPTY : EmptyStatus.LOAD_SUCCESS);
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        page.hideRootView();
        page.setEmptyViewState(loadType == 3 ? EmptyStatus.LOAD_FAILED : EmptyStatus.LOAD_SUCCESS);
    }
}
