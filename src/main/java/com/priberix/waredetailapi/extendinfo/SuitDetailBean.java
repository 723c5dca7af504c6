package com.priberix.waredetailapi.extendinfo;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * Answer of the suit promotion detail request (WareDetailApi.SuitDetail): the suits a ware is
 * sold in.
 */
public class SuitDetailBean implements INoConfuse {
    public List<SuitDetailVo> suitDetailList;
}
