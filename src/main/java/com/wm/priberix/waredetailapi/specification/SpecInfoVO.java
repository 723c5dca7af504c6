package com.wm.priberix.waredetailapi.specification;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * The spec summary of a ware (WareDetailExtendBean.specInfo): the title of the spec row and the
 * values chosen for the current sku, one per spec group, shown as 已选“a , b”.
 */
public class SpecInfoVO implements INoConfuse {
    public String title;
    public List<String> propVals;
}
