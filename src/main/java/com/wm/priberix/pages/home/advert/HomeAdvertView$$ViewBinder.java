/*
 * Wires HomeAdvertView's two ImageViews from the inflated layout into its fields and gives each a
 * click listener; unbind nulls both fields so the binder keeps no view references.
 */
package com.wm.priberix.pages.home.advert;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.wm.priberix.R;

public class HomeAdvertView$$ViewBinder<T extends com.wm.priberix.pages.home.advert.HomeAdvertView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the close icon is absent, so the layout must
    // contain both ids.
    view = finder.findRequiredView(source, R.id.icon_close, "field 'iconClose' and method 'dismiss'");
    target.iconClose = finder.castView(view, R.id.icon_close, "field 'iconClose'");
    view.setOnClickListener(new IconCloseClickListener(this,target));
    view = finder.findRequiredView(source, R.id.image_advert, "field 'imageAdvert' and method 'clickAdvertImg'");
    target.imageAdvert = finder.castView(view, R.id.image_advert, "field 'imageAdvert'");
    view.setOnClickListener(new ImageAdvertClickListener(this,target));
  }

  @Override public void unbind(T target) {
    target.iconClose = null;
    target.imageAdvert = null;
  }
}
