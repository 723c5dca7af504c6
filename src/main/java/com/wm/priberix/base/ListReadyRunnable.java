package com.wm.priberix.base;

/**
 * Posted once the list of a PriberixListFragment is set up: offers the list the focus.
 */
class ListReadyRunnable implements Runnable {

    private final PriberixListFragment fragment;

    ListReadyRunnable(PriberixListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.listView != null) {
            fragment.listView.focusableViewAvailable(fragment.listView);
        }
    }
}
