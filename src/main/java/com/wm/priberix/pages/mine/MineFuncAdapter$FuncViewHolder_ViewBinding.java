/*
 * Wires each view of a function-grid item into the fields of MineFuncAdapter.FuncViewHolder, and
 * later releases them. The constructor finds every view by its resource id under the given root,
 * casts it to the field's declared type and assigns it to the matching holder field. unbind drops
 * all twelve references, so the holder no longer points at the inflated views.
 */
package com.wm.priberix.pages.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class MineFuncAdapter$FuncViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, which marks the binding as released.
   */
  private MineFuncAdapter.FuncViewHolder target;

  public MineFuncAdapter$FuncViewHolder_ViewBinding(MineFuncAdapter.FuncViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of the wrong class ends in an exception
    // whose message uses the quoted field description. flTag and flCenter are looked up without a
    // cast because their fields are plain View.
    target.mFuncImage = Utils.findRequiredViewAsType(source, R.id.funcImage, "field 'mFuncImage'", GAImageView.class);
    target.mFuncTitle = Utils.findRequiredViewAsType(source, R.id.funcTitle, "field 'mFuncTitle'", TextView.class);
    target.ivDot = Utils.findRequiredViewAsType(source, R.id.red_dot_iv, "field 'ivDot'", ImageView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.flTag = Utils.findRequiredView(source, R.id.fl_tag, "field 'flTag'");
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_assets_label, "field 'tvValue'", TextView.class);
    target.flCenter = Utils.findRequiredView(source, R.id.fl_center, "field 'flCenter'");
    target.redDot = Utils.findRequiredViewAsType(source, R.id.view_red_dot, "field 'redDot'", TextView.class);
    target.mIconMyWallet = Utils.findRequiredViewAsType(source, R.id.icon_my_wallet, "field 'mIconMyWallet'", ImageView.class);
    target.mFlWallet = Utils.findRequiredViewAsType(source, R.id.fl_wallet, "field 'mFlWallet'", LinearLayout.class);
    target.mWalletImage = Utils.findRequiredViewAsType(source, R.id.walletImage, "field 'mWalletImage'", GAImageView.class);
    target.mtvWallet = Utils.findRequiredViewAsType(source, R.id.tv_wallet, "field 'mtvWallet'", TextView.class);
  }

  @Override
  public void unbind() {
    MineFuncAdapter.FuncViewHolder target = this.target;
    // A second unbind call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFuncImage = null;
    target.mFuncTitle = null;
    target.ivDot = null;
    target.tvTag = null;
    target.flTag = null;
    target.tvValue = null;
    target.flCenter = null;
    target.redDot = null;
    target.mIconMyWallet = null;
    target.mFlWallet = null;
    target.mWalletImage = null;
    target.mtvWallet = null;
  }
}
