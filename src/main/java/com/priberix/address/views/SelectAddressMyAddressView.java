/*
 * Shows the signed-in user's saved delivery addresses and lets them pick one, add one, or log in
 * or bind a phone first. refreshData() picks the state. A logged-out account or one without a
 * bound phone gets a login prompt; otherwise the list is fetched and shown as rows, an empty
 * prompt or an error prompt. Each state toggles the same child views, makes this view visible and
 * calls the listener's onShown, so the listener must be set before refreshData. Lists longer than
 * three start folded to three rows with a toggle, and the address in current use is moved to the
 * top first.
 */
package com.priberix.address.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.address.R;
import com.priberix.address.R2;
import com.priberix.address.adapter.SelectAddressMyAddressAdapter;
import com.priberix.address.base.AddressApi;
import com.priberix.address.pages.DMCreateAddressPage;
import com.priberix.address.po.RespAddress;
import com.priberix.address.po.RespAddressList;
import com.priberix.address.preference.Addr;
import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.module.UserManagerRunService;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.views.GradientButton;
import com.priberix.garouter.navigator.GANavigator;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.twotoasters.jazzylistview.JazzyListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 切换收货地址，我的地址
 */
public class SelectAddressMyAddressView extends RelativeLayout {
    @BindView(R2.id.myaddress_lv)
    JazzyListView mMyAddressLV;

    @BindView(R2.id.space_ll)
    View spaceLL;

    @BindView(R2.id.empty_v)
    View mEmptyView;

    @BindView(R2.id.empty_error_tv)
    TextView mEmptyViewErrorTV;

    @BindView(R2.id.empty_create_gb)
    GradientButton mEmptyViewCreateBtn;

    @BindView(R2.id.login_tips_tv)
    TextView loginTipsTV;

    @BindView(R2.id.login_gb)
    GradientButton loginBtn;

    @BindView(R2.id.show_more_ll)
    View showMoreLL;

    @BindView(R2.id.show_more_tv)
    TextView showMoreTV;

    @BindView(R2.id.create_address_v)
    View createAddressTV;

    private Context mContext;
    private BasePage mBasePage;
    private SelectAddressMyAddressAdapter mSelectAddressMyAddressAdapter;
    /**
     * Decides what the empty-view button does: when true it retries the fetch, and when false it
     * opens address creation.
     */
    private boolean isLoadError = false;
    /**
     * The last non-empty list from the server, reordered in place by sortUsedAddress; it is null
     * until a fetch first returns addresses.
     */
    private ArrayList<RespAddress> addressList;
    /**
     * True means the list is folded, so the next toggle tap expands it.
     */
    private boolean isShowAll = true;
    /**
     * Passed unchanged to DMCreateAddressPage.actionToCreate from both create buttons; it is 0
     * until setSaveType is called.
     */
    private int saveType;

    private OnMyAddressGetStoreListener mListener;

    public void getTitleLocationOnScreen(int[] location) {
        spaceLL.getLocationOnScreen(location);
    }

    public boolean isLoadError() {
        return isLoadError;
    }

    public SelectAddressMyAddressView(Context context) {
        super(context);
        init(context);
    }

    public SelectAddressMyAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View topPage = GANavigator.getInstance().getTopPage();
        if (topPage instanceof BasePage) {
            mBasePage = (BasePage) topPage;
        }
        inflate(mContext, R.layout.select_address_myaddress_view, this);
        ButterKnife.bind(this, this);
        mMyAddressLV.setUseInScrollView(true);
        mSelectAddressMyAddressAdapter = new SelectAddressMyAddressAdapter(getContext());
        mMyAddressLV.setAdapter(mSelectAddressMyAddressAdapter);
        mMyAddressLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                RespAddress address = (RespAddress) mSelectAddressMyAddressAdapter.getItem(position);

                HashMap<String, String> extraMap = new HashMap<>();
                // The tracked position is 1-based: a tap on the third row sends first_order_no as
                // "3".
                extraMap.put("first_order_no", (position + 1) + "");
                // 我的地址
                BuryPointApi.onElementClick("", "home_address_myaddress", "到家选择地址页_我的收货地址", extraMap);

                // Selection reaches the listener only when one is set, while both tracking calls
                // run either way.
                if (mListener != null) {
                    mListener.onAddressSelected(address);
                }
                ThrdStatisticsAPI.onEvent(SelectAddressMyAddressView.this.mContext, "choose_address_my_address_switch");
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    @OnClick(R2.id.create_address_v)
    public void createAddressFromAddressView() {
        DMCreateAddressPage.actionToCreate(saveType);
    }

    @OnClick(R2.id.empty_create_gb)
    public void createAddressFromEmptyView() {
        // One button serves two states: after a failed load it retries, otherwise it opens the
        // create page.
        if (isLoadError) {
            getAddressList();
        } else {
            DMCreateAddressPage.actionToCreate(saveType);
        }
    }

    @OnClick(R2.id.login_gb)
    public void login() {
        boolean isLogin = UserManagerRunService.getInstance().isLogin();
        boolean isUnbindPhone = UserManagerRunService.getInstance().isUnbindPhoneLoginType();
        // A logged-in account without a bound phone goes to phone binding; any other case goes to
        // the login page.
        if (isLogin && isUnbindPhone) {
            GANavigator.getInstance().forward("app://BindPhonePage");
        } else {
            GANavigator.getInstance().forward("app://DMLoginPage?@animate=pushtop&loginType=0");
        }
    }

    public void refreshData() {
        getAddressList();
    }

    /**
     * Hides the list, the empty view and the show-more row; the bind-phone branch sets its texts
     * after this call.
     */
    private void showUnloginView() {
        loginTipsTV.setVisibility(View.VISIBLE);
        loginBtn.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mMyAddressLV.setVisibility(View.GONE);
        showMoreLL.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
        mListener.onShown();
    }

    private void showErrorView() {
        loginTipsTV.setVisibility(View.GONE);
        loginBtn.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mMyAddressLV.setVisibility(View.GONE);
        showMoreLL.setVisibility(View.GONE);
        mEmptyViewCreateBtn.setText(getContext().getString(R.string.address_loading_again));
        mEmptyViewErrorTV.setText(getContext().getString(R.string.address_loading_again));
        // Marks the error state so the empty-view button retries instead of creating.
        isLoadError = true;
        setVisibility(View.VISIBLE);
        mListener.onShown();
    }

    private void showNoAddressView() {
        loginTipsTV.setVisibility(View.GONE);
        loginBtn.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mMyAddressLV.setVisibility(View.GONE);
        showMoreLL.setVisibility(View.GONE);
        mEmptyViewCreateBtn.setText(getContext().getString(R.string.address_new_address));
        mEmptyViewErrorTV.setText(getContext().getString(R.string.address_not_set));
        // Cleared so the empty-view button opens address creation instead of retrying.
        isLoadError = false;
        setVisibility(View.VISIBLE);
        mListener.onShown();
    }

    /**
     * Called only after a non-empty result was stored, so addressList is non-null here.
     */
    private void showAddressView() {
        loginTipsTV.setVisibility(View.GONE);
        loginBtn.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mMyAddressLV.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        mListener.onShown();
        isLoadError = false;
        // Example: 5 addresses show rows 0 to 2 with the show-more row visible; 3 addresses show
        // all three and hide that row.
        if (addressList.size() > 3) {
            showMoreLL.setVisibility(View.VISIBLE);
            showMoreTV.setText(getContext().getString(R.string.address_look_more));
            showMoreTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.address_select_down_arrow, 0);
            // Only the first three go to the adapter, while the full list stays in addressList for
            // the toggle.
            mSelectAddressMyAddressAdapter.setData(addressList.subList(0, 3));
            // 列表重新折叠，下次点击应展开
            isShowAll = true;
        } else {
            showMoreLL.setVisibility(View.GONE);
            mSelectAddressMyAddressAdapter.setData(addressList);
        }
    }

    @OnClick(R2.id.show_more_ll)
    public void toggleShowAllAddress() {
        // Reachable only while the show-more row is visible, which needs more than three
        // addresses, so subList(0, 3) stays in range.
        if (isShowAll) {
            showMoreTV.setText(R.string.address_pack_up);
            showMoreTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.address_select_up_arrow, 0);
            mSelectAddressMyAddressAdapter.setData(addressList);
            mListener.onExpand();
        } else {
            showMoreTV.setText(getContext().getString(R.string.address_look_more));
            showMoreTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.address_select_down_arrow, 0);
            mSelectAddressMyAddressAdapter.setData(addressList.subList(0, 3));
            mListener.onCollapse();
        }
        // Flipped after either branch so each tap alternates; showAddressView sets it back to true
        // on every refresh of a long list.
        isShowAll = !isShowAll;
    }

    public void setOnGetStoreListener(OnMyAddressGetStoreListener listener) {
        mListener = listener;
    }

    private void getAddressList() {
        boolean isLogin = UserManagerRunService.getInstance().isLogin();
        // Only logged-in accounts with a bound phone make the request. The loading dialog opens
        // from onLoading and closes in both result callbacks when a BasePage exists.
        if (isLogin) {
            boolean isUnbindPhone = UserManagerRunService.getInstance().isUnbindPhoneLoginType();
            if (!isUnbindPhone) {
                RequestManager.getInstance().post(AddressApi.ReceiveAddressList.URL, "",
                        RespAddressList.class, new RequestListener<RespAddressList>() {

                            @Override
                            public void onLoading() {
                                if (mBasePage != null) {
                                    mBasePage.showLoadingDialog();
                                }
                            }

                            @Override
                            public void onSuccess(RespAddressList respAddressList) {
                                if (mBasePage != null) {
                                    mBasePage.dismissLoadingDialog();
                                }
                                // A null or empty list counts as no addresses, not as an error,
                                // and addressList then keeps its previous value.
                                if (respAddressList.addressList != null && !respAddressList.addressList.isEmpty()) {
                                    addressList = respAddressList.addressList;
                                    // Reordering before display puts the in-use address among the
                                    // first three rows of the folded list.
                                    sortUsedAddress();
                                    showAddressView();
                                } else {
                                    showNoAddressView();
                                }
                            }

                            @Override
                            public void onError(String code, String message) {
                                if (mBasePage != null) {
                                    mBasePage.dismissLoadingDialog();
                                }
                                showErrorView();
                            }
                        });
            } else {
                // Same layout as the logged-out state, with the button and tip switched to
                // bind-phone wording after the shared view setup.
                showUnloginView();
                loginBtn.setText(getContext().getString(R.string.address_to_bind));
                loginTipsTV.setText(R.string.address_bind_phone);
            }
        } else {
            showUnloginView();
        }
    }

    /**
     * Moves the address whose id matches the current Addr to index 0 and keeps the others in
     * order. No match or no current address leaves the list as is. TextUtils.equals counts two
     * nulls as equal. Example: [A, B, C] with B current becomes [B, A, C].
     */
    private void sortUsedAddress() {
        if (addressList != null && addressList.size() > 0) {
            RespAddress usedAddress = null;
            for (RespAddress respAddress : addressList) {
                if (Addr.getInstance().mAddr != null && TextUtils.equals(Addr.getInstance().mAddr.addressId, respAddress.addressId)) {
                    usedAddress = respAddress;
                    break;
                }
            }
            if (usedAddress != null) {
                addressList.remove(usedAddress);
                addressList.add(0, usedAddress);
            }
        }
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    /**
     * onExpand and onCollapse come only from the toggle row; onShown follows every state change;
     * onAddressSelected comes from a row tap.
     */
    public interface OnMyAddressGetStoreListener {

        void onExpand();

        void onCollapse();

        void onShown();

        void onAddressSelected(RespAddress addressForSelection);
    }
}
