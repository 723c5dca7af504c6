/*
 * Header for the member growth value screen: update shows the growth number and shows the bottom
 * label only when there are records. It has no tabs. addStatusHeight moves the content down by
 * padding rlRoot rather than by changing its height, and getLinearHeight adds that same height to
 * a 40dp base.
 */
package com.priberix.mine.view.bonuspoint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.mine.R;
import com.priberix.mine.R2;
import com.wm.priberix.business.dto.VipGrowthDetailList;

/**
 * 会员成长值Header
 */

public class VipGrowthPointHeader extends FrameLayout {

    @BindView(R2.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R2.id.tv_point)
    TextView tvPoint;//成长值
    @BindView(R2.id.tv_point_desc)
    TextView tvPointDesc;
    @BindView(R2.id.tv_bottom_label)
    TextView tvBottomLabel;
    /**
     * 40dp in px; the base that getLinearHeight adds the status bar height to.
     */
    private int linearHeight;
    private LayoutInflater inflater;
    private int statusbarHeight;

    public VipGrowthPointHeader(Context context) {
        super(context);
        init(context);
    }

    public VipGrowthPointHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VipGrowthPointHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    private void init(Context context) {

        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.mine_layout_vip_growth_point_header, this);
        ButterKnife.bind(this, this);


        linearHeight = AndroidUtil.dp2px(context, 40);

    }

    /**
     * The argument must not be null; a null or empty recordList hides the bottom label.
     */
    public void update(VipGrowthDetailList vipGrowthDetailList) {

        tvPoint.setText(vipGrowthDetailList.growth + "");
        if (vipGrowthDetailList.recordList != null
                && vipGrowthDetailList.recordList.size() > 0) {
            tvBottomLabel.setVisibility(VISIBLE);
        } else {
            tvBottomLabel.setVisibility(GONE);
        }
    }

    public void addStatusHeight(int height) {
        // Repeated calls replace the value instead of adding to it, unlike the height-growing
        // headers.
        this.statusbarHeight = height;

        // Sets the top padding to the status bar height and resets the left, right and bottom
        // padding of rlRoot to 0.
        rlRoot.setPadding(0, height, 0, 0);
    }

    /**
     * For example, a 40dp base of 120px plus a 60px status bar returns 180px.
     */
    public int getLinearHeight() {
        return linearHeight + statusbarHeight;
    }

}
