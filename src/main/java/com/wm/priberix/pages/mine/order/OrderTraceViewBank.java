/*
 * Shows an order's trace as a vertical timeline inside a pull-to-refresh scroll view, one inflated
 * row per operation, with the first operation drawn as the current step. bindOrderTrace rebuilds
 * every row from an OrderTraceVO and the order bean, choosing per row the connector lines, title
 * colour, courier links and the evaluate and pay buttons. When the trace asks for it, the first
 * row hosts an AMap preview centred on the first operation's position; its container, cover and
 * map view are kept in fields so refreshDeliveryMap and resumeMap can rebuild or resume it. The
 * scroll and pull callbacks use the alpha listener without a null check, so
 * setNeedAlphaChangeListener must be called before the user touches the list. Pull-to-refresh and
 * a successful evaluation post OrderDetailChangedEvent on EventBus instead of reloading here.
 */
package com.wm.priberix.pages.mine.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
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
import com.amap.api.maps.model.MarkerOptions;
import com.priberix.appframework.navigator.Navigator;
import com.priberix.appframework.view.PullToRefreshView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.OrderDetailBean4;
import com.wm.priberix.business.dto.OrderTraceVO;
import com.wm.priberix.business.dto.OrderTraceItems;
import com.wm.priberix.business.event.OrderDetailChangedEvent;
import com.wm.priberix.business.event.OrderEvaluatedEvent;
import com.wm.priberix.business.util.DensityUtil;
import com.wm.priberix.pages.category.evalute.DMOrderEvaluationPage;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.pay.DMOrderPayPage;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

public class OrderTraceViewBank extends RelativeLayout {
    /**
     * Kept for decoding the courier pin bitmap in showDeliveryMap.
     */
    private final Context context;
    @Bind(R.id.order_trace_scrollview)
    ScrollView mScrollView;
    @Bind(R.id.order_trace_list)
    LinearLayout mOrderTraceList;
    @Bind(R.id.pull_to_refresh)
    PullToRefreshView mPullToRefreshView;
    /**
     * Receives alpha 150 while the list is dragged and 255 on release or at the end of a pull.
     */
    private DMOrderDetailsPage.OnAlphaChangeListener alphaChangeListener;
    /**
     * mapContainer and mapCover point into the first row of the last bind that showed a map, and
     * refreshDeliveryMap reuses them.
     */
    private RelativeLayout mapContainer;
    /**
     * At most one map view is live; showDeliveryMap destroys the previous one before creating the
     * next.
     */
    private TextureMapView mapView;
    private View mapCover;
    /**
     * The trace from the last bind, read by refreshDeliveryMap.
     */
    private OrderTraceVO traceInfo;

    /**
     * Rebuilds the map only if the last bound trace asked for one; before any bind, or with a null
     * trace, it does nothing.
     */
    public void refreshDeliveryMap() {
        if (null != traceInfo && traceInfo.showDeliveryMap) {
            showDeliveryMap(traceInfo, mapContainer, mapCover);
        }
    }


    public OrderTraceViewBank(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    private void initView(final Context context) {
        // The layout must be inflated into this view before ButterKnife.bind, because the bound
        // ids only exist after that.
        inflate(context, R.layout.order_trace_view_bank, this);
        ButterKnife.bind(this);

        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                // Returning false below leaves the event to the scroll view, so scrolling still
                // works while the listener is told 150 during a move and 255 on lift.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    alphaChangeListener.onAlphaChanged(150);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    alphaChangeListener.onAlphaChanged(255);
                }
                return false;
            }
        });

        mPullToRefreshView.setHeaderBackgroundGif(getResources().openRawResource(R.raw.pullbg_gray ));



        mPullToRefreshView.setPullToRefreshViewListener(new PullToRefreshView.PullToRefreshViewListener() {
            @Override
            public void onRefresh() {

                // Refresh only posts OrderDetailChangedEvent; the reload is done by whichever
                // subscriber handles it.
                EventBus.getDefault().post(new OrderDetailChangedEvent());

            }

            @Override
            public void onPullBegin() {

            }

            @Override
            public void onPullEnd() {
                // Restores full alpha after a pull, matching the ACTION_UP case of the touch
                // listener.
                alphaChangeListener.onAlphaChanged(255);

            }


        });



    }

    public PullToRefreshView getmPullToRefreshView() {
        return mPullToRefreshView;
    }

    /**
     * bean must be non-null, since its shipmentType and orderStatus are read for every row; a null
     * traceInfo leaves the list empty, but a non-null one needs a non-null operations list.
     */
    public void bindOrderTrace(OrderTraceVO traceInfo, final OrderDetailBean4 bean,
                               boolean showEvaluate, final String pageSource) {
        // Clearing first makes a repeated bind replace the rows instead of appending to them.
        if (mOrderTraceList.getChildCount() != 0) {
            mOrderTraceList.removeAllViews();
        }
        this.traceInfo = traceInfo;
        if (traceInfo != null) {
            List<OrderTraceItems> orderTraceItemses = traceInfo.operations;
            int size = orderTraceItemses.size();
            for (int i = 0; i < size; i++) {
                final OrderTraceItems item = orderTraceItemses.get(i);
                // Null items are skipped, but i still counts them, so first-row and last-row
                // handling follow list positions, not shown rows.
                if (item != null) {
                    // The row is inflated without a parent and gets its layout params when it is
                    // added to mOrderTraceList at the end of the loop.
                    View itemView = View.inflate(getContext(), R.layout.item_step_view, null);
                    TextView titleTV = (TextView) itemView.findViewById(R.id.order_trace_title);
                    final RelativeLayout mapLayout = (RelativeLayout) itemView.findViewById(R.id.map_view_container);
                    final View mapCoverView = itemView.findViewById(R.id.map_view_cover);
                    TextView contentTv = (TextView) itemView.findViewById(R.id.order_trace_content);
                    TextView timeTv = (TextView) itemView.findViewById(R.id.order_trace_time);
                    TextView leftBottomLayout = (TextView) itemView.findViewById(R.id.left_bottom_line); // 线之间的叠加
                    View leftTopView = itemView.findViewById(R.id.order_trace_left_top_line);
                    ImageView circleImage = (ImageView) itemView.findViewById(R.id.circle_image);
                    TextView payTV = (TextView) itemView.findViewById(R.id.order_wait_pay);
                    final TextView commentTV = (TextView) itemView.findViewById(R.id.order_wait_comment);

                    final TextView courierDetailView = (TextView) itemView.findViewById(R.id.courier_detail);
                    final TextView courierPhoneView = (TextView) itemView.findViewById(R.id.courier_phone);

                    View placeHolderView = itemView.findViewById(R.id.placeHolderView);

                    // Row 0 never has an upper line and always gets the current-step dot; with a
                    // single row the lower line is hidden too, so that step shows no connector.
                    if (i == 0) { //最新的一条痕迹
                        leftTopView.setVisibility(GONE);
                        // Only row 0 can host the map, and its container and cover become the ones
                        // refreshDeliveryMap later reuses.
                        if (traceInfo.showDeliveryMap) {
                            mapCover = mapCoverView;
                            mapContainer = mapLayout;
                            mapLayout.setVisibility(VISIBLE);
                            showDeliveryMap(traceInfo, mapContainer, mapCover);
                        } else {
                            mapLayout.setVisibility(GONE);
                        }
                        circleImage.setImageResource(R.drawable.ic_order_current);
                        if (size == 1) {//只有一条痕迹
                            leftBottomLayout.setVisibility(GONE);
                        } else {//设置线条的长短
                            // Anchoring the lower line below circle_image makes it start at the
                            // dot instead of at the top of the row.
                            RelativeLayout.LayoutParams params = (LayoutParams) leftBottomLayout
                                    .getLayoutParams();
                            params.addRule(RelativeLayout.BELOW, R.id.circle_image);
                            leftBottomLayout.setLayoutParams(params);
                            leftBottomLayout.setVisibility(VISIBLE);
                        }
                    } else if (i == (size - 1)) {//最底层的一条痕迹
                        // Last row of several: upper line only, and the placeholder is set to 61dp
                        // to pad the end of the list. With one row this branch is not reached, so
                        // the placeholder keeps its layout size.
                        mapLayout.setVisibility(GONE);
                        leftTopView.setVisibility(VISIBLE);
                        leftBottomLayout.setVisibility(GONE);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) placeHolderView
                                .getLayoutParams();
                        params.height = DensityUtil.dpToPx(getContext(), 61);
                        placeHolderView.setLayoutParams(params);
                        placeHolderView.invalidate();
                    } else {
                        // Middle rows show both the upper and the lower line.
                        mapLayout.setVisibility(GONE);
                        leftTopView.setVisibility(VISIBLE);
                        leftBottomLayout.setVisibility(VISIBLE);
                    }
                    if (i == 0) {
                        // Only row 0 gets the orange title colour; every other row uses the dark
                        // one.
                        titleTV.setTextColor(Color.parseColor("#f46c18"));
                    } else {
                        titleTV.setTextColor(Color.parseColor("#36383f"));
                    }

                    titleTV.setText(item.opDesc);
                    contentTv.setText(item.frontEndDesc);
                    // An empty or null opTime hides the time view rather than showing a blank
                    // line.
                    if (TextUtils.isEmpty(item.opTime)) {
                        timeTv.setVisibility(GONE);
                    } else {
                        timeTv.setVisibility(VISIBLE);
                        timeTv.setText(item.opTime);
                    }
                    // shipment type 1 with operation 16: show courier details and phone
                    if (bean.shipmentType == 1 && item.operation == 16) {

                        // The courier link depends on the item's showDeliveryManInfo flag and the
                        // phone link on a non-empty deliveryTel, so either can appear without the
                        // other.
                        if (item.showDeliveryManInfo) {
                            courierDetailView.setVisibility(VISIBLE);
                            courierDetailView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DMCourierHomePage.actionPageIn(item.deliveryManId);
                                }
                            });
                        } else {
                            courierDetailView.setVisibility(GONE);
                        }

                        if (!TextUtils.isEmpty(item.deliveryTel)) {
                            courierPhoneView.setVisibility(VISIBLE);
                            courierPhoneView.setText(item.deliveryTel);
                            courierPhoneView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Starting ACTION_CALL can fail, for example without call
                                    // permission; the exception is only printed and the user sees
                                    // nothing.
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri
                                                .parse("tel:" + item.deliveryTel));
                                        getContext().startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            courierPhoneView.setVisibility(GONE);
                        }
                    } else {
                        // Any other shipment type or operation hides both courier views.
                        courierDetailView.setVisibility(GONE);
                        courierPhoneView.setVisibility(GONE);
                    }

                    // The evaluate button can only appear on row 0, and only when the caller
                    // passes showEvaluate.
                    if (i == 0 && showEvaluate) { // 订单评价
                        commentTV.setVisibility(VISIBLE);
                        commentTV.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DMOrderEvaluationPage.actionPageIn(bean.orderId, pageSource, bean.deliveryManId, bean.shipmentType, new Navigator.Callback() {
                                    @Override
                                    public void callback(Map<String, String> returnValues) {
                                        // Only an isSuccess value equal to "true" hides the button
                                        // and posts both the detail-changed and order-evaluated
                                        // events; a null map or a missing key leaves the button as
                                        // it is.
                                        if (returnValues != null && returnValues.containsKey("isSuccess")) {
                                            if (returnValues.get("isSuccess").equals("true")) {
                                                commentTV.setVisibility(GONE);
                                                EventBus.getDefault().post(new OrderDetailChangedEvent());
                                                EventBus.getDefault().post(new OrderEvaluatedEvent(bean.orderId));
                                            }
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        commentTV.setVisibility(GONE);
                    }

                    // The pay button goes on the last row while orderStatus is 1; with a single
                    // row that is row 0, so it can sit next to the evaluate button.
                    if (bean.orderStatus == 1 && i == (size - 1)) { // 订单支付
                        payTV.setVisibility(VISIBLE);
                        payTV.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An orderType of 3 in the bean becomes payment type 2, and every
                                // other value becomes 1.
                                int orderType = 1;
                                if (bean.orderType == 3) {
                                    orderType = 2;
                                }
                                DMOrderPayPage.actionToOrderPay(bean.orderId, orderType, bean.shopId, bean.venderId, bean.saleType);
                            }
                        });
                    } else {
                        payTV.setVisibility(GONE);
                    }

                    mOrderTraceList.addView(itemView);
                }
            }
        }
    }

    /**
     * The courier position is read from operations.get(0), so the trace needs at least one
     * operation. The cover click forwards the send and courier coordinates as query parameters of
     * an app URL to the courier map page.
     */
    private void showDeliveryMap(final OrderTraceVO traceInfo, RelativeLayout mapContainer, View mapCover) {
        mapCover.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Main.getInstance().getGANavigator().forward("app://DMCouriesLocationMapPage?sendLatitude=" + traceInfo.sendLatitude + "&sendLongitude=" + traceInfo.sendLongitude + "&latitude=" + traceInfo.operations.get(0).latitude + "&longitude=" + traceInfo.operations.get(0).longitude);
            }
        });

        // The old map view is removed from its container and destroyed before a new one is made,
        // so repeated refreshes do not pile up map views.
        if (null != mapView) {
            mapContainer.removeView(mapView);
            mapView.onDestroy();
            mapView = null;
        }

        mapView = new TextureMapView(getContext());
        // Adding at index 0 draws the map beneath the row's other children, so the cover stays on
        // top and gets the clicks.
        mapView.setAlpha(0.001f);
        mapContainer.addView(mapView, 0);
        // The map's lifecycle is driven by hand here: onCreate with no saved state, then onResume;
        // resumeMap repeats onResume later.
        mapView.onCreate(null);
        mapView.setAlpha(0.001f);
        final AMap map = mapView.getMap();
        mapView.onResume();
        // With gestures and zoom controls off the map is a static preview, and taps are left to
        // the cover.
        map.getUiSettings().setAllGesturesEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);

        // CourierMapInfoWindow gets both the send point and the courier point to build the
        // marker's info window.
        final LatLng sendLatLng = new LatLng(traceInfo.sendLatitude, traceInfo.sendLongitude);
        final LatLng operationLatLng = new LatLng(traceInfo.operations.get(0).latitude, traceInfo.operations.get(0).longitude);
        map.setInfoWindowAdapter(new CourierMapInfoWindow(getContext(), sendLatLng, operationLatLng, true, null));
        // Zoom 13 is applied first, then the camera is centred on the courier position.
        map.moveCamera(CameraUpdateFactory.zoomTo(13));

        map.moveCamera(CameraUpdateFactory.changeLatLng(operationLatLng));
        // The single courier marker gets its info window opened at once, offset by 17dp.
        map.addMarker(new MarkerOptions().position(operationLatLng).title("").setInfoWindowOffset(0, DensityUtil.dpToPx(getContext(), 17)).icon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.courier_pin)))).showInfoWindow();

        // the map stays nearly transparent until it has loaded
        map.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // Once loaded, the camera is shifted vertically by 40dp so the marker sits off
                // centre, and only then is the map made fully opaque.
                map.moveCamera(CameraUpdateFactory.scrollBy(0, -DensityUtil.dpToPx(getContext(), 40)));
                mapView.setAlpha(1.0f);
            }
        });
    }

    public void setNeedAlphaChangeListener(DMOrderDetailsPage.OnAlphaChangeListener alphaChangeListener) {
        this.alphaChangeListener = alphaChangeListener;
    }

    /**
     * Only resumes a map that showDeliveryMap already created; with no map shown it does nothing.
     */
    public void resumeMap() {
        if (mapView != null) {
            mapView.onResume();
        }
    }
}
