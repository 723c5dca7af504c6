/*
 * Connects HomePageListItemArticleCategoryFloor's shadow view and RecyclerView to views found in
 * the given source, failing with the field name if either is missing. unbind nulls both fields,
 * and a second call throws because target is already cleared.
 */
package com.wm.priberix.views.homepage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class HomePageListItemArticleCategoryFloor_ViewBinding implements Unbinder {
    private HomePageListItemArticleCategoryFloor target;

    public HomePageListItemArticleCategoryFloor_ViewBinding(
            HomePageListItemArticleCategoryFloor target, View source) {
        this.target = target;
        target.mShadowView = Utils
                .findRequiredView(source, R.id.article_category_shadow_view, "field 'mShadowView'");
        // The lookup casts to RecyclerView, which the floor needs in order to set an adapter and
        // layout manager.
        target.mRecyclerView = Utils.findRequiredViewAsType(source,
                R.id.article_category_recycler_view, "field 'mRecyclerView'",
                RecyclerView.class);
    }

    @Override
    public void unbind() {
        HomePageListItemArticleCategoryFloor target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mShadowView = null;
        target.mRecyclerView = null;
    }
}
