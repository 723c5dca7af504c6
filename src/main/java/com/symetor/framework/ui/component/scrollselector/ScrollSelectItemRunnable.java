/*
 * Holds a position and, when run, makes it the selected item of the listener's listView through
 * setSelection.
 */
package com.symetor.framework.ui.component.scrollselector;

/**
 * 点击后的选中：把点击的项设为列表的选中项
 */
class ScrollSelectItemRunnable implements Runnable {
    private final ScrollSelectItemClickListener listener;
    private final int position;

    ScrollSelectItemRunnable(ScrollSelectItemClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void run() {
        listener.listView.setSelection(position);
    }
}
