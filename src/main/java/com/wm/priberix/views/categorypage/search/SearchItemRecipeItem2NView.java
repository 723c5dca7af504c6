/*
 * Recipe row used for the vertical list. It inflates the view_search_item_recipe_2n_item layout,
 * sets roundAllCorners to true and binds its views. All data binding is left to the base class's
 * setData, which SearchItemRecipe2NView calls once for each row.
 */
package com.wm.priberix.views.categorypage.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import butterknife.ButterKnife;

import com.wm.priberix.R;

/**
 * 搜索页推荐-菜谱模块,竖向排列
 */
public class SearchItemRecipeItem2NView extends SearchItemRecipeItemBaseView {

    public SearchItemRecipeItem2NView(Context context) {
        super(context);
    }

    public SearchItemRecipeItem2NView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context) {
        this.context = context;
        roundAllCorners = true;
        LayoutInflater.from(this.context).inflate(R.layout.view_search_item_recipe_2n_item, this);
        ButterKnife.bind(this, this);
    }
}
