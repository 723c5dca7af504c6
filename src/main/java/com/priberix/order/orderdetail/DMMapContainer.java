/*
 * A FrameLayout holding a map and a Lottie weather overlay for an order. Both bindViewByData
 * overloads store the trace and weather code, play the matching weather animation, and, when a
 * trace exists, place two markers and frame them with the camera. The FrontOrderVO overload also
 * stores the order that setLatLng hands to the courier info window. The map is drawn at 0.1 alpha
 * until setLatLng has added the markers, then becomes opaque.
 */
package com.priberix.order.orderdetail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.map.common.GAMapView;
import com.priberix.map.common.bean.GALatLng;
import com.priberix.map.common.bean.MapGesturesParams;
import com.priberix.order.R;
import com.wm.priberix.business.dto.my.order.FrontOrderVO;
import com.wm.priberix.business.dto.OrderTraceVO;
import com.priberix.order.view.dialog.CourierMapInfoWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：订单详情地图
 * **/
public class DMMapContainer extends FrameLayout {
    @BindView(R.id.map_view)
    GAMapView mapView;
    @BindView(R.id.lottie_animation_view)
    LottieAnimationView lottieAnimationView;
    /**
     * Compared to the incoming code with TextUtils.equals. Any other non-empty code keeps the
     * overlay visible and calls playAnimation without loading a new animation.
     */
    private static final CharSequence WEATHER_RAIN = "0001";
    private static final CharSequence WEATHER_SNOW = "0002";
    private static final CharSequence WEATHER_SUNNY = "0003";
    private Context context;
    private GALatLng userLatLng;
    private GALatLng courierLatLng;
    private OrderTraceVO orderTraceVO;
    private String weatherCode;
    /**
     * Set only by the FrontOrderVO overload; the other overload passes whatever is stored, null if
     * never set, to the info window.
     */
    private FrontOrderVO frontOrderVO;


    public DMMapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.order_map_container, this);
        // Binding must follow inflate so the fields resolve to the inflated views, which the next
        // lines use at once.
        ButterKnife.bind(this, this);
        this.context = context;
        mapView.setAlpha(0.1f);
        mapView.setUpMap(new MapGesturesParams(false,true,true,true));
    }

    public void bindViewByData(OrderTraceVO orderTraceVO, String weatherCode) {
        this.orderTraceVO = orderTraceVO;
        this.weatherCode = weatherCode;
        setWeatherAnimation(weatherCode);
        if (orderTraceVO != null) {
            // Send coordinates become the first point, drawn with the location icon; delivery
            // coordinates become the second, drawn with the courier pin and info window.
            setLatLng(new GALatLng(orderTraceVO.sendLatitude,orderTraceVO.sendLongitude),new GALatLng(orderTraceVO.deliveryLatitude,orderTraceVO.deliveryLongitude));
        }
    }

    private void setWeatherAnimation(String weatherCode) {
        // A null or empty code hides the overlay entirely.
        if (!StringUtil.isEmpty(weatherCode)) {
            lottieAnimationView.setVisibility(View.VISIBLE);
            if (TextUtils.equals(WEATHER_RAIN, weatherCode)) {
                lottieAnimationView.setImageAssetsFolder("weatheranims/rain/images");
                lottieAnimationView.setAnimation(R.raw.rain_weather_anim);
                lottieAnimationView.setBackgroundResource(R.drawable.weather_snow_mask);
            } else if (TextUtils.equals(WEATHER_SNOW, weatherCode)) {
                lottieAnimationView.setImageAssetsFolder("weatheranims/snow/images");
                lottieAnimationView.setAnimation(R.raw.snow_weather_anim);
                lottieAnimationView.setBackgroundResource(R.drawable.weather_snow_mask);
            } else if (TextUtils.equals(WEATHER_SUNNY, weatherCode)) {
                // Clears the mask a rain or snow code may have set earlier on this same view.
                lottieAnimationView.setBackground(null);
                lottieAnimationView.setImageAssetsFolder("weatheranims/sunny/images");
                lottieAnimationView.setAnimation(R.raw.sunny_weather_anim);
            }
            lottieAnimationView.playAnimation();
        } else {
            lottieAnimationView.setVisibility(View.GONE);
        }
    }


    public void setLatLng(GALatLng userLatLng, GALatLng courierLatLng) {
        this.userLatLng=userLatLng;
        this.courierLatLng = courierLatLng;
        // Both points are assigned first because resetLocation reads the fields; the camera moves
        // before the markers are added.
        resetLocation();
        mapView.addMarker(this.userLatLng, R.drawable.icon_order_detail_location);
        mapView.addMarker(this.courierLatLng, R.drawable.courier_pin, new CourierMapInfoWindow(context,this.userLatLng,this.courierLatLng,frontOrderVO));
        mapView.setAlpha(1);
    }

    public void resetLocation() {
        List<GALatLng> pointList = new ArrayList<>();
        pointList.add(userLatLng);
        pointList.add(courierLatLng);
        // Frames both points with fixed paddings of 110, 110, 200 and 300dp, converted to pixels.
        mapView.moveCamera(pointList, AndroidUtil.dp2px(getContext(), 110), AndroidUtil.dp2px(getContext(), 110),AndroidUtil.dp2px(getContext(), 200), AndroidUtil.dp2px(getContext(), 300));
    }

    public void resumeLottieAnimation() {
        // Only replays when the overlay is visible, meaning the last code was non-empty;
        // setWeatherAnimation reloads and restarts the animation.
        if (lottieAnimationView != null && lottieAnimationView.getVisibility() == View.VISIBLE) {
            setWeatherAnimation(weatherCode);
        }
    }

    public void bindViewByData(FrontOrderVO frontOrderVO) {
        this.frontOrderVO = frontOrderVO;
        // A null order clears frontOrderVO but leaves the previous trace, weather code and map
        // untouched.
        if (frontOrderVO != null) {
            orderTraceVO = frontOrderVO.orderTrackingVO;
            weatherCode = frontOrderVO.weatherCode;
            setWeatherAnimation(weatherCode);
            if (orderTraceVO != null) {
                setLatLng(new GALatLng(orderTraceVO.sendLatitude,orderTraceVO.sendLongitude),new GALatLng(orderTraceVO.deliveryLatitude,orderTraceVO.deliveryLongitude));
            }
        }
    }
}
