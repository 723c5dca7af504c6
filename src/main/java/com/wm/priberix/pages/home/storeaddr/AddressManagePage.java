/*
 * Shows the user's saved shipping addresses and lets them delete one after a confirmation.
 * onXMLViewLoaded wires the list, adapter, empty view and long-press listener, then starts the
 * first load, which relies on the view fields already being set. AddressListCallback handles each
 * list response. Address changes arrive as AddressListChangedEvent through EventBus, which is
 * registered in onPageInit and unregistered in onPageDestroy. A change is reloaded at once when
 * the page is visible, or held in mNeedRefresh until onPageDidShown when it is not. A long press
 * leads to showConfirmDialog, and its confirm listener carries the address id that deleteAddress
 * posts to the server.
 */
package com.wm.priberix.pages.home.storeaddr;

import android.content.Context;
import android.view.View;

import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.PriberixApplication;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.BaseDto;
import com.wm.priberix.business.dto.RespAddressList;
import com.wm.priberix.business.event.AddressListChangedEvent;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.business.http.api.ApiConstants;
import com.wm.priberix.util.http.param.DelAddressParams;
import com.wm.priberix.pages.home.storeaddr.adapter.AddressManageListAdapter;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.views.common.CustomActionBar;
import com.priberix.framework.views.EmptyView;
import com.wm.priberix.views.common.dialog.ConfirmDialog;

import de.greenrobot.event.EventBus;

/**
 * 管理我的收货地址界面
 */
public class AddressManagePage extends BasePage {

    private Context mContext;

    private JazzyListView mListView;
    EmptyView mEmptyView;
    View mTipView;

    private CustomActionBar mActionBar;

    AddressManageListAdapter mAdapter;

    private PriberixApplication mApp;

    //响应AddressListChangedEvent的时候位于后台的临时标志位
    private boolean mNeedRefresh;

    /**
     * True only between onPageDidShown and onPageDidHidden; onEvent checks it to choose between
     * reloading now and setting mNeedRefresh.
     */
    private boolean mIsForeground;

    public AddressManagePage(Context context) {
        super(context);
        mContext = context;
        mApp = PriberixApplication.getApplicationLike();
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
        mActionBar.setBackListener(new AddressManageBackListener(this));
        mAdapter = new AddressManageListAdapter(getContext());
        mTipView.setVisibility(View.GONE);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(mEmptyView);
        mListView.setOnItemLongClickListener(new AddressLongClickListener(this));
        // The first load passes true as isRefresh to AddressListCallback, while event-driven
        // reloads pass false, so the callback can tell the two apart.
        getAddressList(true);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // This registration is what lets onEvent receive AddressListChangedEvent. It must stay
        // paired with the unregister in onPageDestroy, or the bus keeps a reference to the
        // destroyed page.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        mIsForeground = true;
        // The flag is cleared before reloading, so several events received while hidden cause a
        // single reload when the page is shown.
        if (mNeedRefresh) {
            mNeedRefresh = false;
            getAddressList(false);
        }
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        mIsForeground = false;

    }

    private void createAddress() {
        forward("app://AddressCreatePage?mEnterType=1");
    }

    /**
     * greenrobot EventBus delivers events to subscriber methods named onEvent whose parameter type
     * matches the posted event.
     */
    public void onEvent (AddressListChangedEvent event) {
        if (mIsForeground) {
            getAddressList(false);
        } else {
            mNeedRefresh = true;
        }
    }

    private static final int ADDRESS_TIP_COUNT = 15;

    private void getAddressList(boolean isRefresh) {
        // The address list request sends no body parameters.
        String params = "";
        HttpManager.getInstance().request(ApiConstants.AddressListApi.url, params, RespAddressList.class, new AddressListCallback(this, isRefresh));
    }

    /**
     * The same red colour is used for the text and the confirm button. Both listeners receive the
     * dialog instance, and the confirm listener also receives the id of the address to delete.
     */
    final void showConfirmDialog(String title, String cancelStr, String okStr, final String addressId) {

        ConfirmDialog confirmDialog = new ConfirmDialog(mContext);
        confirmDialog.setContent(title);
        confirmDialog.setContentColor(mContext.getResources().getColor(R.color.color_red_ff5000));
        confirmDialog.setConfirmColor(mContext.getResources().getColor(R.color.color_red_ff5000));

        confirmDialog.setCancelButton(cancelStr, new ConfirmCancelListener(this, confirmDialog));
        confirmDialog.setConfirmButton(okStr, new ConfirmDeleteListener(this, addressId, confirmDialog));
        confirmDialog.show();
    }


    final void deleteAddress(final String addressId) {
        DelAddressParams delAddressParams = new DelAddressParams(addressId);
        // The callback gets the address id because the generic BaseDto response does not identify
        // which entry was removed.
        HttpManager.getInstance().request(ApiConstants.DeleteAddressApi.url, delAddressParams.toJsonString(), BaseDto.class, new DeleteAddressCallback(this, addressId));
    }


}
