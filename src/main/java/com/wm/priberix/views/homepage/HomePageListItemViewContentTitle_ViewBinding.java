/*
 * Connects a HomePageListItemViewContentTitle to the views inside a given source view and routes
 * clicks on the "more" row to its onClickMore. The constructor looks up each required view by id,
 * and a view that is missing or of the wrong type fails at bind time. unbind must be called at
 * most once: it clears the target's fields and removes the click listener that the constructor
 * installed.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class HomePageListItemViewContentTitle_ViewBinding implements Unbinder {
  private HomePageListItemViewContentTitle target;

  /**
   * Kept only so that unbind can detach the click listener from the same view that received it.
   */
  private View mItemMoreView;

  public HomePageListItemViewContentTitle_ViewBinding(HomePageListItemViewContentTitle target,
      View source) {
    this.target = target;

    View view;
    // The title image comes from item_view_title_image here, while the plain title header reads it
    // from item_view_logo.
    target.mTitleImage = Utils.findRequiredViewAsType(source, R.id.item_view_title_image, "field 'mTitleImage'", GAImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.item_view_title, "field 'mTitle'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.item_view_subtitle, "field 'mSubtitle'", TextView.class);
    // A single lookup serves both the field and the click method, so the error message names both;
    // the cast to RelativeLayout is a separate step.
    view = Utils.findRequiredView(source, R.id.item_view_more, "field 'mItemMore' and method 'onClickMore'");
    target.mItemMore = Utils.castView(view, R.id.item_view_more, "field 'mItemMore'", RelativeLayout.class);
    mItemMoreView = view;
    // The debouncing listener filters rapid repeat clicks, and the instrumentation enter and exit
    // calls bracket each click that gets through.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClickMore();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.mMoreLabel = Utils.findRequiredViewAsType(source, R.id.item_view_more_label, "field 'mMoreLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    HomePageListItemViewContentTitle target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleImage = null;
    target.mTitle = null;
    target.mSubtitle = null;
    target.mItemMore = null;
    target.mMoreLabel = null;

    // Removing the listener drops the anonymous class's hold on the target.
    mItemMoreView.setOnClickListener(null);
    mItemMoreView = null;
  }
}
