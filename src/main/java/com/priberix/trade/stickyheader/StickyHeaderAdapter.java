/*
 * Lets a list adapter supply items and their sticky header models by position.
 */
package com.priberix.trade.stickyheader;

public interface StickyHeaderAdapter<T> {

    IStickyHeaderModel<T> transferToStickyHeaderModel(int position);

    T getItem(int position);
}
