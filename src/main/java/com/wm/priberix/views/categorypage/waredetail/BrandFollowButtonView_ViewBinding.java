/*
 * Connects BrandFollowButtonView's three view fields to the child views with matching ids, and
 * clears them again on unbind.
 */
package com.wm.priberix.views.categorypage.waredetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class BrandFollowButtonView_ViewBinding implements Unbinder {
  private BrandFollowButtonView target;

  public BrandFollowButtonView_ViewBinding(BrandFollowButtonView target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes it fail instead of
    // leaving the field null.
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", LinearLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    BrandFollowButtonView target = this.target;
    // A second unbind throws, because the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBg = null;
    target.ivIcon = null;
    target.tvTitle = null;
  }
}
