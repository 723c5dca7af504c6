package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

import java.util.List;

/**
 * Parameters of a goods search, from the category page (categoryId at categoryLevel, of
 * categoryType) or from a keyword. sortKey and sortRule choose the order, selectOption the chosen
 * filters, sortTopSku the skus put first. pageNum and pageSize (of ApiParam) page the result; storeInfo names the
 * store searched in. from, pos, src, s and queryType tell where the search was started.
 */
public class GoodsSearchParam extends ApiParam {
    public String keyword;
    public String categoryId;
    public int categoryLevel;
    public int categoryType;
    public String brandId;
    public int sortKey;
    public int sortRule;
    public List<CategSearchOption> selectOption;
    public List<String> sortTopSku;
    public CategoryStoresParam storeInfo;
    public int queryType;
    public int from;
    public int pos;
    public int src;
    public String s;
    public String showMode;
    public boolean globalSelection;
}
