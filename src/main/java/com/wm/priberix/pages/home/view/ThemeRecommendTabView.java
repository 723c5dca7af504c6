/*
 * A tab label for one theme, inflated from a layout whose tab_name text view ButterKnife binds
 * into mTabName. Selection state drives the text style: bold at 23dip when selected, normal at
 * 16dip otherwise. The style is applied again both by setSelected and after new data is set.
 */
package com.wm.priberix.pages.home.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.ThemeRecommendInfo;

public class ThemeRecommendTabView extends RelativeLayout {


    @BindView(R.id.tab_name)
    TextView mTabName;

    public ThemeRecommendTabView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.theme_recommend_tab_view, this);
        // Binding must follow the inflate call, so that tab_name is already a child of this view
        // when it is looked up.
        ButterKnife.bind(this, this);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateTextStyle(selected);
    }

    public void setData(ThemeRecommendInfo info) {
        mTabName.setText(info.name);
        // Keeps the text style in step with the current selected state whenever new data is set.
        updateTextStyle(isSelected());
    }

    public void setTabNameColor(int color) {
        mTabName.setTextColor(color);
    }

    private void updateTextStyle(boolean isSelected) {
        if (isSelected) {
            mTabName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,23);
        }else{
            mTabName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        }
    }
}
