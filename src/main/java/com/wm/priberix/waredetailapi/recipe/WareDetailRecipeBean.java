/*
 * Plain data holder: a list of recipe items plus a show-more flag and its URL.
 */
package com.wm.priberix.waredetailapi.recipe;

import com.priberix.android.INoConfuse;

import java.util.List;

public class WareDetailRecipeBean implements INoConfuse {

    public boolean showMore;
    public String moreRecipeUrl;
    public List<WareDetailRecipeItemBean> recipeList;

}
