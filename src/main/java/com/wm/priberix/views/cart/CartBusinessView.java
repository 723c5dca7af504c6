/*
 * Renders one business header row in the cart: an icon, a name, an optional top divider and a
 * colored divider line. The constructors inflate and bind the views, and setData then fills them
 * from a RespCartBusiness.
 */
package com.wm.priberix.views.cart;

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
import com.wm.priberix.business.dto.cart.RespCartBusiness;

public class CartBusinessView extends FrameLayout {

    public CartBusinessView(Context context) {
        super(context);
        initView(context);
    }

    public CartBusinessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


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

    private void initView(Context context) {
        inflate(context, R.layout.item_cart_business, this);
        ButterKnife.bind(this, this);
    }

    public void setData(RespCartBusiness cartBusiness, boolean showDivider) {
        // The icon is requested at 28dp converted to pixels for both width and height.
        int size = AndroidUtil.dp2px(getContext(), 28);
        // cartBusiness must not be null, since its fields are read directly.
        mIconIv.setNormalImageUrl(cartBusiness.businessIcon, size, size);
        mTitleTV.setText(cartBusiness.businessName);

        if (showDivider) {
            mDividerView.setVisibility(View.VISIBLE);
        } else {
            mDividerView.setVisibility(View.GONE);
        }
        // Starts from a fixed fallback color; a non-empty businessColor replaces it only if
        // Color.parseColor accepts it, and a bad value such as "red-ish" throws, is swallowed, and
        // leaves the fallback.
        int defaultColor = Color.parseColor("#4DFF680A");
        if (!StringUtil.isEmpty(cartBusiness.businessColor)) {
            try {
                defaultColor = Color.parseColor(cartBusiness.businessColor);
            } catch (Exception e) {
            }
        }
        mColorDivider.setBackgroundColor(defaultColor);

    }
}
