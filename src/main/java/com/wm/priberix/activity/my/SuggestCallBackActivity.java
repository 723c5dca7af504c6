/*
 * Hosts the feedback screen: a view pager with a hidden tab strip, whose adapter exposes one page,
 * the experience fragment, although two titles are defined. Fragments are cached in mFragments,
 * created lazily by the adapter's getItem, and told to showMain when their page is current or
 * becomes selected. An activity result with code 1001 forwards a picture path from the result
 * intent to that fragment. When the cache slot is empty, the fragment is first recovered from the
 * fragment manager.
 */
package com.wm.priberix.activity.my;

import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import com.wm.priberix.R;
import com.wm.priberix.activity.fragment.ExperienceFragment;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.base.BaseFragment;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.view.MyOrderViewPager;
import com.wm.priberix.view.PagerSlidingTabStrip;

public class SuggestCallBackActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private static final String TAG = SuggestCallBackActivity.class.getSimpleName();
    private CallBackAdapter mOrderTypeAdapter;
    private MyOrderViewPager mPager;
    private PagerSlidingTabStrip mSlidingTabStrip;
    /**
     * Sizes mFragments and the off-screen page limit; only the first title is reachable, because
     * getCount returns 1.
     */
    private final String[] titles = { "体验问题" , "联系我们"};

    public BaseFragment[] mFragments;
    /***
     * 当前Item下标
     *
     * */
    private int mCurrentPos = 0;
    public static void actionToSuggestCallBackAct(Context pContext){
        Intent mIntent = new Intent(pContext,SuggestCallBackActivity.class);
        pContext.startActivity(mIntent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.my_order_main_layout;
    }

    @Override
    protected void setToolbar(Toolbar toolbar) {
        toolbar.setTitle("意见反馈");
        toolbar.setBackgroundResource(R.drawable.common_white_noround_bg);
        toolbar.setTitleTextColor(getResources().getColor(R.color.text_black_normal));
    }

    @Override
    protected void initData() {
        // One slot per title; each slot stays null until getItem fills it.
        mFragments = new BaseFragment[titles.length];
    }

    @Override
    protected void initView() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mPager = (MyOrderViewPager) findViewById(R.id.pager);
        mSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mSlidingTabStrip.setVisibility(View.GONE);
        mOrderTypeAdapter = new CallBackAdapter(getSupportFragmentManager());
        mPager.setAdapter(mOrderTypeAdapter);
        // With a limit of 2 and a single page, the pager keeps every page alive.
        mPager.setOffscreenPageLimit(titles.length);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void refreshData(int flag) {

    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Records the selected index for getItem, and calls showMain on that page's fragment only if
     * it has been created; the bounds check keeps out indices past the array.
     */
    @Override
    public void onPageSelected(int index) {
        DMLog.i(TAG, "Selection: " + index);
        mCurrentPos = index;
        /****
         * 防止fragment没有初始化时就刷新数据
         *
         * */
        if(index < mFragments.length){
            if(mFragments[index] != null){
                BaseFragment mBaseFragment = mFragments[index];
                mBaseFragment.showMain();
            }
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DMLog.e(TAG,"onActivityResult>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        // Only result code 1001 is handled; the request code is ignored.
        switch(resultCode){
            case 1001:
                // After the activity is recreated, the fragment manager can hold a restored
                // ExperienceFragment while getItem was never called, which leaves the slot null;
                // this search puts that fragment back in slot 0.
                if(mFragments[0] == null){
                    for (Fragment mRestored : getSupportFragmentManager().getFragments()) {
                        if (mRestored instanceof ExperienceFragment) {
                            mFragments[0] = (ExperienceFragment) mRestored;
                            break;
                        }
                    }
                }
                if(mFragments[0] != null && data != null){
                    ExperienceFragment mFrag = (ExperienceFragment)mFragments[0];
                    // getStringExtra returns null when the PicPath extra is absent, so updateImg
                    // can receive null.
                    String mPicPathPath = data.getStringExtra("PicPath");
                    mFrag.updateImg(mPicPathPath);
                }
                break;
        }
    }

    public class CallBackAdapter extends FragmentPagerAdapter {


        public CallBackAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Only page 0 is ever requested, which is why getItem's switch handles only case 0.
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            DMLog.d(TAG, "Fragment getItem:" + position);
            /****
             * 若已经生成一次，就不在生成
             * */
            if (mFragments[position] == null || !(mFragments[position] instanceof BaseFragment)){
                switch (position) {
                    case 0://用户体验问题
                        mFragments[position] = (ExperienceFragment) BaseFragment.instantiate(SuggestCallBackActivity.this, ExperienceFragment.class.getCanonicalName());
                        break;
                    default:
                        break;
                }
            }
            if (position == mCurrentPos) {
                mFragments[position].showMain();
            }
            return mFragments[position];
        }


    }
}
