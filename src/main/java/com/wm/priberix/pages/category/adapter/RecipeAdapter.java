/*
 * Creates one SearchRecipeItemView per holder. On each bind it passes that view the current
 * callback, keyword and category, along with the recipe at that position. The setters only store
 * values, and they reach views only at their next bind, so a change shows after the host notifies.
 */
package com.wm.priberix.pages.category.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.wm.priberix.business.dto.SearchChildRecipeAds;
import com.wm.priberix.pages.category.widget.SearchRecipeItemView;
import com.wm.priberix.views.recyclerview.FixedViewHolder;

import java.util.List;

/**
 * 搜索结果菜谱条的菜谱卡片: one SearchRecipeItemView a recipe, bound with the search's keyword and category and the
 * host's tracking callback. The list is held by reference (SearchRecipeView fills it, then notifies).
 */
public class RecipeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with the caller, not copied, so the caller's additions appear once it notifies; a
     * null list counts as empty.
     */
    private List<SearchChildRecipeAds> recipes;
    private String keyword;
    private String category;
    private SearchRecipeItemView.BuypointCallback buypointCallback;

    public RecipeAdapter(List<SearchChildRecipeAds> recipes) {
        this.recipes = recipes;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setBuypointCallback(SearchRecipeItemView.BuypointCallback buypointCallback) {
        this.buypointCallback = buypointCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No layout is inflated: the new view itself becomes the holder's item view.
        return new FixedViewHolder(new SearchRecipeItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchRecipeItemView itemView = (SearchRecipeItemView) holder.itemView;
        itemView.setBuypointCallback(buypointCallback);
        itemView.setData(keyword, category, recipes.get(position));
    }

    @Override
    public int getItemCount() {
        // The null check lives only here; with a null list the count is zero, so onBindViewHolder
        // is never asked for a position.
        return recipes == null ? 0 : recipes.size();
    }
}
