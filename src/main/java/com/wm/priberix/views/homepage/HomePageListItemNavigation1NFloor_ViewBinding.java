/*
 * Binds the navigation floor's views. It looks up the container, tab layout and pager by id and
 * assigns them to the floor's fields. No click handlers are wired here. unbind nulls the fields
 * and may be called only once.
 */
package com.wm.priberix.views.homepage;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class HomePageListItemNavigation1NFloor_ViewBinding implements Unbinder {
  private HomePageListItemNavigation1NFloor target;

  public HomePageListItemNavigation1NFloor_ViewBinding(HomePageListItemNavigation1NFloor target,
      View source) {
    this.target = target;

    // Each required lookup fails if the id is absent or its view has a different type from the
    // declared field.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.elec_poster_container, "field 'mContainer'", LinearLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.elec_poster_tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.elec_poster_view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    HomePageListItemNavigation1NFloor target = this.target;
    // The first unbind nulls target, so any repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
