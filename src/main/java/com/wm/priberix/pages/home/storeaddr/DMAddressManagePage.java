/*
 * Shows the user's saved delivery addresses in a list and lets a long press delete one. The page
 * loads the list from the address-list endpoint and shows the loading indicator either inside the
 * empty view or as a dialog. A confirmed delete calls the delete endpoint, then posts an
 * AddressListChangedEvent over EventBus. The page is subscribed to that same event, so the list
 * reloads at once while the page is in the foreground, or on its next show if it is hidden. The
 * page registers with EventBus in onPageInit and unregisters in onPageDestroy.
 */
package com.wm.priberix.pages.home.storeaddr;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.framework.views.EmptyView;
import com.priberix.framework.views.dialog.CommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.RespAddress;
import com.wm.priberix.business.dto.RespAddressList;
import com.wm.priberix.business.manager.AddrManager;
import com.wm.priberix.business.event.AddressListChangedEvent;
import com.wm.priberix.business.http.api.ApiPaths;
import com.wm.priberix.util.http.param.DelAddressParams;
import com.wm.priberix.pages.home.storeaddr.helper.AddressCacheHelper;
import com.wm.priberix.pages.home.storeaddr.adapter.AddressManageListAdapter;

import de.greenrobot.event.EventBus;

/**
 * 描述：店铺定位-收货地址管理页
 */
public class DMAddressManagePage extends BasePage {

    /**
     * Address count at which the tip view becomes visible. With 15 or more addresses the tip
     * shows, and with 14 it stays hidden.
     */
    private final static int ADDRESS_TIP_COUNT = 15;

    private CustomActionBar     mActionBar;
    private JazzyListView       mListView;
    private AddressManageListAdapter mAdapter;
    private View                mTipView;
    private EmptyView           mEmptyView;

    /**
     * Set in onPageDidShown and cleared in onPageDidHidden. It decides whether an
     * AddressListChangedEvent reloads the list now or is deferred through mNeedRefresh.
     */
    private boolean mIsForeground;
    /**
     * Reset by onPageDidShown before it reloads, so several events that arrive while the page is
     * hidden cause only one reload.
     */
    private boolean mNeedRefresh; // true: 需要更新数据
    private Context mContext;

    private int saveType;

    public DMAddressManagePage(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
        mActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                DMAddressManagePage.this.backward();
            }
        });

        mAdapter = new AddressManageListAdapter(getContext());
        // The tip stays hidden until a loaded list reaches ADDRESS_TIP_COUNT entries.
        mTipView.setVisibility(View.GONE);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(mEmptyView);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // The long-pressed position is used directly as the adapter index.
                // TextUtils.equals also counts two null ids as equal, which blocks the delete in
                // that case too.
                final RespAddress delAddress = (RespAddress) mAdapter.getItem(position);
                //当前的收货点不可删除
                if (AddrManager.getInstance().currentAddress!=null && TextUtils.equals(AddrManager.getInstance().currentAddress.addressId,delAddress.addressId)){
                    showAlertToast(getContext().getString(R.string.address_manage_delete_disavailable));

                }else{
                    // Only the address id goes to the dialog, and nothing is deleted unless the
                    // confirm (right) button is pressed.
                    showConfirmDialog("确定删除该收货地址?","取消","确定",delAddress.addressId);
                }

                // Returning true consumes the long press.
                return true;
            }
        });

        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A retry passes false, so progress appears as a loading dialog rather than inside
                // the empty view.
                getAddressList(false);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Kept invisible until the first load calls setEmptyViewState.
        mEmptyView.setVisibility(View.INVISIBLE);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // Registration is what lets onEvent receive list-change events. It is paired with the
        // unregister in onPageDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        // On arrival the list is still empty, so progress is shown inside the empty view.
        getAddressList(true);
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        mIsForeground = true;
        // Runs the reload that onEvent deferred while the page was hidden.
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
        AddressCreatePage.actionToCreate(getNavigator(), saveType);
    }

    /**
     * EventBus calls this by its onEvent name. It also receives the event this page posts after
     * its own delete, which is how a successful deletion refreshes the list.
     */
    public void onEvent(AddressListChangedEvent event) {

        if (mIsForeground) {
            getAddressList(false);
        } else {
            mNeedRefresh = true;
        }

    }

    private void getAddressList(final boolean showProgressInEmpty) {
        // With no network, no request is made and the failed state with its retry button is shown.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
            return;
        }

        RequestManager.getInstance().post(ApiPaths.AddressList.url,"", RespAddressList.class, new RequestListener() {
            @Override
            public void onLoading() {
                // showProgressInEmpty picks the indicator here, and both onError and
                // handleAddressList hide that same indicator.
                if (showProgressInEmpty) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.showProgress();
                } else {
                    DMAddressManagePage.this.showLoadingDialog();
                }
            }

            @Override
            public void onSuccess(Object obj) {
                handleAddressList((RespAddressList) obj);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (showProgressInEmpty) {
                    mEmptyView.hideProgress();
                } else {
                    DMAddressManagePage.this.dismissLoadingDialog();
                }
                setEmptyViewState(EmptyStatus.LOAD_FAILED);
                showAlertToast(errorMessage);
            }

            public void handleAddressList(RespAddressList addrModel) {
                if (showProgressInEmpty) {
                    mEmptyView.hideProgress();
                } else {
                    DMAddressManagePage.this.dismissLoadingDialog();
                }
                // A null response, a null list and an empty list all lead to the EMPTY state, and
                // the adapter is then cleared.
                if (addrModel != null && addrModel.addressList!=null && addrModel.addressList.size() != 0) {
                    setEmptyViewState(EmptyStatus.LOAD_SUCCESS);

                    mAdapter.setAddresses(addrModel.addressList);
                    // For example, 15 returned addresses show the tip and 3 hide it.
                    if (addrModel!=null && addrModel.addressList!=null && addrModel.addressList.size() >= ADDRESS_TIP_COUNT) {
                        mTipView.setVisibility(View.VISIBLE);
                    } else {
                        mTipView.setVisibility(View.GONE);
                    }
                } else {
                    setEmptyViewState(EmptyStatus.EMPTY);
                    mTipView.setVisibility(View.GONE);
                    // Clears the rows of a list that was loaded earlier, so deleted entries do not
                    // stay on screen.
                    mAdapter.setAddresses(null);
                }
            }
        });

    }

    /**
     * Builds a two-button dialog. The left button only dismisses it, and the right button starts
     * the delete for addressId.
     */
    private void showConfirmDialog(String message, String cancel, String confirm,final String addressId) {
        final CommonDialog dialog = new CommonDialog(mContext);
        dialog.setContent(message);
        dialog.setLeftButtonColor(mContext.getResources().getColor(R.color.color_ff680a));
        dialog.setRightButtonColor(mContext.getResources().getColor(R.color.color_ff680a));
        dialog.setLeftButton(cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.setRightButton(confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                deleteAddress(addressId);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.show();
    }

    private void deleteAddress(final String addressId) {
        final DelAddressParams params = new DelAddressParams(addressId);
        // The request body is the JSON form of DelAddressParams built from the id.
        RequestManager.getInstance().post(ApiPaths.DeleteAddress.url, params.toJsonString(), BasePo.class, new RequestListener() {
            @Override
            public void onLoading() {
                DMAddressManagePage.this.showLoadingDialog();
            }

            @Override
            public void onSuccess(Object obj) {
                handleDeleteResult((BasePo) obj);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                DMAddressManagePage.this.dismissLoadingDialog();
                showAlertToast(errorMessage);
            }

            // The success path does not read the response. It dismisses the dialog and shows a
            // toast, then broadcasts the change so onEvent reloads the list. Finally it tells
            // AddressCacheHelper which id was removed.
            public void handleDeleteResult(BasePo model) {
                DMAddressManagePage.this.dismissLoadingDialog();
                showSuccessToast("删除成功");

                EventBus.getDefault().post(new AddressListChangedEvent());

                AddressCacheHelper.onAddressDeleted(addressId);
            }
        });

    }

    /**
     * Makes the empty view visible first so that each branch starts from a shown view.
     * LOAD_SUCCESS then hides it again.
     */
    private void setEmptyViewState(EmptyStatus status) {
        mEmptyView.setVisibility(View.VISIBLE);
        switch (status) {
            case LOAD_SUCCESS:
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(View.GONE);
                break;

            case LOAD_FAILED:
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                // The failure layout hides the sub-content line and shows the retry button whose
                // click reloads the list.
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                break;

            case EMPTY:
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.icon_empty_no_address);
                // The no-address state hides the retry button, since an empty result is not an
                // error.
                mEmptyView.setButtonVisible(View.GONE);
                mEmptyView.setContent(getContext().getString(R.string.select_address_no_address));
                break;

        }
    }


}
