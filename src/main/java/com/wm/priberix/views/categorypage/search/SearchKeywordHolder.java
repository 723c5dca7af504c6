/*
 * Exposes a single keyword field through a read-only getter.
 */
package com.wm.priberix.views.categorypage.search;

/**
 * 关键字提供者
 */
public class SearchKeywordHolder {

    private String keyword;

    /**
     * 获取当前的关键字
     */
    public String getKeyword() {
        return keyword;
    }

}
