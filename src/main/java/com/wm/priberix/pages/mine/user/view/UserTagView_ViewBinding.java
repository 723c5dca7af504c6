/*
 * Assigns the five MineTwoWareView tiles of a UserTagView, found by id in the source view, to its
 * fields. Each lookup throws and names the field if a view is missing or is not a MineTwoWareView.
 * unbind nulls the fields.
 */
package com.wm.priberix.pages.mine.user.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class UserTagView_ViewBinding implements Unbinder {
  private UserTagView target;

  public UserTagView_ViewBinding(UserTagView target, View source) {
    this.target = target;

    target.mtwTl = Utils.findRequiredViewAsType(source, R.id.mtw_tl, "field 'mtwTl'", MineTwoWareView.class);
    target.mtwTr = Utils.findRequiredViewAsType(source, R.id.mtw_tr, "field 'mtwTr'", MineTwoWareView.class);
    target.mtwBl = Utils.findRequiredViewAsType(source, R.id.mtw_bl, "field 'mtwBl'", MineTwoWareView.class);
    target.mtwBc = Utils.findRequiredViewAsType(source, R.id.mtw_bc, "field 'mtwBc'", MineTwoWareView.class);
    target.mtwBr = Utils.findRequiredViewAsType(source, R.id.mtw_br, "field 'mtwBr'", MineTwoWareView.class);
  }

  @Override
  public void unbind() {
    UserTagView target = this.target;
    // target is cleared first, so calling unbind a second time throws instead of repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mtwTl = null;
    target.mtwTr = null;
    target.mtwBl = null;
    target.mtwBc = null;
    target.mtwBr = null;
  }
}
