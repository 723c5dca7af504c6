package com.wm.priberix.pages.home.advert;

/**
 * What the home advert view tells its page: closed by its close icon, or its image tapped.
 */
public interface AdvertCallBack {
    void onClose();

    void onAdvertClick();
}
