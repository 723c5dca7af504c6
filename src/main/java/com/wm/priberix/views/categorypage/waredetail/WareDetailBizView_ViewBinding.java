/*
 * Wires WareDetailBizView's annotated fields to the views in its inflated layout when
 * ButterKnife.bind is called, and clears them again in unbind.
 */
package com.wm.priberix.views.categorypage.waredetail;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;
import com.wm.priberix.business.http.NetImageView;

public class WareDetailBizView_ViewBinding implements Unbinder {
    private WareDetailBizView target;

    public WareDetailBizView_ViewBinding(WareDetailBizView target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout, and the typed lookups also
        // check the view's class, so a mismatched layout fails at bind time rather than later.
        target.bizRootLayout = Utils.findRequiredView(source, R.id.biz_root_layout, "field 'bizRootLayout'");
        target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
        target.mBizLogo = Utils.findRequiredViewAsType(source, R.id.waredetail_biz_logo, "field 'mBizLogo'", NetImageView.class);
        target.tvTimeDesc = Utils.findRequiredViewAsType(source, R.id.waredetail_time_desc_tv, "field 'tvTimeDesc'", TextView.class);
        target.tvStore = Utils.findRequiredViewAsType(source, R.id.waredetail_store_tv, "field 'tvStore'", TextView.class);
        target.tvVender = Utils.findRequiredViewAsType(source, R.id.waredetail_vender_tv, "field 'tvVender'", TextView.class);
    }

    @Override
    public void unbind() {
        WareDetailBizView target = this.target;
        // Nulling target right away marks the binding as cleared, so a second unbind call throws
        // instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the view's references to its child views.
        target.bizRootLayout = null;
        target.rlContent = null;
        target.mBizLogo = null;
        target.tvTimeDesc = null;
        target.tvStore = null;
        target.tvVender = null;
    }
}
