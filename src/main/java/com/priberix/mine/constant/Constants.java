package com.priberix.mine.constant;

/**
 * 我的模块常量
 */
public class Constants {
    /**
     * 商品详情页来源页面类型（stPageType）：生活馆标签详情
     */
    public static final int PAGE_TYPE_LIFE_RECORD_TAG_DETAIL = 25;
}
