/*
 * Connects a brand recommendation item view to its layout. The constructor looks up seven views by
 * id in the given source and stores them in the target's fields. It also wires the brand detail
 * view so that a click calls the target's onClickBandDetail between the instrumentation enter and
 * exit calls. unbind undoes this and can succeed only once per binding: it clears the stored
 * target first, so a second call throws, then nulls every field it set and removes the click
 * listener.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class HomePageListItemBrandRecommendFloorItemView_ViewBinding implements Unbinder {
    private HomePageListItemBrandRecommendFloorItemView target;

    public HomePageListItemBrandRecommendFloorItemView_ViewBinding(HomePageListItemBrandRecommendFloorItemView target, View source) {
        this.target = target;
        // Each lookup fails here, with the quoted field name in the message, when the id is
        // missing from the source or the view has the wrong class; mShadowView is kept as a plain
        // View.
        target.mShadowView = Utils.findRequiredView(source, R.id.item_view_shadow_view, "field 'mShadowView'");
        target.mBandContainer = Utils.findRequiredViewAsType(source, R.id.item_view_brand_container, "field 'mBandContainer'", LinearLayout.class);
        target.mBandLogo = Utils.findRequiredViewAsType(source, R.id.item_view_brand_logo, "field 'mBandLogo'", GAImageView.class);
        target.mBandName = Utils.findRequiredViewAsType(source, R.id.item_view_brand_name, "field 'mBandName'", TextView.class);
        target.mBandRankingName = Utils.findRequiredViewAsType(source, R.id.item_view_brand_ranking_name, "field 'mBandRankingName'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.item_view_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mBrandWareEmptyView= Utils.findRequiredViewAsType(source,R.id.item_view_empty_view,"field 'mBrandWareEmptyView'", RelativeLayout.class);
        View brandDetailView = Utils.findRequiredView(source, R.id.item_view_brand_detail, "method 'onClickBandDetail'");
        this.brandDetailView = brandDetailView;
        // The listener captures the constructor's target parameter, not the field, so it keeps the
        // target reachable until unbind removes the listener.
        brandDetailView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                NBSActionInstrumentation.onClickEventEnter(clickedView, this);
                target.onClickBandDetail();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Kept only so that unbind can reach this view and remove its click listener.
     */
    private View brandDetailView;

    @Override
    public void unbind() {
        HomePageListItemBrandRecommendFloorItemView target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mShadowView = null;
            target.mBandContainer = null;
            target.mBandLogo = null;
            target.mBandName = null;
            target.mBandRankingName = null;
            target.mRecyclerView = null;
            target.mBrandWareEmptyView = null;
            this.brandDetailView.setOnClickListener(null);
            this.brandDetailView = null;
        }
    }
}
