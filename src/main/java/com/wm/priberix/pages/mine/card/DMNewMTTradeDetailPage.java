/*
 * Shows an MT card's consumption and recharge records as two swipeable tabs. onPageInit builds one
 * view per record type and stores them in mViewList in the same order as the fragmentNames titles,
 * which the adapter indexes together, and binds the tab strip to the pager. Each time the page is
 * about to be shown, both views are asked to load their records.
 */
package com.wm.priberix.pages.mine.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.priberix.framework.BasePage;
import com.priberix.framework.views.CustomActionBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.views.common.PagerSlidingTabStrip;
import com.wm.priberix.views.order.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * MT卡消费、充值记录
 */
public class DMNewMTTradeDetailPage extends BasePage implements ViewPager.OnPageChangeListener, CustomActionBar.BackListener {

    //消费记录
    private NewMTTradeDetailView mtTradeDetailView;
    //充值记录
    private NewMTChargeDetailView mtChargeDetailView;

    /**
     * Pager pages by index: 0 is the consumption view, 1 the recharge view; this must match the
     * fragmentNames order.
     */
    private List<View> mViewList;
    private CustomViewPager mViewPager;
    private PagerSlidingTabStrip mSlidingTabStrip;

    private CustomActionBar mCustomActionBar;

    /**
     * Tab titles; its length sets the page count, so it and mViewList must keep equal size.
     */
    private final String[] fragmentNames = {"消费记录", "充值记录"};

    public DMNewMTTradeDetailPage(Context context) {
        super(context);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        mViewList = new ArrayList<View>();
        mtTradeDetailView = new NewMTTradeDetailView(this.getContext());
        mtChargeDetailView = new NewMTChargeDetailView(this.getContext());

        mViewList.add(mtTradeDetailView);

        mViewList.add(mtChargeDetailView);


        mViewPager.setAdapter(new DetailPagerAdapter());
        mSlidingTabStrip.setViewPager(mViewPager);
        mCustomActionBar.setBackListener(this);
        mSlidingTabStrip.setOnPageChangeListener(this);
    }

    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();
        // Both tabs load on every forward, not only the visible one, so switching tabs shows data
        // already requested.
        this.mtTradeDetailView.loadTrades(3);//加载消费记录
        this.mtChargeDetailView.loadData();//加载充值记录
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
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class DetailPagerAdapter extends PagerAdapter {

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentNames[position];
        }

        @Override
        public int getCount() {
            return fragmentNames.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same prebuilt view that instantiateItem added; views are kept in
            // mViewList and reused.
            container.removeView(mViewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view itself is returned as the page key, which isViewFromObject matches by
            // identity.
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
