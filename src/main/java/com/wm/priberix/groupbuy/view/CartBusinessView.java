/*
 * Renders one business header row in the cart: an icon, a name, an optional top divider and a
 * colored divider strip. The view inflates its layout and binds fields on construction. setData
 * then fills them from a RespCartBusiness, falling back to a fixed color when the business gives
 * none or gives one Android cannot parse.
 */
package com.wm.priberix.groupbuy.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.groupbuy.resultbean.RespCartBusiness;

public class CartBusinessView extends FrameLayout {

    @BindView(R.id.cart_business_root_layout)
    View mRootLayout;
    @BindView(R.id.cart_business_divider_view)
    View mDividerView;
    @BindView(R.id.cart_business_icon_iv)
    GAImageView mIconIv;
    @BindView(R.id.cart_business_title_tv)
    TextView mTitleTV;
    @BindView(R.id.cart_business_divider_view2)
    View mColorDivider;

    public CartBusinessView(Context context) {
        super(context);
        init(context);
    }

    public CartBusinessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.item_cart_business, this);
        ButterKnife.bind(this, this);
    }

    public void setData(RespCartBusiness respCartBusiness, boolean showDiver) {
        // The icon is loaded at 28 dp converted to pixels for both width and height.
        int dip = AndroidUtil.dp2px(getContext(), 28);
        mIconIv.setNormalImageUrl(respCartBusiness.businessIcon, dip, dip);
        mTitleTV.setText(respCartBusiness.businessName);
        if (showDiver) {
            mDividerView.setVisibility(VISIBLE);
        } else {
            mDividerView.setVisibility(GONE);
        }
        // Default strip color, used when businessColor is empty.
        String color = "#4DFF680A";
        if (!StringUtil.isEmpty(respCartBusiness.businessColor)) {
            color = respCartBusiness.businessColor;
        }
        int c;
        // Color.parseColor throws on an unknown format such as "orange1", so a bad server value
        // ends in the default color rather than a crash.
        try {
            c = Color.parseColor(color);
        } catch (Exception e) {
            c = Color.parseColor("#4DFF680A");
        }
        mColorDivider.setBackgroundColor(c);
    }
}
