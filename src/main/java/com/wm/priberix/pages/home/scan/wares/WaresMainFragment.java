/*
 * Hosts the goods-scanning flow in one child container, swapping between a store-binding screen, a
 * barcode scanner and a manual-entry screen. The mode field records which side is active:
 * SCAN_STORE for store binding, and SCAN_WARES for both the scanner and manual entry. Mode decides
 * the action bar title and icons, what the first menu button does, and which child receives the
 * forwarded onResume and onPause calls. Children call back through the switch-listener methods,
 * each of which sets mode first and then swaps fragments. The overflow popup offers switching
 * store, which returns to store binding after confirmation, and opening the help page.
 */
package com.wm.priberix.pages.home.scan.wares;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.Bind;

import com.google.gson.annotations.SerializedName;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseFragment;
import com.wm.priberix.pages.home.scan.ScanUseHelpPage;
import com.wm.priberix.views.common.CustomActionBar;
import com.wm.priberix.views.common.dialog.ConfirmDialog;
import com.wm.priberix.views.homepage.HomePageGotoManager;

/**
 * 商品类扫码：门店绑定、商品扫码、手动输入
 */
public class WaresMainFragment extends BaseFragment implements
    WaresSwitchListener,
    CustomActionBar.MenuListener{
    private static final String TAG = WaresMainFragment.class.getSimpleName();

    /**
     * Gson would serialize these constants as the strings "1" and "2" rather than by their names.
     */
    enum ScanMode {
        @SerializedName("1")SCAN_STORE,
        @SerializedName("2")SCAN_WARES
    }

    //门店绑定
    private ScanStoreFragment storeFragment;
    //商品扫码
    private WaresScanFragment scanFragment;
    //手动输入商品码
    private WaresInputFragment inputFragment;

    /**
     * Starts in store binding; initView also shows the store screen first, so the field and the
     * screen agree.
     */
    private ScanMode mode = ScanMode.SCAN_STORE;

    @Bind(R.id.mCustomActionBar)
    CustomActionBar mCustomActionBar;

    /**
     * Handed to the action bar only once, in initView.
     */
    private CustomActionBar.BackListener backListener;

    PopupWindow moreMenuPopup;
    private View switchStoreView;
    private View helpView;
    /**
     * Built on first use by showSwitchStoreDialog and reused after that.
     */
    ConfirmDialog switchStoreDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.inflateView(inflater, container, savedInstanceState, R.layout.fragment_wares_main);
    }

    @Override
    public void initView() {
        mCustomActionBar.setBackListener(backListener);
        mCustomActionBar.init();
        mCustomActionBar.setMenuListener(this);

        // The same three instances are reused on every switch rather than created anew.
        inputFragment = new WaresInputFragment();
        scanFragment = new WaresScanFragment();
        storeFragment = new ScanStoreFragment();

        scanFragment.setActionListener(this);
        inputFragment.setActionListener(this);
        storeFragment.setSwitchListener(this);

        showStoreScan();

        initPopupMenu();
    }

    @Override
    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // SCAN_WARES also covers manual input, so in that case the scanner child still receives
        // the call even when the input screen is displayed.
        if (mode == ScanMode.SCAN_STORE) {
            storeFragment.onResume();
        } else {
            scanFragment.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mode == ScanMode.SCAN_STORE) {
            storeFragment.onPause();
        } else {
            scanFragment.onPause();
        }
    }

    @Override
    public void clickMenuOne() {
        // In SCAN_WARES, updateTitle has set the more icon, so the button opens the popup; in
        // store binding it shows the help icon and goes straight to help.
        if (mode == ScanMode.SCAN_WARES) {
            toggleMenuPopup();
        } else {
            ScanUseHelpPage.actionToHelpPage(HomePageGotoManager.getInstance().getNavigator());
        }
    }

    @Override
    public void clickMenuTwo() {
    }

    public void toggleMenuPopup() {
        // Requires initPopupMenu to have run; the popup drops down from the first menu icon.
        if (moreMenuPopup.isShowing()) {
            moreMenuPopup.dismiss();
        } else {
            moreMenuPopup.showAsDropDown(mCustomActionBar.getIconMenuOne());
        }
    }

    private void updateTitle(String title) {
        // Callers set mode before calling, because this branch reads the new mode. In store mode
        // the title argument is ignored, which is why showStoreScan passes null.
        if (mode == ScanMode.SCAN_WARES) {
            mCustomActionBar.setTitle(title);
            mCustomActionBar.setMenuDrawable(R.drawable.smartgo_more_icon);
            mCustomActionBar.setTitleDrawableLeft(R.drawable.smartgo_store_icon);
        } else {
            mCustomActionBar.setTitle("绑定门店");
            mCustomActionBar.setTitleDrawableLeft(-1);
            mCustomActionBar.setMenuDrawable(R.drawable.smartgo_usinghelp_icon);
        }
    }

    private void initPopupMenu() {
        View menuView = LayoutInflater.from(getActivity()).inflate(
            R.layout.popupwindow_smartgo_more, null);
        // The last argument makes the popup focusable; together with the background drawable set
        // below, touches outside it close it.
        moreMenuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, true);
        switchStoreView = menuView.findViewById(R.id.switch_home_scan_store);
        helpView = menuView.findViewById(R.id.smartgo_help);
        switchStoreView.setOnClickListener(menuClickListener);
        helpView.setOnClickListener(menuClickListener);
        moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
    }

    View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.switch_home_scan_store:
                    // The popup stays open here and is closed only if the user confirms in the
                    // dialog.
                    showSwitchStoreDialog();
                    break;
                case R.id.smartgo_help:
                    ScanUseHelpPage.actionToHelpPage(HomePageGotoManager.getInstance().getNavigator());
                    // The popup is showing when its item is tapped, so this toggle closes it.
                    toggleMenuPopup();
                    break;
            }
        }
    };

    final void showSwitchStoreDialog() {
        // Later calls skip construction and just show the same dialog again.
        if (switchStoreDialog == null) {
            switchStoreDialog = new ConfirmDialog(getActivity());
            switchStoreDialog.setContent("确定要切换当前门店吗?");
            switchStoreDialog.setLeftButtonColor(getActivity().getResources().getColor(
                R.color.color_red_ff5000));
            switchStoreDialog.setRightButtonColor(getActivity().getResources().getColor(
                R.color.color_red_ff5000));
            switchStoreDialog.setLeftButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancelling leaves mode, the current child and the popup unchanged.
                    switchStoreDialog.dismiss();
                }
            });
            switchStoreDialog.setRightButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Returns to store binding, then closes the dialog and the popup that was left
                    // open when the dialog appeared.
                    showStoreScan();
                    switchStoreDialog.dismiss();
                    toggleMenuPopup();
                }
            });
        }
        switchStoreDialog.show();
    }

    @Override
    public void showManualInput() {
        // The title is not touched, so the action bar keeps the title from the last showWaresScan
        // call.
        mode = ScanMode.SCAN_WARES;
        switchFragment(inputFragment);
    }

    @Override
    public void showWaresScan(String title) {

        mode = ScanMode.SCAN_WARES;
        switchFragment(scanFragment);
        // The title is applied after mode changes so updateTitle takes the SCAN_WARES branch,
        // showing the passed title with the store icon and the more menu icon.
        updateTitle(title);
    }

    @Override
    public void openConfirmAddressPage() {
        // Navigates by route string, passing this fragment to ConfirmAddressParamsHandler.
        HomePageGotoManager.getInstance().getNavigator().forward("app://ConfirmAddressPage",
            new ConfirmAddressParamsHandler(this));
    }

    public void showStoreScan() {
        mode = ScanMode.SCAN_STORE;
        switchFragment(storeFragment);
        updateTitle(null);
    }

    private void switchFragment(BaseFragment fragment) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Each switch pushes a back stack entry; after store, scanner, then manual input, three
        // entries exist, and popping them revisits earlier screens in reverse order.
        ft.replace(R.id.fragment_container_wares, fragment);
        ft.addToBackStack(null);
        // commit schedules the transaction rather than running it immediately.
        ft.commit();
    }

    /**
     * Call this before the view is initialized; later calls do not reach the action bar.
     */
    public void setBackListener(CustomActionBar.BackListener backListener) {
        this.backListener = backListener;
    }
}
