package com.wm.priberix.business.dto.homepage;

import com.wm.priberix.business.data.BasePo;

import java.util.List;

/**
 * 首页推荐分页：为你推荐楼层（type 49）的一页数据
 */
public class HomePageRecommendPo extends BasePo {
    /**
     * The floors of this page; they become the subConfigList of a copy of the type-49 floor.
     */
    public List<IndexConfigPo> data;
    public int currentPage;
    public boolean hasMore;
    /**
     * Paging cursor sent back with the next request; empty means paging by currentPage only.
     */
    public String offset;
}
