/*
 * Assigns mRecommendLink from the recommend_empty_link id, throwing if that id is missing or is
 * not a TextView, and clears it on unbind.
 */
package com.wm.priberix.views.categorypage.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class SearchWareListRecomHeaderView_ViewBinding implements Unbinder {
  private SearchWareListRecomHeaderView target;

  public SearchWareListRecomHeaderView_ViewBinding(SearchWareListRecomHeaderView target,
      View source) {
    this.target = target;

    target.mRecommendLink = Utils.findRequiredViewAsType(source, R.id.recommend_empty_link, "field 'mRecommendLink'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchWareListRecomHeaderView target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecommendLink = null;
  }
}
