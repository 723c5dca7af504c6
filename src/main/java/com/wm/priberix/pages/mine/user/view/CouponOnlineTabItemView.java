/*
 * Tab view for an online coupon list. bind stores the tab data and shows its name. When the tab's
 * localChecked flag is set, it uses white text on one background drawable; otherwise it uses grey
 * text on another.
 */
package com.wm.priberix.pages.mine.user.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.CouponInfoTabVO;

public class CouponOnlineTabItemView extends FrameLayout {
    private LayoutInflater inflater;

    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Holds the last bound tab; it is null before the first bind.
     */
    public CouponInfoTabVO tabInfo;

    public CouponOnlineTabItemView(Context context) {
        super(context);
        init();
    }

    public CouponOnlineTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CouponOnlineTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.inflater = LayoutInflater.from(getContext());
        this.inflater.inflate(R.layout.view_coupon_online_tab_item, this);
        ButterKnife.bind(this, this);
    }

    /**
     * tabInfo must not be null because its name is read straight away. Calling bind again with the
     * same object after changing localChecked restyles the tab.
     */
    public void bind(CouponInfoTabVO tabInfo) {
        this.tabInfo = tabInfo;
        tvTitle.setText(tabInfo.name);
        if (tabInfo.localChecked) {
            tvTitle.setTextColor(Color.WHITE);
            rlRoot.setBackgroundResource(R.drawable.shape_ff680a_ff8a00_corner_13dp);
        } else {
            tvTitle.setTextColor(getResources().getColor(R.color.color_666666));
            rlRoot.setBackgroundResource(R.drawable.shape_f5f5f5_corner_13);
        }
    }

}
