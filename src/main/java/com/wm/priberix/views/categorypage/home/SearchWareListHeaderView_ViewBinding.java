/*
 * Binds the nine child view fields of SearchWareListHeaderView to their ids in the inflated header
 * layout, and unbind sets them all back to null. Every lookup is required, so a missing id or a
 * view of another class makes ButterKnife throw with the field name in its message.
 */
package com.wm.priberix.views.categorypage.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;
import com.wm.priberix.views.categorypage.search.SearchFilterPromotionView;

public class SearchWareListHeaderView_ViewBinding implements Unbinder {
  private SearchWareListHeaderView target;

  public SearchWareListHeaderView_ViewBinding(SearchWareListHeaderView target,
      View source) {
    this.target = target;

    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.brandView = Utils.findRequiredViewAsType(source, R.id.v_brand, "field 'brandView'", SearchWareListHeaderBrandView.class);
    // The brand and POP store views are cast to their own classes, so the layout must hold those
    // custom views at these ids.
    target.popView = Utils.findRequiredViewAsType(source, R.id.v_popstore, "field 'popView'", SearchWareListHeaderPopstoreView.class);
    target.barParent = Utils.findRequiredViewAsType(source, R.id.rl_bar_parent, "field 'barParent'", ViewGroup.class);
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.v_barLayout, "field 'barLayout'", CategoryFilterBar.class);
    target.filterPromotionView = Utils.findRequiredViewAsType(source, R.id.v_filter_promo, "field 'filterPromotionView'", SearchFilterPromotionView.class);
    target.llRecall = Utils.findRequiredViewAsType(source, R.id.ll_recall, "field 'llRecall'", LinearLayout.class);
    target.tvRecall = Utils.findRequiredViewAsType(source, R.id.tv_recall, "field 'tvRecall'", TextView.class);
    // vRuler is kept as a plain View, so no class check applies to it.
    target.vRuler = Utils.findRequiredView(source, R.id.v_ruler, "field 'vRuler'");
  }

  @Override
  public void unbind() {
    SearchWareListHeaderView target = this.target;
    // Calling unbind twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.brandView = null;
    target.popView = null;
    target.barParent = null;
    target.barLayout = null;
    target.filterPromotionView = null;
    target.llRecall = null;
    target.tvRecall = null;
    target.vRuler = null;
  }
}
