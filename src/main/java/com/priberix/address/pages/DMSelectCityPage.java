/*
 * Shows hot cities and all provinces with their cities, fetched in one request, and returns the
 * tapped province and city to the previous page as a query string. onPageInit puts the empty view
 * into its progress state; onPageDidShown requests the list until a response has been rendered,
 * and the empty view's retry button requests it again. A non-null response fills the hot labels
 * and one province view per area in sorted order, then swaps the empty view for the scroll view.
 */
package com.priberix.address.pages;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.priberix.address.R;
import com.priberix.address.base.AddressApi;
import com.priberix.address.po.AddressBean3;
import com.priberix.address.po.AddressBean4;
import com.priberix.address.po.HotCityBean;
import com.priberix.address.views.LabelsView;
import com.priberix.address.views.ProvinceItemView;
import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 选择城市，选中后将省份和城市返回给上一页面
 */
public class DMSelectCityPage extends BasePage {

    private CustomActionBar mActionBar;
    private GAEmptyView mEmptyView;
    private ScrollView mScrollView;
    private LabelsView mHotCityList;
    private LinearLayout mAllCityList;

    /**
     * Kept so a hot label tap can find its province by position; the labels are built from this
     * list in the same order.
     */
    private List<HotCityBean> hotCityListData;
    /**
     * Set only after a non-null response is rendered; while false, each showing of the page
     * requests the list again.
     */
    private boolean hasData = false;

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
        // The view is set up as a network-error screen with retry, but starts in its loading
        // state; hideProgress in both request callbacks ends that state.
        mEmptyView.showProgress();
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        if(!hasData){
            getCityList();
        }

    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    private ArrayList<String> getHotList(ArrayList<HotCityBean> list){
        final ArrayList<String> hotTempList = new ArrayList<String>();
        // Replaces hotCityListData even with null; a null or empty list yields no labels.
        hotCityListData = list;
        if(hotCityListData!=null && hotCityListData.size()>0){
            for (HotCityBean hotCityBean : hotCityListData) {
                hotTempList.add(hotCityBean.cityName);
            }
        }
        return hotTempList;

    }

    private void initContentView(AddressBean4 addressBean4){

        initHotCityList(getHotList(addressBean4.hotAreaInfo));
        initAllCityList(addressBean4.areaList);

    }

    private void initHotCityList(ArrayList<String> hotTempList) {
        mHotCityList.setLabelProperties(R.drawable.address_city_select_tag_bg,R.drawable.address_city_select_tag_bg,R.color.color_666666,R.color.color_666666);
        mHotCityList.setAlignRight(false);
        mHotCityList.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(View label, String stringContent, int position) {
                // The position is checked against the stored list, so a label with no matching
                // bean is ignored.
                if(hotCityListData!=null && position<hotCityListData.size()){
                    onCitySelected(hotCityListData.get(position).provinceName,stringContent);
                }
            }
        });
        mHotCityList.setLabels(hotTempList);
    }

    private void initAllCityList(ArrayList<AddressBean3> areaList) {
        /** 排序 **/
        Collections.sort(areaList, new Comparator<AddressBean3>() {
            @Override
            public int compare(AddressBean3 lhs, AddressBean3 rhs) {
                // Compares names with the Chinese-locale Collator rather than by raw char values;
                // the sort works in place on the response's list.
                Comparator<Object> com = Collator.getInstance(Locale.CHINESE);
                return com.compare(lhs.areaName, rhs.areaName);
            }
        });
        for (AddressBean3 provinceBean : areaList) {
            ProvinceItemView provinceView = initialProvinceView(getContext(), provinceBean);
            // One ProvinceItemView per area is appended in the sorted order.
            mAllCityList.addView(provinceView);
        }
    }

    private ProvinceItemView initialProvinceView(Context context, AddressBean3 bean) {
        ProvinceItemView provinceItemView = new ProvinceItemView(context);
        provinceItemView.setData(bean);
        provinceItemView.setOnLabelClickListener(new ProvinceItemView.OnLabelClickListener() {
            @Override
            public void onLabelClick(String province, String city) {
                onCitySelected(province,city);
            }
        });
        return provinceItemView;
    }

    private void onCitySelected(String province,String city){
        // e.g. province A and city B give province=A&city=B.
        String params = "province=" + province + "&city=" + city;
        backward(params);
    }


    private void getCityList() {
        // Posts with no parameters and parses the reply into AddressBean4.
        RequestManager.getInstance().post(AddressApi.GetAllAddress.URL, null, AddressBean4.class, new RequestListener<AddressBean4>() {

            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(AddressBean4 response) {
                mEmptyView.hideProgress();
                // A null response only ends the progress and leaves hasData false, so the next
                // showing requests again.
                if (response != null) {
                    initContentView(response);
                    mScrollView.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                    hasData = true;
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                // On error the progress ends and the empty view stays up with its retry button.
                mEmptyView.hideProgress();
            }
        });
    }

}
