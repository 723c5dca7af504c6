package com.wm.priberix.qiyu;

import com.priberix.framework.network.http.BasePo;
import com.wm.priberix.views.common.holder.BaseHolderView;

import java.util.List;

/**
 * What an order list view of the customer-service page loads and shows: the item view class of its
 * rows, the rows loaded so far, and the loading of a page of orders.
 */
public interface ILoadOrder {

    Class<? extends BaseHolderView> getItemViewClass();

    List<? extends BasePo> getDataList();

    void loadNextPageData();

    void loadData(boolean showEmptyLoading, int currentPage);
}
