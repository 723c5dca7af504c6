/*
 * Connects the two annotated fields of EditTextCanUploadImg to their views: the constructor finds
 * each by id under source and fails if one is missing or of another type, and unbind sets both
 * back to null.
 */
package com.wm.priberix.views.common;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class EditTextCanUploadImg_ViewBinding implements Unbinder {
  private EditTextCanUploadImg target;

  public EditTextCanUploadImg_ViewBinding(EditTextCanUploadImg target, View source) {
    this.target = target;

    target.contentEd = Utils.findRequiredViewAsType(source, R.id.content_ed, "field 'contentEd'", EditText.class);
    target.selfGridView = Utils.findRequiredViewAsType(source, R.id.self_gridview, "field 'selfGridView'", SelfGridView.class);
  }

  @Override
  public void unbind() {
    EditTextCanUploadImg target = this.target;
    // After the first unbind target is null, so a second call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.contentEd = null;
    target.selfGridView = null;
  }
}
