/*
 * Shows a full-screen map with the user's send position and the courier's position, plus an
 * animated thumb button and label. onPageInit nearly hides the map and defers all data setup to
 * the map-loaded callback. initMapData then fits both points on screen, adds the two pins,
 * attaches a CourierMapInfoWindow to the courier pin, reveals the map and starts the thumb
 * animations. The thumb button forwards taps to that info window, so taps before the map has
 * loaded only replay the gif.
 */
package com.wm.priberix.pages.mine.order;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.priberix.appframework.animation.BubbleAnimation;
import com.wm.priberix.R;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.util.DisplayUtils;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.views.common.CustomActionBar;

public class DMCouriesLocationMapPage extends BasePage {
    private MapView mMapView;
    private CustomActionBar mActionBar;
    private View mThumbLabel;
    private NetImageView mThumbGifView;
    private View mThumbBtn;

    /**
     * initMapData pairs latitude/longitude with courierLatLng, and sendLatitude/sendLongitude with
     * userLatLng; all four are read only once the map has loaded.
     */
    private double latitude;
    private double longitude;
    private double sendLatitude;
    private double sendLongitude;
    /**
     * Passed unchanged to the info window, which receives no prefix or colouring from this page.
     */
    private String temperature;
    private Marker courierMarker;
    private Marker userMarker;
    private LatLng userLatLng;
    private LatLng courierLatLng;
    /**
     * Stays null until initMapData runs, which is why the thumb click checks it.
     */
    private CourierMapInfoWindow mCourierMapInfoWindow;
    private AMap aMap;

    public DMCouriesLocationMapPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageInit() {
        mActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                backward();
            }
        });
        // Near-zero alpha hides the map while the camera is still unpositioned and has no pins;
        // initMapData sets it back to 1 as its last map step.
        mMapView.setAlpha(0.001f);
        // onCreate runs, with no saved state, before getMap is used.
        mMapView.onCreate(null);
        aMap = mMapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // Bounds fitting, pins and the info window all wait for this callback, so none of them run
        // against a map that has not loaded.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                initMapData();
            }
        });

        // INVISIBLE rather than GONE keeps the label measured, so startAnim can read its width for
        // the slide-in.
        mThumbLabel.setVisibility(View.INVISIBLE);
        mThumbBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();

        // The gif source and the click listener are set again each time the page is forwarded to.
        mThumbGifView.setImageUrl(true, R.raw.courier_thumb_anim);
        mThumbBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCourierMapInfoWindow != null) {
                    mCourierMapInfoWindow.onThumbClick();
                }
                mThumbGifView.playGif();
            }
        });

    }

    private void initMapData() {
        // Both LatLngs are kept in fields because refreshMarkers and the info window adapter use
        // them.
        userLatLng = new LatLng(sendLatitude, sendLongitude);
        courierLatLng = new LatLng(latitude, longitude);

        // LatLngBounds takes the southwest corner first: the smaller latitude and smaller longitude.
        LatLngBounds bounds = new LatLngBounds(
                new LatLng(Math.min(sendLatitude, latitude), Math.min(sendLongitude, longitude)),
                new LatLng(Math.max(sendLatitude, latitude), Math.max(sendLongitude, longitude)));
        // With 150dp of padding on every side, both pins land inside the visible area, even when
        // the two points are close together or identical.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, DisplayUtils.dpToPx(getContext(), 150)));
        refreshMarkers();
        mCourierMapInfoWindow = new CourierMapInfoWindow(getContext(), userLatLng, courierLatLng, false, temperature);
        aMap.setInfoWindowAdapter(mCourierMapInfoWindow);
        // The adapter is set first, so the window shown here is rendered by mCourierMapInfoWindow.
        courierMarker.showInfoWindow();
        mMapView.setAlpha(1f);
        startAnim();
    }


    /**
     * Timeline: the button bubbles in at once; at 1000 ms the label appears and for 800 ms scales
     * up from 0, fades in and slides from its own width to 0; at 5000 ms it fades out over 500 ms.
     */
    private void startAnim() {
        mThumbBtn.setVisibility(View.VISIBLE);
        BubbleAnimation.animate(mThumbBtn);

        // false lets each child keep its own interpolator, while the set's 800 ms duration is
        // pushed down to all three children.
        final AnimationSet thumbLabelaAnimationSet = new AnimationSet(false);
        thumbLabelaAnimationSet.setFillAfter(true);
        thumbLabelaAnimationSet.setDuration(800);

        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1.0f, 0, 1f);
        scaleAnimation.setInterpolator(new BounceSineInterpolator());

        thumbLabelaAnimationSet.addAnimation(scaleAnimation);
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1.0f);
        alphaAnimation.setInterpolator(new LinearInterpolator());

        thumbLabelaAnimationSet.addAnimation(alphaAnimation);

        // Starts the label one label-width to the right and slides it into place; getWidth works
        // here because the label was INVISIBLE, not GONE.
        TranslateAnimation translateAnimation = new TranslateAnimation(mThumbLabel.getWidth(), 0, 0, 0);
        translateAnimation.setInterpolator(new BounceSineInterpolator());

        thumbLabelaAnimationSet.addAnimation(translateAnimation);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                mThumbLabel.setVisibility(View.VISIBLE);
                mThumbLabel.startAnimation(thumbLabelaAnimationSet);
            }
        }, 1000);


        final AlphaAnimation alphaAnimation1 = new AlphaAnimation(1.0f, 0);
        alphaAnimation1.setDuration(500);
        // fillAfter keeps the label transparent after the fade-out instead of snapping back to
        // opaque.
        alphaAnimation1.setFillAfter(true);
        alphaAnimation1.setInterpolator(new LinearInterpolator());

        postDelayed(new Runnable() {
            @Override
            public void run() {
                mThumbLabel.startAnimation(alphaAnimation1);
            }
        }, 5000);
    }

    private void refreshMarkers() {
        userMarker = aMap.addMarker(new MarkerOptions()
                .position(userLatLng)
                .icon(BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(getResources(),
                                R.drawable.user_pin))));
        // The courier pin's info window is pushed 21dp down from its default anchor; this offset
        // is 17dp in the order trace preview.
        courierMarker = aMap.addMarker(new MarkerOptions().position(courierLatLng)
                .setInfoWindowOffset(0, DisplayUtils.dpToPx(getContext(), 21))
                .title("")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.courier_pin)));
    }

    /**
     * Replaces the whole of BounceInterpolator's curve with an elastic ease-out that has a 0.45
     * period.
     */
    class BounceSineInterpolator extends BounceInterpolator {

        private float period = 0.45f;

        /**
         * Elastic ease-out: a decaying sine oscillation that settles at 1.
         *
         * @param input a value between 0 and 1.0 indicating our current point
         *              in the animation where 0 represents the start and 1.0 represents
         *              the end
         * @return the interpolated value, which may overshoot 1.0 before settling
         */
        @Override
        public float getInterpolation(float input) {
            // Worked values: input 0 gives 1·sin(−π/2)+1 = 0; input 1 gives 2^−10·sin(≈−0.1745)+1
            // ≈ 0.9998. In between, the curve overshoots 1 and swings back with a shrinking
            // amplitude.
            return (float) (Math.pow(2, -10 * input)
                    * Math.sin((input - period / 4) * (2 * Math.PI) / period) + 1);
        }

    }
}
