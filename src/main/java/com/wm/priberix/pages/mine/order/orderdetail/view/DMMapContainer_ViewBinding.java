/*
 * ButterKnife binding for DMMapContainer. The constructor looks up the map view and the Lottie
 * view by id in the source view and assigns them to the target's fields; unbind nulls those fields
 * again.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.priberix.map.common.GAMapView;
import com.wm.priberix.R;

public class DMMapContainer_ViewBinding implements Unbinder {
    private DMMapContainer target;

    public DMMapContainer_ViewBinding(DMMapContainer target, View source) {
        this.target = target;

        target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", GAMapView.class);
        target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottie_animation_view, "field 'lottieAnimationView'", LottieAnimationView.class);
    }

    @Override
    public void unbind() {
        DMMapContainer target = this.target;
        // A second unbind throws, because the first call already cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mapView = null;
        target.lottieAnimationView = null;
    }
}
