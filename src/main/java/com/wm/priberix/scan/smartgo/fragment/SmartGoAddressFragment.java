/*
 * A smart-go step where the user confirms or changes the location used to find a store. The screen
 * shows MyApplication.mAddr. The change button opens AddrLocActivity with request code 6, and on
 * return the screen shows mTempAddr instead. The sure button sends a nearby-store query for
 * mTempAddr, handled by StoreNearResponseListener. applySelectedAddress then promotes mTempAddr,
 * and optionally mTempStoreNear, to the current address and store, and persists both. A toolbar
 * "more" icon toggles a popup whose switch-store and help entries are forwarded to the host's
 * Callback.
 */
package com.wm.priberix.scan.smartgo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.activity.AddrLocActivity;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.base.MyApplication;
import com.wm.priberix.data.StoreChangeState;
import com.wm.priberix.dto.StoreInfo;
import com.wm.priberix.dto.StoreNear;
import com.wm.priberix.dto.bean.AddrBean;
import com.wm.priberix.manager.CartManager;
import com.wm.priberix.scan.OnFragmentChangeListener;
import com.wm.priberix.scan.smartgo.db.SmartGoStoreDao;
import com.wm.priberix.storage.AddressDao;
import com.wm.priberix.storage.PayCache;
import com.wm.priberix.storage.StatePrefs;
import com.wm.priberix.storage.StoreManager;
import com.wm.priberix.util.AppLog;
import com.wm.priberix.util.PasswordValidator;
import com.wm.priberix.util.StoreInfoUtil;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.ApiRequestFactory;
import com.wm.priberix.util.http.HttpClient;
import com.wm.priberix.util.http.param.StoreNearParam;
import com.wm.priberix.view.dialog.ActionSheetDialog;

/**
 * The temporary and current address and store-near objects all live as shared fields on
 * MyApplication, and this fragment moves data between them.
 */
public class SmartGoAddressFragment extends Fragment implements View.OnClickListener {

    final static String TAG = SmartGoAddressFragment.class.getSimpleName();

    BaseActivity activity;
    MyApplication app;
    private Button changeButton;
    Callback callback;
    private OnFragmentChangeListener fragmentChangeListener;
    private TextView addressText;
    private View toolbarView;
    private ImageView moreImageView;
    private PopupWindow morePopup;
    private RelativeLayout switchStoreLayout;
    private RelativeLayout helpLayout;
    private Button sureButton;
    ActionSheetDialog pickupDialog;
    private TextView toolbarTitle;

    @Override
    public void onAttach(Activity activity) {
        // All casts must succeed, and any failure is rethrown. app is the activity's Application
        // cast to MyApplication.
        super.onAttach(activity);
        try {
            this.activity = (BaseActivity) activity;
            this.app = (MyApplication) this.activity.getApplication();
            this.callback = (Callback) activity;
            this.fragmentChangeListener = (OnFragmentChangeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement SmartGoAddressFragmentCallBack");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_smartgo_address, container, false);
        addressText = (TextView) view.findViewById(R.id.smartgo_address_content_tv);
        sureButton = (Button) view.findViewById(R.id.smartgo_address_sure_btn);
        changeButton = (Button) view.findViewById(R.id.smartgo_address_change_btn);
        // Shows the confirmed address only when it exists and has text. Otherwise a fixed prompt
        // asks the user to change the address.
        if (activity.app.mAddr != null && !TextUtils.isEmpty(activity.app.mAddr.address)) {
            addressText.setText(activity.app.mAddr.address);
        } else {
            addressText.setText("暂时无法定位您的位置，请更换地址");
        }
        sureButton.setOnClickListener(this);
        changeButton.setOnClickListener(this);
        // The popup is built with the view, so the toolbar icon and the popup entries handled in
        // onClick have a popup to show or dismiss.
        setupMorePopup();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, so the host's mode tracks this fragment while it is visible.
        fragmentChangeListener.setMode(2);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.smartgo_help:
                // Each popup entry dismisses the popup before handing the action to the host.
                this.morePopup.dismiss();
                this.callback.onHelpClicked();
                return;
            case R.id.switch_home_scan_store:
                this.morePopup.dismiss();
                this.callback.onSwitchStoreClicked();
                return;
            case R.id.smartgo_address_sure_btn:
                queryNearbyStores();
                return;
            case R.id.smartgo_address_change_btn:
                // Request code 6 is the one onActivityResult checks for to refresh the address
                // text.
                startActivityForResult(new Intent(activity, AddrLocActivity.class), 6);
                return;
            case R.id.deli_addr_toolbar_more:
                // The same icon both opens and closes the popup, which drops down anchored under
                // the toolbar view.
                if (this.morePopup.isShowing()) {
                    this.morePopup.dismiss();
                    return;
                } else {
                    this.morePopup.showAsDropDown(this.toolbarView);
                    return;
                }
            default:
                return;
        }
    }

    private void queryNearbyStores() {
        // When the temporary address text is empty, no request is made and no dialog is shown.
        // Otherwise a progress dialog is shown before the request is queued.
        if (!PasswordValidator.isEmpty(this.app.mTempAddr.address)) {
            this.activity.showDialog();
            // Coordinates are sent as strings by concatenating with an empty string. For example,
            // a longitude of 116.4 becomes "116.4".
            HttpClient.getInstance(this.activity).addRequest(new ApiRequest(this.activity, "https://api.shop.example/app/store/near", StoreNear.class, ApiRequestFactory.storeNear.build(new StoreNearParam(this.app.mTempAddr.longitude + "", this.app.mTempAddr.latitude + "")), new StoreNearResponseListener(this)));
        }
    }

    /**
     * The view is inflated once, but the title is reread from SmartGoStoreDao on every call, so a
     * later call shows the current store title.
     */
    public View createToolbar(Context context) {
        if (this.toolbarView == null) {
            this.toolbarView = View.inflate(context, R.layout.smartgo_deli_addr_toolbar, null);
            this.toolbarTitle = (TextView) this.toolbarView.findViewById(R.id.deli_addr_toolbar_title);
            this.moreImageView = (ImageView) this.toolbarView.findViewById(R.id.deli_addr_toolbar_more);
            this.moreImageView.setOnClickListener(this);
        }
        this.toolbarTitle.setText(SmartGoStoreDao.getInstance(this.activity).getStoreTitle());
        return this.toolbarView;
    }

    private void setupMorePopup() {
        View popupView = LayoutInflater.from(this.activity).inflate(R.layout.popupwindow_smartgo_more, null);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. The final true makes the popup
        // focusable.
        this.morePopup = new PopupWindow(popupView, -1, -2, true);
        this.switchStoreLayout = (RelativeLayout) popupView.findViewById(R.id.switch_home_scan_store);
        this.helpLayout = (RelativeLayout) popupView.findViewById(R.id.smartgo_help);
        this.switchStoreLayout.setOnClickListener(this);
        this.helpLayout.setOnClickListener(this);
        // Giving the popup a background lets touches outside it dismiss it.
        this.morePopup.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * The dialog is created and styled on the first call only and reused afterwards. Both buttons
     * get the same red text color, and the listeners keep a reference to this fragment.
     */
    final void showPickupDialog() {
        if (this.pickupDialog == null) {
            this.pickupDialog = new ActionSheetDialog(this.activity);
            this.pickupDialog.setContentText(this.activity.getString(R.string.deli_addr_pickup));
            this.pickupDialog.setNegativeTextColor(this.activity.getResources().getColor(R.color.color_red_ff5000));
            this.pickupDialog.setPositiveTextColor(this.activity.getResources().getColor(R.color.color_red_ff5000));
            this.pickupDialog.setNegativeButton(0, "取消", new PickupCancelListener(this));
            this.pickupDialog.setPositiveButton(0, "自提", new PickupConfirmListener(this));
        }
        this.pickupDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.debug(TAG, "onActivityResult requestCode:" + requestCode);
        // Runs for any result code, so the text shows whatever mTempAddr holds after the picker
        // returns, including when the user cancels.
        if (requestCode == 6) {
            this.addressText.setText(this.app.mTempAddr.address);
        }
    }

    // Makes the selected address and its store the current ones
    void applySelectedAddress(boolean queried) {
        // Cloning keeps later edits to mTempAddr out of mAddr. If cloning is unsupported, both
        // fields end up pointing to the same object.
        try {
            this.app.mAddr = (AddrBean) this.app.mTempAddr.clone();
        } catch (CloneNotSupportedException e) {
            this.app.mAddr = this.app.mTempAddr;
            e.printStackTrace();
        }
        // The store DAO is loaded first, so the three getters below read the freshly loaded store.
        SmartGoStoreDao.getInstance(this.activity).load();
        StoreInfo storeInfo = new StoreInfo();
        storeInfo.storeId = SmartGoStoreDao.getInstance(this.activity).getStoreId();
        storeInfo.storeName = SmartGoStoreDao.getInstance(this.activity).getStoreName();
        storeInfo.venderId = SmartGoStoreDao.getInstance(this.activity).getVenderId();
        // The change flag is only updated for a non-empty store id. It compares against
        // StoreManager's previous id, which is why this check must run before saveStore below
        // overwrites it.
        if (!TextUtils.isEmpty(storeInfo.storeId)) {
            String previousStoreId = StoreManager.getInstance(this.activity).getStoreId();
            if (!storeInfo.storeId.equals(previousStoreId)) {
                StoreChangeState.setChanged(true);
            } else {
                StoreChangeState.setChanged(false);
            }
        }
        // Saving the new store resets the state flag and clears the pay cache, and the store is
        // written through both StoreManager and StoreInfoUtil.
        StatePrefs.getInstance(this.activity).setState(false);
        StoreManager.getInstance(this.activity).saveStore(storeInfo);
        StoreInfoUtil.save(this.activity, storeInfo);
        PayCache.getInstance(this.activity).clear();
        // A logged-in user's loginId is stamped onto the address before it is persisted, so the
        // saved address carries the owner.
        if (this.app.getUserInfo() != null) {
            this.app.mAddr.userId = this.app.getUserInfo().loginId;
        }
        AddressDao.getInstance(this.activity).save(this.app.mAddr);
        // Requests the cart again so it reflects the newly selected store.
        CartManager.getInstance(this.app).getCart();
        // Callers pass true only when a nearby-store result sits in mTempStoreNear. With false,
        // mStoreNear keeps its previous value.
        if (queried) {
            try {
                this.app.mStoreNear = (StoreNear) this.app.mTempStoreNear.clone();
            } catch (CloneNotSupportedException e2) {
                this.app.mStoreNear = this.app.mTempStoreNear;
                e2.printStackTrace();
            }
        }
    }

    /**
     * Implemented by the host activity. onClick calls onHelpClicked and onSwitchStoreClicked from
     * the popup entries.
     */
    public interface Callback {
        void onHelpClicked();

        void onAddressChanged();

        void onSwitchStoreClicked();
    }
}
