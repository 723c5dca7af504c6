/*
 * Displays a grid of VIP benefits. The constructor inflates the layout into this view, binds the
 * grid, and attaches a HolderViewAdapter that renders each item with VipBenefitsHolderView;
 * setBenefits replaces the adapter's data and refreshes the grid.
 */
package com.wm.priberix.views.vip;

import android.content.Context;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.VipWealListBean;
import com.wm.priberix.views.common.SelfGridView;
import com.priberix.mine.view.card.HolderViewAdapter;

import java.util.List;

/**
 * 权益详情view
 */
public class DmVipBenefitDetailView extends LinearLayout {
    @Bind(R.id.benefit_detail_grad_view)
    public SelfGridView mSelfGridView;
    HolderViewAdapter adapter;

    public DmVipBenefitDetailView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.vip_benefit_detail_view_layout, this);
        // Must follow inflate, since the grid id exists only once the layout is attached, and the
        // grid is used right after.
        ButterKnife.bind(this, this);
        adapter = new HolderViewAdapter(this.getContext());
        adapter.setHolderViewClass(VipBenefitsHolderView.class);
        mSelfGridView.setAdapter(adapter);
    }

    public void setBenefits(List<VipWealListBean> benefits) {
        adapter.setData(benefits);
        adapter.notifyDataSetChanged();
    }
}
