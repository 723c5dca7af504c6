/*
 * Binds thirteen child views of a recipe floor item by resource id onto the item's fields, and
 * unbind clears them again. Each lookup is required: a missing id fails binding with an exception
 * naming the field, and typed lookups also check the view's class. The binding keeps the target
 * until unbind, which may be called only once.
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

public class NavigationSquareRecipeFloorItemView_ViewBinding implements Unbinder {
    private NavigationSquareRecipeFloorItemView target;

    public NavigationSquareRecipeFloorItemView_ViewBinding(NavigationSquareRecipeFloorItemView target, View source) {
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
        target.mRecipeInfoCard = Utils.findRequiredViewAsType(source, R.id.recipe_info_card, "field 'mRecipeInfoCard'", LinearLayout.class);
        // This untyped lookup and the next return plain Views, so no class check is made.
        target.mRecipeImageBottomView = Utils.findRequiredView(source, R.id.recipe_image_bottom_view, "field 'mRecipeImageBottomView'");
        target.mRecipeBottomBgView = Utils.findRequiredView(source, R.id.recipe_bottom_view, "field 'mRecipeBottomBgView'");
    }

    @Override
    public void unbind() {
        NavigationSquareRecipeFloorItemView target = this.target;
        // A second unbind throws, because the target is cleared before the fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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
        target.mRecipeInfoCard = null;
        target.mRecipeImageBottomView = null;
        target.mRecipeBottomBgView = null;
    }
}
