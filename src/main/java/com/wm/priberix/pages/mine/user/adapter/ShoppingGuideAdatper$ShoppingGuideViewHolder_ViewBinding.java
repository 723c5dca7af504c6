/*
 * Binds and releases the four floor views of a ShoppingGuideAdatper.ShoppingGuideViewHolder. The
 * constructor finds the user tag, daily check, get cheap and shopping list floors in the item view
 * by id and type, and unbind nulls them.
 */
package com.wm.priberix.pages.mine.user.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;
import com.wm.priberix.pages.mine.user.view.floor.MineDailyCheckFloor;
import com.wm.priberix.pages.mine.user.view.floor.MineGetCheapFloor;
import com.wm.priberix.pages.mine.user.view.floor.MineShoppingListFloor;
import com.wm.priberix.pages.mine.user.view.floor.MineUserTagFloor;

public class ShoppingGuideAdatper$ShoppingGuideViewHolder_ViewBinding implements Unbinder {
  private ShoppingGuideAdatper.ShoppingGuideViewHolder target;

  /**
   * Each lookup throws, naming the field, if the item view lacks that id or holds a different view
   * class there.
   */
  public ShoppingGuideAdatper$ShoppingGuideViewHolder_ViewBinding(ShoppingGuideAdatper.ShoppingGuideViewHolder target,
      View source) {
    this.target = target;

    target.mineUserTagFloor = Utils.findRequiredViewAsType(source, R.id.mine_user_tag_floor, "field 'mineUserTagFloor'", MineUserTagFloor.class);
    target.mineDailyCheckFloor = Utils.findRequiredViewAsType(source, R.id.mine_daily_check_floor, "field 'mineDailyCheckFloor'", MineDailyCheckFloor.class);
    target.mineGetCheapFloor = Utils.findRequiredViewAsType(source, R.id.mine_get_cheap_floor, "field 'mineGetCheapFloor'", MineGetCheapFloor.class);
    target.mineShoppingListFloor = Utils.findRequiredViewAsType(source, R.id.mine_shopping_list_floor, "field 'mineShoppingListFloor'", MineShoppingListFloor.class);
  }

  @Override
  public void unbind() {
    ShoppingGuideAdatper.ShoppingGuideViewHolder target = this.target;
    // Only the first unbind succeeds; after it target is null and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mineUserTagFloor = null;
    target.mineDailyCheckFloor = null;
    target.mineGetCheapFloor = null;
    target.mineShoppingListFloor = null;
  }
}
