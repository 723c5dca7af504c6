/*
 * Binds the three views of a chosen-tag row holder by looking each one up by id in the row view,
 * and clears them again on unbind; ButterKnife throws if a required id is missing or has another
 * view type.
 */
package com.priberix.mine.view.specialfloor.liferecord;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.priberix.mine.R;

public class LifeRcordChosenTagAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private LifeRcordChosenTagAdapter.MyViewHolder target;

    /**
     * source is the row's root view, and every lookup below is required, so the item layout must
     * contain all three ids.
     */
    public LifeRcordChosenTagAdapter$MyViewHolder_ViewBinding(LifeRcordChosenTagAdapter.MyViewHolder target, View source) {
        this.target = target;

        target.tvWareName = Utils.findRequiredViewAsType(source, R.id.tv_ware_name, "field 'tvWareName'", TextView.class);
        target.netImageView = Utils.findRequiredViewAsType(source, R.id.net_image_view, "field 'netImageView'", GAImageView.class);
        target.rooLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rooLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        LifeRcordChosenTagAdapter.MyViewHolder target = this.target;
        // The first call sets target to null before clearing the fields, so a second unbind fails
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvWareName = null;
        target.netImageView = null;
        target.rooLayout = null;
    }
}
