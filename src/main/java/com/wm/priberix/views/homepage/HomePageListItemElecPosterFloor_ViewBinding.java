/*
 * Copies the four views of a HomePageListItemElecPosterFloor into its fields by resource id, and
 * clears them on unbind. A missing view, or one of the wrong class, makes the constructor throw.
 * unbind() may be called only once.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.wm.priberix.R;

public class HomePageListItemElecPosterFloor_ViewBinding implements Unbinder {
    private HomePageListItemElecPosterFloor target;

    public HomePageListItemElecPosterFloor_ViewBinding(HomePageListItemElecPosterFloor target, View source) {
        this.target = target;
        // The shadow is a plain View field, so it uses the lookup without a type cast.
        target.mShadowView = Utils.findRequiredView(source, R.id.elec_poster_shadow_view, "field 'mShadowView'");
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.elec_poster_container, "field 'mContainer'", LinearLayout.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.elec_poster_tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.elec_poster_view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        // Nulling this.target first makes any later unbind call throw instead of clearing the
        // fields twice.
        HomePageListItemElecPosterFloor target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mShadowView = null;
        target.mContainer = null;
        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
