/*
 * Lets the user pick a delivery address by panning a map, then hands the chosen point back to the
 * calling screen. startAction passes a city name, which initData reads. initView searches for that
 * city and moves the camera to its centre, and it sets up a reverse geocoder. Whenever panning
 * finishes, the camera target is reverse geocoded and the callback fills mAddrBean and isSuccess.
 * The select button then returns mAddrBean, but only while isSuccess is true.
 */
package com.wm.priberix.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseMapActivity;
import com.wm.priberix.dto.bean.AddrBean;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.StringUtil;

import java.util.List;

/**
 * 收货地址地图选点
 */
public class AddrMapActivity extends BaseMapActivity implements AMap.OnCameraChangeListener {

    private static final String TAG = "AddrMapActivity";

    private String cityName;
    private TextView tv_addr;
    private GeocodeSearch geocoderSearch;
    private TextView tv_select;
    /**
     * A single instance is reused for every reverse geocode result, so each success overwrites the
     * fields set by the previous one.
     */
    private AddrBean mAddrBean;
    /**
     * Tracks the outcome of the latest reverse geocode; it gates whether the select button may
     * return a result.
     */
    private boolean isSuccess = false;

    /**
     * The caller must handle the result in onActivityResult under request code 16384 and read the
     * bean from the ADDR_SEARCH_MAP_POINT_EXTRA extra.
     */
    public static void startAction(Activity act, String cityName) {
        Intent intent = new Intent(act, AddrMapActivity.class);
        intent.putExtra("com.wm.priberix.ADDR_CITY_MAP_EXTRA", cityName);
        act.startActivityForResult(intent, 16384);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.map_addr_select_layout;
    }

    @Override
    protected void initData() {
        super.initData();
        if (null != mIntent) {
            // Stays null when there is no intent or the extra is absent; initView uses this value,
            // so this must run before initView.
            cityName = mIntent.getStringExtra("com.wm.priberix.ADDR_CITY_MAP_EXTRA");
        }
    }

    @Override
    protected void initView() {
        super.initView();

        DistrictSearch districtSearch = new DistrictSearch(this);
        districtSearch.setOnDistrictSearchListener(new DistrictSearch.OnDistrictSearchListener() {
            @Override
            public void onDistrictSearched(DistrictResult districtResult) {
                // Only an error code of 0 moves the camera; any other code is just logged, and the
                // map keeps its default position.
                if (null != districtResult) {
                    if (districtResult.getAMapException().getErrorCode() == 0) {
                        List<DistrictItem> districts = districtResult.getDistrict();
                        // Only the first matching district is used, so a name that matches several
                        // districts centres on whichever comes first.
                        if (null != districts && districts.size() > 0) {
                            DMLog.d(TAG, districts.get(0).getAdcode());// 返回城市的adcode
                            DMLog.d(TAG, districts.get(0).getCitycode());// 返回城市的areacode
                            DMLog.d(TAG, districts.get(0).getLevel());// 城市 district country
                            DMLog.d(TAG, districts.get(0).getName()); // 返回地区名称
                            DMLog.d(TAG, districts.get(0).getCenter().toString()); // 返回城市经纬度

                            LatLng latLng = new LatLng(districts.get(0).getCenter().getLatitude(), districts.get(0).getCenter().getLongitude());
                            // Zoom 16 with no tilt or bearing; the move fires the camera listener,
                            // which triggers the first reverse geocode for the city centre.
                            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 16, 0, 0)));

                        }
                    } else {
                        DMLog.d(TAG, "查询失败：" + districtResult.getAMapException().getErrorCode());
                    }
                }
            }
        });

        // 按城市名查询行政区，查询成功后将地图移动到该城市中心
        DMLog.d(TAG, "city:" + cityName);
        // Searches by the city name at the city level; the listener above must be set before
        // searchDistrictAnsy starts the request.
        DistrictSearchQuery districtSearchQuery = new DistrictSearchQuery(cityName, "city", 0);
        districtSearch.setQuery(districtSearchQuery);
        districtSearch.searchDistrictAnsy();//开始搜索

        tv_addr = (TextView) findViewById(R.id.tv_addr);
        tv_select = (TextView) findViewById(R.id.tv_select);
        // From here on, every pan shows a placeholder and then reverse geocodes the new centre.
        aMap.setOnCameraChangeListener(this);
        mAddrBean = new AddrBean();
        geocoderSearch = new GeocodeSearch(this);
        //设置回调监听
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                //解析result获取地址描述信息
                if (rCode == 0) {
                    // When rCode is 0 but the result or its formatted address is null, isSuccess
                    // keeps its previous value.
                    if (null != regeocodeResult && null != regeocodeResult.getRegeocodeAddress() && null != regeocodeResult.getRegeocodeAddress().getFormatAddress()) {
                        // Set before the POI check, so a result with no POIs still counts as a
                        // success; mAddrBean's address and coordinate fields then keep the values
                        // from the last result that had POIs.
                        isSuccess = true;
                        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();

                        mAddrBean.adcode = regeocodeAddress.getAdCode();
                        mAddrBean.cityCode = regeocodeAddress.getCityCode();
                        // When the city field is empty, the province name is stored as the city
                        // name instead.
                        if (StringUtil.isEmpty(regeocodeAddress.getCity())) {
                            mAddrBean.cityName = regeocodeAddress.getProvince();
                        } else {
                            mAddrBean.cityName = regeocodeAddress.getCity();
                        }

                        DMLog.d(TAG, "1----------------------------------------------");
                        DMLog.d(TAG, "Adcode:" + regeocodeAddress.getAdCode());
                        DMLog.d(TAG, "Building:" + regeocodeAddress.getBuilding());
                        DMLog.d(TAG, "City:" + regeocodeAddress.getCity());
                        DMLog.d(TAG, "CityCode:" + regeocodeAddress.getCityCode());
                        DMLog.d(TAG, "District:" + regeocodeAddress.getDistrict());
                        DMLog.d(TAG, "FormatAddress:" + regeocodeAddress.getFormatAddress());
                        DMLog.d(TAG, "Neighborhood:" + regeocodeAddress.getNeighborhood());
                        DMLog.d(TAG, "Province:" + regeocodeAddress.getProvince());
                        DMLog.d(TAG, "Township:" + regeocodeAddress.getTownship());
                        DMLog.d(TAG, "StreetNumber:" + regeocodeAddress.getStreetNumber());
                        DMLog.d(TAG, "2----------------------------------------------");

                        List<PoiItem> poiItems = regeocodeAddress.getPois();
                        if (null != poiItems && poiItems.size() > 0) {
                            // The first POI in the list is treated as the picked place, and its
                            // coordinates replace the map centre as the stored location.
                            PoiItem poiItem = poiItems.get(0);
                            tv_addr.setText(poiItem.getTitle());

                            // Plain concatenation with no separators: province "P", city "C" and
                            // district "D" give "PCD", and an empty city gives "PD".
                            mAddrBean.pcd = regeocodeAddress.getProvince() + regeocodeAddress.getCity() + regeocodeAddress.getDistrict();
                            // Adds the POI title to that same prefix: with title "T", the example
                            // above gives "PCDT".
                            mAddrBean.address = regeocodeAddress.getProvince() + regeocodeAddress.getCity() + regeocodeAddress.getDistrict() + poiItem.getTitle();
                            mAddrBean.latitude = poiItem.getLatLonPoint().getLatitude();
                            mAddrBean.longitude = poiItem.getLatLonPoint().getLongitude();
                            mAddrBean.poiId = poiItem.getPoiId();
                            mAddrBean.snippet = poiItem.getTitle();

                            DMLog.d(TAG, "Adcode:" + poiItem.getAdCode());
                            DMLog.d(TAG, "AdName:" + poiItem.getAdName());
                            DMLog.d(TAG, "CityCode:" + poiItem.getCityCode());
                            DMLog.d(TAG, "CityName:" + poiItem.getCityName());
                            DMLog.d(TAG, "Direction:" + poiItem.getDirection());
                            DMLog.d(TAG, "Distance:" + poiItem.getDistance());
                            DMLog.d(TAG, "Email:" + poiItem.getEmail());
                            DMLog.d(TAG, "PoiId:" + poiItem.getPoiId());
                            DMLog.d(TAG, "Postcode:" + poiItem.getPostcode());
                            DMLog.d(TAG, "ProvinceCode:" + poiItem.getProvinceCode());
                            DMLog.d(TAG, "ProvinceName:" + poiItem.getProvinceName());
                            DMLog.d(TAG, "Snippet:" + poiItem.getSnippet());
                            DMLog.d(TAG, "Tel:" + poiItem.getTel());
                            DMLog.d(TAG, "Title:" + poiItem.getTitle());
                            DMLog.d(TAG, "TypeDes:" + poiItem.getTypeDes());
                            DMLog.d(TAG, "Website:" + poiItem.getWebsite());
                            DMLog.d(TAG, "LatLonPoint:" + poiItem.getLatLonPoint());
                            DMLog.d(TAG, "Enter:" + poiItem.getEnter());
                            DMLog.d(TAG, "Exit:" + poiItem.getExit());
                            DMLog.d(TAG, "3----------------------------------------------");
                        }
                    }
                } else {
                    // Only a non-zero rCode clears the flag, so select then shows the network
                    // toast until a later pan succeeds.
                    isSuccess = false;
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Only the select button is wired here; onClick ignores any other id.
        tv_select.setOnClickListener(this);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        DMLog.d(TAG, "onCameraChange");
        // The label shows this placeholder until the reverse geocode callback replaces it with a
        // POI title; if no POI comes back, it keeps showing the placeholder.
        tv_addr.setText("搜索中...");
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        DMLog.d(TAG, "onCameraChangeFinish");
        // Uses the final camera target, which is the map centre under the fixed pin, rather than
        // any tapped point.
        LatLng mTarget = cameraPosition.target;
        LatLonPoint point = new LatLonPoint(mTarget.latitude, mTarget.longitude);
        // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        RegeocodeQuery query = new RegeocodeQuery(point, 500, GeocodeSearch.AMAP);
        // Searches within a 500 metre radius of the point in AMap coordinates; the result arrives
        // in onRegeocodeSearched, not here.
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select:
                // Reflects only the most recent reverse geocode callback, not whether the
                // currently shown label matches the map centre.
                if (isSuccess) {
                    Intent intent = new Intent();
                    // AddrBean is placed in the Intent extras, so it must be a Parcelable or
                    // Serializable type.
                    intent.putExtra("com.wm.priberix.ADDR_SEARCH_MAP_POINT_EXTRA", mAddrBean);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Shown when the last reverse geocode failed; the screen stays open so the
                    // user can pan again.
                    Toast.makeText(ctx, "搜索失败，请检查网络", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

}
