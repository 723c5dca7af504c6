/*
 * Wires an OrderWaresHolderView to its layout. The constructor finds each required child in source
 * by id and assigns it to the holder's package-visible fields, and unbind nulls those fields
 * again. Each lookup is required, so a layout missing one of these ids fails at construction, and
 * the quoted field name serves only for that error.
 */
package com.wm.priberix.views.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.TagsImageView;
import com.wm.priberix.R;

public class OrderWaresHolderView_ViewBinding implements Unbinder {
  private OrderWaresHolderView target;

  public OrderWaresHolderView_ViewBinding(OrderWaresHolderView target, View source) {
    this.target = target;

    target.netImageView = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'netImageView'", TagsImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvOriginPrice = Utils.findRequiredViewAsType(source, R.id.order_price_origin_tv, "field 'tvOriginPrice'", TextView.class);
    target.tvWaresCount = Utils.findRequiredViewAsType(source, R.id.order_wares_count_tv, "field 'tvWaresCount'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_img_tag1, "field 'tvTag'", ImageView.class);
  }

  @Override
  public void unbind() {
    OrderWaresHolderView target = this.target;
    // target is cleared before the fields are nulled, so a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.netImageView = null;
    target.tvName = null;
    target.tvOriginPrice = null;
    target.tvWaresCount = null;
    target.tvTag = null;
  }
}
