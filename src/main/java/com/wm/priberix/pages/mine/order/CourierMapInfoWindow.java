package com.wm.priberix.pages.mine.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.wm.priberix.R;

import java.text.DecimalFormat;

/**
 * Info window of the courier's pin: the distance from the courier to the receiver and the
 * temperature of the goods. On the small map of the trace list (preview) the list row already
 * shows the temperature, so the window leaves it out.
 */
public class CourierMapInfoWindow implements AMap.InfoWindowAdapter {
    private final Context context;
    private final boolean preview;
    private final String temperature;
    private String distanceText;
    private String distanceUnitText;
    private View infoView;
    private Marker marker;
    private boolean thumbed;

    public CourierMapInfoWindow(Context context, LatLng userLatLng, LatLng courierLatLng, boolean preview, String temperature) {
        this.context = context;
        this.preview = preview;
        this.temperature = temperature;
        updateDistanceText(userLatLng, courierLatLng);
    }

    private void updateDistanceText(LatLng userLatLng, LatLng courierLatLng) {
        // Whole meters; above 1000 m kilometers with one decimal, e.g. 1234 m gives "1.2" Km.
        float distance = Math.round(Math.abs(AMapUtils.calculateLineDistance(userLatLng, courierLatLng)));
        if (distance > 1000.0F) {
            distanceText = new DecimalFormat("##.#").format(Math.round(distance / 100.0F) / 10.0F);
            distanceUnitText = "Km";
        } else {
            distanceText = new DecimalFormat("#").format(distance);
            distanceUnitText = "m";
        }
    }

    /**
     * The courier was given a thumb on the map page: the window is drawn again in its selected
     * state.
     */
    public void onThumbClick() {
        thumbed = true;
        if (marker != null) {
            marker.showInfoWindow();
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        this.marker = marker;
        if (infoView == null) {
            infoView = LayoutInflater.from(context).inflate(R.layout.courier_map_info_window, null);
        }
        ((TextView) infoView.findViewById(R.id.distance)).setText(distanceText);
        ((TextView) infoView.findViewById(R.id.distance_unit)).setText(distanceUnitText);
        TextView temperatureView = (TextView) infoView.findViewById(R.id.temperature);
        boolean showTemperature = !preview && !TextUtils.isEmpty(temperature);
        temperatureView.setVisibility(showTemperature ? View.VISIBLE : View.GONE);
        temperatureView.setText(temperature);
        infoView.setSelected(thumbed);
        return infoView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
