/*
 * Connects a HomePageListItemViewTitle to its child views by id and routes clicks on the "more"
 * row to onClickMore. The constructor fails fast on any required view that is missing or mistyped.
 * unbind may run once only: it nulls the bound fields and removes the installed listener.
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

public class HomePageListItemViewTitle_ViewBinding implements Unbinder {
  private HomePageListItemViewTitle target;

  /**
   * Held so that unbind can clear the listener on the exact view that received it.
   */
  private View mItemMoreView;

  public HomePageListItemViewTitle_ViewBinding(HomePageListItemViewTitle target, View source) {
    this.target = target;

    View view;
    // The title image comes from item_view_logo, which differs from the id used by the
    // content-title binding.
    target.mTitleImage = Utils.findRequiredViewAsType(source, R.id.item_view_logo, "field 'mTitleImage'", GAImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.item_view_title, "field 'mTitle'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.item_view_subtitle, "field 'mSubtitle'", TextView.class);
    // One lookup feeds both the field cast and the click wiring, which is why the error text
    // mentions both names.
    view = Utils.findRequiredView(source, R.id.item_view_more, "field 'mItemMore' and method 'onClickMore'");
    target.mItemMore = Utils.castView(view, R.id.item_view_more, "field 'mItemMore'", RelativeLayout.class);
    mItemMoreView = view;
    // Repeated rapid taps are debounced before onClickMore runs, and the instrumentation calls
    // wrap each accepted click.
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
    HomePageListItemViewTitle target = this.target;
    // Calling unbind twice throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleImage = null;
    target.mTitle = null;
    target.mSubtitle = null;
    target.mItemMore = null;
    target.mMoreLabel = null;

    // Removing the listener ensures a later click cannot reach the unbound view.
    mItemMoreView.setOnClickListener(null);
    mItemMoreView = null;
  }
}
