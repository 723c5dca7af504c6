/*
 * Header view that shows a point total and a message above a row of three tabs. initView inflates
 * the layout, binds the views, computes the sizes in pixels and builds the tabs. setBonusData
 * stores the bean and rebuilds the tabs so the flag on the last tab reflects it. Clicking a tab
 * that is not already selected updates selectedTab, may clear a shared flag in MineStateHolder,
 * rebuilds the row and then notifies the listener. addExtraHeight makes the root taller, and the
 * host reads the sizes back through getLinearHeight and getHeaderHeight.
 */
package com.wm.priberix.pages.mine.vip.view;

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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.BonusBean;
import com.wm.priberix.pages.mine.MineStateHolder;

public class VipBonusPointHeader extends FrameLayout {

    private LayoutInflater inflater;

    /**
     * 40dp in pixels; getLinearHeight returns this plus the latest extraHeight.
     */
    private int baseLinearHeight;
    private int extraHeight;
    /**
     * Starts at 228dp in pixels and grows with every addExtraHeight call, whereas extraHeight only
     * keeps the latest value.
     */
    private int headerHeight;

    /**
     * Screen width minus 30dp, split evenly over the tabs; for example a 1080px screen at density
     * 3 gives (1080 - 90) / 3 = 330px per tab.
     */
    private int tabWidth;
    private int tabHeight;
    /**
     * 50dp against the 45dp tabHeight, so in the bottom-aligned row the selected tab stands 5dp
     * taller than the others.
     */
    private int selectedTabHeight;


    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;

    @BindView(R.id.tv_point)
    TextView tvPoint;

    @BindView(R.id.tv_point_desc)
    TextView tvPointDesc;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    /**
     * refreshTabs indexes tabTitles[i] for i below tabCount, so the titles array needs at least
     * tabCount entries.
     */
    public final int tabCount = 3;

    public final int lastTabIndex = tabCount - 1;

    public final String[] tabTitles = {"积分收入", "积分支出", "即将过期"};

    /**
     * Holds a value from 0 to lastTabIndex, and the first tab starts selected; only the click
     * listener changes it.
     */
    private int selectedTab = 0;

    private TabSelectListener tabSelectListener;

    /**
     * Stays null until setBonusData runs; refreshTabs and the click listener both check for null
     * before reading the expired flag.
     */
    private BonusBean bonusBean;

    public VipBonusPointHeader(Context context) {
        super(context);
        initView(context);
    }

    public VipBonusPointHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VipBonusPointHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflation has to come before ButterKnife.bind because bind looks up the inflated children by
     * id. refreshTabs runs last because it needs the inflater, llBottom and all the tab sizes.
     */
    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.vip_bonus_point_header, this);
        ButterKnife.bind(this, this);

        headerHeight = AndroidUtil.dp2px(context, 228);
        baseLinearHeight = AndroidUtil.dp2px(context, 40);
        tabWidth = (AndroidUtil.getScreenWidth(getContext()) - AndroidUtil.dp2px(getContext(), 30)) / tabCount;
        tabHeight = AndroidUtil.dp2px(getContext(), 45);
        selectedTabHeight = AndroidUtil.dp2px(getContext(), 50);
        refreshTabs();
    }

    // Rebuilds the bottom tab row; the selected tab is taller and highlighted.
    private void refreshTabs() {
        // Clearing the row first makes every call a full rebuild, so repeated calls never add
        // duplicate tabs.
        llBottom.removeAllViews();
        llBottom.setGravity(Gravity.BOTTOM);
        for (int i = 0; i < tabCount; i++) {
            View view = inflater.inflate(R.layout.vip_bonus_point_header_tab, llBottom, false);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            ImageView ivFlag = view.findViewById(R.id.iv_flag);
            tvTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            tvTitle.setSingleLine();
            // Only the last tab can show the flag: the bean must be set and have its expired flag,
            // and the shared holder's second flag must be set. Every other case sets GONE
            // explicitly rather than relying on the layout's default.
            if (i == lastTabIndex) {
                if (bonusBean != null
                        && bonusBean.hasExpiredFlag()
                        && MineStateHolder.getInstance().isSecondFlag()) {
                    ivFlag.setVisibility(View.VISIBLE);
                } else {
                    ivFlag.setVisibility(View.GONE);
                }
            } else {
                ivFlag.setVisibility(View.GONE);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabWidth, tabHeight);
            params.gravity = Gravity.BOTTOM;
            // A -1dp bottom margin shifts each tab one dp past the row's bottom edge.
            params.bottomMargin = AndroidUtil.dp2px(getContext(), -1);
            if (i == selectedTab) {
                view.setBackgroundResource(R.drawable.shape_vip_welfare_title_select);
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tvTitle.setTextColor(Color.parseColor("#FF680A"));
                tvTitle.setPadding(0, 0, 0, AndroidUtil.dp2px(getContext(), 13));
                params.height = selectedTabHeight;
            } else {
                // Unselected tabs pick a background by position: a left-edge shape, a right-edge
                // shape or a middle shape. The selected tab uses a single shape wherever it sits.
                if (i == 0) {
                    view.setBackgroundResource(R.drawable.shape_vip_welfare_title_left);
                } else if (i == lastTabIndex) {
                    view.setBackgroundResource(R.drawable.shape_vip_welfare_title_right);
                } else {
                    view.setBackgroundResource(R.drawable.shape_vip_welfare_title);
                }
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                tvTitle.setTextColor(Color.parseColor("#666666"));
                tvTitle.setPadding(0, 0, 0, AndroidUtil.dp2px(getContext(), 15));
                params.height = tabHeight;
            }
            view.setLayoutParams(params);
            tvTitle.setText(tabTitles[i]);
            // The tab stores its index as its tag so the listener can tell which tab was clicked;
            // the (int) cast unboxes it.
            view.setTag(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    int tag = (int) v.getTag();
                    // A click on the tab that is already selected does nothing: no rebuild and no
                    // callback.
                    if (selectedTab != tag) {
                        selectedTab = (int) v.getTag();
                        // The shared flag is cleared before refreshTabs, so the rebuilt last tab
                        // reads the holder's updated state when deciding on its flag.
                        if (selectedTab == lastTabIndex
                                && bonusBean != null
                                && bonusBean.hasExpiredFlag()) {
                            MineStateHolder.getInstance().clearSecondFlag();
                        }
                        // The rebuild replaces the clicked view itself, and the listener then
                        // receives the new index.
                        refreshTabs();
                        if (tabSelectListener != null) {
                            tabSelectListener.onTabSelect(selectedTab);
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            llBottom.addView(view);
        }
    }

    /**
     * bonusData must not be null, since its fields are read directly; concatenating with "" turns
     * the numeric total into text.
     */
    public void setBonusData(BonusBean bonusData) {
        this.bonusBean = bonusData;
        tvPoint.setText("" + bonusData.totalPoints);
        tvPointDesc.setText(bonusData.expiredMsg);
        refreshTabs();
    }

    /**
     * For example, with the header at 684px (228dp at density 3), addExtraHeight(60) sets the root
     * height to 744px and getLinearHeight to 120 + 60 = 180px.
     */
    public void addExtraHeight(int height) {
        extraHeight = height;
        headerHeight = headerHeight + height;
        ViewGroup.LayoutParams layoutParams = rlRoot.getLayoutParams();
        layoutParams.height = headerHeight;
        rlRoot.setLayoutParams(layoutParams);
    }

    public int getLinearHeight() {
        return baseLinearHeight + extraHeight;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public void setOnTabSelectListener(TabSelectListener listener) {
        this.tabSelectListener = listener;
    }

    /**
     * Called with the new tab index, from 0 to 2, only when the selection changes and after the
     * row has been rebuilt.
     */
    public interface TabSelectListener {

        void onTabSelect(int section);
    }
}
