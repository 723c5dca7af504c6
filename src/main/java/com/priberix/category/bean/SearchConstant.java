/*
 * Integer codes for search requests and statistics, grouped by the prefix and comment of each
 * block: search source, pageflag, search button mode, pv statistics ref source, a biz code and
 * product line page type. Values repeat across groups; for instance, 1 is a source, a pageflag, a
 * button mode, a ref source and a page type. A code therefore only has meaning together with the
 * field it is sent in.
 */
package com.priberix.category.bean;

/**
 * Holds only static constants; no instance state exists.
 */
public class SearchConstant {
    /**
     * 搜索来源：默认
     */
    public static final int SEARCH_PARAMS_SRC_NORMAL = 0;

    /**
     * 搜索来源：热词卡
     */
    public static final int SEARCH_PARAMS_SRC_HOT_WORD = 1;

    /**
     * 搜索来源：搜索联想词
     */
    public static final int SEARCH_PARAMS_SRC_TIP_WORD = 2;

    /**
     * 搜索来源：联想品牌
     */
    public static final int SEARCH_PARAMS_SRC_TIP_BRAND = 3;

    /**
     * 搜索来源：历史词
     */
    public static final int SEARCH_PARAMS_SRC_HISTORY_WORD = 4;

    /**
     * 搜索来源：语音搜索
     */
    public static final int SEARCH_PARAMS_SRC_VOICE = 5;

    /**
     * pageflag: 首页跳
     */
    public static final int SEARCH_PARAMS_POS_HOME = 1;

    /**
     * pageflag: 推广位跳
     */
    public static final int SEARCH_PARAMS_POS_BANNER = 2;

    /**
     * pageflag: 一级分类跳
     */
    public static final int SEARCH_PARAMS_POS_CAT = 3;

    /**
     * pageflag: 全国搜默认
     */
    public static final int SEARCH_PARAMS_POS_NEARBY = 4;

    /**
     * Pageflag value 5, following SEARCH_PARAMS_POS_NEARBY; it has no description comment.
     */
    public static final int SEARCH_PARAMS_POS_POP_HOME = 5;

    /** 首页搜索按钮，无联动 */
    public static final int CAT_SEARCH_HOME = 3;

    /** 分类页搜索按钮，跳首页 */
    public static final int CAT_SEARCH_CAT = 1;

    /** 分类页SPU 全国 搜 跳转搜索框默认回显 */
    public static final int CAT_SEARCH_NEARBY = 2;

    /**
     * pv打点常量 [统计用途]
     */
    /**
     * 默认来源
     */
    public static final int SEARCH_PV_REF_SOURCE_DEFAULT = 1;

    /**
     * 热词来源
     */
    public static final int SEARCH_PV_REF_SOURCE_HOT = 2;

    /**
     * 历史来源
     */
    public static final int SEARCH_PV_REF_SOURCE_HISTORY = 3;

    /**
     * 联想来源
     */
    public static final int SEARCH_PV_REF_SOURCE_SUGGESTION = 4;

    /**
     * 手动输入
     */
    public static final int SEARCH_PV_REF_SOURCE_INPUT = 5;

    /**
     * 配置 - 热词
     */
    public static final int SEARCH_PV_REF_SOURCE_CONFIG_HOT = 6;

    /**
     * 配置 - H5页面内
     */
    public static final int SEARCH_PV_REF_SOURCE_CONFIG_H5 = 7;

    /**
     * 配置 - 语音
     */
    public static final int SEARCH_PV_REF_SOURCE_VOICE = 8;

    /**
     * 商业化搜索 bizcode
     */
    public static final int SEARCH_BIZ_CODE = 99;

    /**
     * 产品线: 搜索
     */
    public static final int PAGETYPE_SEARCH = 2;

    /**
     * 产品线: 首页
     */
    public static final int PAGETYPE_MAIN = 1;
}
