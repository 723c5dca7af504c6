/*
 * Shows one province name above a LabelsView of its cities, and reports a tapped city to an
 * outside listener together with that province. init inflates the row layout into this view, binds
 * its two child views and configures the labels; every constructor runs it. setData fills the name
 * and labels from an AddressBean3 and its AddressBean2 children. The outside listener can be set
 * at any time, because the inner label callback reads the field only when a label is tapped.
 */
package com.priberix.address.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.address.R;
import com.priberix.address.po.AddressBean2;
import com.priberix.address.po.AddressBean3;

import java.util.ArrayList;

public class ProvinceItemView extends LinearLayout{
    @BindView(R.id.province_tv)
    TextView provinceTV;
    /**
     * 省下的市显示列表
     */
    @BindView(R.id.area_list)
    LabelsView areaList;
    /**
     * label点击事件
     */
    private OnLabelClickListener mOnLabelClickListener;

    public ProvinceItemView(Context context) {
        super(context);
        init(context);
    }

    public ProvinceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProvinceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOnLabelClickListener(OnLabelClickListener onLabelClickListener) {
        this.mOnLabelClickListener = onLabelClickListener;
    }

    private void init(Context context) {
        inflate(context, R.layout.city_select_item, this);
        ButterKnife.bind(this);
        areaList.setLabelProperties(R.drawable.address_city_select_tag_bg, R.drawable.address_city_select_tag_bg, R.color.color_666666, R.color.color_666666);
        areaList.setAlignRight(false);
        areaList.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(View label, String labelText, int position) {
                // With no listener set, label taps are dropped. The province is read from the
                // TextView at tap time, so it matches the most recent setData call.
                if(mOnLabelClickListener != null){
                    mOnLabelClickListener.onLabelClick(provinceTV.getText().toString(),labelText);
                }
            }
        });
    }

    /**
     * A null address leaves the view as it was. A null areaList updates only the name: a reused
     * row set to province B with no city list still shows province A's cities, and taps then
     * report B with one of A's cities.
     */
    public void setData(AddressBean3 address3) {
        if(address3 != null){
            provinceTV.setText(address3.areaName);
            if(address3.areaList != null){
                areaList.setLabels(getLabels(address3.areaList));
            }
        }
    }

    /**
     * Builds one label per city, in list order. A null areaName is added as it stands.
     */
    private ArrayList<String> getLabels(ArrayList<AddressBean2> cityList) {
        ArrayList<String> labels = new ArrayList<>();
        for(AddressBean2 bean : cityList){
            labels.add(bean.areaName);
        }
        return  labels;
    }

    /**
     * Receives the text of the province TextView and the text of the tapped city label.
     */
    public interface OnLabelClickListener{
        void onLabelClick(String province,String city);
    }
}
