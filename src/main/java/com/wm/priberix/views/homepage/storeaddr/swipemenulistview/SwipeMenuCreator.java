package com.wm.priberix.views.homepage.storeaddr.swipemenulistview;

/**
 * Adds the buttons of a row's swipe menu.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
