/*
 * Root of the category tree: Classify2 entries plus timestamp, store and flags; LocalDataManager
 * keeps one instance.
 */
package com.wm.priberix.dto;

import com.wm.priberix.business.http.param.CategoryStoresParam;

import java.util.List;

public class Classify1 {
    public List<Classify2> categoryList;
    public String timestamp;
    public boolean needReload;
    public CategoryStoresParam store;
    public boolean defaultChosed;
    public boolean showTrack;
}
