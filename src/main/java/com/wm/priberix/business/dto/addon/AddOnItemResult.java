package com.wm.priberix.business.dto.addon;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * Answer of the add-on items request: one page of wares that help reach a promotion or free
 * delivery (makeUpDate), the filter chips with the default one, paging, and the store and business
 * the wares belong to.
 */
public class AddOnItemResult implements INoConfuse {
    public String storeId;
    public String venderId;
    public String businessType;
    public List<AddOnItemFilter> filterData;
    public String defaultFilterType;
    public List<AddOnItemBean> makeUpDate;
    public AddOnItemPageInfo pageInfo;
}
