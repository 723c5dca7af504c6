/*
 * Shows the user's orders as six tabs in a ViewPager, each tab an OrdersFragment that the adapter
 * creates lazily and caches in mFragments by tab index. The starting tab comes from the
 * ORDER_POSITION extra, both at launch and in onNewIntent. Selecting a tab clears the current-page
 * flag on the old fragment, then flags and shows the new one. A broadcast of the update-order-list
 * action makes every cached fragment refresh or show its main content. initData must run before
 * the adapter asks for pages, because it allocates mFragments.
 */
package com.wm.priberix.activity.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;

import com.umeng.analytics.MobclickAgent;
import com.wm.priberix.R;
import com.wm.priberix.activity.fragment.OrdersFragment;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.base.BaseFragment;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.view.MyOrderViewPager;
import com.wm.priberix.view.PagerSlidingTabStrip;

/**
 * @Description: 全部订单页面
 */
public class MyOrderMainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Log tag used with DMLog throughout this activity.
     */
    private static final String TAG = MyOrderMainActivity.class.getSimpleName();

    /**
     * 订单状态
     */
    public interface OrderStatus {
        /**
         * Status codes handed to OrdersFragment.createInstance; they are not tab indexes, e.g. tab
         * 1 uses SCALE_ORDER (5).
         */
        int ALL_ORDERS = 0;
        int WAIT_PAYMENT = 1;
        int WAIT_SEND = 2;
        int WAIT_RECEIVE = 3;
        int TRADING_SUCESSS = 4;
        int SCALE_ORDER = 5;
        int ORDER_CANCEL = 6;
        int ORDER_SCAL_WSUBMIT = 7;
        int ORDER_SCAL_HAVESUBMIT = 8;

    }

    /**
     * Tab titles. The array length (6) fixes the page count, the size of mFragments and the
     * offscreen limit. Index order must match the switch in getItem, e.g. index 2 "待付款" builds the
     * WAIT_PAYMENT fragment.
     */
    private final String[] OrderTypes = {"全部", "扫码订单", "待付款", "待发货", "待收货", "交易完成"};

    /** 订单类型适配器 */
    private OrderTypeAdapter mOrderTypeAdapter;

    /** 当前ViewPager的索引位置 */
    private int mCurrentPos = 0;

    private PagerSlidingTabStrip mSlidingTabStrip;

    private MyOrderViewPager mPager;

    /**
     * One slot per tab, filled by getItem and by instantiateItem. A slot stays null until its page
     * has been created.
     */
    public OrdersFragment[] mFragments;

    /***
     * 默认要显示的page
     */
    public int mDefPosition = 0;

    /**
     * Intent extra key holding the tab index to open; it is read in initData and onNewIntent.
     */
    public static final String ORDER_POSITION = "ORDER_POSITION";

    /**
     * 跳转到MyOrderMainActivity
     * @Description
     * @param mcContext
     */
    public static void actionToMyOrderMainAct(Context mcContext, int position) {
        // position is a tab index into OrderTypes, e.g. 2 opens the "待付款" tab.
        Intent mIntent = new Intent(mcContext, MyOrderMainActivity.class);
        mIntent.putExtra(ORDER_POSITION, position);
        mcContext.startActivity(mIntent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.my_order_main_layout;
    }

    @Override
    protected void setToolbar(Toolbar toolbar) {
        toolbar.setTitle("全部订单");
        toolbar.setBackgroundResource(R.drawable.common_white_noround_bg);
        toolbar.setTitleTextColor(getResources().getColor(R.color.text_black_normal));
    }

    @Override
    protected void initData() {
        // Allocated before the pager gets its adapter, because getItem and instantiateItem write
        // into this array.
        mFragments = new OrdersFragment[OrderTypes.length];
        mIntent = getIntent();
        if (mIntent != null) {
            // A missing extra falls back to 0, the "全部" tab.
            mDefPosition = mIntent.getIntExtra(ORDER_POSITION, 0);
            DMLog.i(TAG, "指定的当前位置 ： " + mDefPosition);
        }
        // Paired with unregisterReceiver in onDestroy.
        registReceiver();
    }

    @Override
    protected void initView() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mPager = (MyOrderViewPager) findViewById(R.id.pager);
        mSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mOrderTypeAdapter = new OrderTypeAdapter(getSupportFragmentManager());
        mPager.setAdapter(mOrderTypeAdapter);
        // A limit equal to the tab count keeps every page in range of any selected page, so all
        // six fragments are created and kept alive.
        mPager.setOffscreenPageLimit(OrderTypes.length); // 预加载
        mSlidingTabStrip.setViewPager(mPager);
        mSlidingTabStrip.setOnPageChangeListener(this);
        // Calling this after setAdapter lets the pager move to the requested tab.
        mPager.setCurrentItem(mDefPosition);
        MobclickAgent.onEvent(this, "order");
    }

    @Override
    protected void initListener() {

    }

    private void registReceiver() {
        // This action string must match the one senders broadcast and the one checked in
        // onReceive.
        registerReceiver(updateOrderListReceiver, new IntentFilter("com.wm.priberix.ACTION_UPDATE_ORDER_LIST"));
    }

    @Override
    protected void refreshData(int flag) {

    }

    public class OrderTypeAdapter extends FragmentPagerAdapter {
        public OrderTypeAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return OrderTypes.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return OrderTypes[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The FragmentManager can return an existing fragment without calling getItem, for
            // example after the activity is recreated. Storing it here keeps mFragments pointing
            // at the live instance.
            Object item = super.instantiateItem(container, position);
            if (item instanceof OrdersFragment) {
                mFragments[position] = (OrdersFragment) item;
            }
            return item;
        }

        @Override
        public Fragment getItem(int position) {
            DMLog.d(TAG, "Fragment getItem:" + position);
            // A cached fragment is reused; a new one is built only for an empty slot. The trailing
            // createInstance arguments are passed exactly as listed per case.
            if (mFragments[position] == null || !(mFragments[position] instanceof BaseFragment)) {
                switch (position) {
                    case 0:
                        mFragments[position] =
                                OrdersFragment.createInstance(MyOrderMainActivity.this, OrderStatus.ALL_ORDERS,
                                        "快起挑选商品", "您还没有订单", 0, 0);
                        break;
                    case 1:
                        mFragments[position] =
                                OrdersFragment.createInstance(MyOrderMainActivity.this, OrderStatus.SCALE_ORDER, "",
                                        "当前没有扫码订单", OrderStatus.SCALE_ORDER, 3);
                        break;
                    case 2:
                        mFragments[position] =
                                OrdersFragment.createInstance(MyOrderMainActivity.this, OrderStatus.WAIT_PAYMENT, "",
                                        "当前没有待付款订单", OrderStatus.WAIT_PAYMENT, 0);
                        break;
                    case 3:
                        mFragments[position] =
                                OrdersFragment.createInstance(MyOrderMainActivity.this, OrderStatus.WAIT_SEND, "",
                                        "当前没有待发货订单", OrderStatus.WAIT_SEND, 0);
                        break;
                    case 4:
                        mFragments[position] =
                                OrdersFragment.createInstance(MyOrderMainActivity.this, OrderStatus.WAIT_RECEIVE, "",
                                        "当前没有待收货订单", OrderStatus.WAIT_RECEIVE, 0);
                        break;
                    case 5:
                        mFragments[position] =
                                OrdersFragment.createInstance(MyOrderMainActivity.this, OrderStatus.TRADING_SUCESSS,
                                        "", "当前没有交易完成订单", OrderStatus.TRADING_SUCESSS, 0);
                        break;
                }
            }
            // The tab requested by the intent is flagged as current when its fragment is first
            // handed out.
            if (position == mDefPosition) {
                mFragments[position].setCurrentPage(true);
            }
            // The tab already selected is told to show its main content right away.
            if (position == mCurrentPos) {
                mFragments[position].showMain();
            }
            return mFragments[position];
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // 保证当前和position不相同时才执行
        DMLog.i(TAG, "Selection: " + position);
        // Re-selecting the same tab does nothing. Otherwise the old fragment's flag is cleared
        // before mCurrentPos moves.
        if (position != mCurrentPos) {
            if (mFragments[mCurrentPos] != null) {
                mFragments[mCurrentPos].setCurrentPage(false);
            }
            mCurrentPos = position;
            // Analytics event labelled with the tab title, e.g. "type: 待收货" for position 4.
            MobclickAgent.onEvent(this, "order", "type: " + OrderTypes[position]);
            if (position < mFragments.length) {
                if (mFragments[position] != null) {
                    mFragments[position].setCurrentPage(true);
                    mFragments[position].showMain();
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DMLog.d(TAG, "onNewIntent>>>>>>>>>>>>>>>>>>>>>>>>>>");
        if (intent != null) {
            // Reuses this instance for a new request; a missing extra selects tab 0.
            mPager.setCurrentItem(intent.getIntExtra(ORDER_POSITION, 0));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (updateOrderListReceiver != null) {
            // Removes the receiver registered in initData.
            unregisterReceiver(updateOrderListReceiver);
        }
    }

    /**
     * Reacts only to the update-order-list action and walks every slot of mFragments.
     */
    private final BroadcastReceiver updateOrderListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("com.wm.priberix.ACTION_UPDATE_ORDER_LIST".equals(action)) { // 更新订单列表
                DMLog.i(TAG, "更新订单列表");
                if (mFragments != null) {
                    for (int i = 0; i < mFragments.length; i++) {

                        DMLog.e(TAG, "更新订单列表: " + i);
                        // A fragment whose view exists reloads through onRefresh; one without a
                        // view gets showMain instead.
                        if (mFragments[i].getView() != null) {
                            mFragments[i].onRefresh();
                        } else {
                            mFragments[i].showMain();
                        }
                    }
                }
            }
        }
    };

    public static final String ORDER_STATE = "ORDER_STATE";

    public static final String BROADCAST_TYPE = "BROADCAST_TYPE";


}
