/*
 * Shows one home-page floor of electronic posters as a swipeable ViewPager with a TabLayout of
 * custom tab views on top. initView inflates the layout into the inherited contentLayout, binds
 * the fields, adjusts margins and attaches a single ElecPosterPagerAdapter that later calls reuse.
 * setData either fills the adapter and rebuilds the tabs, or collapses the floor when there are no
 * sub-configs. updatePosterHeight sizes the pager and content area from a poster count and shows
 * the title. hidePosterFloor shrinks the content to zero height and hides the title.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.google.android.material.tabs.TabLayout;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.views.homepage.adapter.ElecPosterPagerAdapter;

import java.util.List;

public class HomePageListItemElecPosterFloor extends HomePageListItemView {
    @BindView(R.id.elec_poster_container)
    LinearLayout mContainer;
    @BindView(R.id.elec_poster_shadow_view)
    View mShadowView;
    @BindView(R.id.elec_poster_tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.elec_poster_view_pager)
    ViewPager mViewPager;

    private ElecPosterPagerAdapter posterAdapter;

    public HomePageListItemElecPosterFloor(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        // The layout must be inflated into contentLayout before ButterKnife.bind, because binding
        // looks the ids up under this view.
        inflate(context, R.layout.homepage_listview_elec_poster_floor, contentLayout);
        ButterKnife.bind(this, this);
        // 调整容器边距
        adjustContainerMargins();
        // 调整阴影
        adjustShadowView();
        // 电子海报
        posterAdapter = new ElecPosterPagerAdapter(getContext());
        // The adapter is created once here, so setData only replaces its contents and never swaps
        // the adapter.
        mViewPager.setAdapter(posterAdapter);
    }

    public void setData(IndexConfigPo pageData) {
        if (pageData.subConfigList != null && !pageData.subConfigList.isEmpty()) {
            // 电子海报
            setPosters(pageData.subConfigList, pageData.orderParentNo);
            // The offscreen limit is set to the page count minus one, so every poster page stays
            // alive; for example, 4 posters give a limit of 3. With a single poster this is 0,
            // which ViewPager raises to its minimum of 1.
            mViewPager.setOffscreenPageLimit(pageData.subConfigList.size() - 1);
        } else {
            hidePosterFloor();
        }
    }

    private void setPosters(List<IndexConfigPo> posters, long orderParentNo) {
        posterAdapter.setData(posters, this, orderParentNo);
        setupTabs();
    }

    private void setupTabs() {
        // Resets to the first page before the tabs are rebuilt, so a reused floor does not keep
        // the page selected from earlier data.
        mViewPager.setCurrentItem(0);
        // setupWithViewPager recreates the tabs from the adapter's pages, so the custom tab views
        // must be set after this call, or they would be replaced.
        mTabLayout.setupWithViewPager(mViewPager);
        //使用自定义view
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(posterAdapter.createTabView(i));
            }
        }
    }

    private void adjustContainerMargins() {
        // The cast assumes the container's parent in the inflated layout is a FrameLayout, and it
        // throws ClassCastException otherwise.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContainer.getLayoutParams();
        layoutParams.topMargin = AndroidUtil.dp2px(getContext(), 2);
        layoutParams.leftMargin = AndroidUtil.dp2px(getContext(), 10);
        layoutParams.rightMargin = AndroidUtil.dp2px(getContext(), 10);
        layoutParams.bottomMargin = AndroidUtil.dp2px(getContext(), 8);
        mContainer.setLayoutParams(layoutParams);
    }

    private void adjustShadowView() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mShadowView.getLayoutParams();
        layoutParams.leftMargin = AndroidUtil.dp2px(getContext(), 5);
        layoutParams.rightMargin = AndroidUtil.dp2px(getContext(), 5);
        mShadowView.setLayoutParams(layoutParams);
        mShadowView.setBackground(getResources().getDrawable(R.drawable.common_card_view_bg));
    }

    public void updatePosterHeight(int posterNum, int posterHeight) {
        // Posters are laid out three per row, and adding 2 before dividing rounds up; for example,
        // 7 posters give (7+2)/3 = 3 rows and 6 give 2 rows.
        int totalRow = (posterNum + 2) / 3;
        // The pager height is the rows times the poster height plus 40dp; for example, 3 rows of
        // 200px is 600px plus 40dp.
        int posterViewHeight = posterHeight * totalRow + AndroidUtil.dp2px(getContext(), 40);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
        layoutParams.height = posterViewHeight;
        mViewPager.setLayoutParams(layoutParams);
        // 设置内容区域的高度
        LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        // The content area is the pager height plus a fixed 60dp above it.
        contentLayoutParams.height = AndroidUtil.dp2px(getContext(), 60) + posterViewHeight;
        contentLayout.setLayoutParams(contentLayoutParams);
        // 显示标题
        titleLayout.setVisibility(VISIBLE);
    }

    public void hidePosterFloor() {
        LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        // The floor is collapsed by setting its height to 0 rather than calling setVisibility, so
        // this view keeps its place in the list.
        contentLayoutParams.height = 0;
        contentLayout.setLayoutParams(contentLayoutParams);
        // 隐藏标题
        titleLayout.setVisibility(GONE);
    }

}
