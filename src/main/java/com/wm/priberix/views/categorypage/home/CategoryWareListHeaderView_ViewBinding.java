/*
 * Assigns CategoryWareListHeaderView's filterPromotionView by id through ButterKnife's
 * required-view lookup. unbind nulls that field and the target, and a second unbind throws
 * IllegalStateException.
 */
package com.wm.priberix.views.categorypage.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;
import com.wm.priberix.views.categorypage.search.SearchFilterPromotionView;

public class CategoryWareListHeaderView_ViewBinding implements Unbinder {
  private CategoryWareListHeaderView target;

  public CategoryWareListHeaderView_ViewBinding(CategoryWareListHeaderView target, View source) {
    this.target = target;

    target.filterPromotionView = Utils.findRequiredViewAsType(source, R.id.v_filter_promo, "field 'filterPromotionView'", SearchFilterPromotionView.class);
  }

  @Override
  public void unbind() {
    CategoryWareListHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterPromotionView = null;
  }
}
