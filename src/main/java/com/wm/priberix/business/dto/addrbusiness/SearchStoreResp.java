/*
 * Carries the matching stores as StoreInfo entries on a BasePo answer.
 */
package com.wm.priberix.business.dto.addrbusiness;

import com.wm.priberix.business.data.BasePo;

import java.util.List;

/**
 * 门店搜索结果：与关键字匹配的线下门店
 */
public class SearchStoreResp extends BasePo {
    public List<StoreInfo> data;
}
