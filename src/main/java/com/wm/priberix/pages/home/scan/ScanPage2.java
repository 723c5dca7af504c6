/*
 * Drives the scan home page by switching between three views that already live in one container:
 * coupon scanning, smart-go wares and offline barcode. A RadioGroup picks the tab, and
 * replaceFragment shows one view while hiding or pausing the others. mCurrentFragmentType records
 * the checked radio id. The page's show and hide callbacks read that id to show or hide the coupon
 * view, or to start or pause wares scanning. Every view routes its back action to this page, which
 * steps the navigator backward.
 */
package com.wm.priberix.pages.home.scan;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.priberix.appframework.base.ThreadUtils;
import com.priberix.appframework.navigator.Navigator;
import com.wm.priberix.R;
import com.wm.priberix.business.db.smartgo.SmartGoStore;
import com.wm.priberix.business.util.LogUtil;
import com.wm.priberix.pages.home.scan.view.coupon.CouponMainView;
import com.wm.priberix.pages.home.scan.view.wares.WaresMainView;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.views.common.CustomActionBar;

/**
 * 扫码首页
 */
public class ScanPage2 extends BasePage implements RadioGroup.OnCheckedChangeListener, CustomActionBar.BackListener {

    final static String TAG = ScanPage2.class.getSimpleName();
    private long initStartTime;

    private FrameLayout fragmentContainer;

    RadioGroup mScanRG;

    CouponMainView couponMainView;
    private SmartGoOfflineView scanOfflineView;
    WaresMainView waresMainView;
    private int mCurrentFragmentType;
    private FrameLayout viewBar;

    public static void actionPageIn(Navigator mNavigator) {
        mNavigator.pushFlow();// scan的开始位置
        mNavigator.forward("app://ScanPage");
    }

    public ScanPage2(Context context) {
        super(context);
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        new ScanPage2InitThread(this).start();

        // The three views are not created in this method, so they must already be set before
        // onPageInit runs.
        couponMainView.setBackListener(this);
        scanOfflineView.setBackListener(this);
        waresMainView.setBackListener(this);

        // Type 2 is the coupon view; replaceFragment maps 0 to wares, 1 to offline and 2 to
        // coupon.
        replaceFragment(2);

        mScanRG.findViewById(R.id.scan_offline_barcode_rb).setOnTouchListener(new ScanPage2OfflineTouchListener(this));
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
        // Only the coupon and smart-go ids are matched, so the offline view is left as it is when
        // the page is shown or hidden.
        if (mCurrentFragmentType == R.id.scan_coupon_rb) {
            couponMainView.show();
        } else if (mCurrentFragmentType == R.id.scan_smartgo_rb) {
            waresMainView.startScanning();
        }
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        if (mCurrentFragmentType == R.id.scan_coupon_rb) {
            couponMainView.hide();
        } else if (mCurrentFragmentType == R.id.scan_smartgo_rb) {
            waresMainView.pauseScanning();
        }
    }

    @Override
    public void back() {
        LogUtil.d(TAG,"========>>  back");
        backward();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 以Fragment类型记录选中的ID
        mCurrentFragmentType = checkedId;
        switch (checkedId) {
            case R.id.scan_coupon_rb:// 扫码切换优惠券
                replaceFragment(2);
                break;
            case R.id.scan_smartgo_rb:// 编码切换
                // Both branches show the wares view as type 0. When SmartGoStore is not yet
                // initialized, the wares view is also handed the current store's name through
                // showWaresScan.
                if (SmartGoStore.getInstance(getContext()).isInitialized()) {
                    replaceFragment(0);
                } else {
                    replaceFragment(0);
                    String warehouseName = com.wm.priberix.storage.StoreManager.getInstance(getContext()).getCurrentStore().storeName;
                    waresMainView.showWaresScan(warehouseName);
                }
                break;
            case R.id.scan_offline_barcode_rb:// 离线切换
                replaceFragment(1);
                mCurrentFragmentType = R.id.scan_offline_barcode_rb;
                break;
        }
    }

    /**
     * Switches tabs by visibility instead of fragment transactions. Each case first hides or
     * pauses the other two views and sets them GONE, so after a call with 0, 1 or 2 exactly one
     * view is VISIBLE. Any other value changes nothing.
     */
    private void replaceFragment(int fragmentType) {
        fragmentContainer.getChildCount();

        switch (fragmentType) {
            case 0:
                couponMainView.hide();
                couponMainView.setVisibility(View.GONE);
                scanOfflineView.hide();
                scanOfflineView.setVisibility(View.GONE);
                waresMainView.setVisibility(View.VISIBLE);

                // The wares follow-up is posted to the UI thread to run 500 ms later, so it runs
                // only after this switch and the current UI-thread work have finished.
                ThreadUtils.postOnUIThread(new ScanPage2WaresRunnable(this), 500);
                break;
            case 1://扫描条码
                couponMainView.hide();
                couponMainView.setVisibility(View.GONE);
                waresMainView.pauseScanning();
                waresMainView.setVisibility(View.GONE);
                scanOfflineView.setVisibility(View.VISIBLE);
                // The offline view is refreshed each time it becomes the visible tab.
                scanOfflineView.refresh();
                break;
            case 2://扫描优惠券
                waresMainView.pauseScanning();
                waresMainView.setVisibility(View.GONE);
                scanOfflineView.hide();
                scanOfflineView.setVisibility(View.GONE);
                couponMainView.setVisibility(View.VISIBLE);

                // The coupon follow-up is likewise posted with a 500 ms delay, so it runs after
                // the view is made visible.
                ThreadUtils.postOnUIThread(new ScanPage2CouponRunnable(this), 500);
                break;

        }
    }

    @Override
    public View getActionBarView() {
        return null;
    }

}
