package com.wm.priberix.views.common.dialog;

import android.content.Context;

import com.wm.priberix.R;

/**
 * The tip shown the first time the recipe page opens: it sits just under the page's navigation
 * bar (setImageHeight) over a dimmed screen, and a tap anywhere closes it.
 */
public class RecipeFirstDialog extends OffsetDialog {

    public RecipeFirstDialog(Context context) {
        super(context, R.layout.dialog_recipe_first, R.id.tv_recipe_first_tips, R.id.fl_recipe_first);
    }

    /**
     * Places the tip below a bar of that height (px) at the top of the screen.
     */
    public void setImageHeight(int height) {
        setOffsetY(height);
    }
}
