package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * A recipe block among search results: its title, its recipes, and the page that lists more.
 */
public class SearchRecipeAdver implements INoConfuse {
    public String adTitle;
    public String redirectUrl;
    public List<SearchChildRecipeAds> childRecipeAds;
}
