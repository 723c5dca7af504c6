/*
 * Binds PromotionHolderView's fields to the views in its inflated layout and attaches its two
 * click handlers. unbind reverses this. Every view is looked up as required, and Butter Knife's
 * Utils throws when a view is missing or of the wrong type.
 */
package com.wm.priberix.pages.home.promotion;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.image.main.TagsImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class PromotionHolderView_ViewBinding implements Unbinder {
  private PromotionHolderView target;

  /**
   * Kept so unbind can detach the image click listener.
   */
  private View pictureView;

  /**
   * Kept so unbind can detach the add-to-cart click listener.
   */
  private View addCartView;

  public PromotionHolderView_ViewBinding(PromotionHolderView target, View source) {
    this.target = target;

    View view;
    // Found once and used both for the ivPicture field and as the click target; the description
    // string appears only in the error raised for a missing view.
    view = Utils.findRequiredView(source, R.id.pro_detail_img, "field 'ivPicture' and method 'forwardDetailPage'");
    target.ivPicture = Utils.castView(view, R.id.pro_detail_img, "field 'ivPicture'", TagsImageView.class);
    pictureView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive close together, so a double tap
    // forwards to the detail page only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.forwardDetailPage();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.ivPreSaleTag = Utils.findRequiredViewAsType(source, R.id.id_iv_pre_sale_tag, "field 'ivPreSaleTag'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.pro_detail_name, "field 'tvName'", TextView.class);
    target.layoutPromotion = Utils.findRequiredViewAsType(source, R.id.promotion_layer, "field 'layoutPromotion'", LinearLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.order_price_tv, "field 'tvPrice'", TextView.class);
    target.tvOriginPrice = Utils.findRequiredViewAsType(source, R.id.order_origin_price_tv, "field 'tvOriginPrice'", TextView.class);
    target.tvOos = Utils.findRequiredViewAsType(source, R.id.no_pro_state, "field 'tvOos'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pro_detail_addimg, "field 'ivAddCar' and method 'addCartPort'");
    target.ivAddCar = Utils.castView(view, R.id.pro_detail_addimg, "field 'ivAddCar'", ImageView.class);
    addCartView = view;
    // The add-to-cart click is debounced the same way, which keeps a double tap from posting two
    // cart events.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.addCartPort();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    PromotionHolderView target = this.target;
    // A second unbind call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPicture = null;
    target.ivPreSaleTag = null;
    target.tvName = null;
    target.layoutPromotion = null;
    target.tvPrice = null;
    target.tvOriginPrice = null;
    target.tvOos = null;
    target.ivAddCar = null;

    // Listeners are removed from the saved views so they no longer hold the handlers, which refer
    // to the target.
    pictureView.setOnClickListener(null);
    pictureView = null;
    addCartView.setOnClickListener(null);
    addCartView = null;
  }
}
