/*
 * Finds each annotated child view of a NavigationRecipeFloorItemView by id within a source view
 * and assigns it to the matching field, then clears those fields again on unbind.
 * ButterKnife.bind(this, this) in the card's initView reaches this class, with the card itself as
 * both target and source.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class NavigationRecipeFloorItemView_ViewBinding implements Unbinder {
    private NavigationRecipeFloorItemView target;

    /**
     * Each lookup fails with an exception naming the field if the id is missing from source or the
     * view has a different type. The layout must therefore contain all twelve views with the
     * declared types.
     */
    public NavigationRecipeFloorItemView_ViewBinding(NavigationRecipeFloorItemView target, View source) {
        this.target = target;

        target.recipeIcon = Utils.findRequiredViewAsType(source, R.id.recipeIcon, "field 'recipeIcon'", GAImageView.class);
        target.recipeTitle = Utils.findRequiredViewAsType(source, R.id.recipeTitle, "field 'recipeTitle'", TextView.class);
        target.recipeTitleTip = Utils.findRequiredViewAsType(source, R.id.recipeTitleTip, "field 'recipeTitleTip'", TextView.class);
        target.cookDifficulty = Utils.findRequiredViewAsType(source, R.id.cookDifficulty, "field 'cookDifficulty'", TextView.class);
        target.cookTime = Utils.findRequiredViewAsType(source, R.id.cookTime, "field 'cookTime'", TextView.class);
        target.recipeDescDivide = Utils.findRequiredViewAsType(source, R.id.recipeDescDivide, "field 'recipeDescDivide'", TextView.class);
        target.dishNum = Utils.findRequiredViewAsType(source, R.id.dishNum, "field 'dishNum'", TextView.class);
        target.dishNumLL = Utils.findRequiredViewAsType(source, R.id.dishNumLL, "field 'dishNumLL'", LinearLayout.class);
        target.recipeContiner = Utils.findRequiredViewAsType(source, R.id.recipeContiner, "field 'recipeContiner'", RelativeLayout.class);
        target.recipeDescLl = Utils.findRequiredViewAsType(source, R.id.recipeDescLl, "field 'recipeDescLl'", LinearLayout.class);
        target.mRecipePress = Utils.findRequiredViewAsType(source, R.id.mRecipePress, "field 'mRecipePress'", NavigationPressView.class);
        target.mRecipeYinDao = Utils.findRequiredViewAsType(source, R.id.mRecipeYinDao, "field 'mRecipeYinDao'", NavigationPressView.class);
    }

    @Override
    public void unbind() {
        NavigationRecipeFloorItemView target = this.target;
        // A second unbind throws, because target is cleared before the fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the card's references to its child views, so any later use of
        // them sees null.
        target.recipeIcon = null;
        target.recipeTitle = null;
        target.recipeTitleTip = null;
        target.cookDifficulty = null;
        target.cookTime = null;
        target.recipeDescDivide = null;
        target.dishNum = null;
        target.dishNumLL = null;
        target.recipeContiner = null;
        target.recipeDescLl = null;
        target.mRecipePress = null;
        target.mRecipeYinDao = null;
    }
}
