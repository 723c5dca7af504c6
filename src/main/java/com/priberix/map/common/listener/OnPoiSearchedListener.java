/*
 * Callback for a POI search: the items found, or an error code with its message.
 */
package com.priberix.map.common.listener;

import com.priberix.map.common.bean.GAPoiItem;

import java.util.List;

public interface OnPoiSearchedListener {
    void onPoiSearched(List<GAPoiItem> poiItems);

    void onError(int errorCode, String errorMessage);
}
