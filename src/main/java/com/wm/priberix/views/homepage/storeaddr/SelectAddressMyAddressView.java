/*
 * Shows the signed-in user's saved addresses, or else a login, bind-phone, empty or load-error
 * state, and reports to an OnGetStoreListener. refresh calls loadAddresses, which checks login and
 * phone binding before posting the address-list request. The outcome picks one of four show
 * methods; each sets the views' visibility and calls onLoadingState. Lists longer than three show
 * only their first three entries, and show_more_ll switches between the short list and the full
 * one. The listener must be set before refresh, because those show methods call it without a null
 * check.
 */
package com.wm.priberix.views.homepage.storeaddr;

import com.wm.priberix.views.homepage.HomePageGotoManager;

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

import com.wm.priberix.pages.main.BasePage;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.views.GradientButton;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.RespAddress;
import com.wm.priberix.business.dto.RespAddressList;
import com.wm.priberix.business.address.AddrManager;
import com.wm.priberix.business.statistics.event.ClickTracker;
import com.wm.priberix.business.http.api.ApiPaths;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.home.storeaddr.AddressCreatePage;
import com.wm.priberix.pages.home.storeaddr.adapter.SelectAddressMyAddressAdapter;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.user.DMLoginPage;

import java.util.ArrayList;

public class SelectAddressMyAddressView extends RelativeLayout {
    private static final String TAG = SelectAddressMyAddressView.class.getSimpleName();

    private SelectAddressMyAddressAdapter adapter;

    private Context context;
    /**
     * Passed unchanged to AddressCreatePage on both create paths; it stays 0 until setSaveType is
     * called.
     */
    private int saveType;

    @BindView(R.id.login_tips_tv)
    TextView loginTipsTV;

    @BindView(R.id.login_btn)
    GradientButton loginBtn;

    @BindView(R.id.empty_ll)
    View mEmptyView;

    @BindView(R.id.empty_view_error_tv)
    TextView mEmptyViewErrorTV;

    @BindView(R.id.empty_view_create_address_btn)
    GradientButton mEmptyViewCreateBtn;

    @BindView(R.id.show_more_ll)
    View showMoreLL;

    @BindView(R.id.show_more_tv)
    TextView showMoreTV;

    @BindView(R.id.myaddress_lv)
    JazzyListView mMyAddressLV;

    @BindView(R.id.create_address_tv)
    View createAddressTV;

    @BindView(R.id.space_ll)
    View spaceLL;

    /**
     * The full list from the last successful response, reordered so that the current address comes
     * first. The adapter may hold only its first three entries.
     */
    private ArrayList<RespAddress> addressList;

    /**
     * True only after a request error. It turns the empty view's button into a retry button.
     */
    private boolean loadFailed = false;

    /**
     * True while the list is collapsed, meaning the next toggle will expand it. showAddressList
     * resets it to true whenever it shows a long list.
     */
    private boolean showAll = true;

    public void getTitleLocationOnScreen(int[] location) {
        spaceLL.getLocationOnScreen(location);
    }

    public boolean isLoadFailed() {
        return loadFailed;
    }

    public SelectAddressMyAddressView(Context context) {
        super(context);
        initView(context);
    }

    public SelectAddressMyAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Stays null if the lookup in initView throws. The request callbacks check it before opening
     * or closing the loading dialog.
     */
    private BasePage topPage;

    private void initView(Context context) {
        this.context = context;
        try {
            topPage = (BasePage) HomePageGotoManager.getInstance().getNavigator().getTopPage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        View.inflate(this.context, R.layout.select_address_myaddress_view, this);
        ButterKnife.bind(this, this);

        mMyAddressLV.setUseInScrollView(true);
        adapter = new SelectAddressMyAddressAdapter(getContext());
        mMyAddressLV.setAdapter(adapter);
        mMyAddressLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                RespAddress address = (RespAddress) adapter.getItem(position);
                if (listener != null) {
                    listener.onAddressSelected(address);
                }
                ThrdStatisticsAPI.onEvent(context, "choose_address_my_address_switch");
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    /**
     * Logs the click, then opens address creation with the current saveType.
     */
    @OnClick(R.id.create_address_tv)
    public void createAddressFromAddressView() {
        new ClickTracker(getContext()).track("新建地址", "我的收货地址");
        AddressCreatePage.actionToCreate(HomePageGotoManager.getInstance().getNavigator(), saveType);
    }

    /**
     * One button serves two states. After a load error it reruns the request; otherwise it opens
     * address creation.
     */
    @OnClick(R.id.empty_view_create_address_btn)
    public void createAddressFromEmptyView() {
        if (loadFailed) {
            loadAddresses(false);
        } else {
            new ClickTracker(getContext()).track("新建地址", "我的收货地址");
            AddressCreatePage.actionToCreate(HomePageGotoManager.getInstance().getNavigator(), saveType);
        }
    }

    /**
     * A logged-in user who still has to bind a phone goes to the bind-phone page; everyone else
     * goes to login.
     */
    @OnClick(R.id.login_btn)
    public void login() {
        new ClickTracker(getContext()).track("立即登陆", "我的收货地址");

        if (UserManager.getInstance().isLogin() && UserManager.getInstance().isNeedBindPhone()) {
            Main.getInstance().getGANavigator().forward("app://BindPhonePage");
        } else {
            DMLoginPage.actionToLogin();
        }
    }

    /**
     * Always passes false, so the request callbacks open and close the top page's loading dialog
     * themselves.
     */
    public void refresh() {
       loadAddresses(false);
    }

    /**
     * Leaves only the login tip and button visible. loadAddresses overwrites their texts
     * afterwards for the bind-phone case.
     */
    private void showLoginState() {
        loginTipsTV.setVisibility(VISIBLE);
        loginBtn.setVisibility(VISIBLE);
        mEmptyView.setVisibility(GONE);
        mMyAddressLV.setVisibility(GONE);
        showMoreLL.setVisibility(GONE);
        setVisibility(VISIBLE);

        listener.onLoadingState();
    }

    /**
     * Both texts are set to the same retry string, and loadFailed switches the empty view's button
     * to retrying.
     */
    private void showLoadError() {
        loginTipsTV.setVisibility(GONE);
        loginBtn.setVisibility(GONE);
        mEmptyView.setVisibility(VISIBLE);
        mMyAddressLV.setVisibility(GONE);
        showMoreLL.setVisibility(GONE);
        mEmptyViewCreateBtn.setText(getContext().getString(R.string.address_loading_again));
        mEmptyViewErrorTV.setText(getContext().getString(R.string.address_loading_again));

        loadFailed = true;

        setVisibility(VISIBLE);
        listener.onLoadingState();
    }

    /**
     * Clears loadFailed, so the same empty view's button creates an address instead of retrying.
     */
    private void showEmptyState() {
        loginTipsTV.setVisibility(GONE);
        loginBtn.setVisibility(GONE);
        mEmptyView.setVisibility(VISIBLE);
        mMyAddressLV.setVisibility(GONE);
        showMoreLL.setVisibility(GONE);

        mEmptyViewCreateBtn.setText(getContext().getString(R.string.address_new_address));
        mEmptyViewErrorTV.setText(getContext().getString(R.string.address_not_set));

        loadFailed = false;

        setVisibility(VISIBLE);
        listener.onLoadingState();
    }

    /**
     * Requires a non-null addressList; it is called only after a non-empty response.
     */
    private void showAddressList() {
        loginTipsTV.setVisibility(GONE);
        loginBtn.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
        mMyAddressLV.setVisibility(VISIBLE);
        setVisibility(VISIBLE);

        listener.onLoadingState();

        loadFailed = false;

        // For example, with 5 addresses the adapter gets entries 0 to 2 and show_more_ll appears
        // with the down arrow. With 3 or fewer, the whole list is shown and the toggle is hidden.
        if (addressList.size() > 3) {
            showMoreLL.setVisibility(VISIBLE);
            showAll = true;
            showMoreTV.setText(getContext().getString(R.string.address_look_more));
            showMoreTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.home_select_address_down_arrow, 0);
            adapter.setAddresses(addressList.subList(0, 3));
        } else {
            showMoreLL.setVisibility(GONE);
            adapter.setAddresses(addressList);
        }
    }

    /**
     * Expanding gives the adapter the full list and calls onViewHidden; collapsing goes back to
     * the first three and calls onViewShown. showAll flips after either branch.
     */
    @OnClick(R.id.show_more_ll)
    public void toggleShowAllAddress() {
        if (showAll) {
            showMoreTV.setText(R.string.address_pack_up);
            showMoreTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.home_select_address_up_arrow, 0);
            adapter.setAddresses(addressList);
            listener.onViewHidden();
        } else {
            showMoreTV.setText(getContext().getString(R.string.address_look_more));
            showMoreTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.home_select_address_down_arrow, 0);
            adapter.setAddresses(addressList.subList(0, 3));

            listener.onViewShown();
        }
        showAll = !showAll;
    }

    public void setOnGetStoreListener(OnGetStoreListener listener) {
        this.listener = listener;
    }

    /**
     * Chooses one of three paths: not logged in, logged in without a bound phone, or logged in and
     * bound. Only the last one sends a request.
     */
    private void loadAddresses(final boolean showLoading) {
        if (UserManager.getInstance().isLogin()) {
            if (!UserManager.getInstance().isNeedBindPhone()) {
                // Posts an empty body. Every outcome ends in one of the show methods.
                RequestManager.getInstance().post(ApiPaths.ADDRESS_LIST.url, "", RespAddressList.class, new RequestListener() {
                    @Override
                    public void onSuccess(Object data) {
                        handleAddressList((RespAddressList) data);
                    }

                    @Override
                    public void onLoading() {
                        // The loading dialog is opened only when showLoading is false and a top
                        // page exists. The same condition guards each dismissal below.
                        if (!showLoading && topPage != null) {
                            topPage.showLoadingDialog();
                        }
                    }

                    // Not an override: a helper inside the anonymous listener that onSuccess hands
                    // the cast response to.
                    public void handleAddressList(RespAddressList data) {
                        if (!showLoading && topPage != null) {
                            topPage.dismissLoadingDialog();
                        }
                        // A null list and an empty list both lead to the empty state.
                        if (data.addressList != null && !data.addressList.isEmpty()) {
                            addressList = data.addressList;

                            // The reordering has to come before showAddressList, so that the
                            // current address is among the three entries a collapsed list shows.
                            moveSelectedAddressToTop();

                            showAddressList();
                        } else {
                            showEmptyState();
                        }
                    }

                    @Override
                    public void onError(String s, String s1) {
                        if (!showLoading && topPage != null) {
                            topPage.dismissLoadingDialog();
                        }
                        showLoadError();
                    }
                });
            } else {
                // Reuses the login state's views, then replaces the button label and tip with
                // bind-phone texts.
                showLoginState();

                loginBtn.setText(getContext().getString(R.string.address_to_bind));
                loginTipsTV.setText(R.string.address_bind_phone);
            }
        } else {
            showLoginState();
        }
    }

    /**
     * Moves the first entry whose addressId matches the current address's id to index 0; for
     * example, [A, B, C] with B current becomes [B, A, C]. With no current address or no match,
     * the order stays the same.
     */
    private void moveSelectedAddressToTop() {
        if (addressList != null && addressList.size() > 0) {
            RespAddress currentAddress = null;
            for (RespAddress respAddress : addressList) {
                if (AddrManager.getInstance().currentAddress != null && TextUtils.equals(AddrManager.getInstance().currentAddress.addressId, respAddress.addressId)) {
                    currentAddress = respAddress;
                    break;
                }
            }
            if (currentAddress != null) {
                addressList.remove(currentAddress);
                addressList.add(0, currentAddress);
            }
        }
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    /**
     * Used without a null check by the show methods and the toggle, but checked in the item-click
     * handler.
     */
    private OnGetStoreListener listener;

    /**
     * Host callbacks. onLoadingState is called whenever a state is shown, and the view calls are
     * made from the toggle.
     */
    public interface OnGetStoreListener {
        void onViewShown();

        void onAddressSelected(RespAddress address);

        void onViewHidden();

        void onLoadingState();
    }
}
