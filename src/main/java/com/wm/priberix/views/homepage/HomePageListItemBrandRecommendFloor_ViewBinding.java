/*
 * Binds the brand recommendation floor's header views and pager to their layout views. The
 * constructor fills six target fields by id from the source, then makes a click on the header
 * position view call onClickHeaderPositionView between the instrumentation enter and exit calls.
 * unbind can succeed once: it drops its target reference before clearing the six fields and the
 * listener, so any later call throws instead of touching a released target.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class HomePageListItemBrandRecommendFloor_ViewBinding implements Unbinder {

    private HomePageListItemBrandRecommendFloor target;

    public HomePageListItemBrandRecommendFloor_ViewBinding(HomePageListItemBrandRecommendFloor target, View source) {
        this.target = target;

        // A missing id, or a view of another class, makes the lookup fail here with the quoted
        // field name in the message.
        target.mBandHeaderTitleContainer = Utils.findRequiredViewAsType(source, R.id.brand_header_title_container, "field 'mBandHeaderTitleContainer'", RelativeLayout.class);
        target.mBandHeaderTitle = Utils.findRequiredViewAsType(source, R.id.brand_header_title, "field 'mBandHeaderTitle'", TextView.class);
        target.mBandHeaderSubtitle = Utils.findRequiredViewAsType(source, R.id.brand_header_subtitle, "field 'mBandHeaderSubtitle'", TextView.class);
        target.mBandHeaderAllPosition = Utils.findRequiredViewAsType(source, R.id.brand_header_all_position, "field 'mBandHeaderAllPosition'", TextView.class);
        target.mBandHeaderSelectPosition = Utils.findRequiredViewAsType(source, R.id.brand_header_select_position, "field 'mBandHeaderSelectPosition'", TextView.class);
        target.mBandViewPager = Utils.findRequiredViewAsType(source, R.id.brand_view_pager, "field 'mBandViewPager'", ViewPager.class);
        View brandHeaderPositionView = Utils.findRequiredView(source, R.id.brand_header_position_view, "method 'onClickHeaderPositionView'");
        this.brandHeaderPositionView = brandHeaderPositionView;
        // The anonymous listener holds the target passed to the constructor rather than the field,
        // so it stays linked to that target until unbind sets the listener to null.
        brandHeaderPositionView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                NBSActionInstrumentation.onClickEventEnter(clickedView, this);
                target.onClickHeaderPositionView();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Stored so that unbind can reach the same view and remove its listener.
     */
    private View brandHeaderPositionView;

    @Override
    public void unbind() {
        HomePageListItemBrandRecommendFloor target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mBandHeaderTitleContainer = null;
            target.mBandHeaderTitle = null;
            target.mBandHeaderSubtitle = null;
            target.mBandHeaderAllPosition = null;
            target.mBandHeaderSelectPosition = null;
            target.mBandViewPager = null;

            // Removing the listener is what ends the listener's hold on the target; nulling the
            // fields alone would leave the target reachable through this view.
            this.brandHeaderPositionView.setOnClickListener((View.OnClickListener) null);
            this.brandHeaderPositionView = null;
        }
    }
}
