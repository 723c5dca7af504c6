/*
 * Adds the count TextView on top of the base recipe-row binding. The super constructor binds the
 * inherited fields first, and then this one looks up recipeCountTv.
 */
package com.wm.priberix.views.categorypage.search;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.wm.priberix.R;

public class SearchItemRecipeItem1NView_ViewBinding extends SearchItemRecipeItemBaseView_ViewBinding {
    private SearchItemRecipeItem1NView target;

    public SearchItemRecipeItem1NView_ViewBinding(SearchItemRecipeItem1NView target, View source) {
        super(target, source);
        this.target = target;

        target.mRecipeCountTv = Utils.findRequiredViewAsType(source, R.id.recipeCountTv, "field 'mRecipeCountTv'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchItemRecipeItem1NView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // This class keeps its own target reference, apart from the base binding's. Its own field
        // is cleared first and super.unbind runs last, so each level checks its own
        // already-cleared state.
        target.mRecipeCountTv = null;

        super.unbind();
    }
}
