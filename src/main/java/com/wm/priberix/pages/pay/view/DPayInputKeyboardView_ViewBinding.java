/*
 * Binds the keypad's toggle frame and input panel by id from the source root, failing when either
 * is absent. unbind nulls both fields and its target, so a second call throws
 * IllegalStateException.
 */
package com.wm.priberix.pages.pay.view;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class DPayInputKeyboardView_ViewBinding implements Unbinder {
  private DPayInputKeyboardView target;

  public DPayInputKeyboardView_ViewBinding(DPayInputKeyboardView target, View source) {
    this.target = target;

    target.mToggleView = Utils.findRequiredViewAsType(source, R.id.toggleView, "field 'mToggleView'", FrameLayout.class);
    // The panel is looked up without a cast, so any view type may carry this id.
    target.mInputParent = Utils.findRequiredView(source, R.id.inputParent, "field 'mInputParent'");
  }

  @Override
  public void unbind() {
    DPayInputKeyboardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToggleView = null;
    target.mInputParent = null;
  }
}
