/*
 * Connects HomePageNearStoreItemView's bound fields to the views with matching ids under a source
 * view, and sends root-layout clicks to forwardNearbyStore. Each lookup fails right away if a view
 * is missing or has the wrong type, using the quoted field or method name in the error. unbind
 * reverses the wiring and may succeed only once.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class HomePageNearStoreItemView_ViewBinding implements Unbinder {
    private HomePageNearStoreItemView target;

    /**
     * Kept so that unbind can take the click listener off the same view.
     */
    private View rootLayoutView;

    public HomePageNearStoreItemView_ViewBinding(final HomePageNearStoreItemView target, View source) {
        this.target = target;

        View view;
        target.mIconIV = Utils.findRequiredViewAsType(source, R.id.nearstore_icon_iv, "field 'mIconIV'", GAImageView.class);
        target.mNameTV = Utils.findRequiredViewAsType(source, R.id.nearstore_name_tv, "field 'mNameTV'", TextView.class);
        target.mDeliveryFeeTV = Utils.findRequiredViewAsType(source, R.id.nearstore_delivery_fee_tv, "field 'mDeliveryFeeTV'", TextView.class);
        target.mDeliveryTimeTV = Utils.findRequiredViewAsType(source, R.id.nearstore_delivery_time_tv, "field 'mDeliveryTimeTV'", TextView.class);
        target.mDeliveryTypeTV = Utils.findRequiredViewAsType(source, R.id.nearstore_delivery_type_tv, "field 'mDeliveryTypeTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.nearstore_root_layout, "method 'forwardNearbyStore'");
        rootLayoutView = view;
        // ButterKnife's debouncing listener drops clicks that arrive right after one it has just
        // handled, so a quick double tap sends a single tracking event.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);//点击事件插桩
                target.forwardNearbyStore();
                NBSActionInstrumentation.onClickEventExit();//点击事件插桩
            }
        });
    }

    @Override
    public void unbind() {
        HomePageNearStoreItemView target = this.target;
        // A null target means unbind already ran, so a second call throws instead of clearing
        // things twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIconIV = null;
        target.mNameTV = null;
        target.mDeliveryFeeTV = null;
        target.mDeliveryTimeTV = null;
        target.mDeliveryTypeTV = null;

        // Removing the listener drops the anonymous class, which captures target, so the row is no
        // longer held through its root view.
        rootLayoutView.setOnClickListener(null);
        rootLayoutView = null;
    }
}
