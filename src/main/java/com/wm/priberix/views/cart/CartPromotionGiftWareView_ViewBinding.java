/*
 * Binding for CartPromotionGiftWareView. The constructor fills the row's thirteen view fields from
 * the source view and connects the delete icon to deleteWare; unbind reverses both, once. Each
 * lookup throws when its id is missing, so both the normal and the light layout must contain every
 * id.
 */
package com.wm.priberix.views.cart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.priberix.image.main.TagsImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class CartPromotionGiftWareView_ViewBinding implements Unbinder {
  private CartPromotionGiftWareView target;

  /**
   * Held only so unbind can clear the listener set on the delete icon.
   */
  private View deleteView;

  public CartPromotionGiftWareView_ViewBinding(final CartPromotionGiftWareView target, View source) {
    this.target = target;

    View view;
    target.mRootView = Utils.findRequiredView(source, R.id.cart_ware_root_layout, "field 'mRootView'");
    target.dashLine = Utils.findRequiredView(source, R.id.cart_ware_gift_dash_line, "field 'dashLine'");
    target.mPictureIV = Utils.findRequiredViewAsType(source, R.id.cart_ware_picture_iv, "field 'mPictureIV'", TagsImageView.class);
    target.mLimitTV = Utils.findRequiredViewAsType(source, R.id.cart_ware_limit_tv, "field 'mLimitTV'", TextView.class);
    target.mMarkIV = Utils.findRequiredViewAsType(source, R.id.cart_ware_mark_iv, "field 'mMarkIV'", GAImageView.class);
    target.mInvalidCoverLayout = Utils.findRequiredView(source, R.id.cart_ware_invalid_cover_layout, "field 'mInvalidCoverLayout'");
    target.mInvalidCoverTV = Utils.findRequiredViewAsType(source, R.id.cart_ware_invalid_promotion, "field 'mInvalidCoverTV'", TextView.class);
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.cart_ware_name_tv, "field 'mNameTV'", TextView.class);
    target.mPriceTV = Utils.findRequiredViewAsType(source, R.id.cart_ware_price_tv, "field 'mPriceTV'", TextView.class);
    target.mInvalidTV = Utils.findRequiredViewAsType(source, R.id.cart_ware_invalid_tv, "field 'mInvalidTV'", TextView.class);
    target.mCountTV = Utils.findRequiredViewAsType(source, R.id.cart_ware_count_tv, "field 'mCountTV'", TextView.class);
    target.mStockTV = Utils.findRequiredViewAsType(source, R.id.cart_ware_stock_tv, "field 'mStockTV'", TextView.class);
    // The delete icon is both a field and a click target. It is looked up once as a plain View for
    // the listener, then cast to ImageView for the field; castView fails if the view there is not
    // an ImageView.
    view = Utils.findRequiredView(source, R.id.cart_ware_delete_iv, "field 'mDeleteIV' and method 'deleteWare'");
    target.mDeleteIV = Utils.castView(view, R.id.cart_ware_delete_iv, "field 'mDeleteIV'", ImageView.class);
    deleteView = view;
    // Debouncing drops rapid repeat taps, so a quick burst calls deleteWare once; the
    // instrumentation calls bracket each accepted tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.deleteWare();
          NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    CartPromotionGiftWareView target = this.target;
    // Clearing this.target first makes unbind one-shot, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.dashLine = null;
    target.mPictureIV = null;
    target.mLimitTV = null;
    target.mMarkIV = null;
    target.mInvalidCoverLayout = null;
    target.mInvalidCoverTV = null;
    target.mNameTV = null;
    target.mPriceTV = null;
    target.mInvalidTV = null;
    target.mCountTV = null;
    target.mStockTV = null;
    target.mDeleteIV = null;

    // The anonymous listener captures target, so removing it drops the icon's reference to the
    // row.
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
