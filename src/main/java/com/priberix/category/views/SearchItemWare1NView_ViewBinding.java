/*
 * Binds the up arrow and divider of a SearchItemWare1NView on top of the base product bindings,
 * and clears them before the base fields on unbind.
 */
package com.priberix.category.views;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.priberix.category.R;

public class SearchItemWare1NView_ViewBinding extends SearchItemWareBaseView_ViewBinding {
  private SearchItemWare1NView target;

  @UiThread
  public SearchItemWare1NView_ViewBinding(SearchItemWare1NView target) {
    this(target, target);
  }

  @UiThread
  public SearchItemWare1NView_ViewBinding(SearchItemWare1NView target, View source) {
    // Binds the fields shared from SearchItemWareBaseView first.
    super(target, source);

    this.target = target;

    target.ivUpArrow = Utils.findRequiredViewAsType(source, R.id.iv_up_arrow, "field 'ivUpArrow'", ImageView.class);
    // Untyped lookup, because divider is declared as a plain View.
    target.divider = Utils.findRequiredView(source, R.id.ware_divider_view, "field 'divider'");
  }

  @Override
  public void unbind() {
    SearchItemWare1NView target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUpArrow = null;
    target.divider = null;

    // The base fields are released last.
    super.unbind();
  }
}
