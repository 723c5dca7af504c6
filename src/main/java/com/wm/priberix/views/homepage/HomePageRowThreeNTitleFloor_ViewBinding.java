/*
 * Butter Knife binding that assigns the floor's six view fields from the inflated layout by id,
 * casting each to its declared type. unbind sets them back to null. It wires no listeners; the
 * floor attaches its own in initView.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.views.horizontal.LoadMoreHorizontalScrollView;
import com.wm.priberix.views.horizontal.VerticalTextView;

public class HomePageRowThreeNTitleFloor_ViewBinding implements Unbinder {
  private HomePageRowThreeNTitleFloor target;

  public HomePageRowThreeNTitleFloor_ViewBinding(HomePageRowThreeNTitleFloor target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup throw, naming the field in the
    // message.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.row_title_container, "field 'mRootView'", LinearLayout.class);
    target.mShadowView = Utils.findRequiredView(source, R.id.row_title_shadow_view, "field 'mShadowView'");
    target.mTitleImage = Utils.findRequiredViewAsType(source, R.id.row_title_title_iv, "field 'mTitleImage'", GAImageView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.recommend_topic_scroll_view, "field 'mScrollView'", LoadMoreHorizontalScrollView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recommend_topic_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mMoreView = Utils.findRequiredViewAsType(source, R.id.recommend_topic_more_view, "field 'mMoreView'", VerticalTextView.class);
  }

  @Override
  public void unbind() {
    HomePageRowThreeNTitleFloor target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mShadowView = null;
    target.mTitleImage = null;
    target.mScrollView = null;
    target.mRecyclerView = null;
    target.mMoreView = null;
  }
}
