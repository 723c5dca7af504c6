/*
 * Wires a CartStoreView to its layout. The constructor looks up each annotated child by id and
 * assigns it to the view's fields. It then attaches debounced click handlers: one calls
 * selectAll() for the select layout, and one calls expand() for the source view itself. Every
 * lookup is required, so a missing id or wrong view type fails at once with an exception naming
 * the field or method. unbind() reverses this once, nulling the fields and detaching both
 * handlers; a second call throws.
 */
package com.wm.priberix.views.cart;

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
  /**
   * Cleared by unbind(); a null value marks the bindings as already released.
   */
  private CartStoreView target;

  /**
   * Kept only so unbind() can remove the select click handler.
   */
  private View selectLayoutView;

  /**
   * The root view passed in. CartStoreView binds itself, so this is the store view, and unbind()
   * removes its handler.
   */
  private View sourceView;

  public CartStoreView_ViewBinding(final CartStoreView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The AsType variant also checks the class, for
    // example that cart_store_select_cb is a CheckBox.
    target.mRootLayout = Utils.findRequiredView(source, R.id.cart_store_root_layout, "field 'mRootLayout'");
    target.mDividerView = Utils.findRequiredView(source, R.id.cart_store_divider_view, "field 'mDividerView'");
    target.mShadowDividerView = Utils.findRequiredView(source, R.id.cart_store_shadow_divider, "field 'mShadowDividerView'");
    target.mShadowBackground = Utils.findRequiredView(source, R.id.cart_store_shadow_background, "field 'mShadowBackground'");
    target.mSelectCB = Utils.findRequiredViewAsType(source, R.id.cart_store_select_cb, "field 'mSelectCB'", CheckBox.class);
    target.mVenderNameTV = Utils.findRequiredViewAsType(source, R.id.cart_vender_name_tv, "field 'mVenderNameTV'", TextView.class);
    target.mCartShopPop = Utils.findRequiredViewAsType(source, R.id.cart_shop_pop_iv, "field 'mCartShopPop'", ImageView.class);
    target.mCartShopPopLayout = Utils.findRequiredView(source, R.id.cart_vender_name_layout, "field 'mCartShopPopLayout'");
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.cart_store_name_tv, "field 'mNameTV'", TextView.class);
    target.mStoreLogo = Utils.findRequiredViewAsType(source, R.id.cart_store_icon_img, "field 'mStoreLogo'", GAImageView.class);
    target.mDeliveryTipIcon = Utils.findRequiredViewAsType(source, R.id.cart_store_tag_icon, "field 'mDeliveryTipIcon'", GAImageView.class);
    target.mDeliveryTipTV = Utils.findRequiredViewAsType(source, R.id.cart_store_serviceable_tv, "field 'mDeliveryTipTV'", TextView.class);
    target.mExpandIV = Utils.findRequiredViewAsType(source, R.id.cart_store_expand_iv, "field 'mExpandIV'", ImageView.class);
    target.mStorePromotionLayout = Utils.findRequiredView(source, R.id.cart_store_promotion_layout, "field 'mStorePromotionLayout'");
    target.mStorePromotionGatherTV = Utils.findRequiredViewAsType(source, R.id.cart_store_promotion_gather_tv, "field 'mStorePromotionGatherTV'", TextView.class);
    target.mStorePromotionDescTV = Utils.findRequiredViewAsType(source, R.id.cart_store_promotion_desc_tv, "field 'mStorePromotionDescTV'", TextView.class);
    target.mExpandLayout = Utils.findRequiredView(source, R.id.cart_store_expand_iv_layout, "field 'mExpandLayout'");
    // The description string names the target method, so a failed lookup reports that selectAll
    // could not be bound.
    view = Utils.findRequiredView(source, R.id.cart_store_select_layout, "method 'selectAll'");
    selectLayoutView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap does not call
    // selectAll() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.selectAll();
          NBSActionInstrumentation.onClickEventExit();
        }
    });
    // Binding to source makes a click on the whole CartStoreView toggle expansion.
    view = source;
    sourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.expand();
          NBSActionInstrumentation.onClickEventExit();
        }
    });
  }

  @Override
  public void unbind() {
    CartStoreView target = this.target;
    // Guards against a second unbind. target is read into a local and checked, then the field is
    // cleared before the view fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.mDividerView = null;
    target.mShadowDividerView = null;
    target.mShadowBackground = null;
    target.mSelectCB = null;
    target.mVenderNameTV = null;
    target.mCartShopPop = null;
    target.mCartShopPopLayout = null;
    target.mNameTV = null;
    target.mStoreLogo = null;
    target.mDeliveryTipIcon = null;
    target.mDeliveryTipTV = null;
    target.mExpandIV = null;
    target.mStorePromotionLayout = null;
    target.mStorePromotionGatherTV = null;
    target.mStorePromotionDescTV = null;
    target.mExpandLayout = null;

    // Handlers are removed before the references are dropped, so these views no longer call into
    // the target.
    selectLayoutView.setOnClickListener(null);
    selectLayoutView = null;
    sourceView.setOnClickListener(null);
    sourceView = null;
  }
}
