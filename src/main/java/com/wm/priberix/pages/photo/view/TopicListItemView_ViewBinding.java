/*
 * Assigns the row view's fields from the inflated hierarchy by id, and sets them back to null in
 * unbind.
 */
package com.wm.priberix.pages.photo.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class TopicListItemView_ViewBinding implements Unbinder {
  private TopicListItemView target;

  public TopicListItemView_ViewBinding(TopicListItemView target, View source) {
    this.target = target;

    // Each lookup requires a view with that id and type to exist. The string names the field in
    // the error that is raised when it does not.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.niv = Utils.findRequiredViewAsType(source, R.id.niv, "field 'niv'", GAImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPv = Utils.findRequiredViewAsType(source, R.id.tv_pv, "field 'tvPv'", TextView.class);
    target.vDivider = Utils.findRequiredView(source, R.id.v_divider, "field 'vDivider'");
  }

  @Override
  public void unbind() {
    TopicListItemView target = this.target;
    // unbind works once only. The target is cleared first, so a second call finds null and throws
    // instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.niv = null;
    target.tvTitle = null;
    target.tvPv = null;
    target.vDivider = null;
  }
}
