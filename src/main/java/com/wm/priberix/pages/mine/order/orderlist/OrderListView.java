/*
 * Contract for a paged order list: it exposes its items and row holder class, loads pages for a
 * tab, and resets.
 */
package com.wm.priberix.pages.mine.order.orderlist;

import com.priberix.framework.network.http.BasePo;
import com.wm.priberix.views.common.holder.BaseHolderView;

import java.util.List;

public interface OrderListView {

    List<? extends BasePo> getDataList();

    void loadData(final boolean firstPage, final int pageSize, final int tabIndex);

    Class<? extends BaseHolderView> getItemViewClass();

    void reset();
}
