/*
 * Shows one pickup station row with its name, distance, address and a checked or unchecked icon,
 * and opens a map of the station when its location area is tapped. The layout is inflated into
 * this FrameLayout and ButterKnife binds the fields through
 * CheckoutDeliveryStationListItemView_ViewBinding. setData can be called repeatedly to rebind the
 * row to another station.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.address.util.MapUtils;
import com.priberix.framework.databury.BuryPointApi;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.checkout.PackageStationVO;

public class CheckoutDeliveryStationListItemView extends FrameLayout {
    /**
     * Kept for the color lookups in setData.
     */
    private Context context;

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ll_loc)
    ViewGroup llLoc;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.iv_checked)
    ImageView ivChecked;

    public CheckoutDeliveryStationListItemView(Context context) {
        super(context);
        init(context);
    }

    public CheckoutDeliveryStationListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View.inflate(context, R.layout.order_confirm_delivery_station_list_item, this);
        ButterKnife.bind(this, this);
    }

    public void setData(final PackageStationVO station, boolean isChecked, final String cityName, final String sourceName) {
        tvName.setText(station.stationStoreName);
        tvDistance.setText(station.distanceContent);
        tvAddress.setText(station.stationAddress);
        // The icon stays visible in both states; only its drawable and the name color change with
        // isChecked.
        ivChecked.setVisibility(View.VISIBLE);
        if (isChecked) {
            tvName.setTextColor(context.getResources().getColor(R.color.color_ff680a));
            ivChecked.setImageResource(R.drawable.checkout_pickup_list_checked);
        } else {
            tvName.setTextColor(context.getResources().getColor(R.color.color_222222));
            ivChecked.setImageResource(R.drawable.checkout_pickup_list_unchecked);
        }

        // Each setData installs a fresh listener that captures that call's station, city and
        // source names, replacing the previous one.
        llLoc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Records the tap with an analytics event before opening the map.
                BuryPointApi.onElementClick("", "orderconfirm_tc_transfer_map", "配送方式弹窗_查看地图");
                // Coordinates are turned into strings by concatenating them with an empty string,
                // whatever their declared type.
                MapUtils.forwardDefH5MapPage(cityName, sourceName, "" + station.longitude, "" + station.latitude, station.stationStoreName);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
