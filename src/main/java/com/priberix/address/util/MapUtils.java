package com.priberix.address.util;

import android.text.TextUtils;

import com.priberix.garouter.navigator.GANavigator;
import com.priberix.map.common.GALocation;
import com.priberix.map.common.bean.GASearchPoiParam;
import com.priberix.map.common.listener.OnPoiSearchedListener;

import java.net.URLEncoder;

/**
 * The address module's map searches (the place types a delivery address may be, nearest first)
 * and the web map page that shows one place.
 */
public class MapUtils {

    /** place types of a delivery address, in the order the results are sorted by */
    public static final String ADDRESS_POI_TYPES = "商务住宅|政府机构及社会团体|科教文化服务|公司企业|地名地址信息|道路附属设施|公共设施";
    /** metres around the located point */
    public static final int ADDRESS_POI_RADIUS = 1000;
    /** the web map that marks a place */
    public static final String H5_MAP_URL = "https://uri.amap.com/marker";

    /**
     * Places matching the keyword in the city.
     */
    public static GASearchPoiParam getSearchPoiParam(String keyword, String cityName) {
        return new GASearchPoiParam(keyword, ADDRESS_POI_TYPES, cityName);
    }

    /**
     * Places around the point (nearest first; useTypeSort: by the order of the place types).
     */
    public static GASearchPoiParam getSearchPoiParam(double latitude, double longitude, String cityCode, boolean useTypeSort) {
        GASearchPoiParam param = new GASearchPoiParam(latitude, longitude, 0, ADDRESS_POI_TYPES, ADDRESS_POI_RADIUS, cityCode);
        param.setUseTypeSort(useTypeSort);
        return param;
    }

    /**
     * Locates the device and searches the places around it.
     */
    public static void startLocationAndSearchPoi(OnPoiSearchedListener listener) {
        GALocation.getInstance().startLocationAndSearchPoi(ADDRESS_POI_TYPES, ADDRESS_POI_RADIUS, listener);
    }

    public static void forwardDefH5MapPage(String longitude, String latitude, String name) {
        forwardDefH5MapPage(null, null, longitude, latitude, name);
    }

    /**
     * Opens the web map marking the place (longitude, latitude) under its name.
     */
    public static void forwardDefH5MapPage(String cityName, String sourceName, String longitude, String latitude, String name) {
        StringBuilder url = new StringBuilder(H5_MAP_URL)
                .append("?position=").append(longitude).append(',').append(latitude)
                .append("&name=").append(URLEncoder.encode(name == null ? "" : name));
        if (!TextUtils.isEmpty(sourceName)) {
            url.append("&src=").append(URLEncoder.encode(sourceName));
        }
        if (!TextUtils.isEmpty(cityName)) {
            url.append("&city=").append(URLEncoder.encode(cityName));
        }
        GANavigator.getInstance().forward(url.toString());
    }
}
