/*
 * Lists the stores near the current address so the user can pick one. onXMLViewLoaded wires the
 * adapter, the empty view and the item-click listener, and shows progress in the empty view. Each
 * time the page is forwarded to, getStoreList sends the current address's latitude and longitude,
 * and StoreListCallback handles the reply. Two helper methods switch the empty view to either a
 * no-store state or a network-error state with a retry button. Back presses leave through a
 * popbottom animation.
 */
package com.wm.priberix.pages.home.storeaddr;

import android.content.Context;
import android.view.View;

import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.RespStoreList;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.business.http.api.ApiConstants;
import com.wm.priberix.business.http.param.StoreListParam;
import com.wm.priberix.business.manager.AddrManager;
import com.wm.priberix.pages.home.storeaddr.adapter.SelectStoreStoreAdapter;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.views.common.CustomActionBar;
import com.priberix.framework.views.EmptyView;

public class HomeSelectStorePage extends BasePage {
    private static final String TAG = HomeSelectStorePage.class.getSimpleName();

    private Context mContext;
    private JazzyListView mStoreLV;
    private CustomActionBar mActionBar;
    EmptyView mEmptyView;

    SelectStoreStoreAdapter mSelectStoreStoreAdapter;

    public HomeSelectStorePage(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
        mActionBar.setBackListener(new StoreBackListener(this));
        mSelectStoreStoreAdapter = new SelectStoreStoreAdapter(getContext());
        mStoreLV.setAdapter(mSelectStoreStoreAdapter);
        mStoreLV.setEmptyView(mEmptyView);
        mStoreLV.setOnItemClickListener(new StoreItemClickListener(this));
        // The list starts empty, so the empty view and its progress indicator show until the
        // adapter receives stores.
        mEmptyView.showProgress();
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        // The stores are fetched on every forward rather than once at view load, so the list
        // follows whatever address is current at that moment.
        getStoreList();
    }

    /**
     * This is the state for a query that succeeded but found no stores, so the retry button is
     * hidden.
     */
    final void showNoStoreEmptyView() {
        mEmptyView.setImage(R.drawable.address_no_store_icon);
        mEmptyView.setButtonVisible(View.GONE);
        mEmptyView.setContent(mContext.getString(R.string.select_store_no_store));
    }

    /**
     * The retry button is made visible only in this state; its listener holds this page.
     */
    final void showNetworkErrorEmptyView() {
        mEmptyView.setImage(R.drawable.network_error_icon);
        mEmptyView.setContent(mContext.getString(R.string.net_work_error_set));
        mEmptyView.setButtonVisible(View.VISIBLE);
        mEmptyView.setPbText(mContext.getString(R.string.net_work_try));
        mEmptyView.setRefreshButtonClickLinstener(new RetryClickListener(this));
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public boolean onEnableBackPressed() {
        // The page runs the backward navigation itself with the popbottom animation and then
        // returns false.
        backward("@animate=popbottom");
        return false;
    }

    final void getStoreList() {
        // Without a current address no request is sent and only a toast appears, so the empty view
        // keeps the progress set in onXMLViewLoaded.
        if (AddrManager.getInstance().currentAddress != null) {
            StoreListParam storeListParam = new StoreListParam(AddrManager.getInstance().currentAddress.latitude, AddrManager.getInstance().currentAddress.longitude);
            HttpManager.getInstance().request(ApiConstants.StoreListApi.url, storeListParam.toJsonString(), RespStoreList.class, new StoreListCallback(this));
        } else {
            showAlertToast(mContext.getString(R.string.select_store_no_address));
        }
    }



}
