/*
 * Shows one swipeable page per category passed in the intent, each a SortDetailFragment, with a
 * tab strip, a right-side filter drawer and a cart price label in the toolbar. The pager adapter
 * creates or reattaches fragments into mFragments, and mCurrentPos picks which fragment receives
 * filter choices and load requests. Selecting a tab marks the old fragment not current, refills
 * the filter menu from the new fragment through onLoadItem, then loads it. Cart callbacks from
 * CartManager all funnel into setPrice; the observer is registered in initView and removed in
 * onDestroy.
 */
package com.wm.priberix.activity.sort;

import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.wm.priberix.R;
import com.wm.priberix.activity.DetailShopCarActivity;
import com.wm.priberix.activity.MainActivity;
import com.wm.priberix.activity.SearchHistoryActivity;
import com.wm.priberix.activity.fragment.SortDetailFragment;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.base.BaseFragment;
import com.wm.priberix.dto.Classify4;
import com.wm.priberix.dto.cart.RespCart;
import com.wm.priberix.dto.cart.RespCartPrice;
import com.wm.priberix.manager.CartManager;
import com.wm.priberix.preference.Store;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.StringUtil;
import com.wm.priberix.view.FilterMenu;
import com.wm.priberix.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class SortDetailActivity extends BaseActivity implements SortDetailFragment.OnNotification, CartManager.CartObserver {
    private static final String TAG = "SortDetailActivity";
    /**
     * 进入类型，为 2 时返回会打开主页
     */
    private static final String IN_TYPE_STRING = "IN_TYPE_STRING";

    /**
     * Categories from the intent; index i is both the pager position and the slot in mFragments.
     */
    private List<Classify4> mChildCategoryList;
    /**
     * One slot per category, filled by the adapter; a slot stays null until the pager creates or
     * restores that page.
     */
    public SortDetailFragment[] mFragments;
    /**
     * Index of the first category with isChecked; stays 0 when none is checked.
     */
    private int mDefaultPosition = 0;
    /**
     * Page whose fragment gets filter and load calls; starts at 0 and is moved to the checked
     * category near the end of initView.
     */
    private int mCurrentPos;

    private DrawerLayout mDrawerLayout;
    private ImageView iv_filter_menu;
    private FilterMenu fm;
    private TextView tv_hint, add_car_price;
    private PagerSlidingTabStrip tabs;
    private ViewPager mViewPager;

    /**
     * The list is cast to ArrayList so it can go in as a Serializable extra; passing any other
     * List type throws ClassCastException here. No entry type is stored, so initData reads 0.
     */
    public static void startAction(Context ctx, List<Classify4> childCategoryList) {
        Intent intent = new Intent(ctx, SortDetailActivity.class);
        intent.putExtra("com.wm.priberix.CLASSIFY_EXTRA", (ArrayList<Classify4>) childCategoryList);
        ctx.startActivity(intent);
    }

    private int mInType = 0;

    /**
     * Same as above but also stores inType; passing 2 makes home and back open MainActivity before
     * finishing.
     */
    public static void startAction(Context ctx, List<Classify4> childCategoryList, int inType) {
        Intent intent = new Intent(ctx, SortDetailActivity.class);
        intent.putExtra("com.wm.priberix.CLASSIFY_EXTRA", (ArrayList<Classify4>) childCategoryList);
        intent.putExtra(IN_TYPE_STRING, inType);
        ctx.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_sort_detail;
    }

    @Override
    protected void setToolbar(Toolbar toolbar) {
        toolbar.setTitle("");
        toolbar.setBackgroundColor(getColor(R.color.white));
        // The toolbar view is inflated detached and added to the toolbar; tv_hint and the search
        // and cart buttons are looked up inside it, while add_car_price is looked up in the
        // activity layout.
        View view = View.inflate(ctx, R.layout.toolbar_sort_detail, null);
        toolbar.addView(view);
        add_car_price = (TextView) findViewById(R.id.add_car_price);
        tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        tv_hint.setText(app.searchKey);
        view.findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(SortDetailActivity.this, "category_content_search");
                SearchHistoryActivity.actionSearchMainAct(ctx);
            }
        });
        view.findViewById(R.id.iv_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(SortDetailActivity.this, "category_content_cart");
                DetailShopCarActivity.actionDetailShopCarAct(ctx);
            }
        });
    }

    @Override
    protected void initData() {
        mChildCategoryList = (List<Classify4>) mIntent.getSerializableExtra("com.wm.priberix.CLASSIFY_EXTRA");
        // The array has exactly one slot per category, so adapter positions index it directly.
        mFragments = new SortDetailFragment[mChildCategoryList.size()];
        mIntent = getIntent();
        if (mIntent != null) {
            mInType = mIntent.getIntExtra(IN_TYPE_STRING, 0);
            DMLog.e(TAG, "进入类型： " + mInType);
        }
    }

    @Override
    protected void initView() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Only opening the drawer does anything here: it logs an analytics event.
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                MobclickAgent.onEvent(SortDetailActivity.this, "category_content_filter");

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        iv_filter_menu = (ImageView) findViewById(R.id.iv_filter_menu);
        fm = (FilterMenu) findViewById(R.id.fm);
        fm.iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });

        // Writes the chosen brand, price and pvid into the current fragment's searchParam and
        // reloads it; the fragment at mCurrentPos must already exist when the drawer is confirmed.
        fm.setOnConfirmListener(new FilterMenu.OnConfirmListener() {
            @Override
            public void onConfirm(String brandId, String price, String pvid) {
                mDrawerLayout.closeDrawers();
                mFragments[mCurrentPos].searchParam.brandId = brandId;
                mFragments[mCurrentPos].searchParam.price = price;
                mFragments[mCurrentPos].searchParam.pvid = pvid;
                mFragments[mCurrentPos].showLoad();
            }
        });

        //查找默认选中的分类位置
        for (int i = 0; i < mChildCategoryList.size(); i++) {
            if (mChildCategoryList.get(i).isChecked) {
                mDefaultPosition = i;
                break;
            }
        }
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter is set before setCurrentItem so the pager has pages to jump to.
        mViewPager.setAdapter(new SortDetailPagerAdapter(getSupportFragmentManager()));
        mViewPager.setCurrentItem(mDefaultPosition);
        tabs.setViewPager(mViewPager);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                MobclickAgent.onEvent(SortDetailActivity.this, "category_content_tab");
                // Reselecting the same page does nothing; on a change the old fragment is marked
                // not current before mCurrentPos moves, so at most one fragment thinks it is
                // current.
                if (mCurrentPos != position) {
                    // set fragment view is not current page
                    if (mFragments[mCurrentPos] != null)
                        mFragments[mCurrentPos].setCurrentPage(false);
                    mCurrentPos = position;
                    // If the new page's fragment is not created yet, only mCurrentPos changes and
                    // the filter menu is left alone.
                    if (position < mFragments.length && mFragments[position] != null) {
                        //Current page is settled
                        mFragments[position].setCurrentPage(true);
                        // Order matters: the menu is cleared, onLoadItem refills it and blanks the
                        // fragment's filter params, and only then does showLoad fetch with those
                        // blank params.
                        fm.clearItem();
                        onLoadItem();
                        mFragments[position].showLoad();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //进入默认选中
        for (int i = 0; i < mChildCategoryList.size(); i++) {
            // mCurrentPos is moved to the checked index only here; with no checked category it
            // stays 0.
            if (mChildCategoryList.get(i).isChecked) {
                mViewPager.setCurrentItem(i);
                mCurrentPos = i;
                break;
            }
        }
        // Paired with unRegisterObserver in onDestroy; refreshData ignores its flag and only asks
        // CartManager for the cart price.
        CartManager.getInstance(app).registerObserver(this);
        //请求购物车信息
        refreshData(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Entry type 2 opens MainActivity with argument 1 before finishing; any other type
            // just finishes. The back key below follows the same rule.
            if (mInType == 2) {
                MainActivity.startAction(this, 1);
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and returns true, so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DMLog.e(TAG, "回退键");
            if (mInType == 2) {
                MainActivity.startAction(this, 1);
            }
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void initListener() {
        // The activity handles the filter icon itself in onClick, which opens the right drawer.
        iv_filter_menu.setOnClickListener(this);
    }

    @Override
    protected void refreshData(int refreshFlag) {
        CartManager.getInstance(app).getCartPrice();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_filter_menu:
                mDrawerLayout.openDrawer(Gravity.RIGHT);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CartManager.getInstance(app).unRegisterObserver(this);
    }

    /**
     * getItem runs only when the FragmentManager has no fragment for a position; instantiateItem
     * also covers fragments the manager already holds.
     */
    class SortDetailPagerAdapter extends FragmentPagerAdapter {
        public SortDetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mChildCategoryList.get(position).categoryName;
        }

        @Override
        public Fragment getItem(int position) {
            // An empty slot gets a new fragment for its category, with its notification callback
            // pointed back at this activity.
            if (mFragments[position] == null || !(mFragments[position] instanceof BaseFragment)) {
                mFragments[position] = SortDetailFragment.createInstance(SortDetailActivity.this, mChildCategoryList.get(position));
                mFragments[position].setOnNotification(SortDetailActivity.this);
            }
            // These checks run only on the creation path: the default page is marked current and
            // the page at mCurrentPos is shown.
            if (position == mDefaultPosition) {
                mFragments[position].setCurrentPage(true);
            }
            if (position == mCurrentPos) {
                mFragments[position].show();
            }
            return mFragments[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // Restored fragments skip getItem, so they are put into the array here as well.
            if (item instanceof SortDetailFragment) {
                mFragments[position] = (SortDetailFragment) item;
                mFragments[position].setOnNotification(SortDetailActivity.this);
            }
            return item;
        }

        @Override
        public int getCount() {
            return mChildCategoryList.size();
        }
    }

    /**
     * Called by fragments through OnNotification and on page change. It acts only once the current
     * fragment has classifyDetail1 with properties; it then clears the menu, resets the three
     * filter params to empty strings and refills the menu, so switching pages drops earlier filter
     * choices.
     */
    @Override
    public void onLoadItem() {
        //更新侧滑
        SortDetailFragment fragment = mFragments[mCurrentPos];
        if (null !=fm && null !=fragment   &&  null !=fragment.classifyDetail1 && null !=fragment.classifyDetail1.properties){
            fm.clearFm();
            fragment.searchParam.brandId = "";
            fragment.searchParam.price = "";
            fragment.searchParam.pvid = "";
            fm.setData(fragment.classifyDetail1.properties);
        }
    }

    //==========购物车价格
    private void setPrice(RespCartPrice info) {
        if (info != null) {
            setPrice(info.shopcartPrice);
        }
    }

    private void setPrice(RespCart info) {
        if (info != null) {
            double cartPrice = info.getPriceAmountByStore(Store.getInstance(ctx).getStoreId());
            setPrice(cartPrice);
        }
    }

    /**
     * The update is posted to the label so it runs on the UI thread whatever thread the callback
     * came from. The value is divided by 100 for display: 12345 gives 123.45, below 999, so the
     * label shows ¥ plus get1Decimals(123.45); 150000 gives 1500, so it shows ¥999+; 0 makes the
     * label invisible but keeps its space.
     */
    private void setPrice(final double cartPrice) {
        add_car_price.post(new Runnable() {
            @Override
            public void run() {
                if (cartPrice != 0) {
                    if (cartPrice / 100 < 999) {
                        add_car_price.setText("¥" + StringUtil.get1Decimals((cartPrice / 100.00)));
                    } else {
                        add_car_price.setText("¥999+");
                    }
                    //显示
                    add_car_price.setVisibility(View.VISIBLE);
                } else {
                    //隐藏
                    add_car_price.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onCartMerge(RespCart result) {
        setPrice(result);
    }

    @Override
    public void onCartAdd(RespCart result) {
        setPrice(result);
    }

    @Override
    public void onCartRemove(RespCart result) {
        setPrice(result);
    }

    @Override
    public void onCartUpdate(RespCart result) {
        setPrice(result);
    }

    @Override
    public void onCartQuery(RespCart result) {
        setPrice(result);
    }

    /**
     * Errors leave the price label as it was.
     */
    @Override
    public void onCartError(String msg, int code) {

    }

    @Override
    public void onCartCalculate(RespCartPrice result) {
        setPrice(result);
    }
}
