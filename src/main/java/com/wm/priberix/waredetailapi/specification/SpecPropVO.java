package com.wm.priberix.waredetailapi.specification;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * One spec group of a ware (WareSpecInfoVo.specInfos), such as colour or size: its name and the
 * values a sku can take in it. SpecSkuInfoVO.propValKeys lists one value key per group, in the
 * order of these groups.
 */
public class SpecPropVO implements INoConfuse {
    public String name;
    public List<SpecPropValueVO> propValues;
}
