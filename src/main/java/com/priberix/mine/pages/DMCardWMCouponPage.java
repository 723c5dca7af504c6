/*
 * Shows one card's coupons in three swipeable tabs: unused, used and expired. actionPageIn opens
 * the page through the navigator with mapId and couponType as encoded route parameters. onPageInit
 * builds one DMCardWMCouponView per tab, gives each the same card id and a type string, and binds
 * the pager to the tab strip. It then opens the tab that matches couponType. The adapter reuses
 * those prebuilt views by position.
 */
package com.priberix.mine.pages;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;

import com.priberix.framework.BasePage;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.mine.view.coupon.DMCardWMCouponView;
import com.priberix.mine.view.mine.CustomViewPager;
import com.priberix.mine.view.mine.PagerSlidingTabStrip;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DMCardWMCouponPage extends BasePage implements ViewPager.OnPageChangeListener, CustomActionBar.BackListener {
    private CustomActionBar mCustomActionBar;
    private PagerSlidingTabStrip mSlidingTabStrip;
    private final String[] tabNames = new String[]{"未使用", "已使用", "已过期"};
    private List<DMCardWMCouponView> couponViews;//所有优惠卷列表
    private DMCardWMCouponView couponValidView;//未使用优惠卷
    private DMCardWMCouponView couponUsedView;//已使用优惠卷
    private DMCardWMCouponView couponOutOfDateView;//已过期优惠卷
    private CustomViewPager mViewPager;
    private String mapId;
    private String couponType;

    /**
     * The route name is the class's simple name. Parameter names match the mapId and couponType
     * fields.
     */
    public static void actionPageIn(GANavigator navigator, String mapID, String couponType) {
        Map<String, String> params = new HashMap<>();
        params.put("mapId", mapID);
        params.put("couponType", String.valueOf(couponType));
        navigator.forward("app://" + DMCardWMCouponPage.class.getSimpleName() + "?" + UrlEncoder.encodeParams(params));
    }

    public DMCardWMCouponPage(Context context) {
        super(context);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        mCustomActionBar.setBackListener(this);
        initViewPager();
    }

    /**初始化ViewPager*/
    private void initViewPager() {
        mSlidingTabStrip.setOnPageChangeListener(this);
        // The order added must match tabNames, because the adapter indexes both lists by the same
        // position: 0 valid, 1 used, 2 expired.
        couponViews = new ArrayList<>();
        //未使用优惠卷
        couponValidView = new DMCardWMCouponView(getContext());
        couponValidView.setWmCardId(mapId);
        couponValidView.setCouponType("valid");
        couponViews.add(couponValidView);
        //已使用优惠卷
        couponUsedView = new DMCardWMCouponView(getContext());
        couponUsedView.setWmCardId(mapId);
        couponUsedView.setCouponType("used");
        couponViews.add(couponUsedView);
        //已过期优惠卷
        couponOutOfDateView = new DMCardWMCouponView(getContext());
        couponOutOfDateView.setWmCardId(mapId);
        couponOutOfDateView.setCouponType("expired");
        couponViews.add(couponOutOfDateView);
        // Bind the tabs to the ViewPager
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new ViewPagerAdapter());
        mSlidingTabStrip.setViewPager(mViewPager);
        //初始显示的优惠卷列表
        if (couponType.equals("valid")) {
            mViewPager.setCurrentItem(0);
        } else if (couponType.equals("used")) {
            mViewPager.setCurrentItem(1);
        } else {
            mViewPager.setCurrentItem(2);
        }
    }

    /**
     * Hands out the three views built in initViewPager instead of creating new ones.
     */
    class ViewPagerAdapter extends PagerAdapter {

        @Override
        public CharSequence getPageTitle(int position) {
            return tabNames[position];
        }

        @Override
        public int getCount() {
            return tabNames.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view but keeps it in couponViews, so a later instantiateItem re-adds the
            // same object.
            container.removeView(couponViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            DMCardWMCouponView view = couponViews.get(position);
            container.addView(view);
            // Loading starts each time the page is instantiated, not when its tab is selected.
            view.loadData();
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself, so identity is the whole check.
            return view == object;
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int current) {
        // Selection is only reported to instrumentation; no tab-specific work happens on a switch.
        NBSActionInstrumentation.onPageSelectedEnter(current, this);
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public View getActionBarView() {
        // The page frame takes its action bar from here.
        return mCustomActionBar;
    }

    @Override
    public void back() {
        backward();
    }
}
