package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;
import com.wm.priberix.business.dto.addon.AddOnItemBean;

import java.util.List;

/**
 * One page of a theme's wares (makeUpDate), the theme's banner, and the paging (more pages, next
 * page number).
 */
public class ThemeRecommendPagePo implements INoConfuse {
    public String bannerUrl;
    public List<AddOnItemBean> makeUpDate;
    public PageInfo pageInfo;
}
