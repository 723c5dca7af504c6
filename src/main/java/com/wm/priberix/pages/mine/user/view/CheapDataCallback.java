package com.wm.priberix.pages.mine.user.view;

/**
 * What GetCheapView reports after it asks the server for the cart-promotion wares: the subtitle and the time
 * left, no wares, or a failure.
 */
public interface CheapDataCallback {
    void onLoadSuccess(String subTitleString, long leftTime);

    void onLoadEmpty();

    void onLoadError();
}
