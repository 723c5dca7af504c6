/*
 * Holds a recommendation title and its items; isEmpty treats a null list like an empty one.
 */
package com.priberix.trade.dto;

import java.util.List;

/**
 * 购物车推荐接口的答复（交易模块的购物车读取的形式）：推荐标题与推荐项（商品或榜单卡片）
 */
public class CartRecommendWareList {
    public String recTitle;
    public List<CartRecommendItem> wareList;

    public boolean isEmpty() {
        return wareList == null || wareList.isEmpty();
    }
}
