/*
 * Header for the member bonus point screen: it shows the point total and an expiry message above a
 * strip of three tabs for point income, point spending and points about to expire. update stores
 * the BonusBean and rebuilds the strip. A flag image shows on the expiring tab only while the bean
 * reports an expired flag and MineStateHolder's second flag is set. Selecting that tab clears the
 * second flag, so the image disappears in the rebuild that follows. addStatusHeight grows the
 * header by the status bar height for hosts that read getHeaderHeight and getLinearHeight.
 */
package com.priberix.mine.view.bonuspoint;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.mine.R;
import com.priberix.mine.R2;
import com.wm.priberix.business.dto.BonusBean;
import com.wm.priberix.pages.mine.MineStateHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 会员积分Header
 */

public class VipBonusPointHeader extends FrameLayout {

    @BindView(R2.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R2.id.tv_point)
    TextView tvPoint;//积分点数
    @BindView(R2.id.tv_point_desc)
    TextView tvPointDesc;//积分过期描述
    @BindView(R2.id.ll_bottom)
    LinearLayout llBottom;
    private int headHeight;
    private int linearHeight;
    private OnTabSelectListener onTabSelectListener;
    private LayoutInflater inflater;
    private int statusbarHeight;
    /**
     * Null until update is called; tab building treats null as "no expiry flag".
     */
    private BonusBean bonusBean;
    private int cellTabHeight;
    private int cellTabHeightSel;
    private int cellTabWidth;

    public VipBonusPointHeader(Context context) {
        super(context);
        init(context);
    }

    public VipBonusPointHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VipBonusPointHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    private void init(Context context) {

        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.mine_layout_vip_bonus_point_header, this);
        ButterKnife.bind(this, this);


        headHeight = AndroidUtil.dp2px(context, 228);
        linearHeight = AndroidUtil.dp2px(context, 40);

        // TAB_COUNT is already 3 here because instance fields are initialised before init runs.
        // Each tab gets a third of the screen width minus 30dp.
        cellTabWidth = (AndroidUtil.getScreenWidth(getContext()) - AndroidUtil.dp2px(getContext(), 30)) / TAB_COUNT;
        cellTabHeight = AndroidUtil.dp2px(getContext(), 45);
        cellTabHeightSel = AndroidUtil.dp2px(getContext(), 50);

        updateTabView();

    }

    public final int TAB_COUNT = 3;
    public final String[] TAB_TITLES = new String[]{"积分收入", "积分支出","即将过期"};
    /**
     * Index of the expiring tab; it must match that title's position in TAB_TITLES.
     */
    public final int TAB_EXPIRED = 2;

    /**
     * Starts at 0, so the income tab is selected first.
     */
    private int tabIndex = 0;

    /**
     * Recreates all tabs on each call, so the selection, the backgrounds and the flag always match
     * the current tabIndex and bonusBean.
     */
    private void updateTabView() {

        llBottom.removeAllViews();
        llBottom.setGravity(Gravity.BOTTOM);
        for (int i = 0; i < TAB_COUNT; i++) {


            // Passing llBottom with attachToRoot false resolves the tab layout's root params
            // against a LinearLayout without adding the view yet; addView at the end attaches it.
            View tabView = inflater.inflate(R.layout.mine_layout_vip_bonus_point_header_tab, llBottom, false);
            TextView tvTitle= (TextView) tabView.findViewById(R.id.tv_title);
            ImageView ivFlag = (ImageView) tabView.findViewById(R.id.iv_flag);

            tvTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            tvTitle.setSingleLine();


            // All three conditions must hold for the flag to show; a null bean, a missing expired
            // flag or a cleared second flag hides it.
            if (i == TAB_EXPIRED) {//即将过期
                if (bonusBean != null
                        && bonusBean.hasExpiredFlag()
                        && MineStateHolder.getInstance().isSecondFlag()) {
                    ivFlag.setVisibility(VISIBLE);
                } else {
                    ivFlag.setVisibility(GONE);
                }
            } else {
                ivFlag.setVisibility(GONE);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(cellTabWidth, cellTabHeight);
            // Bottom gravity aligns the shorter unselected tabs with the taller selected one along
            // the lower edge.
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.bottomMargin = AndroidUtil.dp2px(getContext(), -1);//负边距，向下伸出1dp
            if (i == tabIndex) {
                tabView.setBackgroundResource(R.drawable.mine_shape_vip_welfare_title_select);
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tvTitle.setTextColor(Color.parseColor("#FF680A"));
                tvTitle.setPadding(0, 0, 0, AndroidUtil.dp2px(getContext(), 13));

                layoutParams.height = cellTabHeightSel;
            } else {
                // The first tab uses the left shape, the last uses the right shape and any middle
                // tab uses the plain shape. With tab 0 selected, tab 1 gets the plain shape and
                // tab 2 the right shape.
                if (i == 0) {
                    tabView.setBackgroundResource(R.drawable.mine_shape_vip_welfare_title_left);
                } else if (i == TAB_COUNT - 1) {
                    tabView.setBackgroundResource(R.drawable.mine_shape_vip_welfare_title_right);
                } else {
                    tabView.setBackgroundResource(R.drawable.mine_shape_vip_welfare_title);
                }
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                tvTitle.setTextColor(Color.parseColor("#666666"));
                tvTitle.setPadding(0, 0, 0, AndroidUtil.dp2px(getContext(), 15));

                layoutParams.height = cellTabHeight;
            }

            tabView.setLayoutParams(layoutParams);
            tvTitle.setText(TAB_TITLES[i]);
            tabView.setTag(i);
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    int clickedTabIndex = (int) view.getTag();
                    if (tabIndex != clickedTabIndex) {
                        tabIndex = (int) view.getTag();
                        // The second flag is cleared before updateTabView, so the rebuilt expiring
                        // tab already hides its flag image. Without a bean carrying the expired
                        // flag, the stored state is left as it is.
                        if (tabIndex == TAB_EXPIRED
                                && bonusBean != null
                                && bonusBean.hasExpiredFlag()) {
                            MineStateHolder.getInstance().clearSecondFlag();
                        }
                        // Rebuild first, then notify, so the listener runs against the updated
                        // strip.
                        updateTabView();
                        if (onTabSelectListener != null) {
                            onTabSelectListener.onTabSelect(tabIndex);
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            llBottom.addView(tabView);
        }
    }

    /**
     * bonusBean must not be null. Concatenating with "" passes the total to setText as text rather
     * than as a number.
     */
    public void update(BonusBean bonusBean) {

        this.bonusBean = bonusBean;

        tvPoint.setText(bonusBean.totalPoints + "");
        tvPointDesc.setText(bonusBean.expiredMsg);

        // The strip is rebuilt so the expiring tab's flag reflects the new bean.
        updateTabView();
    }

    /**
     * headHeight grows by height on every call, while statusbarHeight keeps only the latest value.
     */
    public void addStatusHeight(int height) {
        this.statusbarHeight = height;
        headHeight += height;
        ViewGroup.LayoutParams layoutParams = rlRoot.getLayoutParams();
        layoutParams.height = headHeight;
        rlRoot.setLayoutParams(layoutParams);
    }

    /**
     * 40dp plus the last status bar height passed to addStatusHeight.
     */
    public int getLinearHeight() {
        return linearHeight + statusbarHeight;
    }

    public int getHeaderHeight() {
        return headHeight;
    }

    public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
        this.onTabSelectListener = onTabSelectListener;
    }

    /**
     * Receives 0, 1 or 2 (TAB_EXPIRED) only when the selected tab changes.
     */
    public interface OnTabSelectListener {
        public void onTabSelect(int index);
    }
}
