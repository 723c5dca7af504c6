/*
 * Shows the trade records and the charge records as two tabs of a ViewPager. onPageInit builds
 * both views once and keeps them in mViewList, and the inner adapter adds and removes those same
 * instances by position, with titles from fragmentNames. The tab strip is bound to the pager and
 * forwards page changes to this page, whose onPageSelected only reports to instrumentation. Both
 * views reload their data every time onPageWillForwardToMe runs.
 */
package com.priberix.mine.pages;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;

import com.priberix.framework.BasePage;
import com.priberix.framework.views.CustomActionBar;
import com.wm.priberix.pages.mine.card.NewMTChargeDetailView;
import com.wm.priberix.pages.mine.card.NewMTTradeDetailView;
import com.priberix.mine.view.mine.CustomViewPager;
import com.priberix.mine.view.mine.PagerSlidingTabStrip;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
*  查看 消费记录 和 充值记录 的页面
*/

public class DMNewMTTradeDetailPage extends BasePage implements ViewPager.OnPageChangeListener,CustomActionBar.BackListener {
    //自定义标题栏
    private CustomActionBar mCustomActionBar;
    //分类TabBar
    private PagerSlidingTabStrip mSlidingTabStrip;
    //自定义ViewPager
    private CustomViewPager mViewPager;
    //固定的顶部标签
    private final String[] fragmentNames = {"消费记录","充值记录"};

    private NewMTTradeDetailView mtTradeDetailView;//消费记录view

    private NewMTChargeDetailView mtChargeDetailView;//充值记录view

    /**
     * The order must match fragmentNames: index 0 is the trade view and index 1 is the charge
     * view, because the adapter reads titles and views by the same position.
     */
    private List<View> mViewList;

    public DMNewMTTradeDetailPage(Context context) {
        super(context);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        mViewList = new ArrayList<>();
        mtTradeDetailView = new NewMTTradeDetailView(getContext());
        mtChargeDetailView = new NewMTChargeDetailView(getContext());
        mViewList.add(mtTradeDetailView);
        mViewList.add(mtChargeDetailView);

        // The adapter reports two pages, one per entry in fragmentNames.
        mViewPager.setAdapter(new MTTradeDetailPagerAdapter());
        //关联分类Tab
        mSlidingTabStrip.setViewPager(mViewPager);

        mCustomActionBar.setBackListener(this);

        //注册页面切换监听
        mSlidingTabStrip.setOnPageChangeListener(this);

    }

    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();
        // Both tabs load here, on every forward to this page, not only the visible one.
        mtTradeDetailView.loadTrades(3);
        mtChargeDetailView.loadData();

    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    public void back() {
        backward();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A selection is only reported as a paired enter and exit call, with nothing else changed.
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * ViewPager 的适配器，页数与 fragmentNames 的长度一致
     */
    class MTTradeDetailPagerAdapter extends PagerAdapter {

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 gives "消费记录", the title for the trade view in mViewList.
            return fragmentNames[position];
        }

        @Override
        public int getCount() {
            return fragmentNames.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the cached view is detached; it is never recreated, so instantiateItem can add
            // the same instance back later.
            container.removeView(mViewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the view itself as the page key, so isViewFromObject can match it by
            // identity.
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Reference comparison works because instantiateItem returns the view itself.
            return view == object;
        }
    }

}
