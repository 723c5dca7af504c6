/*
 * ButterKnife.bind uses this binder to fill the floor's three view fields. The constructor looks
 * each view up by id in source and fails if it is missing or has the wrong type. unbind clears the
 * fields and can run only once.
 */
package com.wm.priberix.views.homepage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class HomePageListItemVideoContentFloor_ViewBinding implements Unbinder {
  private HomePageListItemVideoContentFloor target;

  public HomePageListItemVideoContentFloor_ViewBinding(HomePageListItemVideoContentFloor target,
      View source) {
    this.target = target;

    target.mContentBgView = Utils.findRequiredViewAsType(source, R.id.video_content_bg_view, "field 'mContentBgView'", GAImageView.class);
    target.mContentTitle = Utils.findRequiredViewAsType(source, R.id.content_title_view, "field 'mContentTitle'", HomePageListItemViewContentTitle.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.video_content_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomePageListItemVideoContentFloor target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentBgView = null;
    target.mContentTitle = null;
    target.mRecyclerView = null;
  }
}
