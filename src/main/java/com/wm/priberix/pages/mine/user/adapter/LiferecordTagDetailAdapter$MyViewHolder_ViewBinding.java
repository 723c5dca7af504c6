/*
 * Binds and releases the seven views of a LiferecordTagDetailAdapter.MyViewHolder: image, name,
 * promotion tag container, current and original price, add button and sold-out tip. The
 * constructor resolves each one by id from the item view with a type check. unbind sets every
 * field back to null so the holder no longer refers to the views.
 */
package com.wm.priberix.pages.mine.user.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.pages.mine.user.view.SimplePromotionTagContainer;
import com.wm.priberix.views.PromiseTextView;
import com.wm.priberix.views.categorypage.home.NumberAddButton;

public class LiferecordTagDetailAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private LiferecordTagDetailAdapter.MyViewHolder target;

  /**
   * A missing id or a view of a different class makes that lookup throw, with the quoted field
   * name in the message, so the item layout has to contain all seven ids.
   */
  public LiferecordTagDetailAdapter$MyViewHolder_ViewBinding(LiferecordTagDetailAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.netImageView = Utils.findRequiredViewAsType(source, R.id.net_image_view, "field 'netImageView'", GAImageView.class);
    target.tvWareName = Utils.findRequiredViewAsType(source, R.id.tv_ware_name, "field 'tvWareName'", PromiseTextView.class);
    target.promotionTagsContainer = Utils.findRequiredViewAsType(source, R.id.simple_promotion_tag_container, "field 'promotionTagsContainer'", SimplePromotionTagContainer.class);
    target.tvWarePrice = Utils.findRequiredViewAsType(source, R.id.tv_ware_price, "field 'tvWarePrice'", TextView.class);
    target.tvWareOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_ware_origin_price, "field 'tvWareOriginPrice'", TextView.class);
    target.numberAddButton = Utils.findRequiredViewAsType(source, R.id.number_add_button, "field 'numberAddButton'", NumberAddButton.class);
    target.tvSaleOutTip = Utils.findRequiredViewAsType(source, R.id.tv_sale_out_tip, "field 'tvSaleOutTip'", TextView.class);
  }

  @Override
  public void unbind() {
    LiferecordTagDetailAdapter.MyViewHolder target = this.target;
    // Calling unbind twice throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.netImageView = null;
    target.tvWareName = null;
    target.promotionTagsContainer = null;
    target.tvWarePrice = null;
    target.tvWareOriginPrice = null;
    target.numberAddButton = null;
    target.tvSaleOutTip = null;
  }
}
