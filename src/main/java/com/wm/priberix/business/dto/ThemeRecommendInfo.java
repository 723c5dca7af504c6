package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * One theme of the home page's theme-recommend floor. An empty resource opens the theme page by id;
 * otherwise resource is the URL to open.
 */
public class ThemeRecommendInfo implements INoConfuse {
    public String id;
    public String name;
    public String subhead;
    public String resource;
    public List<String> imgUrlList;
}
