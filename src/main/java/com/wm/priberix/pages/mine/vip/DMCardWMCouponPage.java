package com.wm.priberix.pages.mine.vip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.priberix.framework.BasePage;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.navigator.GANavigator;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.views.common.PagerSlidingTabStrip;
import com.wm.priberix.views.order.CustomViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会员卡优惠券页面，按未使用、已使用、已过期分页显示
 */
public class DMCardWMCouponPage extends BasePage implements ViewPager.OnPageChangeListener, CustomActionBar.BackListener {

    private CustomActionBar mCustomActionBar;
    private PagerSlidingTabStrip mSlidingTabStrip;
    private CustomViewPager mViewPager;
    /**
     * Tab titles by position. getCount reads this array's length, so it must keep the same size
     * and order as couponViews.
     */
    private final String[] tabNames = new String[] {"未使用", "已使用", "已过期"};
    private DMCardWMCouponView couponValidView;
    private DMCardWMCouponView couponUsedView;
    private DMCardWMCouponView couponOutOfDateView;
    private List<DMCardWMCouponView> couponViews;
    private String mapId;
    private String couponType;

    public static void actionPageIn(GANavigator navigator, String mapId, String couponType) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mapId", mapId);
        // String.valueOf turns a null couponType into the text "null" instead of putting a null
        // value in the map.
        map.put("couponType", String.valueOf(couponType));
        navigator.forward("app://DMCardWMCouponPage?" + UrlEncoder.encodeParams(map));
    }

    public DMCardWMCouponPage(Context context) {
        super(context);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // The page implements BackListener itself, so the action bar's back button ends in back()
        // and then backward().
        mCustomActionBar.setBackListener(this);

        initViewPager();
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    private void initViewPager() {
        mSlidingTabStrip.setOnPageChangeListener(this);
        // Each view gets the same card id and its own type string, which it sends in its request;
        // views are added in tab order.
        couponViews = new ArrayList<DMCardWMCouponView>();

        couponValidView = new DMCardWMCouponView(getContext());
        couponValidView.setWmCardId(mapId);
        couponValidView.setCouponType("valid");
        couponViews.add(couponValidView);

        couponUsedView = new DMCardWMCouponView(getContext());
        couponUsedView.setWmCardId(mapId);
        couponUsedView.setCouponType("used");
        couponViews.add(couponUsedView);

        couponOutOfDateView = new DMCardWMCouponView(getContext());
        couponOutOfDateView.setWmCardId(mapId);
        couponOutOfDateView.setCouponType("expired");
        couponViews.add(couponOutOfDateView);

        // With three pages, a limit of 3 keeps every created page attached, so ordinary swiping
        // does not destroy pages. instantiateItem, which starts each list's load, therefore
        // normally runs once per page.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new CouponPagerAdapter());
        mSlidingTabStrip.setViewPager(mViewPager);

        // Only "valid" and "used" are matched; any other couponType, including "expired", opens
        // the third tab. For example, "used" selects position 1.
        if (couponType.equals("valid")) {
            mViewPager.setCurrentItem(0);
        } else if (couponType.equals("used")) {
            mViewPager.setCurrentItem(1);
        } else {
            mViewPager.setCurrentItem(2);
        }
    }

    @Override
    public void back() {
        backward();
    }

    @Override public void onPageScrollStateChanged(int state) {

    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override public void onPageSelected(int position) {
        // Selecting a tab runs only the instrumentation hooks and starts no load, because each
        // view loaded when it was instantiated.
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        NBSActionInstrumentation.onPageSelectedExit();
    }

    class CouponPagerAdapter extends PagerAdapter {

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
            // Removes the same pre-built view that instantiateItem added, looked up by position.
            container.removeView(couponViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Views are created up front in initViewPager and reused. Instantiating a page
            // attaches it and calls loadCoupons, which the view's isLoading guard may skip.
            DMCardWMCouponView view = couponViews.get(position);
            container.addView(view);
            view.loadCoupons();
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the view itself, so identity comparison pairs a page with
            // its view.
            return view == o;
        }
    }
}
