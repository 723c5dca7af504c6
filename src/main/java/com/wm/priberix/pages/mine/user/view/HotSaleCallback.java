package com.wm.priberix.pages.mine.user.view;

/**
 * What HotSaleView reports after it asks the server for the hot-sale wares: the subtitle and the
 * time left (ms), or a failure (an error or no answer).
 */
public interface HotSaleCallback {
    void onDataLoaded(String subTitle, long timestamp);

    void onDataFailed();
}
