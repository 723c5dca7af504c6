/*
 * Binds the three views of the recommend-topic floor by id from the inflated source view onto the
 * target's fields, and clears them again on unbind.
 */
package com.wm.priberix.views.homepage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;
import com.wm.priberix.views.horizontal.ReboundHorizontalScrollView;
import com.wm.priberix.views.horizontal.VerticalTextView;

public class HomePageListItemRecommendTopicFloor_ViewBinding implements Unbinder {

    private HomePageListItemRecommendTopicFloor target;

    public HomePageListItemRecommendTopicFloor_ViewBinding(HomePageListItemRecommendTopicFloor target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing or the view has a different
        // type.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.recommend_topic_scroll_view, "field 'mScrollView'", ReboundHorizontalScrollView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recommend_topic_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mMoreView = Utils.findRequiredViewAsType(source, R.id.recommend_topic_more_view, "field 'mMoreView'", VerticalTextView.class);
    }

    @Override
    public void unbind() {
        HomePageListItemRecommendTopicFloor target = this.target;
        // A second unbind throws rather than doing nothing; the target reference is cleared before
        // its fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mScrollView = null;
        target.mRecyclerView = null;
        target.mMoreView = null;
    }
}
