/*
 * A plain navigation tab: a name and a tip label whose font, colors and tip background switch with
 * the selected state, and whose width is set per item. Both setSelected and setData go through
 * applySelectedState. So the tab ends up styled correctly whether it is selected first or bound
 * first.
 */
package com.wm.priberix.views.homepage.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;

public class NavigationPagerTabView extends RelativeLayout {
    /**
     * The root is a LinearLayout here, and the binding class casts the root view to that type.
     */
    @BindView(R.id.root_layout)
    LinearLayout mRootLayout;
    @BindView(R.id.tab_name)
    TextView mTabName;
    @BindView(R.id.tab_tip)
    TextView mTabTip;

    public NavigationPagerTabView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.navigation_pager_tab_item, this);
        ButterKnife.bind(this, this);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Restyles at once so the look follows the selected flag just stored by super.
        applySelectedState(selected);


    }

    public void setData(IndexConfigPo data, int width) {
        if (data == null) {
            return;
        }

        // Writes the width into the root layout's existing params before requesting a new layout
        // pass.
        mRootLayout.getLayoutParams().width = width;
        mRootLayout.requestLayout();

        // Empty text fields keep the text already shown.
        if (!TextUtils.isEmpty(data.remark)) {
            mTabName.setText(data.remark);
        }
        if (!TextUtils.isEmpty(data.tabLabel)) {
            mTabTip.setText(data.tabLabel);
        }

        applySelectedState(isSelected());
    }

    /**
     * Selected: bold name in an orange color resource and white tip text on a gradient drawable.
     * Unselected: normal-weight name and a tip with no background.
     */
    private void applySelectedState(boolean isSelected) {
        if (isSelected) {
            mTabName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mTabName.setTextColor(getResources().getColor(R.color.color_ff680a));
            mTabTip.setBackground(getResources().getDrawable(R.drawable.shape_user_privacy_gradient_sure));
            mTabTip.setTextColor(getResources().getColor(R.color.white));
        } else {
            mTabName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mTabName.setTextColor(getResources().getColor(R.color.color_222222));
            mTabTip.setBackground(null);
            mTabTip.setTextColor(getResources().getColor(R.color.color_666666));
        }
    }
}
