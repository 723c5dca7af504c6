/*
 * Shows one province row: a name label above a set of clickable area labels. All three
 * constructors inflate the same layout into this view and bind its two child views through
 * ButterKnife. setData fills the name and the labels from an AddressBean3. A label click goes to
 * the optional OnLabelClickListener along with the province text shown at that moment.
 */
package com.wm.priberix.pages.home.storeaddr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.dto.AddressBean2;
import com.wm.priberix.dto.AddressBean3;
import com.wm.priberix.views.common.LabelsView;

import java.util.ArrayList;

public class ProvinceItemView extends LinearLayout {
    @BindView(R.id.province_tv) TextView provinceTV;
    @BindView(R.id.area_list) LabelsView areaList;
    /**
     * Optional listener; while it is null, label clicks do nothing.
     */
    private OnLabelClickListener labelClickListener;

    public ProvinceItemView(Context context) {
        super(context);
        initView(context);
    }

    public ProvinceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProvinceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        labelClickListener = listener;
    }

    private void initView(Context context) {
        inflate(context, R.layout.city_select_item, this);
        // Binding has to follow inflate, because the ids are looked up in the layout just added to
        // this view.
        ButterKnife.bind(this);

        areaList.setLabelProperties(R.drawable.city_select_tag_bg, R.drawable.city_select_tag_bg, R.color.color_666666, R.color.color_666666);
        areaList.setAlignRight(false);
        areaList.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(View label, String labelText, int position) {
                if (labelClickListener != null) {
                    // The province name is read from the TextView when the click happens, so it
                    // reflects the last setData.
                    labelClickListener.onLabelClick(provinceTV.getText().toString(), labelText);
                }
            }
        });
    }

    public void setData(AddressBean3 addressBean) {
        // A null bean, or a bean with a null areaList, leaves the labels from any earlier setData
        // in place.
        if (addressBean != null) {
            provinceTV.setText(addressBean.areaName);
            if (addressBean.areaList != null) {
                areaList.setLabels(getAreaNames(addressBean.areaList));
            }
        }
    }

    /**
     * Copies each area's areaName in list order, e.g. two entries named "X" and "Y" give ["X",
     * "Y"].
     */
    private ArrayList<String> getAreaNames(ArrayList<AddressBean2> areaList) {
        ArrayList<String> areaNames = new ArrayList<>();
        for (AddressBean2 areaBean : areaList) {
            areaNames.add(areaBean.areaName);
        }
        return areaNames;
    }

    public interface OnLabelClickListener {
        /**
         * cityName receives the clicked label's text.
         */
        void onLabelClick(String provinceName, String cityName);
    }
}
