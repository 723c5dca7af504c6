/*
 * Binds four views of a RecipeCollectView, found in the source view by id, to its fields.
 * Utils.findRequiredViewAsType throws and names the field if a view is missing or has the wrong
 * type. unbind nulls those fields and the stored target.
 */
package com.wm.priberix.pages.mine.user.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.garouter.view.PullToRefreshView;
import com.priberix.ui.widget.GAEmptyView;
import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;
import com.wm.priberix.views.cart.CartManageView;

public class RecipeCollectView_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the bindings as cleared.
   */
  private RecipeCollectView target;

  public RecipeCollectView_ViewBinding(RecipeCollectView target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.jazzy_list_view, "field 'mListView'", JazzyListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", GAEmptyView.class);
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_view, "field 'mRefreshView'", PullToRefreshView.class);
    target.mCartManageView = Utils.findRequiredViewAsType(source, R.id.cart_manage_view, "field 'mCartManageView'", CartManageView.class);
  }

  @Override
  public void unbind() {
    RecipeCollectView target = this.target;
    // unbind works only once: target is cleared first, so a second call throws instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mEmptyView = null;
    target.mRefreshView = null;
    target.mCartManageView = null;
  }
}
