/*
 * Reports how an advert load ended: an error with its page and type, or the response object.
 */
package com.wm.priberix.pages.home.advert;

import com.wm.priberix.business.dto.homepage.HomeAdvertPo;

public interface AdvertCallback {
    void onAdvertError(String page, String type);

    void onAdvertSuccess(HomeAdvertPo response);
}
