/*
 * A page that shows the user's current delivery address under the smart-go store title and lets
 * them confirm it, pick another, or open a drop-down menu. Address and store title come from the
 * Addr and SmartGoStoreDao singletons when the page is forwarded to. That callback also stores the
 * hosting activity and builds the popup menu, so the menu, dialog and save methods depend on it
 * having run. Confirming returns to the previous page with a FORWARD_SCAN_WARES parameter, and
 * changing the address pushes a new flow to the address picker. saveData copies the smart-go store
 * into the app's current store record.
 */
package com.wm.priberix.pages.home.scan;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.appframework.navigator.Navigator;
import com.wm.priberix.PriberixApplication;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.priberix.address.preference.Addr;
import com.wm.priberix.data.StoreChangeState;
import com.wm.priberix.dto.StoreNear;
import com.wm.priberix.business.dto.storeaddr.RespStoreInfo;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.business.http.api.ApiConstants;
import com.wm.priberix.util.http.param.StoreNearParam;
import com.wm.priberix.scan.smartgo.db.SmartGoStoreDao;
import com.wm.priberix.storage.StatePrefs;
import com.wm.priberix.storage.StoreManager;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.StoreUtil;
import com.wm.priberix.business.util.StringUtils;
import com.wm.priberix.pages.home.storeaddr.util.StoreAddrUtil;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.views.common.CustomActionBar;
import com.wm.priberix.views.common.dialog.ConfirmDialog;

public class ConfirmAddressPage extends BasePage implements CustomActionBar.BackListener, CustomActionBar.MenuListener {
    private static final String TAG = ConfirmAddressPage.class.getSimpleName();
    /**
     * Built lazily by showConfirmAddressDialog on its first call and reused afterwards.
     */
    ConfirmDialog mConfirmAddressDialog;
    BaseActivity mActivity;
    /**
     * Recreated each time the page is forwarded to; clickMenuOne needs it non-null.
     */
    PopupWindow mMorePopupWindow;
    private CustomActionBar mCustomActionBar;
    private RelativeLayout mScanStoreLayout; // 切换门店 扫一扫
    private RelativeLayout mUsinghelpLayout; // 使用帮助
    private Button mChangeAddressBTN; // 更换地址
    private Button mSureAddressBTN; // 确认地址
    TextView mAddressTV; // 地址文字
    private PriberixApplication mApp;

    /**
     * One shared listener serves both rows of the popup menu.
     */
    View.OnClickListener viewClickListener = new ConfirmAddressClickListener(this);

    public static void actionPageIn(Navigator navigator) {
        navigator.forward("app://ConfirmAddressPage");
    }

    public ConfirmAddressPage(Context context) {
        super(context);
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
        // mCustomActionBar must already be set when the XML view is loaded, or these calls fail.
        mCustomActionBar.setBackListener(this);
        mCustomActionBar.setMenuListener(this);
    }

    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();
        mActivity = (BaseActivity) getContext();
        mApp = PriberixApplication.getApplicationLike();
        // Falls back to a prompt asking for a new address when there is no address or its text is
        // empty.
        if (Addr.getInstance().mAddr != null && !TextUtils.isEmpty(Addr.getInstance().mAddr.address)) {
            mAddressTV.setText(Addr.getInstance().mAddr.address);
        } else {
            mAddressTV.setText("暂时无法定位您的位置，请更换地址");
        }

        mCustomActionBar.setTitleDrawableLeft(R.drawable.smartgo_store_icon);
        mCustomActionBar.setTitle(SmartGoStoreDao.getInstance(getContext()).getStoreTitle());

        // Runs after mActivity is set, since the popup is inflated from it.
        initMorePopupWindow();

    }

    @Override
    public void back() {
        this.backward();
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    public void clickMenuOne() {
        // Toggles the menu: a second tap on the same item closes it.
        if (mMorePopupWindow.isShowing()) {
            mMorePopupWindow.dismiss();
        } else {
            mMorePopupWindow.showAsDropDown(mCustomActionBar);
        }
    }

    @Override
    public void clickMenuTwo() {
    }

    private void initMorePopupWindow() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.popupwindow_smartgo_more, null);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; true makes the popup
        // focusable.
        mMorePopupWindow = new PopupWindow(view, -1, -2, true);
        mScanStoreLayout = (RelativeLayout) view.findViewById(R.id.switch_home_scan_store);
        mUsinghelpLayout = (RelativeLayout) view.findViewById(R.id.smartgo_help);
        mScanStoreLayout.setOnClickListener(viewClickListener);
        mUsinghelpLayout.setOnClickListener(viewClickListener);
        //更多菜单
        mMorePopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    void actionForwardAddrLocPage() {
        // pushFlow comes before forward so the address picker opens in a new navigation flow; it
        // passes mEnterType=2, and SelectAddressCallback receives the outcome.
        navigator.pushFlow();
        navigator.forward("app://HomeSelectAddressPage?@animate=pushtop&mEnterType=2", new SelectAddressCallback(this));
    }

    void actionAddressSure() {
        navigator.backward("params=FORWARD_SCAN_WARES");
    }

    private void verifyDeliveryType() {
        // No request is sent without an address or address text.
        if (null == Addr.getInstance().mAddr || StringUtils.isEmpty(Addr.getInstance().mAddr.address))
            return;
        // Coordinates become strings by concatenation with an empty string.
        StoreNearParam param = new StoreNearParam(Addr.getInstance().mAddr.longitude + "", Addr.getInstance().mAddr.latitude + "");
        HttpManager.getInstance().sendRequest(ApiConstants.StoreNearApi.URL, param.toJsonString(), StoreNear.class,
            new StoreNearCallback(this));
    }

    final void showConfirmAddressDialog() {
        // Built and styled only on the first call; later calls just show it again.
        if (null == mConfirmAddressDialog) {
            mConfirmAddressDialog = new ConfirmDialog(mActivity);
            mConfirmAddressDialog.setContent(mActivity.getString(R.string.deli_addr_pickup));
            mConfirmAddressDialog.setLeftButtonColor(mActivity.getResources().getColor(R.color.color_red_ff5000));
            mConfirmAddressDialog.setRightButtonColor(mActivity.getResources().getColor(R.color.color_red_ff5000));
            mConfirmAddressDialog.setLeftButton("取消", new PickupCancelListener(this));
            mConfirmAddressDialog.setRightButton("自提", new PickupConfirmListener(this));
        }
        mConfirmAddressDialog.show();
    }

    final void saveData(boolean fromDeliNote) {
        // load() runs before the three getters below so they read its loaded values.
        SmartGoStoreDao.getInstance(mActivity).load();
        RespStoreInfo info = new RespStoreInfo();
        info.storeId = SmartGoStoreDao.getInstance(mActivity).getStoreId();
        info.storeName = SmartGoStoreDao.getInstance(mActivity).getStoreName();
        info.venderId = SmartGoStoreDao.getInstance(mActivity).getVenderId();
        // Sets the change flag. If the stored store is A and the new one is B, the flag becomes
        // true; if both are A, it becomes false; an empty new id leaves the flag as it was.
        if (!TextUtils.isEmpty(info.storeId)) {
            String oldStoreId = StoreManager.getInstance(mActivity).getStoreId();
            if (!info.storeId.equals(oldStoreId))
                StoreChangeState.setChanged(true);
            else
                StoreChangeState.setChanged(false);
        }
        // Resets the state preference to false before the new store is saved.
        StatePrefs.getInstance(mActivity).setState(false);
        StoreUtil.saveStore(mActivity, info);
        // The address takes the login id only when a user is logged in.
        if (UserManager.getInstance().getUserInfo() != null) {
            Addr.getInstance().mAddr.userId = UserManager.getInstance().getUserInfo().loginId;
        }
        // Hands the built store info and the caller's fromDeliNote flag to the shared store-change
        // routine.
        StoreAddrUtil.changeStore(mActivity, null, info, fromDeliNote, 0);
    }

}
