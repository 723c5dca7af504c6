/*
 * Connects HomePageTextFloorItemView's annotated fields to the views found under source, and
 * attaches a debounced tap that calls forwardTextFloor. unbind reverses this once.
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

public class HomePageTextFloorItemView_ViewBinding implements Unbinder {
  private HomePageTextFloorItemView target;

  private View rootLayoutView;

  public HomePageTextFloorItemView_ViewBinding(final HomePageTextFloorItemView target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string appears in that
    // error message.
    view = Utils.findRequiredView(source, R.id.text_floor_root_layout, "field 'mRootView' and method 'forwardTextFloor'");
    target.mRootView = Utils.castView(view, R.id.text_floor_root_layout, "field 'mRootView'", RelativeLayout.class);
    // The root view is kept so unbind can remove its listener later.
    rootLayoutView = view;
    // ButterKnife's debouncing listener ignores further taps until it re-enables itself, which
    // collapses rapid double taps into one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        NBSActionInstrumentation.onClickEventEnter(clickedView, this);
        target.forwardTextFloor();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.mNetImageView = Utils.findRequiredViewAsType(source, R.id.text_floor_image, "field 'mNetImageView'", GAImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text_floor_text, "field 'mTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    HomePageTextFloorItemView target = this.target;
    // A second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mNetImageView = null;
    target.mTextView = null;

    // Clearing the listener drops the click's reference to the target view.
    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
  }
}
