/*
 * A ButterKnife Unbinder that fills NavigationPressView's six bound view fields from the inflated
 * hierarchy and later clears them. The constructor looks each id up as a required view of the
 * declared type. unbind nulls the same fields and can succeed only once.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.framework.views.DMLottieAnimationView;
import com.wm.priberix.R;

public class NavigationPressView_ViewBinding implements Unbinder {
    private NavigationPressView target;

    /**
     * findRequiredViewAsType fails if an id is missing from source or its view is not of the given
     * class, so the layout and the field types must match.
     */
    public NavigationPressView_ViewBinding(NavigationPressView target, View source) {
        this.target = target;

        target.recipeContiner = Utils.findRequiredViewAsType(source, R.id.recipeContiner, "field 'recipeContiner'", RelativeLayout.class);
        target.navigation_not_like = Utils.findRequiredViewAsType(source, R.id.navigation_not_like, "field 'navigation_not_like'", LinearLayout.class);
        target.navigation_find = Utils.findRequiredViewAsType(source, R.id.navigation_find, "field 'navigation_find'", LinearLayout.class);
        target.lottie_shangpin = Utils.findRequiredViewAsType(source, R.id.lottie_shangpin, "field 'lottie_shangpin'", DMLottieAnimationView.class);
        target.lottie_recipe = Utils.findRequiredViewAsType(source, R.id.lottie_recipe, "field 'lottie_recipe'", DMLottieAnimationView.class);
        target.press = Utils.findRequiredViewAsType(source, R.id.press, "field 'press'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        NavigationPressView target = this.target;
        // A second unbind call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recipeContiner = null;
        target.navigation_not_like = null;
        target.navigation_find = null;
        target.lottie_shangpin = null;
        target.lottie_recipe = null;
        target.press = null;
    }
}
