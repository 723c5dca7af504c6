/*
 * Binds the single mRecommendLink field of SearchWareListRecomHeaderView to its TextView by id and
 * nulls it in unbind; with one argument, the target's own view tree is searched.
 */
package com.priberix.category.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.category.R;

public class SearchWareListRecomHeaderView_ViewBinding implements Unbinder {
    private SearchWareListRecomHeaderView target;

    public SearchWareListRecomHeaderView_ViewBinding(SearchWareListRecomHeaderView target) {
        this(target, target);
    }

    public SearchWareListRecomHeaderView_ViewBinding(SearchWareListRecomHeaderView target, View source) {
        this.target = target;

        target.mRecommendLink = Utils.findRequiredViewAsType(source, R.id.recommend_empty_link, "field 'mRecommendLink'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchWareListRecomHeaderView target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecommendLink = null;
    }
}
