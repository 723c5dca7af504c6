package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * Answer of the theme list: the themes of a store's business.
 */
public class ThemeRecommendInfoPo implements INoConfuse {
    public List<ThemeRecommendInfo> themes;
}
