/*
 * Looks up each bound child of the promotion section by id, casting where a specific type such as
 * the suit list view is needed, stores it into the section's fields, and clears them on unbind.
 */
package com.wm.priberix.views.categorypage.waredetail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;
import com.wm.priberix.waredetail.extendinfo.WareDetailSuitListView;

/**
 * Keeps the section as its target until unbind releases it.
 */
public class WareDetailPromotionView_ViewBinding implements Unbinder {
  private WareDetailPromotionView target;

  public WareDetailPromotionView_ViewBinding(WareDetailPromotionView target, View source) {
    this.target = target;

    // Every lookup is required, so a layout missing any of these ids or using a different view
    // type fails at bind time, naming the field in the message.
    target.vgRoot = Utils.findRequiredViewAsType(source, R.id.vg_root, "field 'vgRoot'", ViewGroup.class);
    target.promotionContentLayout = Utils.findRequiredViewAsType(source, R.id.waredetail_promotion_content_layout, "field 'promotionContentLayout'", LinearLayout.class);
    target.mPromotionFlag = Utils.findRequiredViewAsType(source, R.id.waredetail_promotion_suit_flag, "field 'mPromotionFlag'", TextView.class);
    target.suitContentLayout = Utils.findRequiredViewAsType(source, R.id.waredetail_promotion_suit_layout, "field 'suitContentLayout'", RelativeLayout.class);
    target.suitLayoutHolder = Utils.findRequiredView(source, R.id.waredetail_promotion_suit_layout_zhanwei, "field 'suitLayoutHolder'");
    target.suitLabel = Utils.findRequiredViewAsType(source, R.id.waredetail_promotion_suit_label, "field 'suitLabel'", TextView.class);
    target.suitDesc = Utils.findRequiredViewAsType(source, R.id.waredetail_promotion_suit_desc, "field 'suitDesc'", TextView.class);
    target.suitNumber = Utils.findRequiredViewAsType(source, R.id.waredetail_promotion_suit_number, "field 'suitNumber'", TextView.class);
    target.rlSuitTop = Utils.findRequiredView(source, R.id.waredetail_promotion_suit_top, "field 'rlSuitTop'");
    target.extraLayout = Utils.findRequiredViewAsType(source, R.id.waredetail_promotion_extra_layout, "field 'extraLayout'", RelativeLayout.class);
    target.bottomLine = Utils.findRequiredView(source, R.id.v_bottom_line, "field 'bottomLine'");
    // The suit list must be the app's suit list view type, since the section calls its setSuits
    // and group click methods.
    target.waredetailListview = Utils.findRequiredViewAsType(source, R.id.waredetailListview, "field 'waredetailListview'", WareDetailSuitListView.class);
  }

  @Override
  public void unbind() {
    WareDetailPromotionView target = this.target;
    // A second unbind finds the target already cleared and throws instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field set in the constructor is nulled here, so the section holds no child
    // references after unbind.
    target.vgRoot = null;
    target.promotionContentLayout = null;
    target.mPromotionFlag = null;
    target.suitContentLayout = null;
    target.suitLayoutHolder = null;
    target.suitLabel = null;
    target.suitDesc = null;
    target.suitNumber = null;
    target.rlSuitTop = null;
    target.extraLayout = null;
    target.bottomLine = null;
    target.waredetailListview = null;
  }
}
