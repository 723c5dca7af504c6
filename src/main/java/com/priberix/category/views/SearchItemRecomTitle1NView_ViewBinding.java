/*
 * Binds tvTitle of a SearchItemRecomTitle1NView to its view in the inflated layout, and releases
 * it on unbind.
 */
package com.priberix.category.views;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.category.R;

public class SearchItemRecomTitle1NView_ViewBinding implements Unbinder {
  private SearchItemRecomTitle1NView target;

  @UiThread
  public SearchItemRecomTitle1NView_ViewBinding(SearchItemRecomTitle1NView target) {
    // With a single argument, the title view itself is the source searched for tv_title.
    this(target, target);
  }

  @UiThread
  public SearchItemRecomTitle1NView_ViewBinding(SearchItemRecomTitle1NView target, View source) {
    this.target = target;

    // Fails if the layout has no tv_title or it is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchItemRecomTitle1NView target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
