package com.priberix.framework.preference;

/**
 * The location settings of the app's server config (the POI types and radius of the location search, the POI types of
 * the address search), kept in the shared preferences.
 */
public class AppConfigHelper {
    private static final String KEY_LOCATION_POI_TYPES = "key_location_poi_types";
    private static final String KEY_LOCATION_POI_RADIUS = "key_location_poi_radius";
    private static final String KEY_SEARCH_POI_TYPES = "key_search_poi_types";

    public static void setKeyLocationPoiTypes(String poiTypes) {
        SharedPrefsHelper.setKeyValue(KEY_LOCATION_POI_TYPES, poiTypes);
    }

    public static void setKeyLocationPoiRadius(String radius) {
        SharedPrefsHelper.setKeyValue(KEY_LOCATION_POI_RADIUS, radius);
    }

    public static void setKeySearchPoiTypes(String poiTypes) {
        SharedPrefsHelper.setKeyValue(KEY_SEARCH_POI_TYPES, poiTypes);
    }
}
