/*
 * Process-wide singleton that records the SwipeLayout currently open, so opening a row can close
 * the previous one. The holder class creates the instance on the first getInstance call.
 * isOtherOpened is the plain negation of isOpened, so it is also true when nothing is open.
 * closeOpened closes and forgets the recorded row, and does nothing when none is recorded.
 */
package com.wm.priberix.views.my.swipe;

public class SwipeLayoutManager {

    private SwipeLayout openedLayout;

    private SwipeLayoutManager() {
    }

    private static class SingletonHolder {
        private static SwipeLayoutManager INSTANCE = new SwipeLayoutManager();
    }

    public static SwipeLayoutManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setOpenedLayout(SwipeLayout openedLayout) {
        this.openedLayout = openedLayout;
    }

    public boolean isOtherOpened(SwipeLayout swipeLayout) {
        return !isOpened(swipeLayout);
    }

    public boolean isOpened(SwipeLayout swipeLayout) {
        return swipeLayout == openedLayout;
    }

    public void closeOpened() {
        if (openedLayout != null) {
            openedLayout.close();
            openedLayout = null;
        }
    }
}
