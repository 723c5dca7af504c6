/*
 * Listener interface with two no-argument hooks, onShow and onHide.
 */
package com.wm.priberix.pages.home.advert;

public interface AdvertVisibilityListener {
    void onShow();
    void onHide();
}
