/*
 * Binds the recipe cell's four view fields to children of a source view and clears them again on
 * unbind. Each lookup is required and type-checked, so a missing id or wrong view class fails
 * while binding, not later.
 */
package com.wm.priberix.views.categorypage.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.framework.views.GradientButton;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class SearchItemRecipeItemBaseView_ViewBinding implements Unbinder {

    private SearchItemRecipeItemBaseView target;

    public SearchItemRecipeItemBaseView_ViewBinding(SearchItemRecipeItemBaseView target, View source) {
        this.target = target;

        target.mRecipeImage = Utils.findRequiredViewAsType(source, R.id.recipeImage, "field 'mRecipeImage'", GAImageView.class);
        target.mRecipeTitleTv = Utils.findRequiredViewAsType(source, R.id.recipeTitleTv, "field 'mRecipeTitleTv'", TextView.class);
        target.mRecipeDescTv = Utils.findRequiredViewAsType(source, R.id.recipeDescTv, "field 'mRecipeDescTv'", TextView.class);
        target.mPurchaseListBtn = Utils.findRequiredViewAsType(source, R.id.purchaseListBtn, "field 'mPurchaseListBtn'", GradientButton.class);
    }

    @Override
    public void unbind() {
        SearchItemRecipeItemBaseView target = this.target;
        // A second unbind throws because target was set to null by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the cell's references to its child views.
        target.mRecipeImage = null;
        target.mRecipeTitleTv = null;
        target.mRecipeDescTv = null;
        target.mPurchaseListBtn = null;
    }
}
