package com.wm.priberix.business.util;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.priberix.map.utils.CommonUtils;

/**
 * Map set-up the app's own map pages share.
 */
public class MapUtil {

    /**
     * Gives the map the app's map style (the map module's style file); without that file the
     * standard style stays.
     */
    public static void initMap(Context context, AMap aMap) {
        CommonUtils.setMapCustomStyleFile(context, aMap);
    }
}
