/*
 * Map panel for an order. bindOrder reads the tracking coordinates and weather code, starts the
 * matching Lottie weather animation, frames the camera on the send and delivery points, and adds a
 * marker at each. The map starts nearly transparent and turns opaque once setLatLng has placed the
 * markers. The order field must be set before setLatLng runs, because the courier info window is
 * built from it.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.map.common.GAMapView;
import com.priberix.map.common.bean.GALatLng;
import com.priberix.map.common.bean.MapGesturesParams;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.order.FrontOrderVO;
import com.wm.priberix.business.dto.OrderTraceVO;
import com.wm.priberix.pages.mine.order.CourierInfoWindow;

import java.util.ArrayList;
import java.util.List;

/*
 * 一个基本的地图容器
 * 并且有天气动画
 * */

public class DMMapContainer extends FrameLayout {

    @BindView(R.id.map_view)
    GAMapView mapView;
    @BindView(R.id.lottie_animation_view)
    LottieAnimationView lottieAnimationView;

    private OrderTraceVO orderTrace;
    private FrontOrderVO order;
    private GALatLng startLatLng;
    private GALatLng endLatLng;

    private String weatherCode;
    /**
     * Weather codes are compared as strings with TextUtils.equals; each constant selects one asset
     * folder and raw animation.
     */
    private static final CharSequence
            RAIN_CODE = "0001",
            SNOW_CODE = "0002",
            SUNNY_CODE = "0003";

    private Context context;

    public DMMapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.dm_map_container, this);
        ButterKnife.bind(this, this);

        this.context = context;

        // Kept at 0.1 alpha until setLatLng has placed both markers.
        mapView.setAlpha(0.1f);
        mapView.setUpMap(new MapGesturesParams(false, true, true, true));
    }

    /**
     * An empty code hides the animation view and returns. A code matching none of the constants
     * still shows the view and plays whatever animation was set before.
     */
    private void setWeatherAnimation(String weatherCode) {
        if (StringUtil.isEmpty(weatherCode)) {
            lottieAnimationView.setVisibility(GONE);
            return;
        }

        lottieAnimationView.setVisibility(VISIBLE);
        if (TextUtils.equals(RAIN_CODE, weatherCode)) {
            lottieAnimationView.setImageAssetsFolder("weatheranims/rain/images");
            lottieAnimationView.setAnimation(R.raw.rain_weather_anim);
            lottieAnimationView.setBackgroundResource(R.drawable.weather_snow_mask);
        } else if (TextUtils.equals(SNOW_CODE, weatherCode)) {
            lottieAnimationView.setImageAssetsFolder("weatheranims/snow/images");
            lottieAnimationView.setAnimation(R.raw.snow_weather_anim);
            lottieAnimationView.setBackgroundResource(R.drawable.weather_snow_mask);
        } else if (TextUtils.equals(SUNNY_CODE, weatherCode)) {
            // Clearing the background removes any mask left over from an earlier rain or snow
            // animation.
            lottieAnimationView.setBackground(null);
            lottieAnimationView.setImageAssetsFolder("weatheranims/sunny/images");
            lottieAnimationView.setAnimation(R.raw.sunny_weather_anim);
        }
        lottieAnimationView.playAnimation();
    }

    /**
     * Order of steps: store the points, fit the camera to them, add the markers, then make the map
     * opaque.
     */
    public void setLatLng(GALatLng startLatLng, GALatLng endLatLng) {
        this.startLatLng = startLatLng;
        this.endLatLng = endLatLng;

        moveCameraToFit();

        mapView.addMarker(startLatLng, R.drawable.icon_order_detail_location);
        // The info window receives the current order field, which is null if setLatLng is called
        // before bindOrder.
        mapView.addMarker(endLatLng, R.drawable.courier_pin, new CourierInfoWindow(context, startLatLng, endLatLng, order));

        mapView.setAlpha(1f);
    }

    /**
     * Relies on setLatLng having stored both points; the four paddings are given in dp and
     * converted to pixels.
     */
    public void moveCameraToFit() {
        List<GALatLng> currentLatLngList = new ArrayList<GALatLng>();

        currentLatLngList.add(startLatLng);
        currentLatLngList.add(endLatLng);

        mapView.moveCamera(currentLatLngList,
                AndroidUtil.dp2px(getContext(), 110),
                AndroidUtil.dp2px(getContext(), 110),
                AndroidUtil.dp2px(getContext(), 200),
                AndroidUtil.dp2px(getContext(), 300)
        );
    }

    /**
     * Replays only when the view is visible, so an animation hidden by an empty code stays hidden.
     */
    public void replayWeatherAnimation() {
        if (lottieAnimationView != null && lottieAnimationView.getVisibility() == VISIBLE) {
            setWeatherAnimation(weatherCode);
        }
    }

    /**
     * A null order is stored and the method returns, leaving the previous animation and markers in
     * place.
     */
    public void bindOrder(FrontOrderVO order) {
        this.order = order;
        if (order == null) {
            return;
        }
        // The order's orderTrackingVO must be non-null, because its four coordinates are read
        // below.
        this.orderTrace = order.orderTrackingVO;
        this.weatherCode = order.weatherCode;

        setWeatherAnimation(weatherCode);
        setLatLng(new GALatLng(orderTrace.sendLatitude, orderTrace.sendLongitude), new GALatLng(orderTrace.deliveryLatitude, orderTrace.deliveryLongitude));
    }
}
