package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * One recipe offered among search results: the cook (recipe) id, name and picture, the names of
 * its ingredient wares and their number, and the recipe detail page url.
 */
public class SearchChildRecipeAds implements INoConfuse {
    public String cookId;
    public String cookName;
    public String cookImg;
    public String[] recipeWare;
    public int wareNum;
    public String recipeDetailUrl;
}
