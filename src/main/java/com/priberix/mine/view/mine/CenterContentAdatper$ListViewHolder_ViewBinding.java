/*
 * Binds a ListViewHolder's two view fields to views found by id, and clears them again. The
 * constructor requires the title view and the inner RecyclerView to exist in the source view with
 * the stated types, and fails otherwise. unbind nulls both fields and the target, so calling it a
 * second time throws IllegalStateException.
 */
package com.priberix.mine.view.mine;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.mine.R;
import com.wm.priberix.pages.mine.user.view.MineContentTitleView;

public class CenterContentAdatper$ListViewHolder_ViewBinding implements Unbinder {
  private CenterContentAdatper.ListViewHolder target;

  @UiThread
  public CenterContentAdatper$ListViewHolder_ViewBinding(CenterContentAdatper.ListViewHolder target,
      View source) {
    this.target = target;

    target.mineContentTitleView = Utils.findRequiredViewAsType(source, R.id.mine_cotent_title_view, "field 'mineContentTitleView'", MineContentTitleView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CenterContentAdatper.ListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mineContentTitleView = null;
    target.recyclerView = null;
  }
}
