/*
 * Renders the pickup part of order confirmation: the chosen pickup station (or the store as
 * fallback), editable consignee name and phone, a pickup-time row and an optional map, and sends
 * user actions out through PickupListener. setData must run before anything else, because it
 * stores the Pickup, the listener and the reference coordinates that refreshMap, the distance
 * helpers and openStationMap all read. Edits, time-row taps and a station picked on the map page
 * all reach the caller only through the listener. The map page is opened by forwarding a URL, and
 * it gets the station list through TempDataStore.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.gacommon.common.PageCallback;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.base.OnImageStateListener;
import com.priberix.image.main.GAImageView;
import com.priberix.image.main.ImageUtils;
import com.priberix.map.common.GAMapView;
import com.priberix.map.common.bean.GALatLng;
import com.priberix.map.common.bean.MapGesturesParams;
import com.priberix.map.common.listener.OnMapLoadedListener;
import com.priberix.map.utils.CommonUtils;
import com.wm.priberix.R;
import com.wm.priberix.business.cache.AppPrefs;
import com.wm.priberix.business.dto.checkout.Address;
import com.wm.priberix.business.dto.checkout.PackageStationVO;
import com.wm.priberix.business.dto.checkout.Pickup;
import com.wm.priberix.business.dto.checkout.ReqCurrentConsignVO;
import com.wm.priberix.business.dto.checkout.ShipTime;
import com.wm.priberix.business.dto.checkout.StoreInfo;
import com.wm.priberix.business.tracking.CheckoutEvent;
import com.wm.priberix.business.util.TempDataStore;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.shopcart.orderconfirm.CheckoutPickupMapPage;
import com.wm.priberix.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckoutPickupView extends LinearLayout {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Read at event time rather than captured, so watchers and callbacks created by an earlier
     * setData call reach whichever listener was set most recently.
     */
    private PickupListener listener;
    private Pickup pickup;
    /**
     * Kept so the next setData can detach the previous watcher before attaching a new one; without
     * this, repeated calls would stack watchers and fire onNameChanged several times per
     * keystroke.
     */
    private TextWatcher nameWatcher;
    private TextWatcher phoneWatcher;

    @BindView(R.id.order_confirm_pick_root)
    View root;
    @BindView(R.id.order_confirm_pick_store_logo)
    GAImageView storeLogo;
    @BindView(R.id.order_confirm_pick_store_name)
    TextView storeName;
    @BindView(R.id.order_confirm_pick_store_address)
    TextView storeAddress;
    @BindView(R.id.order_confirm_pick_store_distance)
    TextView storeDistance;
    @BindView(R.id.order_confirm_pick_consignee_name)
    EditText name;
    @BindView(R.id.order_confirm_pick_phone)
    EditText phone;
    @BindView(R.id.order_confirm_amapview_mask)
    View mapViewLayout;
    @BindView(R.id.order_confirm_amapview)
    GAMapView mapView;
    @BindView(R.id.order_confirm_shipment_time)
    CheckoutShipmentTimeView shipmentTimeView;
    @BindView(R.id.ll_more)
    LinearLayout llMore;
    @BindView(R.id.tv_more)
    TextView tvMore;

    /**
     * Reference point for distances, the map's own marker and the camera fit; stays 0,0 if neither
     * the saved location nor the request parses.
     */
    double latitude = 0;
    double longitude = 0;

    /**
     * Copied from the Pickup in setData and passed to the map page URL.
     */
    int stationCount;

    public CheckoutPickupView(Context context) {
        super(context);
        init(context);
    }

    public CheckoutPickupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        // Inflates the layout with this view as parent, so the bound views exist only after this
        // line and ButterKnife.bind must follow it.
        View.inflate(context, R.layout.order_confirm_list_item_layout2_2, this);
        ButterKnife.bind(this, this);
    }

    public void setData(boolean showMapview, boolean fullBg, StoreInfo storeInfo, String shipTimeInfo,
        String shipment, Pickup data, ShipTime shipTime, ReqCurrentConsignVO reqCurrentConsignVO,
        Address address, PickupListener listener) {
        this.pickup = data;
        // data must be non-null, since it is dereferenced here with no check.
        stationCount = pickup.packageStationCount;
        this.listener = listener;
        // The saved device location is applied first and the request's coordinates then override
        // it, so the request wins whenever it parses; a parse failure is swallowed and leaves the
        // earlier value.
        try {
            latitude = Double.parseDouble(AppPrefs.getLocationLatitude());
            longitude = Double.parseDouble(AppPrefs.getLocationLongitude());
        } catch (Exception e) {
        }
        try {
            if (reqCurrentConsignVO != null) {
                latitude = Double.parseDouble(reqCurrentConsignVO.latitude);
                longitude = Double.parseDouble(reqCurrentConsignVO.longitude);
            }
        } catch (Exception e) {
        }
        if (fullBg) {
            root.setBackground(context.getResources().getDrawable(R.drawable.order_confirm_head_jianbian_bg));
        } else {
            root.setBackground(context.getResources().getDrawable(R.drawable.order_confirm_head_jianbian_round_bg));
        }
        // The logo starts as the store's and is replaced below when a station is checked;
        // storeDistance is only written in that station case, so otherwise it keeps its earlier
        // text.
        if (storeInfo != null) {
            storeLogo.setCircleImageUrl(storeInfo.storeLogo, "#ffffff", 1);
        }
        storeName.setText(data.storeName);
        storeAddress.setText(data.storeAddress);

        PackageStationVO selectedStation = null;
        // The first station with checked set is used; with none checked the store name and address
        // from data stay on screen.
        if (data.packageStationList != null && data.packageStationList.size() > 0) {
            for (int i = 0; i < data.packageStationList.size(); i++) {
                if (data.packageStationList.get(i).checked) {
                    selectedStation = data.packageStationList.get(i);
                    break;
                }
            }
        }
        if (selectedStation != null) {
            storeLogo.setCircleImageUrl(selectedStation.stationStoreLogo, "#ffffff", 1);
            storeName.setText(selectedStation.stationStoreName);
            storeAddress.setText(selectedStation.stationAddress);
            storeDistance.setText(calculateDistance(selectedStation));
        }

        // Prefills only empty fields so that user input survives later setData calls. On those
        // later calls the previous watcher is still attached at this point, so a prefill here is
        // passed to the current listener.
        setTextIfEmpty(name, data.consigneeName);
        setTextIfEmpty(phone, data.phone);
        name.removeTextChangedListener(nameWatcher);
        name.addTextChangedListener(nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (CheckoutPickupView.this.listener != null) {
                    CheckoutPickupView.this.listener.onNameChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        phone.removeTextChangedListener(phoneWatcher);
        phone.addTextChangedListener(phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (CheckoutPickupView.this.listener != null) {
                    CheckoutPickupView.this.listener.onPhoneChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // false selects pickup mode in the time row; the click handler records a tracking event
        // before telling the listener.
        shipmentTimeView.setData(shipTimeInfo, shipment, shipTime, false, new OnClickListener() {
            @Override
            public void onClick(View v) {
                new CheckoutEvent(context).checkoutClick("自提时间");
                if (CheckoutPickupView.this.listener != null) {
                    CheckoutPickupView.this.listener.onShipmentTimeClick();
                }
            }
        });
        // The map is nearly transparent until it reports loaded; only then does it become visible
        // and get its markers via refreshMap.
        if (showMapview) {
            mapView.setUpMap(new MapGesturesParams(false, true, true, true));
            mapView.setAlpha(0.001f);
            mapView.setOnMapLoadedListener(new OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    mapView.setAlpha(1);
                    refreshMap();
                }
            });
        }

        // Final local so the click handlers below can capture it.
        final String addressName = reqCurrentConsignVO != null ? reqCurrentConsignVO.addressName : null;

        if (!StringUtil.isEmpty(pickup.showMorePackageStationContent)) {
            llMore.setVisibility(View.VISIBLE);
            tvMore.setText(pickup.showMorePackageStationContent);

            llMore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // List mode is requested only when there is more than one station, for example
                    // a count of 3 gives true and a count of 1 gives false.
                    openStationMap(data, data.packageStationCount > 1, addressName, false);
                }
            });
        } else {
            llMore.setVisibility(View.GONE);
        }

        // A tap on the mask over the map always opens the map page in map mode and is tracked as a
        // map click.
        mapViewLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new CheckoutEvent(context).checkoutClick("门店地图");
                openStationMap(data, false, addressName, true);
            }
        });
    }

    /**
     * Puts the station list in TempDataStore for the map page, copies page_vender_id and
     * trade_type from the top page's extraParams for tracking, and takes trade_type for the URL as
     * well. It then forwards to the map page, and a returned stationStoreId is handed to
     * onStationSelected. An empty or null list is not stored, so whatever was stored under the key
     * before stays in place.
     */
    private void openStationMap(Pickup data, boolean isShowListMode, String addressName, boolean isMapClick) {
        List<PackageStationVO> packageStationList = data.packageStationList;
        if (packageStationList != null && packageStationList.size() > 0) {
            TempDataStore.put("key_checkout_pickup_station_list", packageStationList);
        }
        String tradeType = null;
        Map<String, String> maps = new HashMap<String, String>();
        // With any other top page, maps stays empty and tradeType stays null.
        if (Main.getInstance().getGANavigator().getTopPage() instanceof BasePage) {
            for (Map.Entry<String, String> map : ((BasePage) Main.getInstance().getGANavigator().getTopPage()).extraParams
                .entrySet()) {

                if (map.getKey().equals("page_vender_id")) {
                    maps.put(map.getKey(), map.getValue());
                } else if (map.getKey().equals("trade_type")) {
                    maps.put(map.getKey(), map.getValue());
                    tradeType = map.getValue();
                }
            }
        }
        String url = CheckoutPickupMapPage.getForwardUrl(stationCount, addressName, latitude, longitude, isShowListMode,
            tradeType);
        if (isMapClick) {
            BuryPointApi.onElementClick(url, "ordercomfirm_ziti_map", "地图", maps);
        } else {
            BuryPointApi.onElementClick(url, "ordercomfirm_ziti_more", "更多自提点", maps);
        }
        GANavigator.getInstance().forward(url, new PageCallback() {

            @Override
            public void callback(Map<String, String> backInfo) {
                if (backInfo.containsKey("stationStoreId")) {
                    String stationStoreId = backInfo.get("stationStoreId");
                    if (CheckoutPickupView.this.listener != null) {
                        CheckoutPickupView.this.listener.onStationSelected(stationStoreId);
                    }
                }
            }
        });
    }

    /**
     * Rebuilds all markers from the Pickup stored by setData: the reference point, a rich marker
     * for a checked station and tiny markers for the others, then fits the camera. The checked
     * station's marker is added later, once its logo has loaded or failed.
     */
    public void refreshMap() {
        mapView.clear();
        mapView.addMarker(new GALatLng(latitude, longitude), R.drawable.checkout_pickup_map_from);
        if (pickup.packageStationList != null && pickup.packageStationList.size() > 0) {
            for (int i = 0; i < pickup.packageStationList.size(); i++) {
                PackageStationVO packageStationVO = pickup.packageStationList.get(i);
                if (packageStationVO.checked) {
                    addStationMarker(packageStationVO);
                } else {
                    mapView.addMarker(new GALatLng(packageStationVO.latitude, packageStationVO.longitude),
                        R.drawable.checkout_pickup_map_to_tiny);
                }
            }
        }
        fitMapToStations(pickup.packageStationList);
    }

    /**
     * The camera covers the reference point, the first two stations and any checked station beyond
     * them. For example, with five stations and the fourth checked, it fits four points: the
     * reference point, stations 0 and 1, and station 3.
     */
    private void fitMapToStations(List<PackageStationVO> packageStationList) {
        List<GALatLng> galatLngs = new ArrayList<GALatLng>();
        galatLngs.add(new GALatLng(latitude, longitude));

        if (packageStationList != null && packageStationList.size() > 0) {
            for (int i = 0; i < packageStationList.size(); i++) {
                PackageStationVO packageStationVO = packageStationList.get(i);
                if (i < 2) {
                    galatLngs.add(new GALatLng(packageStationVO.latitude, packageStationVO.longitude));
                } else if (packageStationVO.checked) {
                    galatLngs.add(new GALatLng(packageStationVO.latitude, packageStationVO.longitude));
                }
            }
        }
        // Bottom padding is much larger than top padding, presumably so the pins at the lower edge
        // stay clear of whatever sits there; the arguments go in the order left, right, bottom,
        // top.
        int paddingLeft = AndroidUtil.dp2px(getContext(), 30);
        int paddingRight = AndroidUtil.dp2px(getContext(), 30);
        int paddingBottom = AndroidUtil.dp2px(getContext(), 76);
        int paddingTop = AndroidUtil.dp2px(getContext(), 9);
        mapView.moveCamera(galatLngs, paddingLeft, paddingRight, paddingBottom, paddingTop);
    }

    /**
     * Text from the server wins; otherwise a prefix is joined to the distance calculated below.
     */
    private String getDistanceText(PackageStationVO packageStationVO) {
        if (!StringUtil.isEmpty(packageStationVO.distanceContent)) {
            return packageStationVO.distanceContent;
        } else {
            return "距您收货地址" + calculateDistance(packageStationVO);
        }
    }

    /**
     * A positive distance from the server is formatted as given; zero or negative falls back to
     * the straight-line distance from latitude and longitude to the station.
     */
    private String calculateDistance(PackageStationVO packageStationVO) {
        if (packageStationVO.distance > 0) {
            return CommonUtils.calculateDistance(packageStationVO.distance);
        } else {
            return CommonUtils.calculateDistance(new GALatLng(latitude, longitude),
                new GALatLng(packageStationVO.latitude, packageStationVO.longitude));
        }
    }

    /**
     * Loads the station logo at 20dp square and builds a marker view showing the distance text. If
     * loading fails, the marker is added without the logo. The marker is added from the load
     * callback, so it may appear after the camera has already been fitted.
     */
    private void addStationMarker(final PackageStationVO packageStationVO) {
        final int width = AndroidUtil.dp2px(getContext(), 20);
        final int height = AndroidUtil.dp2px(getContext(), 20);
        ImageUtils.loadBitmap(getContext(), packageStationVO.stationStoreLogo, width, height,
            new OnImageStateListener() {
                @Override
                public void onSuccess(Object obj) {
                    addMarkerWithBitmap((Bitmap) obj);
                }

                @Override
                public void onError() {
                    View view = inflater.inflate(R.layout.checkout_marker_info_window, null);
                    ((TextView) view.findViewById(R.id.title)).setText(getDistanceText(packageStationVO));
                    view.findViewById(R.id.content).setVisibility(GONE);
                    ((ImageView) view.findViewById(R.id.iv_bg)).setImageResource(R.drawable.checkout_pickup_map_to_mid);
                    view.findViewById(R.id.ll_pop).setVisibility(VISIBLE);
                    mapView.addMarker(new GALatLng(packageStationVO.latitude, packageStationVO.longitude), view);
                }

                void addMarkerWithBitmap(Bitmap bitmap) {
                    // A null or recycled bitmap adds no marker at all, so the checked station then
                    // has no pin.
                    if (bitmap == null || bitmap.isRecycled()) {
                        return;
                    }
                    View view = inflater.inflate(R.layout.checkout_marker_info_window, null);
                    ((TextView) view.findViewById(R.id.title)).setText(getDistanceText(packageStationVO));
                    view.findViewById(R.id.content).setVisibility(GONE);
                    ((ImageView) view.findViewById(R.id.iv_bg)).setImageResource(R.drawable.checkout_pickup_map_to_mid);
                    view.findViewById(R.id.ll_pop).setVisibility(VISIBLE);

                    CircleImageView niv_content = (CircleImageView) view.findViewById(R.id.niv_content);
                    niv_content.setImageBitmap(bitmap);
                    // Assumes the logo view sits inside a RelativeLayout, since the cast depends
                    // on it; the size is forced to the load size and a 4dp top margin is added.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) niv_content.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = height;
                    layoutParams.topMargin = AndroidUtil.dp2px(getContext(), 4);
                    niv_content.setLayoutParams(layoutParams);
                    mapView.addMarker(new GALatLng(packageStationVO.latitude, packageStationVO.longitude), view);
                }
            });
    }

    /**
     * Sets the text only when the field is currently empty and the value is non-empty, so neither
     * user input nor a blank value from the server overwrites what is shown.
     */
    private void setTextIfEmpty(TextView mNicknameTx, String recommendedPhone) {
        if (mNicknameTx != null && mNicknameTx.getText().length() == 0) {
            if (!StringUtil.isEmpty(recommendedPhone)) {
                mNicknameTx.setText(recommendedPhone);
            }
        }
    }

    /**
     * Callbacks from this view to its owner; every call is skipped while no listener is set.
     */
    public interface PickupListener {
        void onShipmentTimeClick();

        void onPhoneChanged(String phone);

        void onNameChanged(String name);

        void onStationSelected(String stationStoreId);
    }
}
