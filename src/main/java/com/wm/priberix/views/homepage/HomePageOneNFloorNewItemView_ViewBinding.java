/*
 * Butter Knife binding that fills the item view's widget fields from its inflated layout, wires
 * two click handlers, and undoes all of it in unbind. The constructor looks up each id under
 * source and casts it to the field's declared type. It keeps the two clickable views so unbind can
 * later detach their listeners. Each click runs the target's handler between the NBS
 * instrumentation enter and exit calls. unbind may run only once; a second call throws.
 */
package com.wm.priberix.views.homepage;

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
import com.wm.priberix.views.PromiseTextView;
import com.wm.priberix.views.categorypage.home.NumberAddButton;

public class HomePageOneNFloorNewItemView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private HomePageOneNFloorNewItemView target;

  /**
   * Kept only so unbind can remove its click listener; the same view is also stored in
   * target.mWareAdd.
   */
  private View viewWareAdd;

  /**
   * The item container has a click handler but no field on the target, so this is the only
   * reference to it.
   */
  private View viewContainer;

  public HomePageOneNFloorNewItemView_ViewBinding(final HomePageOneNFloorNewItemView target,
      View source) {
    this.target = target;

    View view;
    target.mWareImage = Utils.findRequiredViewAsType(source, R.id.item_view_ware_image, "field 'mWareImage'", TagsImageView.class);
    target.mPlayImage = Utils.findRequiredViewAsType(source, R.id.item_view_play_image, "field 'mPlayImage'", ImageView.class);
    target.mWareName = Utils.findRequiredViewAsType(source, R.id.item_view_ware_name, "field 'mWareName'", PromiseTextView.class);
    target.mWarePromotionTitle = Utils.findRequiredViewAsType(source, R.id.item_view_ware_promotion_title, "field 'mWarePromotionTitle'", TextView.class);
    target.mPromotionContainer = Utils.findRequiredViewAsType(source, R.id.item_view_ware_promotion, "field 'mPromotionContainer'", LinearLayout.class);
    target.mCurrentPrice = Utils.findRequiredViewAsType(source, R.id.item_view_ware_current_price, "field 'mCurrentPrice'", TextView.class);
    target.mOriginPrice = Utils.findRequiredViewAsType(source, R.id.item_view_ware_origin_price, "field 'mOriginPrice'", TextView.class);
    // Looked up first as a plain View so it can both be cast into the field and receive a
    // listener. A missing id makes this required lookup throw.
    view = Utils.findRequiredView(source, R.id.item_view_ware_add, "field 'mWareAdd' and method 'wareAddToCart'");
    target.mWareAdd = Utils.castView(view, R.id.item_view_ware_add, "field 'mWareAdd'", TextView.class);
    viewWareAdd = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the next
    // main-thread pass, so a fast double tap calls wareAddToCart only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.wareAddToCart();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.mWareAddButton = Utils.findRequiredViewAsType(source, R.id.item_view_number_add, "field 'mWareAddButton'", NumberAddButton.class);
    target.mDividerHorizontalLine = Utils.findRequiredView(source, R.id.divider_horizontal_line, "field 'mDividerHorizontalLine'");
    view = Utils.findRequiredView(source, R.id.item_view_container, "method 'forwardOneNFloor'");
    viewContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.forwardOneNFloor();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    HomePageOneNFloorNewItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWareImage = null;
    target.mPlayImage = null;
    target.mWareName = null;
    target.mWarePromotionTitle = null;
    target.mPromotionContainer = null;
    target.mCurrentPrice = null;
    target.mOriginPrice = null;
    target.mWareAdd = null;
    target.mWareAddButton = null;
    target.mDividerHorizontalLine = null;

    // Listeners are removed before the references are dropped, so these views stop calling into
    // the detached target.
    viewWareAdd.setOnClickListener(null);
    viewWareAdd = null;
    viewContainer.setOnClickListener(null);
    viewContainer = null;
  }
}
