/*
 * ButterKnife binder for HomePageCarouselTextView. bind finds the root layout, the scrolling text
 * and the bottom line by id in source and assigns them to the target's fields, and unbind sets all
 * three back to null. The line is stored as a plain View, so it needs no cast. A missing view
 * makes findRequiredView fail with the quoted field name.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.views.homepage.carousel.AutoScrollTextView;

public class HomePageCarouselTextView$$ViewBinder<T extends HomePageCarouselTextView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mViewRoot = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_root, "field 'mViewRoot'"), R.id.view_root, "field 'mViewRoot'");
        target.textCarousel = (AutoScrollTextView) finder.castView((View) finder.findRequiredView(source, R.id.text_carousel, "field 'textCarousel'"), R.id.text_carousel, "field 'textCarousel'");
        target.mViewBottomLine = (View) finder.findRequiredView(source, R.id.view_line, "field 'mViewBottomLine'");
    }

    @Override
    public void unbind(T target) {
        target.mViewRoot = null;
        target.textCarousel = null;
        target.mViewBottomLine = null;
    }
}
