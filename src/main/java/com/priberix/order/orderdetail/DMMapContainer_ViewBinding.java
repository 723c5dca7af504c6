/*
 * ButterKnife binding that fills DMMapContainer's two annotated fields with views looked up by id
 * in the source view, failing if a view is missing or has the wrong type. unbind nulls the fields
 * and may run only once.
 */
package com.priberix.order.orderdetail;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.priberix.map.common.GAMapView;
import com.priberix.order.R;

public class DMMapContainer_ViewBinding implements Unbinder {
  private DMMapContainer target;

  public DMMapContainer_ViewBinding(DMMapContainer target) {
    // The container is both target and source, matching ButterKnife.bind(this, this) in its
    // constructor.
    this(target, target);
  }

  public DMMapContainer_ViewBinding(DMMapContainer target, View source) {
    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", GAMapView.class);
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottie_animation_view, "field 'lottieAnimationView'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    DMMapContainer target = this.target;
    // A second unbind throws because the first one dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.lottieAnimationView = null;
  }
}
