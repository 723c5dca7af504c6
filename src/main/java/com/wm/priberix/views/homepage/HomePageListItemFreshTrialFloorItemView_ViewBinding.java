/*
 * Connects the fields of a fresh-trial floor item view to the child views of a source view, and
 * later clears them. The constructor looks up each child by its resource id and assigns it
 * straight into the target's fields, so those fields must be reachable from this package. unbind
 * reverses this once, and the stored target also serves as the guard against a second call.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.views.GradientColorHorizontalProgressView;

public class HomePageListItemFreshTrialFloorItemView_ViewBinding implements Unbinder {
    /**
     * Held only until unbind and null afterwards, which is how a repeated unbind is detected.
     */
    private HomePageListItemFreshTrialFloorItemView target;

    public HomePageListItemFreshTrialFloorItemView_ViewBinding(HomePageListItemFreshTrialFloorItemView target, View source) {
        this.target = target;

        // The two shadow views are kept as plain View, while the rest are cast to their concrete
        // widget class. A missing id or a wrong type makes the lookup throw instead of leaving the
        // field null.
        target.mShadowView = Utils.findRequiredView(source, R.id.item_view_shadow_view, "field 'mShadowView'");
        target.mShadowImageView = Utils.findRequiredView(source, R.id.item_view_image_shadow_view, "field 'mShadowImageView'");
        target.mFreshTrialContainer = Utils.findRequiredViewAsType(source, R.id.item_view_container, "field 'mFreshTrialContainer'", RelativeLayout.class);
        target.mFreshTrialImage = Utils.findRequiredViewAsType(source, R.id.item_view_fresh_trial_image, "field 'mFreshTrialImage'", GAImageView.class);
        target.mFreshTrialTitle = Utils.findRequiredViewAsType(source, R.id.item_view_fresh_trial_title, "field 'mFreshTrialTitle'", TextView.class);
        target.mFreshTrialCurrentPrice = Utils.findRequiredViewAsType(source, R.id.item_view_fresh_trial_current_price, "field 'mFreshTrialCurrentPrice'", TextView.class);
        target.mFreshTrialOriginPrice = Utils.findRequiredViewAsType(source, R.id.item_view_fresh_trial_origin_price, "field 'mFreshTrialOriginPrice'", TextView.class);
        target.mFreshTrialBuyDesc = Utils.findRequiredViewAsType(source, R.id.item_view_fresh_trial_buy_desc, "field 'mFreshTrialBuyDesc'", TextView.class);
        target.mFreshTrialBuy = Utils.findRequiredViewAsType(source, R.id.item_view_fresh_trial_buy, "field 'mFreshTrialBuy'", TextView.class);
        target.mFreshTrialProgress = Utils.findRequiredViewAsType(source, R.id.item_view_fresh_trial_progress, "field 'mFreshTrialProgress'", GradientColorHorizontalProgressView.class);
        target.mFreshTrialProgressDesc = Utils.findRequiredViewAsType(source, R.id.item_view_fresh_trial_progress_desc, "field 'mFreshTrialProgressDesc'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copying to a local first lets the field be cleared before the target's fields are
        // nulled.
        HomePageListItemFreshTrialFloorItemView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Dropping every reference lets the child views be released even while the item view
        // object is still referenced.
        target.mShadowView = null;
        target.mShadowImageView = null;
        target.mFreshTrialContainer = null;
        target.mFreshTrialImage = null;
        target.mFreshTrialTitle = null;
        target.mFreshTrialCurrentPrice = null;
        target.mFreshTrialOriginPrice = null;
        target.mFreshTrialBuyDesc = null;
        target.mFreshTrialBuy = null;
        target.mFreshTrialProgress = null;
        target.mFreshTrialProgressDesc = null;
    }
}
