/*
 * Supplies the info window for a courier map marker. The constructor computes the spherical
 * distance between the centre point and the courier point and formats it in meters or kilometres.
 * getInfoWindow inflates one view, fills in that distance, and wires its contact entry to fetch
 * contact data for the order. Only getInfoWindow supplies a view; getInfoContents returns null.
 */
package com.priberix.order.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.map.common.bean.GALatLng;
import com.priberix.map.common.listener.OnMapInfoWindowListener;
import com.priberix.order.R;
import com.priberix.order.courier.ContactDeliveryManager;
import com.wm.priberix.business.dto.my.order.FrontOrderVO;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.text.DecimalFormat;

public class CourierMapInfoWindow implements OnMapInfoWindowListener {

    private Context mContext;
    private boolean isForwardRight = true;

    private String distance;
    private String unit;
    private final FrontOrderVO frontOrderVO;

    private View infoWindow = null;

    public CourierMapInfoWindow(Context context,
                                GALatLng centerGALatLng,
                                GALatLng courierGALatLng, FrontOrderVO frontOrderVO) {
        mContext = context;
        isForwardRight = centerGALatLng.longitude - courierGALatLng.longitude > 0;

        this.frontOrderVO = frontOrderVO;
        calculateDistance(centerGALatLng,courierGALatLng);
    }

    @Override
    public View getInfoWindow() {
        if (infoWindow == null) {
            // The view is inflated once and reused; its text and click listener are set again on
            // every call.
            infoWindow = LayoutInflater.from(mContext).inflate(R.layout.
                    order_map_courier_info_window, null);
        }

        TextView tvDistance = infoWindow.findViewById(R.id.distance);

        tvDistance.setText(distance);
        ((TextView)infoWindow.findViewById(R.id.distance_unit)).setText(unit);

        infoWindow.findViewById(R.id.tv_contact_delivery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Taps for which isFastClick(2000L) is true, or taps with no order, do nothing.
                if (AndroidUtil.isFastClick(2000L) || frontOrderVO == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                ContactDeliveryManager contactDeliveryManager = new ContactDeliveryManager(mContext);
                // A new manager is created on every tap and is given the courier phone, the order
                // id and the constant 4 as they are.
                contactDeliveryManager.getContactDeliveryDataFromServer(frontOrderVO.deliveryManPhone,frontOrderVO.orderId, 4);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        return infoWindow;
    }

    @Override
    public View getInfoContents() {
        return null;
    }

    private void calculateDistance(GALatLng startGALatLng, GALatLng endGALatLng) {
        // If acos yields NaN, Math.round(NaN) gives 0, so the result falls into the meter branch
        // as "0".
        float distance = (float) Math.abs(getDistance(startGALatLng, endGALatLng));
        distance = Math.round(distance);
        if (distance > 1000) {
            // Example: 1234.6 m rounds to 1235; 1235 / 1000 * 10 = 12.35, which rounds to 12, and
            // dividing by 10 gives "1.2" Km. Exactly 1000 m stays in meters.
            this.distance = new DecimalFormat("##.#").format(Math.round(distance / 1000 * 10) / (float) 10);
            unit = "Km";
        } else if (distance < 0) {
            this.distance = "0";
            unit = "m";
        }else{
            this.distance = new DecimalFormat("#").format(distance);
            unit = "m";
        }
    }

    /**
     * Great-circle distance in meters (spherical law of cosines).
     */
    private double getDistance(GALatLng startGALatLng, GALatLng endGALatLng) {
        double radLng1 = startGALatLng.longitude * (Math.PI / 180);
        double radLng2 = endGALatLng.longitude * (Math.PI / 180);
        double radLat1 = startGALatLng.latitude * (Math.PI / 180);
        double radLat2 = endGALatLng.latitude * (Math.PI / 180);
        // The central angle in radians, multiplied by an earth radius of 6371 km and then by 1000,
        // gives the arc length in meters.
        return Math.acos(Math.sin(radLat1) * Math.sin(radLat2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.cos(radLng2 - radLng1)) * 6371.0 * 1000.0;
    }
}
