/*
 * Interface constants naming a local cart row's sku, count, checked and wareId keys.
 */
package com.wm.priberix.db.dao;

public interface LocalCartDao {
    String SKU = "sku";
    String COUNT = "count";
    String CHECKED = "checked";
    String WAREID = "wareId";
}
