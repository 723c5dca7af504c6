/*
 * Binds the three view fields of HomePageListItemHorizontalScrollFloor by resource id, as
 * ButterKnife.bind expects, and clears them again on unbind.
 */
package com.wm.priberix.views.homepage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class HomePageListItemHorizontalScrollFloor_ViewBinding implements Unbinder {
  private HomePageListItemHorizontalScrollFloor target;

  public HomePageListItemHorizontalScrollFloor_ViewBinding(HomePageListItemHorizontalScrollFloor target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of the wrong type throws instead of
    // leaving the field null.
    target.mHorizontalScrollImageView = Utils.findRequiredViewAsType(source, R.id.horizontal_scroll_image_view, "field 'mHorizontalScrollImageView'", GAImageView.class);
    target.mShadowView = Utils.findRequiredView(source, R.id.horizontal_scroll_shadow_view, "field 'mShadowView'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.horizontal_scroll_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomePageListItemHorizontalScrollFloor target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHorizontalScrollImageView = null;
    target.mShadowView = null;
    target.mRecyclerView = null;
  }
}
