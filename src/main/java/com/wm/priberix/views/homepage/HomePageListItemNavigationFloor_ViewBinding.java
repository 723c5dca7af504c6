/*
 * Fills the three view fields of the navigation floor by id from a source view, and clears them
 * again on unbind. Each lookup passes the field's name, so a failed lookup can report which field
 * it was for.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.wm.priberix.R;

public class HomePageListItemNavigationFloor_ViewBinding implements Unbinder {
  private HomePageListItemNavigationFloor target;

  public HomePageListItemNavigationFloor_ViewBinding(HomePageListItemNavigationFloor target,
      View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.elec_poster_container, "field 'mContainer'", LinearLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.elec_poster_tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.elec_poster_view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    HomePageListItemNavigationFloor target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
