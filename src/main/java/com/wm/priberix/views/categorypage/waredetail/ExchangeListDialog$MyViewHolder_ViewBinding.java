/*
 * Looks up each view of one exchange-list row in the inflated item layout and stores it in the
 * matching field of ExchangeListDialog.MyViewHolder. It can later set all those fields back to
 * null. The ButterKnife.bind call in the holder's constructor creates it.
 */
package com.wm.priberix.views.categorypage.waredetail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class ExchangeListDialog$MyViewHolder_ViewBinding implements Unbinder {
  private ExchangeListDialog.MyViewHolder target;

  /**
   * Binds eagerly in the constructor, and every id is required. A row layout that lacks one of
   * them, or holds it as an incompatible type, makes the ButterKnife lookup throw
   * IllegalStateException naming the field, so the holder is never built.
   */
  public ExchangeListDialog$MyViewHolder_ViewBinding(ExchangeListDialog.MyViewHolder target,
      View source) {
    this.target = target;

    target.moreList = Utils.findRequiredViewAsType(source, R.id.more_list, "field 'moreList'", TextView.class);
    target.flTitleDisableExchangeEntrance = Utils.findRequiredViewAsType(source, R.id.fl_title_disable_exchange_entrance, "field 'flTitleDisableExchangeEntrance'", FrameLayout.class);
    target.checkBoxFl = Utils.findRequiredViewAsType(source, R.id.check_box_fl, "field 'checkBoxFl'", FrameLayout.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", ImageView.class);
    target.netImageView = Utils.findRequiredViewAsType(source, R.id.net_image_view, "field 'netImageView'", GAImageView.class);
    target.tvExchangeNotice = Utils.findRequiredViewAsType(source, R.id.tv_exchange_notice, "field 'tvExchangeNotice'", TextView.class);
    target.tvWareName = Utils.findRequiredViewAsType(source, R.id.tv_ware_name, "field 'tvWareName'", TextView.class);
    target.tvExchangePrice = Utils.findRequiredViewAsType(source, R.id.tv_exchange_price, "field 'tvExchangePrice'", TextView.class);
    target.tvOrigionPrice = Utils.findRequiredViewAsType(source, R.id.tv_origion_price, "field 'tvOrigionPrice'", TextView.class);
    target.tvWareNumber = Utils.findRequiredViewAsType(source, R.id.tv_ware_number, "field 'tvWareNumber'", TextView.class);
    // These two fields are typed as plain View, so the untyped lookup is enough and no cast is
    // checked.
    target.mask = Utils.findRequiredView(source, R.id.view_mask, "field 'mask'");
    target.rlWareInfo = Utils.findRequiredView(source, R.id.rl_ware_info, "field 'rlWareInfo'");
  }

  @Override
  public void unbind() {
    ExchangeListDialog.MyViewHolder target = this.target;
    // An Unbinder works only once: a second unbind finds target already null and throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moreList = null;
    target.flTitleDisableExchangeEntrance = null;
    target.checkBoxFl = null;
    target.checkBox = null;
    target.netImageView = null;
    target.tvExchangeNotice = null;
    target.tvWareName = null;
    target.tvExchangePrice = null;
    target.tvOrigionPrice = null;
    target.tvWareNumber = null;
    target.mask = null;
    target.rlWareInfo = null;
  }
}
