/*
 * Binds the three views of a function-tile holder to its fields by view id, and clears them again
 * on unbind. The constructor must run first, and unbind can run only once.
 */
package com.wm.priberix.pages.home.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class CodePageFuncAdapter$CodeFuncViewHolder_ViewBinding implements Unbinder {
  private CodePageFuncAdapter.CodeFuncViewHolder target;

  public CodePageFuncAdapter$CodeFuncViewHolder_ViewBinding(CodePageFuncAdapter.CodeFuncViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws at once if the id is missing from the inflated row or has
    // another type; the quoted field name is used in that error.
    target.funcImage = Utils.findRequiredViewAsType(source, R.id.codepage_funcImage, "field 'funcImage'", GAImageView.class);
    target.markImage = Utils.findRequiredViewAsType(source, R.id.codepage_markImage, "field 'markImage'", GAImageView.class);
    target.funcTitle = Utils.findRequiredViewAsType(source, R.id.codepage_funcTitle, "field 'funcTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CodePageFuncAdapter.CodeFuncViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are, so a second unbind call stops at the check
    // above instead of clearing again.
    this.target = null;

    target.funcImage = null;
    target.markImage = null;
    target.funcTitle = null;
  }
}
