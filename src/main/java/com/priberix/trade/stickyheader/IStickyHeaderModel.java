/*
 * Pairs a list item's data with a sticky header view and builds the View that displays that data.
 */
package com.priberix.trade.stickyheader;

import android.content.Context;
import android.view.View;

public interface IStickyHeaderModel<T> {

    void setRecyclerViewItemModel(T t);

    T getRecyclerViewItemModel();

    void setStickyHeaderView(IStickyHeaderView stickyHeaderView);

    IStickyHeaderView getStickyHeaderView();

    View getView(Context context);
}
