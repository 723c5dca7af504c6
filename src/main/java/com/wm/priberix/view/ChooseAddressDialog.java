/*
 * Lets the user pick a province, then a city, then a county in one list, and returns all three
 * choices through ChooseAddressCallback. showDataState records which level the list shows; each
 * bind method sets it together with a new adapter. Each province or city tap refills the
 * lower-level lists from the nested areaList fields of the chosen item and rebinds the list.
 * Provinces that StringUtil.isMunicipalities accepts skip the city level. A county tap fires the
 * callback and closes the dialog; tapping the root layout or the back layout closes it without a
 * callback.
 */
package com.wm.priberix.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;
import com.wm.priberix.adapter.CityAdapter;
import com.wm.priberix.adapter.CountyAdapter;
import com.wm.priberix.adapter.ProvincialAdapter;
import com.wm.priberix.dto.AddressBean1;
import com.wm.priberix.dto.AddressBean2;
import com.wm.priberix.dto.AddressBean3;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseAddressDialog extends Dialog implements View.OnClickListener {

    public interface ChooseAddressCallback {
        void onChooseBack(AddressBean3 mProBean, AddressBean2 mCityBean, AddressBean1 mCountyBean);
    }

    private static String TAG = ChooseAddressDialog.class.getSimpleName();


    /**
     * Backing lists for the three adapters; CityList and CountyList are cleared and refilled in
     * place on each tap, and the caller's lists are not changed because the constructor copies
     * their elements in.
     */
    public ArrayList<AddressBean3> ProvincialList = new ArrayList<AddressBean3>();
    public ArrayList<AddressBean2> CityList = new ArrayList<AddressBean2>();
    public ArrayList<AddressBean1> CountyList = new ArrayList<AddressBean1>();

    private RelativeLayout rootLayout;
    private LinearLayout llBackLayout;
    private ImageView ivBackImg;
    private JazzyListView mJazzyListView;
    private TextView tvTitle;

    private StringBuilder mStringBuilder;
    private Context context;
    private ChooseAddressCallback mChooseCallBack;
    /**
     * Chooses how the item click handler casts the tapped item and which lists it refills, so it
     * must always match the adapter currently bound.
     */
    private int showDataState = SHOW_PROVINCE_STATE;
    private int position;
    /**
     * Index of the chosen province in ProvincialList, kept so a later city tap can reach
     * ProvincialList.get(click1Position).areaList.get(position).areaList.
     */
    private int click1Position = 0;
    private ProvincialAdapter mProvincialAdapter;
    private CityAdapter mCityAdapter;
    private CountyAdapter mCountyAdapter;
    public static final int SHOW_PROVINCE_STATE = 1;
    public static final int SHOW_CITY_STATE = 2;
    public static final int SHOW_COUNTY_STATE = 3;


    private boolean isMunici = false;


    /**
     * The current selections, reported together by the callback and used to build the title.
     */
    private AddressBean3 mCurProBean;
    private AddressBean2 mCurCityBean;
    private AddressBean1 mCurCountBean;


    public ChooseAddressDialog(Context context, int theme, List<AddressBean3> mBean3s, List<AddressBean2> mBean2s, List<AddressBean1> mBean1s, ChooseAddressCallback mConfirmListener) {
        super(context, theme);
        this.context = context;
        this.mChooseCallBack = mConfirmListener;
        ProvincialList.addAll(mBean3s);
        CityList.addAll(mBean2s);
        CountyList.addAll(mBean1s);

        // Each selection defaults to the first entry of its list, and stays null when that list is
        // empty.
        if (ProvincialList.size() > 0) {
            mCurProBean = ProvincialList.get(0);
        }
        if (CityList.size() > 0) {
            mCurCityBean = CityList.get(0);
        }
        if (CountyList.size() > 0) {
            mCurCountBean = CountyList.get(0);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = getLayoutInflater().inflate(
                R.layout.choose_addresslist_dialog_layout, null);
        setContentView(view);
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        rootLayout = (RelativeLayout) findViewById(R.id.dialog_root_layout);
        // Tapping outside the list area closes the picker with no callback.
        rootLayout.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ChooseAddressDialog.this.dismiss();
            }
        });

        mJazzyListView = (JazzyListView) findViewById(R.id.address_listview);
        mJazzyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                switch (showDataState) {
                    case SHOW_PROVINCE_STATE:
                        // 选择省
                        DMLog.i(TAG, "onItemClick showDataState: 1");
                        // A province tap resets both lower levels to the first city and that
                        // city's counties. This requires the province to have at least one city
                        // and that city at least one county, since get(0) throws on an empty list.
                        mCurProBean = (AddressBean3) parent.getItemAtPosition(position);
                        click1Position = position;
                        CityList.clear();
                        CityList.addAll(ProvincialList.get(position).areaList);
                        mCurCityBean = CityList.get(0);
                        CountyList.clear();
                        CountyList.addAll(ProvincialList.get(position).areaList
                                .get(0).areaList);
                        mCurCountBean = CountyList.get(0);
                        // For a municipality the title is just the province name and the list
                        // jumps to the counties of its first city.
                        if (StringUtil.isMunicipalities(mCurProBean.areaName)) {
                            tvTitle.setText(mCurProBean.areaName);
                            bindCountyData();
                        } else {
                            // showDataState is still SHOW_PROVINCE_STATE at this point, so the
                            // title becomes the province name alone.
                            updateTittle();
                            bindCityData();
                        }
                        break;
                    case SHOW_CITY_STATE:
                        // 选择市
                        DMLog.i(TAG, "onItemClick showDataState: 2");
                        mCurCityBean = (AddressBean2) parent.getItemAtPosition(position);
                        // Counties are taken from the tapped city under the province saved in
                        // click1Position, and the first one becomes the default.
                        CountyList.clear();
                        ArrayList<AddressBean1> mAddressBean1s = ProvincialList
                                .get(click1Position).areaList.get(position).areaList;
                        for (int i = 0; i < mAddressBean1s.size(); i++) {
                            CountyList.add(mAddressBean1s.get(i));
                        }
                        mCurCountBean = CountyList.get(0);
                        // Called before bindCountyData, while the state is SHOW_CITY_STATE, so the
                        // title reads province>city, for example "A>B".
                        updateTittle();
                        bindCountyData();
                        break;
                    case SHOW_COUNTY_STATE:
                        // 选择县
                        DMLog.i(TAG, "onItemClick showDataState: 3");
                        // The final tap reports province, city and county together when a callback
                        // exists, then always dismisses.
                        mCurCountBean = (AddressBean1) parent.getItemAtPosition(position);
                        updateTittle();
                        if (mChooseCallBack != null) {
                            DMLog.e(TAG, "名字：" + mCurCountBean.areaName);
                            DMLog.e(TAG, "地区id：" + mCurCountBean.areaId);
                            mChooseCallBack.onChooseBack(mCurProBean, mCurCityBean, mCurCountBean);
                        }
                        dismiss();
                        break;
                }
            }

        });

        tvTitle = (TextView) findViewById(R.id.address_choose_content);
        llBackLayout = (LinearLayout) findViewById(R.id.back_layout);
        llBackLayout.setOnClickListener(this);

        bindProvinceData();
    }


    /**
     * Builds the title from the current selections joined with ">" according to showDataState: the
     * province name alone, province>city, or province>city>county, for example "A>B>C". A null
     * selection is left out.
     */
    private void updateTittle() {
        mStringBuilder = new StringBuilder();
        switch (showDataState) {
            case SHOW_PROVINCE_STATE:
                if (mCurProBean != null) {
                    mStringBuilder.append(mCurProBean.areaName).toString();
                }
                break;
            case SHOW_CITY_STATE:
                if (mCurProBean != null) {
                    mStringBuilder
                            .append(mCurProBean.areaName + ">");
                }
                if (mCurCityBean != null) {
                    mStringBuilder.append(mCurCityBean.areaName).toString();
                }
                break;
            case SHOW_COUNTY_STATE:
                // The state is moved back to SHOW_CITY_STATE while the three-part title is built;
                // this branch is reached only from a county tap, right before dismiss.
                showDataState = SHOW_CITY_STATE;
                if (mCurProBean != null) {
                    mStringBuilder
                            .append(mCurProBean.areaName + ">");
                }
                if (mCurCityBean != null) {
                    mStringBuilder
                            .append(mCurCityBean.areaName + ">");
                }
                if (mCurCountBean != null) {
                    mStringBuilder.append(mCurCountBean.areaName).toString();
                }
                break;
        }
        tvTitle.setText(mStringBuilder.toString());
    }


    /**
     * Each bind method sets showDataState and installs a fresh adapter over the shared list, so
     * the click handler always knows the item type it receives.
     */
    private void bindProvinceData() {
        DMLog.i(TAG, "ProvincialList Size: " + ProvincialList.size());
        showDataState = SHOW_PROVINCE_STATE;
        mProvincialAdapter = new ProvincialAdapter(context, ProvincialList);
        mJazzyListView.setAdapter(mProvincialAdapter);
        mProvincialAdapter.notifyDataSetChanged();
    }

    private void bindCityData() {
        DMLog.i(TAG, "CityList Size: " + CityList.size());
        showDataState = SHOW_CITY_STATE;
        mCityAdapter = new CityAdapter(context, CityList);
        mJazzyListView.setAdapter(mCityAdapter);
        mCityAdapter.notifyDataSetChanged();
    }


    private void bindCountyData() {
        DMLog.i(TAG, "CountyList Size: " + CountyList.size());
        showDataState = SHOW_COUNTY_STATE;
        mCountyAdapter = new CountyAdapter(context, CountyList);
        mJazzyListView.setAdapter(mCountyAdapter);
        mCountyAdapter.notifyDataSetChanged();
    }


    /**
     * Only the back layout is handled; it closes the picker with no callback.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                this.dismiss();
                break;
            default:
                break;
        }
    }


}
