/*
 * Single-column recipe row. It inflates its own item layout, sets roundAllCorners to false, binds
 * its views and adds an ingredient-count text. setData lets the base class bind the shared fields
 * first, then writes the count from data.wareNum.
 */
package com.wm.priberix.views.categorypage.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.CommonTextUtils;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.SearchChildRecipeAds;

import java.util.HashMap;

/**
 * 搜索页推荐-菜谱模块
 */

public class SearchItemRecipeItem1NView extends SearchItemRecipeItemBaseView {
    @BindView(R.id.recipeCountTv)
    TextView mRecipeCountTv;

    public SearchItemRecipeItem1NView(Context context) {
        super(context);
    }

    public SearchItemRecipeItem1NView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context) {
        // Runs from the base constructor, so mRecipeCountTv is bound before any setData call.
        this.context = context;
        roundAllCorners = false;
        LayoutInflater.from(this.context).inflate(R.layout.view_search_item_recipe_1n_item, this);
        ButterKnife.bind(this, this);
    }

    @Override
    public void setData(String keyword, String recipeTitle, SearchChildRecipeAds data, HashMap<String, String> trackParams) {
        // The base class receives data before the null check, even when data is null. A null data
        // only skips the count text below.
        super.setData(keyword, recipeTitle, data, trackParams);
        if (data == null) {
            return;
        }
        //配方商品个数
        CommonTextUtils.setText(mRecipeCountTv, data.wareNum + "种食材", "");
    }
}
