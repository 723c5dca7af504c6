package com.priberix.address.views.swipemenulistview;

/**
 * Builds the menu that a swipe on a row of {@link SwipeMenuListView} reveals.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
