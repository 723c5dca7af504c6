/*
 * Builds the scan home page from three tab fragments: coupon scanning, smart-go wares and offline
 * barcode. The tabs are chosen through a RadioGroup. Each tab switch replaces the content of
 * fragmentContainer through the host activity's support fragment manager. mCurrentFragmentType
 * records the checked radio id. The page's show and hide callbacks read that id to resume or pause
 * only the coupon or wares fragment. Every fragment routes its back action to this page, which
 * steps the navigator backward.
 */
package com.wm.priberix.pages.home.scan;

import android.content.Context;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.priberix.appframework.navigator.Navigator;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.base.BaseFragment;
import com.wm.priberix.business.db.smartgo.SmartGoStore;
import com.wm.priberix.pages.home.scan.coupon.CouponMainFragment;
import com.wm.priberix.pages.home.scan.offline.ScanOfflineFragment;
import com.wm.priberix.pages.home.scan.wares.WaresMainFragment;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.views.common.CustomActionBar;

/**
 * 扫码首页
 */
public class ScanPage1 extends BasePage implements RadioGroup.OnCheckedChangeListener, CustomActionBar.BackListener {

    final static String TAG = ScanPage1.class.getSimpleName();
    private long initStartTime;

    private FrameLayout fragmentContainer;
    private FragmentTransaction mFragmentTransaction;

    RadioGroup mScanRG;

    private CouponMainFragment couponMainFragment;
    private ScanOfflineFragment scanOfflineFragment;
    private WaresMainFragment waresMainFragment;
    private int mCurrentFragmentType;
    private FrameLayout viewBar;

    /**
     * Marks a new flow start on the navigator, then forwards to the scan page route, so both calls
     * must stay in this order.
     */
    public static void actionPageIn(Navigator mNavigator) {
        mNavigator.pushFlow();// scan的开始位置
        mNavigator.forward("app://ScanPage");
    }

    public ScanPage1(Context context) {
        super(context);
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        new ScanPage1InitThread(this).start();

        // The three tab fragments are built once here and reused on every switch. Each one gets
        // this page as its back listener before it is first shown, because CouponMainFragment
        // hands that listener to its action bar in initView.
        couponMainFragment = new CouponMainFragment();
        scanOfflineFragment = new ScanOfflineFragment();
        waresMainFragment = new WaresMainFragment();
        couponMainFragment.setBackListener(this);
        scanOfflineFragment.setBackListener(this);
        waresMainFragment.setBackListener(this);

        // The coupon tab is shown at once. The listener is registered before check() below, so if
        // the coupon button was not already checked, onCheckedChanged fires and replaces the
        // coupon fragment a second time.
        replaceFragment(couponMainFragment);

        mScanRG.findViewById(R.id.scan_offline_barcode_rb).setOnTouchListener(new ScanPage1OfflineTouchListener(this));
        mScanRG.setOnCheckedChangeListener(this);

        // 设置初始选中radio
        mScanRG.check(R.id.scan_coupon_rb);
    }

    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();
        setViewBarHeight(viewBar);
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
    }

    @Override
    public void onPageWillBeShown() {
        super.onPageWillBeShown();
        // Only the coupon and smart-go ids are matched here, so the offline tab is never resumed
        // or paused by page visibility.
        if (mCurrentFragmentType == R.id.scan_coupon_rb) {
            couponMainFragment.onResume();
        } else if (mCurrentFragmentType == R.id.scan_smartgo_rb) {
            waresMainFragment.onResume();
        }
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        if (mCurrentFragmentType == R.id.scan_coupon_rb) {
            couponMainFragment.onPause();
        } else if (mCurrentFragmentType == R.id.scan_smartgo_rb) {
            waresMainFragment.onPause();
        }
    }

    @Override
    public void back() {
        backward();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 以Fragment类型记录选中的ID
        mCurrentFragmentType = checkedId;
        switch (checkedId) {
            case R.id.scan_coupon_rb:// 扫码切换优惠券
                replaceFragment(couponMainFragment);
                break;
            case R.id.scan_smartgo_rb:// 编码切换
                replaceFragment(waresMainFragment);
                if (SmartGoStore.getInstance(getContext()).isInitialized()) {
                    replaceFragment(waresMainFragment);
                }
                break;
            case R.id.scan_offline_barcode_rb:// 离线切换
                replaceFragment(scanOfflineFragment);
                mCurrentFragmentType = R.id.scan_offline_barcode_rb;
                break;
        }
    }

    /**
     * Each call replaces whatever occupies fragmentContainer and adds an unnamed back-stack entry,
     * so every tab change pushes one more entry onto the activity's back stack.
     */
    private void replaceFragment(BaseFragment fragment) {
        ((BaseActivity) getContext()).findViewById(R.id.fragment_container_page);
        FragmentTransaction transaction = ((BaseActivity) getContext()).getSupportFragmentManager().beginTransaction();
        transaction.replace(fragmentContainer.getId(), fragment);// 实现容器更新视图
        transaction.addToBackStack(null);// 是否加入回退栈中，是则设置回退tag
        transaction.commit();// 提交事务
    }

    /**
     * The page supplies no action bar view of its own; CouponMainFragment shows its own
     * CustomActionBar.
     */
    @Override
    public View getActionBarView() {
        return null;
    }

}
