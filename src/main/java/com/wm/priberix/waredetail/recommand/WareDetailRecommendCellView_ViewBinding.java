/*
 * ButterKnife binding for the recommendation cell: the constructor looks up each annotated child
 * view of the cell by id and assigns it to the matching field, and unbind clears those fields
 * again.
 */
package com.wm.priberix.waredetail.recommand;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.TagsImageView;
import com.wm.priberix.R;

public class WareDetailRecommendCellView_ViewBinding implements Unbinder {
  private WareDetailRecommendCellView target;

  public WareDetailRecommendCellView_ViewBinding(WareDetailRecommendCellView target, View source) {
    this.target = target;

    // Each lookup fails at bind time if its id is missing from the inflated layout or the view has
    // a different type, so the layout must define all seven ids.
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_recommend, "field 'ivImg'", TagsImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvGrayPrice = Utils.findRequiredViewAsType(source, R.id.gray_price, "field 'tvGrayPrice'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
  }

  @Override
  public void unbind() {
    WareDetailRecommendCellView target = this.target;
    // A second unbind throws instead of passing silently, because the target reference is already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the cell's references to its child views.
    target.rlContainer = null;
    target.ivImg = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvGrayPrice = null;
    target.tvTag = null;
    target.ivAdd = null;
  }
}
