package com.wm.priberix.business.dto.my;

import com.priberix.framework.network.http.BasePo;

import java.util.List;

/**
 * One page of the user's collected recipes, the recipe category link and whether more pages follow.
 */
public class RecipeCollectItemBean extends BasePo {
    private String recipeCatUrl;
    private boolean hasMore;
    private List<RecipeCollectListBean> recipeList;

    public String getRecipeCatUrl() {
        return recipeCatUrl;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public List<RecipeCollectListBean> getRecipeList() {
        return recipeList;
    }
}
