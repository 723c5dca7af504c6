/*
 * Supplies the map info window for a courier marker: the distance from the courier to a target
 * position, and a button to contact the courier. The constructor computes the distance once, so
 * the text stays fixed for the life of the object. getInfoWindow inflates the view on its first
 * call, then reuses it and refills the two text views. The contact button hands the order's
 * courier phone and order id to ContactDeliveryAction.
 */
package com.wm.priberix.pages.mine.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.priberix.map.common.bean.GALatLng;
import com.priberix.map.common.listener.OnMapInfoWindowListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.order.FrontOrderVO;
import com.wm.priberix.business.util.CommonUtils2;

import java.text.DecimalFormat;

public class CourierInfoWindow implements OnMapInfoWindowListener {
  private String distanceText;
  private String distanceUnitText;
  private View infoView = null;
  private Context context;
  private boolean isEastOfTarget;
  private final FrontOrderVO orderInfo;

  public CourierInfoWindow(Context context, GALatLng courierPosition, GALatLng targetPosition, FrontOrderVO orderInfo) {
    this.context = context;
    isEastOfTarget = courierPosition.longitude - targetPosition.longitude > 0.0D;
    this.orderInfo = orderInfo;
    updateDistanceText(courierPosition,targetPosition);
  }

  @Override
  public View getInfoWindow() {
    // The view is inflated only once and reused afterwards, but the click listener is replaced on
    // every call.
    if (null == infoView) {
      infoView = LayoutInflater.from(context).inflate(R.layout.map_courier_info_window, null);
    }

    TextView tvDistance = (TextView) infoView.findViewById(R.id.distance);
    tvDistance.setText(this.distanceText);

    TextView tvDistanceUnit = (TextView) infoView.findViewById(R.id.distance_unit);
    tvDistanceUnit.setText(this.distanceUnitText);

    infoView.findViewById(R.id.tv_contact_delivery).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Clicks within 2000 ms of the previous one, and clicks with no order, are dropped. The
        // exit call still runs before returning, so each enter call stays paired.
        if (CommonUtils2.isRapidClick(2000L) || orderInfo == null){
          NBSActionInstrumentation.onClickEventExit();
          return;
        }
        new ContactDeliveryAction(context).requestContactDelivery(
                orderInfo.deliveryManPhone,
                orderInfo.orderId,
                4
        );
        NBSActionInstrumentation.onClickEventExit();
      }
    });

    return this.infoView;
  }

  /**
   * Over 1000 m the distance is shown in km to one decimal: 2346 m gives round(23.46) = 23, then
   * 2.3 with "Km". Exactly 1000 m is not over the limit and shows as "1000" with "m". If float
   * error pushes the acos argument above 1, the distance is NaN; Math.round turns that into 0, so
   * the window shows "0" "m".
   */
  private void updateDistanceText(GALatLng marker, GALatLng point) {
    float distance = Math.round((float) Math.abs(this.computeDistanceMeters(marker, point)));
    if (distance > 1000.0F) {
      distanceText = (new DecimalFormat("##.#")).format((double)((float)Math.round(distance / 1000.0F * 10.0F) / 10.0F));
      distanceUnitText = "Km";
    } else if (distance < 0.0F) {
      distanceText = "0";
      distanceUnitText = "m";
    } else {
      distanceText = (new DecimalFormat("#")).format((double)distance);
      distanceUnitText = "m";
    }

  }

  // Great-circle distance in meters (spherical law of cosines, earth radius 6371 km)
  private double computeDistanceMeters(GALatLng source, GALatLng target) {
    double lonSource = source.longitude * 0.017453292519943295D;
    double lonDest = target.longitude * 0.017453292519943295D;
    double latSource = source.latitude * 0.017453292519943295D;
    double latDest = target.latitude * 0.017453292519943295D;
    return Math.acos(Math.sin(latSource) * Math.sin(latDest) + Math.cos(latSource) * Math.cos(latDest) * Math.cos(lonDest - lonSource)) * 6371.0D * 1000.0D;
  }

  @Override
  public View getInfoContents() {
    return null;
  }
}
