package com.wm.priberix.pages.mine;

import android.text.TextUtils;

import com.priberix.framework.network.listener.RequestListener;
import com.wm.priberix.business.constants.EmptyStatus;
import com.wm.priberix.business.dto.TradeBean;

/**
 * The answer to one page of {@link BalanceDetailPage}'s trades: the balance, the safe tip and the
 * trades, appended. The answer carries no total: a full page (the page asks for 15) means more may
 * follow, a shorter one ends the list.
 */
class BalanceTradeRequestListener implements RequestListener<TradeBean> {

    private static final int PAGE_SIZE = 15;

    private final BalanceDetailPage page;
    private final int loadType;

    BalanceTradeRequestListener(BalanceDetailPage page, int loadType) {
        this.page = page;
        this.loadType = loadType;
    }

    @Override
    public void onLoading() {
        page.setEmptyViewState(EmptyStatus.LOADING);
    }

    @Override
    public void onSuccess(TradeBean bean) {
        page.hideRootView();
        if (bean == null) {
            page.setEmptyViewState(EmptyStatus.LOAD_FAILED);
            return;
        }
        page.tvTotalMoney.setText(bean.balanceTotal);
        if (!TextUtils.isEmpty(bean.hintNew)) {
            page.mSafeTipContent = bean.hintNew;
        }
        int got = bean.records == null ? 0 : bean.records.size();
        if (got > 0) {
            page.mTradeDetailBeanList.addAll(bean.records);
            page.currentPage++;
        }
        page.mTotalCount = page.mTradeDetailBeanList.size() + (got >= PAGE_SIZE ? 1 : 0);
        page.mAdapter.setItems(page.mTradeDetailBeanList);
        page.setEmptyViewState(page.mTradeDetailBeanList.isEmpty() ? EmptyStatus.EMPTY : EmptyStatus.LOAD_SUCCESS);
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        page.hideRootView();
        page.setEmptyViewState(loadType == 3 ? EmptyStatus.LOAD_FAILED : EmptyStatus.LOAD_SUCCESS);
    }
}
