/*
 * Binds CartStoreView's fields to child views and wires two click paths: the
 * cart_store_select_layout child calls selectAll, and the source view itself calls expand. Both
 * are DebouncingOnClickListener instances wrapped in NBSActionInstrumentation enter and exit
 * calls. rootView and selectLayout keep the views that received listeners so unbind can detach
 * them. unbind also nulls each bound field and throws on a second call.
 */
package com.wm.priberix.groupbuy.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class CartStoreView_ViewBinding implements Unbinder {
    private CartStoreView target;

    /**
     * Holds source so unbind can remove the expand listener from it.
     */
    private View rootView;

    private View selectLayout;

    public CartStoreView_ViewBinding(CartStoreView target, View source) {
        this.target = target;

        target.mRootLayout = Utils.findRequiredView(source, R.id.cart_store_root_layout, "field 'mRootLayout'");
        target.mDividerView = Utils.findRequiredView(source, R.id.cart_store_divider_view, "field 'mDividerView'");
        target.mShadowDividerView = Utils.findRequiredView(source, R.id.cart_store_shadow_divider, "field 'mShadowDividerView'");
        target.mShadowBackground = Utils.findRequiredView(source, R.id.cart_store_shadow_background, "field 'mShadowBackground'");
        target.mSelectCB = Utils.findRequiredViewAsType(source, R.id.cart_store_select_cb, "field 'mSelectCB'", CheckBox.class);
        target.mVenderNameTV = Utils.findRequiredViewAsType(source, R.id.cart_vender_name_tv, "field 'mVenderNameTV'", TextView.class);
        target.mNameTV = Utils.findRequiredViewAsType(source, R.id.cart_store_name_tv, "field 'mNameTV'", TextView.class);
        target.mStoreLogo = Utils.findRequiredViewAsType(source, R.id.cart_store_icon_img, "field 'mStoreLogo'", GAImageView.class);
        target.mDeliveryTipIcon = Utils.findRequiredViewAsType(source, R.id.cart_store_tag_icon, "field 'mDeliveryTipIcon'", GAImageView.class);
        target.mDeliveryTipTV = Utils.findRequiredViewAsType(source, R.id.cart_store_serviceable_tv, "field 'mDeliveryTipTV'", TextView.class);
        target.mExpandIV = Utils.findRequiredViewAsType(source, R.id.cart_store_expand_iv, "field 'mExpandIV'", ImageView.class);
        target.mStorePromotionLayout = Utils.findRequiredView(source, R.id.cart_store_promotion_layout, "field 'mStorePromotionLayout'");
        target.mStorePromotionGatherTV = Utils.findRequiredViewAsType(source, R.id.cart_store_promotion_gather_tv, "field 'mStorePromotionGatherTV'", TextView.class);
        target.mStorePromotionDescTV = Utils.findRequiredViewAsType(source, R.id.cart_store_promotion_desc_tv, "field 'mStorePromotionDescTV'", TextView.class);
        View view;
        // The quoted "method 'selectAll'" is only the label reported if the id is missing.
        view = Utils.findRequiredView(source, R.id.cart_store_select_layout, "method 'selectAll'");
        selectLayout = view;
        // ButterKnife's debouncing listener drops repeat taps that arrive in quick succession, so
        // a double tap does not toggle selection twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                NBSActionInstrumentation.onClickEventEnter(clicked, this);
                target.selectAll();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        rootView = source;
        // Every tap on the view itself goes to expand(). A child with its own click listener, such
        // as the select layout, handles its taps instead.
        source.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                NBSActionInstrumentation.onClickEventEnter(clicked, this);
                target.expand();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void unbind() {
        CartStoreView target = this.target;
        // Refuses a second unbind, since the fields and listeners are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootLayout = null;
        target.mDividerView = null;
        target.mShadowDividerView = null;
        target.mShadowBackground = null;
        target.mSelectCB = null;
        target.mVenderNameTV = null;
        target.mNameTV = null;
        target.mStoreLogo = null;
        target.mDeliveryTipIcon = null;
        target.mDeliveryTipTV = null;
        target.mExpandIV = null;
        target.mStorePromotionLayout = null;
        target.mStorePromotionGatherTV = null;
        target.mStorePromotionDescTV = null;

        // After these lines neither tap path reaches selectAll or expand any more.
        selectLayout.setOnClickListener(null);
        selectLayout = null;
        rootView.setOnClickListener(null);
        rootView = null;
    }
}
