/*
 * Contract for a header view that takes data and reports its top.
 */
package com.priberix.trade.stickyheader;

public interface IStickyHeaderView<T> {

    void setData(T model);

    IStickyHeaderView incubate();

    int getItemViewTop();
}
