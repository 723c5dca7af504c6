/*
 * Binds the three views of LeftIVRightTVView by id, checking each one's type, and clears them on
 * unbind. The target field marks whether bindings are still active.
 */
package com.priberix.order.orderdetail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.priberix.order.R;

public class LeftIVRightTVView_ViewBinding implements Unbinder {
  private LeftIVRightTVView target;

  @UiThread
  public LeftIVRightTVView_ViewBinding(LeftIVRightTVView target) {
    // Uses the view itself as the search root, since its children were inflated into it.
    this(target, target);
  }

  @UiThread
  public LeftIVRightTVView_ViewBinding(LeftIVRightTVView target, View source) {
    this.target = target;

    target.netImageView = Utils.findRequiredViewAsType(source, R.id.net_image_view, "field 'netImageView'", GAImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // Each lookup fails at bind time if its id is missing or the view is the wrong type.
    target.nivLeft = Utils.findRequiredViewAsType(source, R.id.niv_left, "field 'nivLeft'", GAImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeftIVRightTVView target = this.target;
    // The guard makes a second unbind throw instead of silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.netImageView = null;
    target.tvContent = null;
    target.nivLeft = null;
  }
}
