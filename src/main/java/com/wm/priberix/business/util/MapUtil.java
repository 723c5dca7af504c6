package com.wm.priberix.business.util;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.priberix.map.utils.CommonUtils;

/**
 * Map setup shared by the app's map pages; the work is the map module's {@link CommonUtils}.
 */
public class MapUtil {

    /**
     * Gives the map the app's custom style.
     */
    public static void initMap(Context context, AMap aMap) {
        CommonUtils.setMapCustomStyleFile(context, aMap);
    }
}
