/*
 * Lets the user pick a city, then returns to the previous page with a "province=…&city=…" result.
 * Each time the page is shown it requests the city list until one non-null response has arrived.
 * That response fills a row of hot-city labels and a vertical list of province views sorted with a
 * Chinese-locale collator. Until then the empty view shows a network-error message with a retry
 * button.
 */
package com.wm.priberix.pages.home.storeaddr;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.framework.views.EmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.dto.AddressBean3;
import com.wm.priberix.dto.AddressBean4;
import com.wm.priberix.business.dto.HotCityBean;
import com.wm.priberix.business.http.api.ApiPaths;
import com.wm.priberix.views.common.LabelsView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class DMSelectCityPage extends BasePage {
    private static final String TAG = DMSelectCityPage.class.getSimpleName();

    private CustomActionBar mActionBar;
    private EmptyView mEmptyView;
    private LabelsView mHotCityList;
    private LinearLayout mAllCityList;
    private ScrollView mScrollView;

    /**
     * Set only after a non-null response has filled the content. While it is false, each
     * onPageDidShown makes a new request, so a failed load is retried on the next show.
     */
    private boolean hasData =false;

    public DMSelectCityPage(Context context) {
        super(context);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        mActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                backward();
            }
        });
        mEmptyView.setImage(R.drawable.framework_empty_network_error);
        mEmptyView.setContent(getContext().getString(R.string.network_error_retry));
        mEmptyView.setButtonVisible(View.VISIBLE);
        mEmptyView.setPbText(getContext().getString(R.string.net_work_try));
        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                getCityList();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Progress stays visible until a response arrives. After an error only the progress is
        // hidden, which leaves the error text and retry button prepared above.
        mEmptyView.showProgress();
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        if (!hasData){
            getCityList();
        }
    }

    /**
     * Holds the hot-city beans in the same order as the label strings. A label's click position
     * can then be mapped back to its bean for the province name.
     */
    List<HotCityBean> hotCityListData;

    /**
     * Turns the beans into label texts in the same order. A null or empty input gives an empty
     * list, and the input is stored as hotCityListData.
     */
    private ArrayList<String> getHotList(ArrayList<HotCityBean> hotAreaInfo) {
        ArrayList<String> data = new ArrayList<>();
        hotCityListData = hotAreaInfo;
        if (hotAreaInfo != null && hotAreaInfo.size() > 0) {
            for (HotCityBean bean : hotAreaInfo ){
                data.add(bean.cityName);
            }
        }
        return data;
    }

    private void initContentView(AddressBean4 data) {
        initHotCityList(getHotList(data.hotAreaInfo));
        initAllCityList(data.areaList);

    }

    private void initHotCityList(ArrayList<String> data) {

        mHotCityList.setLabelProperties(R.drawable.city_select_tag_bg, R.drawable.city_select_tag_bg, R.color.color_666666, R.color.color_666666);
        mHotCityList.setAlignRight(false);
        mHotCityList.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(View label, String data, int position) {
                // The bounds check guards against a label position that has no matching bean, for
                // example when hotCityListData is null.
                if (hotCityListData!=null && position < hotCityListData.size()){
                    onCitySelected(hotCityListData.get(position).provinceName, data);
                }
            }
        });
        mHotCityList.setLabels(data);


    }

    private void initAllCityList(ArrayList<AddressBean3> data) {

        // Sorts the province list in place by areaName, using Chinese-locale collation rather than
        // plain string order.
        Collections.sort(data, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareAreas((AddressBean3)lhs,(AddressBean3)rhs);
            }

            public int compareAreas(AddressBean3 lhs, AddressBean3 rhs) {
                Comparator<Object> cmp = Collator.getInstance(Locale.CHINESE);
                return cmp.compare(lhs.areaName, rhs.areaName);
            }
        });
        // Adds one ProvinceItemView per province, in sorted order.
        for (AddressBean3 provinceAddressBean : data) {

            mAllCityList.addView(initialProvinceView(getContext(), provinceAddressBean));
        }

    }


    private ProvinceItemView initialProvinceView(Context context, AddressBean3 provinceBean) {
        ProvinceItemView localProvinceItemView = new ProvinceItemView(context);
        localProvinceItemView.setData(provinceBean);
        localProvinceItemView.setOnLabelClickListener(new ProvinceItemView.OnLabelClickListener() {
            @Override
            public void onLabelClick(String province, String city) {
                onCitySelected(province, city);
            }
        });
        return localProvinceItemView;
    }

    private void onCitySelected(String province, String city) {
        // Builds the result by plain concatenation with no encoding. Province "A" and city "B"
        // give "province=A&city=B".
        backward("province="+province+"&city="+city);

    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    /**
     * 城市数据请求接口
     */
    private void getCityList() {
        RequestManager.getInstance().post(ApiPaths.CityList.url, null, AddressBean4.class, new RequestListener() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(Object obj) {
                handleCityList((AddressBean4) obj);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // On error the page only hides the progress, and hasData stays false, so the
                // request is made again on the next show.
                mEmptyView.hideProgress();
            }

            public void handleCityList(AddressBean4 data) {
                mEmptyView.hideProgress();
                // If the response is null, the empty view stays on screen and hasData stays false,
                // so the next show tries again.
                if (data != null) {
                    initContentView(data);
                    mScrollView.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                    hasData = true;
                }

            }

        });
    }
}
