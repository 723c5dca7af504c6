package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * Recommendations shown when a search finds nothing (WareSearchResult.noResultData).
 */
public class WareRecommendBean implements INoConfuse {
    public List<RecommendBeanList> resultObject;
}
