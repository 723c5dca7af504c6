/*
 * Shows an out-of-range notice for a cart group, using the current delivery address as its text,
 * and collapses when the group is in range. The address comes from the shared Addr singleton and
 * the user from UserManager.
 */
package com.wm.priberix.views.cart;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.address.po.AddrBean;
import com.priberix.address.preference.Addr;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.cart.RespCartRangeGroup;
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.user.UserManager;

public class CartRangeView extends LinearLayout {
    @BindView(R.id.cart_range_root_layout)
    View mRootLayout;

    @BindView(R.id.cart_range_title_tv)
    TextView mTitleTV;

    @BindView(R.id.cart_range_desc_tv)
    TextView mDescTV;

    public CartRangeView(Context context) {
        super(context);
        initView(context);
    }

    public CartRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.item_cart_range, this);
        ButterKnife.bind(this, this);
    }

    public void setData(RespCartRangeGroup group) {
        // Only the description changes here; mTitleTV keeps its layout text.
        if (!group.inRange) {
            mRootLayout.setVisibility(VISIBLE);
            AddrBean mAddr = Addr.getInstance().mAddr;
            UserInfoPo userInfoPo = UserManager.getInstance().getUserInfo();

            // With no current address, the description keeps whatever text it already had.
            if (mAddr != null) {
                // Show the detailed address only when it belongs to the logged-in user
                if (userInfoPo != null && TextUtils.equals(mAddr.userId, userInfoPo.loginId)) {
                    // The two parts are joined with no separator between them.
                    mDescTV.setText(mAddr.address + mAddr.consigneeAddress);
                } else {
                    // Also taken when getUserInfo returns null.
                    mDescTV.setText(mAddr.address);
                }
            }
        } else {
            mRootLayout.setVisibility(GONE);
        }
    }
}
