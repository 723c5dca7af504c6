/*
 * Grid cell for the business-switch popup, showing one business's logo, name and description. Both
 * constructors inflate the item layout into this FrameLayout itself and then bind the annotated
 * fields. setData relies on those fields, so it works only on a constructed view.
 */
package com.wm.priberix.pages.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.drawable.ScalingUtils;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.util.DensityUtils;

/**
 * 切换商家弹窗item
 */

public class HomeBusinessWindowItemView extends FrameLayout {
    @Bind(R.id.type_desc_tv)
    TextView mDescTV;
    @Bind(R.id.type_icon_iv)
    NetImageView mIconIV;
    @Bind(R.id.type_title_tv)
    TextView mTitleTV;

    public HomeBusinessWindowItemView(Context context) {
        super(context);
        initView(context);
    }

    public HomeBusinessWindowItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.item_home_tab_window_type, this);
        // Binding must follow inflation because the fields are looked up among the children just
        // added.
        ButterKnife.bind(this, this);
    }

    public void setData(BusinessInfo businessInfo) {
        // A null BusinessInfo leaves the previous text and image in place.
        if(businessInfo != null) {
            mTitleTV.setText(businessInfo.name);
            mDescTV.setText(businessInfo.description);

            // The logo is requested at 28 by 39 dp converted to pixels. FIT_XY stretches it to the
            // view's bounds whatever its aspect ratio.
            int width = DensityUtils.dpToPx(getContext(), 28);
            int height = DensityUtils.dpToPx(getContext(), 39);
            mIconIV.setScaleType(ScalingUtils.ScaleType.FIT_XY);
            mIconIV.setImageUrl(businessInfo.logo, width, height);
        }
    }
}
