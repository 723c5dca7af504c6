/*
 * Connects HomePageListItemStorePickFloor's eight view fields to views in its inflated layout, as
 * ButterKnife.bind(this, this) in the floor's initView requires. The constructor finds each
 * required id under source and writes it into the matching field, so the floor's layout code that
 * runs after binding can use any of them. unbind reverses this by dropping the target reference
 * and nulling each field.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class HomePageListItemStorePickFloor_ViewBinding implements Unbinder {
    /**
     * Floor whose fields this binding fills; null after unbind marks the binding as cleared.
     */
    private HomePageListItemStorePickFloor target;

    public HomePageListItemStorePickFloor_ViewBinding(HomePageListItemStorePickFloor target, View source) {
        this.target = target;

        // Throws if the id is absent under source; the quoted text names the field in that error
        // message.
        target.mShadowView = Utils.findRequiredView(source, R.id.store_pick_shadow_view, "field 'mShadowView'");
        // Besides finding the view, this checks it against the given class, so a layout using
        // another widget type fails here rather than later in the floor.
        target.mStoreInfoView = Utils.findRequiredViewAsType(source, R.id.store_pick_store_info, "field 'mStoreInfoView'", RelativeLayout.class);
        target.mStoreLogo = Utils.findRequiredViewAsType(source, R.id.store_pick_store_logo, "field 'mStoreLogo'", GAImageView.class);
        target.mStoreName = Utils.findRequiredViewAsType(source, R.id.store_pick_store_name, "field 'mStoreName'", TextView.class);
        target.mStoreAddress = Utils.findRequiredViewAsType(source, R.id.store_pick_store_address, "field 'mStoreAddress'", TextView.class);
        target.mStoreDistance = Utils.findRequiredViewAsType(source, R.id.store_pick_store_distance, "field 'mStoreDistance'", TextView.class);
        target.mStoreBottomShadow = Utils.findRequiredViewAsType(source, R.id.store_pick_store_info_shadow, "field 'mStoreBottomShadow'", ImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.store_pick_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        HomePageListItemStorePickFloor target = this.target;
        // A second unbind call throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so any later unbind call is caught by the check above.
        this.target = null;

        // Dropping each view reference lets the floor outlive its layout without holding the
        // views.
        target.mShadowView = null;
        target.mStoreInfoView = null;
        target.mStoreLogo = null;
        target.mStoreName = null;
        target.mStoreAddress = null;
        target.mStoreDistance = null;
        target.mStoreBottomShadow = null;
        target.mRecyclerView = null;
    }
}
