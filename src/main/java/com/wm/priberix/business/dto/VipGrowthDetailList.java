package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * The user's growth value and its records.
 */
public class VipGrowthDetailList implements INoConfuse {
    public int growth;
    public List<VipGrowthRecordVO> recordList;
}
