/*
 * Binds HomePageListItemOneNNewFloor's shadow view and row container to views looked up by id
 * under the source view, and nulls both fields in unbind.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class HomePageListItemOneNNewFloor_ViewBinding implements Unbinder {
  private HomePageListItemOneNNewFloor target;

  public HomePageListItemOneNNewFloor_ViewBinding(HomePageListItemOneNNewFloor target, View source) {
    this.target = target;

    // findRequiredView throws when the id is absent, naming the quoted field in the error.
    target.mShadowView = Utils.findRequiredView(source, R.id.one_n_shadow_view, "field 'mShadowView'");
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.one_n_container, "field 'mRootView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomePageListItemOneNNewFloor target = this.target;
    // Calling unbind twice throws rather than being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShadowView = null;
    target.mRootView = null;
  }
}
