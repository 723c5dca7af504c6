/*
 * Binds a CenterContentAdatper.ListViewHolder to its item view and later releases it. The
 * constructor looks up three required child views by id and stores them in the holder's fields,
 * failing if any is missing or of the wrong type. unbind clears those fields so the holder keeps
 * no view references, and it may run only once.
 */
package com.wm.priberix.pages.mine.user.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;
import com.wm.priberix.pages.mine.MineNewestOrderDisplay;
import com.wm.priberix.pages.mine.user.view.MineContentTitleView;

public class CenterContentAdatper$ListViewHolder_ViewBinding implements Unbinder
{
  /**
   * Holder whose fields were filled; set to null by unbind so that a second call can be detected.
   */
  private CenterContentAdatper.ListViewHolder a;

  public CenterContentAdatper$ListViewHolder_ViewBinding(CenterContentAdatper.ListViewHolder paramListViewHolder, View paramView)
  {
    this.a = paramListViewHolder;
    paramListViewHolder.mineContentTitleView = Utils.findRequiredViewAsType(paramView, R.id.mine_cotent_title_view, "field 'mineContentTitleView'", MineContentTitleView.class);
    paramListViewHolder.recyclerView = Utils.findRequiredViewAsType(paramView, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    paramListViewHolder.mineNewestOrderDisplay = Utils.findRequiredViewAsType(paramView, R.id.mine_newest_order_display, "field 'mineNewestOrderDisplay'", MineNewestOrderDisplay.class);
  }

  @Override
  public void unbind()
  {
    CenterContentAdatper.ListViewHolder localListViewHolder = this.a;
    // A null holder means unbind already ran, so a repeated call throws instead of silently doing
    // nothing.
    if (localListViewHolder == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.a = null;
    localListViewHolder.mineContentTitleView = null;
    localListViewHolder.recyclerView = null;
    localListViewHolder.mineNewestOrderDisplay = null;
  }
}
