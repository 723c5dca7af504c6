/*
 * A child recipe card for the vertical stack. It adds no fields; it only inflates its own layout
 * and sets is2N so the base class rounds all four image corners.
 */
package com.priberix.category.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import butterknife.ButterKnife;

import com.priberix.category.R;

public class SearchItemRecipeItem2NView extends SearchItemRecipeItemBaseView {


    public SearchItemRecipeItem2NView(Context context) {
        super(context);
    }

    public SearchItemRecipeItem2NView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        // Runs from the base constructor. is2N true makes setData use ImageCornerType.ALL.
        this.mContext = context;
        is2N = true;
        LayoutInflater.from(mContext).inflate(R.layout.view_search_item_recipe_2n_item, this);
        ButterKnife.bind(this, this);
    }



}
