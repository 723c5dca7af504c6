package com.wm.priberix.pages.category;

/**
 * Hears the category page's tab changes: a category tab chosen by index, with the first and
 * second level category ids to open, or a store tab chosen, with its store, vender and business.
 */
public interface CategoryTabChangeListener {
    void onTabChanged(int position, String firstCategoryId, String secondCategoryId);

    void onTabChanged(String storeId, String venderId, int businessCode);
}
