/*
 * Binds BrandFollowDialog's seven annotated views to its fields and routes clicks on the close
 * icon and the root layout to onClickClose(). Each click goes through a debouncing listener and is
 * bracketed by NBSActionInstrumentation calls. unbind() clears the fields and detaches both
 * listeners, and may run only once.
 */
package com.wm.priberix.views.common.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class BrandFollowDialog_ViewBinding implements Unbinder {
    private BrandFollowDialog target;

    /**
     * Held only so unbind() can remove the click listeners from these two views.
     */
    private View viewIvClose;
    private View viewRlRoot;

    public BrandFollowDialog_ViewBinding(final BrandFollowDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class.
        target.ivBrandBg = Utils.findRequiredViewAsType(source, R.id.iv_brand_bg, "field 'ivBrandBg'", ImageView.class);
        target.nivBrand = Utils.findRequiredViewAsType(source, R.id.niv_brand, "field 'nivBrand'", GAImageView.class);
        target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tv_brand, "field 'tvBrand'", TextView.class);
        target.tvButton = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'tvButton'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClickClose'");
        viewIvClose = view;
        // Debounced, so a quick double tap does not call dismiss twice through this path.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClickClose();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The root layout uses the same handler, so tapping the backdrop closes the dialog.
        view = Utils.findRequiredView(source, R.id.rl_root, "method 'onClickClose'");
        viewRlRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClickClose();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is kept in a local so its fields can still be cleared after this.target is
        // nulled as the "already unbound" marker.
        BrandFollowDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBrandBg = null;
        target.nivBrand = null;
        target.tvBrand = null;
        target.tvButton = null;
        target.tvPrice = null;
        target.tvRemark = null;
        target.tvDate = null;

        // Detaching the listeners stops the anonymous classes, which capture the dialog, from
        // keeping it reachable through these views.
        viewIvClose.setOnClickListener(null);
        viewIvClose = null;
        viewRlRoot.setOnClickListener(null);
        viewRlRoot = null;
    }
}
