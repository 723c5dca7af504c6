/*
 * Builds an order's trace steps as a vertical timeline inside a pull-to-refresh scroll view.
 * setTraceData rebuilds every row from an OrderTraceVO. Index 0 is the highlighted current step
 * and may carry a small map preview with gestures off. The last index gets the closing layout and,
 * for orderStatus 1, a pay button. Middle steps show both connector lines. Every preview map is
 * kept in mapViews until destroyMaps releases it. Refreshes and successful evaluations post
 * OrderDetailChangedEvent on EventBus. Scroll touches and pull ends report alpha values to a
 * listener, which the owner must set with setNeedAlphaChangeListener before any touch arrives.
 */
package com.wm.priberix.pages.mine.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.priberix.appframework.navigator.Navigator;
import com.priberix.appframework.view.PullToRefreshView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.OrderDetailInfo;
import com.wm.priberix.business.dto.OrderTraceVO;
import com.wm.priberix.business.dto.OrderTraceItems;
import com.wm.priberix.business.event.OrderCancelEvent;
import com.wm.priberix.business.event.OrderDetailChangedEvent;
import com.wm.priberix.business.util.DisplayUtils;
import com.wm.priberix.business.util.Logger;
import com.wm.priberix.business.util.DensityUtils;
import com.wm.priberix.business.util.StringUtils;
import com.wm.priberix.pages.category.evalute.DMOrderEvaluationPage;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.pay.DMOrderPayPage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderTraceView extends RelativeLayout {
    /**
     * Kept so the preview map can decode the courier pin bitmap from resources.
     */
    private final Context context;
    @Bind(R.id.order_trace_scrollview)
    ScrollView mScrollView;
    @Bind(R.id.order_trace_list)
    LinearLayout mOrderTraceList;
    @Bind(R.id.pull_to_refresh)
    PullToRefreshView mPullToRefreshView;
    /**
     * mapContainer and mapCover point at the first step's views, and are set only when
     * showDeliveryMap is true.
     */
    private RelativeLayout mapContainer;
    private OrderTraceVO orderTraceInfo;
    private View mapCover;
    private DMOrderDetailsPage.OnAlphaChangeListener alphaChangeListener;
    /**
     * Reassigned on every preview map load, so it refers to the most recently loaded map.
     */
    private CourierMapInfoWindow infoWindowAdapter;
    /**
     * Collects every TextureMapView set up here; removing rows does not remove their maps from
     * this list.
     */
    private List<TextureMapView> mapViews = new ArrayList<>();

    public OrderTraceView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.order_trace_view, this);
        ButterKnife.bind(this);
        // MOVE reports 150 and UP reports 255. Returning false leaves scrolling to the ScrollView.
        mScrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE)
                    alphaChangeListener.onAlphaChanged(150);
                if (event.getAction() == MotionEvent.ACTION_UP)
                    alphaChangeListener.onAlphaChanged(255);
                return false;
            }
        });

        mPullToRefreshView.setHeaderBackgroundGif(getResources().openRawResource(R.raw.pullbg_gray));
        mPullToRefreshView.setPullToRefreshViewListener(new PullToRefreshView.PullToRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Nothing is reloaded here; new data must come back through setTraceData, which
                // first clears the old rows.
                EventBus.getDefault().post(new OrderDetailChangedEvent());
            }

            @Override
            public void onPullBegin() {

            }

            @Override
            public void onPullEnd() {
                // Restores full alpha after a pull, matching the value sent on ACTION_UP.
                alphaChangeListener.onAlphaChanged(255);
            }
        });

    }

    public PullToRefreshView getmPullToRefreshView() {
        return mPullToRefreshView;
    }

    /**
     * A null orderTraceInfo leaves the list empty. Otherwise operations must be non-null, and
     * orderDetailInfo must be non-null as soon as any item is non-null. Null items are skipped but
     * still use up an index, so a null at index 0 means no step is highlighted.
     */
    public void setTraceData(OrderTraceVO orderTraceInfo, final OrderDetailInfo orderDetailInfo, boolean showWaitCommentButton, final String type) {
        // Rows are rebuilt from scratch on every call; preview maps from old rows stay in mapViews
        // until destroyMaps.
        if (mOrderTraceList.getChildCount() != 0) {
            mOrderTraceList.removeAllViews();
        }
        this.orderTraceInfo = orderTraceInfo;
        if (orderTraceInfo != null) {
            final List<OrderTraceItems> operations = orderTraceInfo.operations;
            int count = operations.size();
            for (int i = 0; i < count; i++) {
                final OrderTraceItems orderTraceItems = operations.get(i);
                if (orderTraceItems != null) {
                    final View view = View.inflate(getContext(), R.layout.item_step_view, null);
                    TextView orderTitle = (TextView) view.findViewById(R.id.order_trace_title);
                    RelativeLayout mapViewContainer = (RelativeLayout) view.findViewById(R.id.map_view_container);
                    TextureMapView mapView = (TextureMapView) view.findViewById(R.id.texture_map_view);
                    View mapCover = view.findViewById(R.id.map_view_cover);
                    TextView orderContent = (TextView) view.findViewById(R.id.order_trace_content);
                    final TextView temperatureText = (TextView) view.findViewById(R.id.order_trace_temperature_text);
                    TextView orderTime = (TextView) view.findViewById(R.id.order_trace_time);
                    TextView leftBottomLine = (TextView) view.findViewById(R.id.left_bottom_line);
                    View leftTopLine = view.findViewById(R.id.order_trace_left_top_line);
                    ImageView circleImage = (ImageView) view.findViewById(R.id.circle_image);
                    TextView waitPay = (TextView) view.findViewById(R.id.order_wait_pay);
                    final TextView waitComment = (TextView) view.findViewById(R.id.order_wait_comment);
                    TextView courierDetail = (TextView) view.findViewById(R.id.courier_detail);
                    TextView courierPhone = (TextView) view.findViewById(R.id.courier_phone);
                    View holder = view.findViewById(R.id.placeHolderView);
                    final String temperatureContent;
                    // The first-step check comes first, so with one operation, index 0 gets the
                    // first-step layout and setLastStepLayout is never used.
                    if (isFirstStep(i)) {
                        setupStepViews(mapView, orderTraceInfo, count, mapViewContainer, mapCover, leftBottomLine, leftTopLine, circleImage);
                    } else if (i == count - 1) {
                        setLastStepLayout(mapViewContainer, leftBottomLine, leftTopLine, holder);
                    } else {
                        mapViewContainer.setVisibility(GONE);
                        leftTopLine.setVisibility(VISIBLE);
                        leftBottomLine.setVisibility(VISIBLE);
                    }

                    // Only the first step's title uses the first colour; every other step uses the
                    // second.
                    String highlightContentColor = isFirstStep(i) ? "#f46c18" : "#36383f";
                    orderTitle.setTextColor(Color.parseColor(highlightContentColor));
                    orderTitle.setText(orderTraceItems.opDesc);
                    orderContent.setText(orderTraceItems.frontEndDesc);
                    // An empty or null opTime hides the time view instead of showing a blank line.
                    if (TextUtils.isEmpty(orderTraceItems.opTime)) {
                        orderTime.setVisibility(GONE);
                    } else {
                        orderTime.setVisibility(VISIBLE);
                        orderTime.setText(orderTraceItems.opTime);
                    }

                    // Operation 16 of shipment type 1 shows the courier info and the temperature
                    if (orderDetailInfo.shipmentType == 1 && orderTraceItems.operation == 16) {
                        bindDeliveryInfo(orderTraceItems, courierDetail, courierPhone);
                        temperatureContent = getTemperatureContent();
                        if (!StringUtils.isEmpty(temperatureContent)) {
                            temperatureText.setVisibility(VISIBLE);
                            setHighlightedTemperature(temperatureText, temperatureContent);
                        } else {
                            temperatureText.setVisibility(GONE);
                        }
                    } else {
                        temperatureText.setVisibility(GONE);
                        courierDetail.setVisibility(GONE);
                        courierPhone.setVisibility(GONE);
                    }
                    // The evaluate button can appear only on the first row, and only when the
                    // caller passes showWaitCommentButton.
                    if (isFirstStep(i) && showWaitCommentButton) {
                        waitComment.setVisibility(VISIBLE);
                        waitComment.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DMOrderEvaluationPage.actionPageIn(orderDetailInfo.orderId, type, orderDetailInfo.deliveryManId, orderDetailInfo.shipmentType, new Navigator.Callback() {
                                    @Override
                                    public void callback(Map<String, String> outputParams) {
                                        // Only an isSuccess value of exactly "true" counts. Then
                                        // the button is hidden at once and both events are posted;
                                        // any other result leaves it in place.
                                        if (outputParams != null && outputParams.containsKey("isSuccess") && outputParams.get("isSuccess").equals("true")) {
                                            waitComment.setVisibility(GONE);
                                            EventBus.getDefault().post(new OrderDetailChangedEvent());
                                            EventBus.getDefault().post(new OrderCancelEvent(orderDetailInfo.orderId));
                                        }

                                    }
                                });

                            }
                        });

                    } else {
                        waitComment.setVisibility(GONE);
                    }
                    // Uses the last index, so with a single operation the pay button sits on the
                    // first row.
                    if (orderDetailInfo.orderStatus == 1 && i == count - 1) {
                        waitPay.setVisibility(VISIBLE);
                        waitPay.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // orderType 3 maps to 2 and every other orderType to 1; for
                                // example, orderType 1 sends 1.
                                int saltype = orderDetailInfo.orderType != 3 ? 1 : 2;
                                DMOrderPayPage.actionToOrderPay(orderDetailInfo.orderId, saltype, orderDetailInfo.shopId, orderDetailInfo.venderId, orderDetailInfo.saleType);
                            }
                        });

                    } else {
                        waitPay.setVisibility(GONE);
                    }
                    mOrderTraceList.addView(view);
                }
            }

        }
    }

    /**
     * Colours from the end of the prefix to the end of the text, covering the temperature and
     * suffix. A 4-character prefix, "5" and "°C" give a 7-character string with span 4..7. This
     * relies on the content starting with temperaturePrefix, which getTemperatureContent
     * guarantees.
     */
    private void setHighlightedTemperature(TextView temperatureText, String temperatureContent) {
        SpannableString text = new SpannableString(temperatureContent);
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#01A8FB")), orderTraceInfo.temperaturePrefix.length(), text.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        temperatureText.setText(text);
    }

    /**
     * Returns "" when showTemperatureInfo is false, so the caller hides the temperature view. It
     * is called only inside setTraceData's non-null branch.
     */
    private String getTemperatureContent() {
        return orderTraceInfo.showTemperatureInfo ? orderTraceInfo.temperaturePrefix + orderTraceInfo.temperature + orderTraceInfo.temperatureSuffix : "";
    }

    /**
     * Prefix-free form shared by the preview info window and the full-map URL; returns "" when no
     * trace data is set.
     */
    private String getTemperatureText() {
        return orderTraceInfo != null ? orderTraceInfo.temperature + orderTraceInfo.temperatureSuffix : "";
    }

    /**
     * The detail link and the phone line are decided separately, so either can show without the
     * other.
     */
    private void bindDeliveryInfo(final OrderTraceItems orderTraceItems, TextView courierDetail, TextView courierPhone) {
        //送货人资料
        if (orderTraceItems.showDeliveryManInfo) {
            bindCourierDetail(orderTraceItems, courierDetail);
        } else {
            courierDetail.setVisibility(GONE);
        }

        //送货人联系方式
        if (!TextUtils.isEmpty(orderTraceItems.deliveryTel)) {
            bindDeliveryTel(orderTraceItems, courierPhone);
        } else {
            courierPhone.setVisibility(GONE);
        }

    }

    private void bindCourierDetail(final OrderTraceItems orderTraceItems, TextView courierDetail) {
        courierDetail.setVisibility(VISIBLE);
        courierDetail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DMCourierHomePage.actionPageIn(orderTraceItems.deliveryManId);
            }
        });
    }

    private void bindDeliveryTel(final OrderTraceItems orderTraceItems, TextView courierPhone) {
        courierPhone.setVisibility(VISIBLE);
        courierPhone.setText(orderTraceItems.deliveryTel);
        courierPhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_CALL starts the call directly rather than opening the dialer.
                    // Failures such as a SecurityException without call permission, or no handling
                    // activity, are caught and only printed.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + orderTraceItems.deliveryTel));
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The last step has no line below its marker, and its placeholder is set to 61dp to finish the
     * timeline.
     */
    private void setLastStepLayout(RelativeLayout mapViewContainer, TextView leftBottomLine, View leftTopLine, View holder) {
        mapViewContainer.setVisibility(GONE);
        leftTopLine.setVisibility(VISIBLE);
        leftBottomLine.setVisibility(GONE);
        // The cast holds only if the placeholder's parent in item_step_view is a RelativeLayout.
        LayoutParams params = (LayoutParams) holder.getLayoutParams();
        params.height = DensityUtils.dpToPx(getContext(), 61);
        holder.setLayoutParams(params);
        holder.invalidate();
    }

    /**
     * The first step has no line above it, uses the current-step icon, and gets the map preview
     * only when showDeliveryMap is set.
     */
    private void setupStepViews(TextureMapView mapView, OrderTraceVO orderTraceInfo, int count, RelativeLayout mapViewContainer, View mapCover, TextView leftBottomLine, View leftTopLine, ImageView circleImage) {
        leftTopLine.setVisibility(GONE);
        if (orderTraceInfo.showDeliveryMap) {
            this.mapCover = mapCover;
            this.mapContainer = mapViewContainer;
            mapViewContainer.setVisibility(VISIBLE);
            setupMap(mapView, orderTraceInfo, mapViewContainer, this.mapCover);
        } else {
            mapViewContainer.setVisibility(GONE);
        }
        circleImage.setImageResource(R.drawable.ic_order_current);
        // With a single step there is nothing below to connect; otherwise the bottom line is
        // anchored below the circle icon so it starts under the marker.
        if (count == 1) {
            leftBottomLine.setVisibility(GONE);
        } else {
            LayoutParams params = (LayoutParams) leftBottomLine.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, R.id.circle_image);
            leftBottomLine.setLayoutParams(params);
            leftBottomLine.setVisibility(VISIBLE);
        }
    }

    //第一个
    private boolean isFirstStep(int index) {
        return index == 0;
    }

    /**
     * The cover click opens DMCouriesLocationMapPage, passing the send position and the position
     * of operations[0] as the query values that page keeps for the user and courier pins.
     */
    private void setupMap(final TextureMapView mapView, final OrderTraceVO orderTraceInfo, final RelativeLayout mapViewContainer, final View mapCover) {
        mapCover.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Main.getInstance().getGANavigator().forward(
                        "app://DMCouriesLocationMapPage" +
                                "?sendLatitude=" + orderTraceInfo.sendLatitude +
                                "&sendLongitude=" + orderTraceInfo.sendLongitude +
                                "&latitude=" + orderTraceInfo.operations.get(0).latitude +
                                "&longitude=" + orderTraceInfo.operations.get(0).longitude +
                                "&temperature=" + getTemperatureText()
                );
            }
        });

        // Called before getMap. Near-zero alpha hides the preview until the load callback has
        // positioned it.
        mapView.onCreate(null);
        mapView.setAlpha(0.001f);
        final AMap aMap = mapView.getMap();
        // Removes anything already on the map before the load callback adds the courier pin.
        aMap.clear();

        // The preview never reacts to gestures; the cover click is the only interaction.
        aMap.getUiSettings().setAllGesturesEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);

        // Registered before loading so destroyMaps can release it even if the map never finishes
        // loading.
        mapViews.add(mapView);
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                LatLng userLatLng = new LatLng(orderTraceInfo.sendLatitude, orderTraceInfo.sendLongitude);
                LatLng courierLatLng = new LatLng(orderTraceInfo.operations.get(0).latitude, orderTraceInfo.operations.get(0).longitude);

                // Zoom 13 centred on the courier; the scrollBy that follows moves the camera 40dp
                // vertically, so the pin sits off the centre.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(courierLatLng, 13));
                aMap.moveCamera(CameraUpdateFactory.scrollBy(0, -DisplayUtils.dpToPx(getContext(), 40)));

                // Only the courier gets a pin here; the user position reaches the preview only
                // through the info window adapter.
                Marker courierMarker = aMap.addMarker(new MarkerOptions()
                        .position(courierLatLng)
                        .title("")
                        .setInfoWindowOffset(0, DisplayUtils.dpToPx(getContext(), 17))
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.courier_pin))));
                courierMarker.setVisible(true);
                // true is the flag value for this embedded preview; the full-map page passes
                // false.
                infoWindowAdapter = new CourierMapInfoWindow(getContext(), userLatLng, courierLatLng, true, getTemperatureText());
                aMap.setInfoWindowAdapter(infoWindowAdapter);
                courierMarker.showInfoWindow();
                mapView.setAlpha(1);
            }
        });

    }

    public void setNeedAlphaChangeListener(DMOrderDetailsPage.OnAlphaChangeListener alphaChangeListener) {
        this.alphaChangeListener = alphaChangeListener;
    }

    /**
     * Calls onDestroy on every registered map, then empties the list, so a second call does
     * nothing.
     */
    public void destroyMaps() {
        Logger.d("onMapDestroycalled---");
        for (TextureMapView mapView : mapViews) {
            if (null != mapView) {
                Logger.d("onMapDestroy" + mapView.hashCode());
                mapView.onDestroy();
            }
        }
        mapViews.clear();
    }
}
