/*
 * Shows a notice row when a range group is out of range, filling its description from the saved
 * delivery address. When the group is in range, the row is hidden. The detailed address is
 * appended only when the saved address belongs to the logged-in user.
 */
package com.wm.priberix.groupbuy.view;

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
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.groupbuy.resultbean.RespCartRangeGroup;

public class CartRangeView extends LinearLayout
{
    @BindView(R.id.cart_range_root_layout)
    View      mRootLayout;
    @BindView(R.id.cart_range_title_tv)
    TextView  mTitleTV;
    @BindView(R.id.cart_range_desc_tv)
    TextView  mDescTV;

    public CartRangeView(Context context,
            AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public CartRangeView(Context context)
    {
        super(context);
        init(context);
    }

    private void init(Context context)
    {
        inflate(context, R.layout.item_cart_range, this);
        ButterKnife.bind(this, this);
    }

    /**
     * rangeGroup must be non-null.
     */
    public void setData(RespCartRangeGroup rangeGroup)
    {
        if (!rangeGroup.inRange)
        {
            mRootLayout.setVisibility(View.VISIBLE);

            AddrBean address = Addr.getInstance().mAddr;
            UserInfoPo userInfo = UserManager.getInstance().getUserInfo();

            // With no saved address, mDescTV keeps whatever text it had before.
            if (address != null)
            {
                // TextUtils.equals also returns true when both ids are null. A different or
                // missing user gets only the base address part.
                if (userInfo != null && TextUtils.equals(address.userId, userInfo.loginId))
                {
                    mDescTV.setText(address.address + address.consigneeAddress);
                }
                else
                {
                    mDescTV.setText(address.address);
                }
            }
        }
        else
        {
            mRootLayout.setVisibility(View.GONE);
        }

    }
}
