/*
 * Header that shows a growth value and, when records exist, a bottom label. initView inflates and
 * binds the layout and records a 40dp base height. setTopPadding pushes the content down, and
 * getLinearHeight reports the base height plus that padding for the host's layout.
 */
package com.wm.priberix.pages.mine.vip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.VipGrowthDetailList;

public class VipGrowthPointHeader extends FrameLayout {

    private LayoutInflater inflater;

    private int baseHeight;

    private int extraTopPadding;

    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.tv_point)
    TextView tvPoint;
    @BindView(R.id.tv_point_desc)
    TextView tvPointDesc;
    @BindView(R.id.tv_bottom_label)
    TextView tvBottomLabel;

    public VipGrowthPointHeader(Context context) {
        super(context);
        initView(context);
    }

    public VipGrowthPointHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VipGrowthPointHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.vip_growth_point_header, this);
        ButterKnife.bind(this, this);

        baseHeight = AndroidUtil.dp2px(context, 40);
    }

    /**
     * data must not be null; the label is hidden when the record list is null or empty.
     */
    public void bindGrowth(VipGrowthDetailList data) {
        tvPoint.setText("" + data.growth);
        if (data.recordList != null && data.recordList.size() > 0) {
            tvBottomLabel.setVisibility(View.VISIBLE);
        } else {
            tvBottomLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Left, right and bottom padding are reset to 0. For example, a 120px base and
     * setTopPadding(60) make getLinearHeight return 180.
     */
    public void setTopPadding(int padding) {
        extraTopPadding = padding;
        rlRoot.setPadding(0, padding, 0, 0);
    }

    public int getLinearHeight() {
        return baseHeight + extraTopPadding;
    }
}
