/*
 * Binds the single vendor image view of a CoopViewHolder by id when constructed, throwing if it is
 * missing. unbind nulls the field, and a second unbind call throws because the target is already
 * cleared.
 */
package com.wm.priberix.pages.home.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class CoopVenderAdapter$CoopViewHolder_ViewBinding implements Unbinder {
  private CoopVenderAdapter.CoopViewHolder target;

  public CoopVenderAdapter$CoopViewHolder_ViewBinding(CoopVenderAdapter.CoopViewHolder target, View source) {
    this.target = target;

    target.venderImage = Utils.findRequiredViewAsType(source, R.id.codepage_coop_vender_iamge, "field 'venderImage'", GAImageView.class);
  }

  @Override
  public void unbind() {
    CoopVenderAdapter.CoopViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.venderImage = null;
  }
}
