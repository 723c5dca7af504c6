/*
 * Binds the root layout, the pager and both indicator views of the function pager layout to the
 * fields of a HomePageFunctionViewPager; unbind clears them again. None of these views gets a
 * click listener.
 */
package com.wm.priberix.views.homepage;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.views.homepage.carousel.CirclePageIndicator;

public class HomePageFunctionViewPager$$ViewBinder<T extends HomePageFunctionViewPager> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with this description when the id is absent from the inflated
        // layout.
        view = finder.findRequiredView(source, R.id.view_root, "field 'viewRoot'");
        target.viewRoot = finder.castView(view, R.id.view_root, "field 'viewRoot'");
        view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.view_circleIndicator, "field 'viewCircleIndicator'");
        // The view is stored without a cast because the field is declared as a plain View.
        target.viewCircleIndicator = view;
        view = finder.findRequiredView(source, R.id.circleIndicator, "field 'circlePageIndicator'");
        target.circlePageIndicator = finder.castView(view, R.id.circleIndicator, "field 'circlePageIndicator'");
    }

    @Override
    public void unbind(T target) {
        target.viewRoot = null;
        target.viewPager = null;
        target.viewCircleIndicator = null;
        target.circlePageIndicator = null;
    }
}
