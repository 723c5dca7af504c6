package com.priberix.map.common.bean;

/**
 * A POI search: by keyword in a city (search type 1) or around a point within a radius (type 2).
 * types is a "|"-separated list of POI types; sortRule 0 sorts by distance. With useTypeSort the
 * results are ordered by the position of their type in types.
 */
public class GASearchPoiParam {
    public static final int SEARCH_TYPE_KEYWORD = 1;
    public static final int SEARCH_TYPE_LOCATION = 2;

    private int searchType;
    private String keywords;
    private String types;
    private String cityName;
    private int sortRule;
    private double latitude;
    private double longitude;
    private int radius;
    private boolean useTypeSort;

    public GASearchPoiParam(String keywords, String types, String cityName) {
        this.searchType = SEARCH_TYPE_KEYWORD;
        this.keywords = keywords;
        this.types = types;
        this.cityName = cityName;
    }

    public GASearchPoiParam(double latitude, double longitude, int sortRule, String types, int radius, String cityName) {
        this.searchType = SEARCH_TYPE_LOCATION;
        this.latitude = latitude;
        this.longitude = longitude;
        this.sortRule = sortRule;
        this.types = types;
        this.radius = radius;
        this.cityName = cityName;
    }

    public int getSearchType() {
        return searchType;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getTypes() {
        return types;
    }

    public String getCityName() {
        return cityName;
    }

    public int getSortRule() {
        return sortRule;
    }

    public void setSortRule(int sortRule) {
        this.sortRule = sortRule;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getRadius() {
        return radius;
    }

    public boolean isUseTypeSort() {
        return useTypeSort;
    }

    public void setUseTypeSort(boolean useTypeSort) {
        this.useTypeSort = useTypeSort;
    }
}
