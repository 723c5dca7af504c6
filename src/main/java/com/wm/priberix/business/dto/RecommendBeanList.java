package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * One block of recommended wares under a title.
 */
public class RecommendBeanList implements INoConfuse {
    public String title;
    public List<WareDetailSummary> wareInfo;
}
