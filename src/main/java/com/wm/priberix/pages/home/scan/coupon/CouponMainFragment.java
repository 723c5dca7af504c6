/*
 * Hosts the coupon tab as a container. Inside it, a child fragment manager swaps between a scan
 * fragment and a manual-input fragment. Both children report back through this fragment as their
 * ManualInputListener. The action bar's first menu entry opens the coupon list once the user
 * passes the login and status checks. The back listener comes from the page and must be set before
 * initView runs.
 */
package com.wm.priberix.pages.home.scan.coupon;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.priberix.appframework.navigator.Navigator;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseFragment;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.UserStatusUtil;
import com.wm.priberix.pages.mine.user.LoginPage;
import com.wm.priberix.views.common.CustomActionBar;

public class CouponMainFragment extends BaseFragment implements ManualInputListener, CustomActionBar.MenuListener {

    private static final String TAG = CouponMainFragment.class.getSimpleName();

    private CouponInputFragment inputFragment;
    private CouponScanFragment scanFragment;

    @Bind(R.id.mCustomActionBar)
    CustomActionBar mCustomActionBar;
    private CustomActionBar.BackListener backListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.inflateView(inflater, container, savedInstanceState, R.layout.fragment_coupon_main);
    }

    @Override
    public void initView() {
        // backListener must already be set by setBackListener, or the action bar gets whatever
        // value the field held when initView ran.
        mCustomActionBar.setBackListener(backListener);
        mCustomActionBar.init();
        mCustomActionBar.setMenuListener(this);


        // Both children are created on each initView call, and scanning is shown first.
        inputFragment = new CouponInputFragment();
        scanFragment = new CouponScanFragment();

        inputFragment.setCallback(this);
        scanFragment.setManualInputListener(this);

        // 初始化时调用扫码界面
        showScanFragment();
    }

    @Override
    public void onHidden() {
    }

    /**
     * Resume and pause are forwarded to the scan fragment whichever child is currently shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        scanFragment.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        scanFragment.onPause();
    }

    // 左侧入口
    @Override
    public void clickMenuOne() {
        // With no user, the login page is opened. A user status of 3 is sent to
        // UserStatusUtil.handle. Any other status opens the coupon list page.
        if(UserManager.getInstance().getUser() == null){
            LoginPage.actionToLogin(Navigator.getInstance());
        }else {
            if(UserManager.getInstance().getUserStatus() == 3){
                UserStatusUtil.handle(getContext(),Navigator.getInstance());
            }else {
                Navigator.getInstance().forward("app://CouponListPage");
            }
        }
    }

    // 右侧入口
    @Override
    public void clickMenuTwo() {
    }

    // 显示手动输入界面
    @Override
    public void showInputFragment() {
        switchFragment(inputFragment);
    }

    // 显示扫码界面
    @Override
    public void showScanFragment() {
        switchFragment(scanFragment);
    }

    /**
     * Uses the child fragment manager, so the swap stays inside fragment_coupon_container. Each
     * switch adds one back-stack entry.
     */
    private void switchFragment(BaseFragment f) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_coupon_container, f);
        ft.addToBackStack(null);
        ft.commit();
    }

    public void setBackListener(CustomActionBar.BackListener backListener) {

        this.backListener = backListener;
    }
}
