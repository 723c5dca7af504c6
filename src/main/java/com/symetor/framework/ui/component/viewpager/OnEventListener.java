package com.symetor.framework.ui.component.viewpager;

/**
 * What ViewPagerFragment tells its owner: the user dragged on past the last page.
 */
public interface OnEventListener {
    void onEvent();
}
