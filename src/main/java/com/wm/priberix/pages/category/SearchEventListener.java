package com.wm.priberix.pages.category;

/**
 * 商品搜索监听器
 */
public interface SearchEventListener {
    /**
     * 关键字搜索callback
     */
    void onKeywordSearch(int searchType, String keywords, String source);

    /**
     * 搜索结果callback
     */
    void onSearchFinished(String keywords, String from, int result);
}
