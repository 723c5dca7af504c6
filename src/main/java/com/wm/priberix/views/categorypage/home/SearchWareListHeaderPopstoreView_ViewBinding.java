/*
 * Fills every @BindView field of SearchWareListHeaderPopstoreView from the inflated layout and
 * clears them again on unbind. Each lookup is required, so ButterKnife throws, naming the field,
 * when an id is missing or the view has another class.
 */
package com.wm.priberix.views.categorypage.home;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class SearchWareListHeaderPopstoreView_ViewBinding implements Unbinder {
  private SearchWareListHeaderPopstoreView target;

  public SearchWareListHeaderPopstoreView_ViewBinding(
      SearchWareListHeaderPopstoreView target, View source) {
    this.target = target;

    // mPopStoreAdLayout is looked up without a class check because the field is declared as a
    // plain View.
    target.mPopStoreAdLayout = Utils.findRequiredView(source, R.id.mPopStoreAdLayout, "field 'mPopStoreAdLayout'");
    target.mPopAdLogo = Utils.findRequiredViewAsType(source, R.id.pop_logo, "field 'mPopAdLogo'", GAImageView.class);
    target.mPopAdImg = Utils.findRequiredViewAsType(source, R.id.pop_ad_img, "field 'mPopAdImg'", GAImageView.class);
    target.mPopName = Utils.findRequiredViewAsType(source, R.id.tv_pop_name, "field 'mPopName'", TextView.class);
    target.tvPopFans = Utils.findRequiredViewAsType(source, R.id.tv_pop_fans, "field 'tvPopFans'", TextView.class);
    target.mStoreFollowView = Utils.findRequiredViewAsType(source, R.id.pop_follow_view, "field 'mStoreFollowView'", RelativeLayout.class);
    target.mStoreFollowState = Utils.findRequiredViewAsType(source, R.id.pop_follow_state, "field 'mStoreFollowState'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchWareListHeaderPopstoreView target = this.target;
    // target is nulled before the fields, so any later unbind call fails here instead of nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPopStoreAdLayout = null;
    target.mPopAdLogo = null;
    target.mPopAdImg = null;
    target.mPopName = null;
    target.tvPopFans = null;
    target.mStoreFollowView = null;
    target.mStoreFollowState = null;
  }
}
