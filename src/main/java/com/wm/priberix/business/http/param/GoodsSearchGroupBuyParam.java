/*
 * Turns an existing goods search into a group-buy search by copying each of its fields and adding
 * the group-buy type.
 */
package com.wm.priberix.business.http.param;

/**
 * A goods search on the group-buy (光鲜配送) side: the same search, with the group-buy type.
 */
public class GoodsSearchGroupBuyParam extends GoodsSearchParam {
    public int groupBuyType;

    /**
     * The copies are shallow: selectOption, sortTopSku and storeInfo are shared with param, so
     * later changes to them show in both. A field added to GoodsSearchParam needs its own line
     * here.
     */
    public GoodsSearchGroupBuyParam(GoodsSearchParam param, int groupBuyType) {
        this.keyword = param.keyword;
        this.categoryId = param.categoryId;
        this.categoryLevel = param.categoryLevel;
        this.categoryType = param.categoryType;
        this.brandId = param.brandId;
        this.sortKey = param.sortKey;
        this.sortRule = param.sortRule;
        this.selectOption = param.selectOption;
        this.sortTopSku = param.sortTopSku;
        this.pageNum = param.pageNum;
        this.pageSize = param.pageSize;
        this.storeInfo = param.storeInfo;
        this.queryType = param.queryType;
        this.from = param.from;
        this.pos = param.pos;
        this.src = param.src;
        this.s = param.s;
        this.showMode = param.showMode;
        this.globalSelection = param.globalSelection;
        this.groupBuyType = groupBuyType;
    }
}
