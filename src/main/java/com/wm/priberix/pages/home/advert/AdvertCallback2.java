/*
 * Callback interface with a single method, onComplete, that takes no arguments and returns
 * nothing.
 */
package com.wm.priberix.pages.home.advert;

public interface AdvertCallback2 {
    void onComplete();
}
