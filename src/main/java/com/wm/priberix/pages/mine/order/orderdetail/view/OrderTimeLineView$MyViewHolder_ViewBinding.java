/*
 * Looks up the five views of one order-timeline row by id and stores them in the holder's fields.
 * unbind nulls them again. Binding throws if any id is missing from the inflated row.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;
import com.wm.priberix.business.http.NetImageView;

public class OrderTimeLineView$MyViewHolder_ViewBinding implements Unbinder {
private OrderTimeLineView.MyViewHolder target;
  public OrderTimeLineView$MyViewHolder_ViewBinding(OrderTimeLineView.MyViewHolder target,
      View source) {
    this.target = target;

    // The marker is cast to NetImageView, so the row layout must use that class for this id. The
    // other views are cast to TextView, except line, which any View satisfies.
    target.itemTimeLineIvMarker = Utils.findRequiredViewAsType(source, R.id.item_time_line_marker, "field 'itemTimeLineIvMarker'", NetImageView.class);
    target.itemTimeLineTvMessage = Utils.findRequiredViewAsType(source, R.id.item_time_line_tv_message, "field 'itemTimeLineTvMessage'", TextView.class);
    target.itemTimeLineTvTime = Utils.findRequiredViewAsType(source, R.id.item_time_line_tv_time, "field 'itemTimeLineTvTime'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.fl_line, "field 'line'");
    target.itemTimeLineDes = Utils.findRequiredViewAsType(source, R.id.item_time_line_tv_des, "field 'itemTimeLineDes'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderTimeLineView.MyViewHolder target = this.target;
    // Unbinding twice is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTimeLineIvMarker = null;
    target.itemTimeLineTvMessage = null;
    target.itemTimeLineTvTime = null;
    target.line = null;
    target.itemTimeLineDes = null;
  }
}
