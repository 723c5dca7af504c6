/*
 * A ButterKnife Unbinder for NavigationRecCardItemView that assigns its ten bound view fields from
 * the inflated card layout and clears them on unbind. Each field is looked up as a required view
 * cast to the declared type. After unbind the target reference is dropped, so the binding cannot
 * be reused.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class NavigationRecCardItemView_ViewBinding implements Unbinder {
  private NavigationRecCardItemView target;

  /**
   * Every lookup is required: a missing id or a view of another class makes the lookup fail, so
   * the item_navigation_rec_card ids and the field types in NavigationRecCardItemView must stay in
   * step with these calls.
   */
  public NavigationRecCardItemView_ViewBinding(NavigationRecCardItemView target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.mContainer, "field 'mContainer'", RelativeLayout.class);
    target.mContainerBgImage = Utils.findRequiredViewAsType(source, R.id.mContainerBgImage, "field 'mContainerBgImage'", GAImageView.class);
    target.mAllTitles = Utils.findRequiredViewAsType(source, R.id.mAllTitles, "field 'mAllTitles'", RelativeLayout.class);
    target.mAddCartTitleContainer = Utils.findRequiredViewAsType(source, R.id.mAddCartTitleContainer, "field 'mAddCartTitleContainer'", RelativeLayout.class);
    target.mCardTitle = Utils.findRequiredViewAsType(source, R.id.mCardTitle, "field 'mCardTitle'", TextView.class);
    target.mBuyListTitleBg = Utils.findRequiredViewAsType(source, R.id.mBuyListTitleBg, "field 'mBuyListTitleBg'", GAImageView.class);
    target.mBuyListTitleContainer = Utils.findRequiredViewAsType(source, R.id.mBuyListTitleContainer, "field 'mBuyListTitleContainer'", LinearLayout.class);
    target.mBuyListTitle = Utils.findRequiredViewAsType(source, R.id.mBuyListTitle, "field 'mBuyListTitle'", TextView.class);
    target.mBuyListTitleMessage = Utils.findRequiredViewAsType(source, R.id.mBuyListTitleMessage, "field 'mBuyListTitleMessage'", TextView.class);
    target.mCardContainer = Utils.findRequiredViewAsType(source, R.id.mCardContainer, "field 'mCardContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NavigationRecCardItemView target = this.target;
    // The target is nulled before the fields are cleared, so a repeated unbind throws instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mContainerBgImage = null;
    target.mAllTitles = null;
    target.mAddCartTitleContainer = null;
    target.mCardTitle = null;
    target.mBuyListTitleBg = null;
    target.mBuyListTitleContainer = null;
    target.mBuyListTitle = null;
    target.mBuyListTitleMessage = null;
    target.mCardContainer = null;
  }
}
