package com.wm.priberix.startcompat;

/**
 * A splash shown over the main page at the start ({@link SplashContainerView}): it loads its
 * welcome pages, shows a skip button, and tells its listener when it has been removed.
 */
public interface SplashContainer {

    void setSkipClicked(boolean skipClicked);

    void startLoading();

    void stopLoading();

    void setSkipVisible(boolean visible);

    /** 开屏被移除 */
    interface OnDismissListener {
        void onDismiss();
    }
}
