/*
 * Shows one order, chosen by orderID, as a two-page pager, with order trace on page 0 and order
 * details on page 1, plus a bottom row of action buttons that depends on the order's type and
 * status. Every reload goes through refreshViews, which requests the detail. DetailRequestCallback
 * stores mBean4 and rebuilds the buttons, then either requests the trace or goes straight to
 * setEmptyViewState, which picks which pages, tabs and buttons appear. The actions (pay, cancel,
 * delete, buy again, confirm scan order, evaluate, share) are HTTP requests or navigations whose
 * static callback classes call back into the page. The callbacks share the mBean4,
 * refreshInCurrentView, mButtonNum and isEvaluated fields with it. onPageInit must build the views
 * and register with EventBus before any load; onPageDestroy unregisters.
 */
package com.wm.priberix.pages.mine.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priberix.appframework.navigator.Navigator;
import com.wm.priberix.R;
import com.wm.priberix.business.constants.EmptyStatus;
import com.wm.priberix.business.dto.BaseDto;
import com.wm.priberix.business.dto.CancelReasonsBean;
import com.wm.priberix.business.dto.Dict;
import com.wm.priberix.business.dto.OrderCancelRelatedBean;
import com.wm.priberix.business.dto.OrderDetailBean4;
import com.wm.priberix.business.dto.OrderDetailBean5;
import com.wm.priberix.business.dto.OrderTraceBean;
import com.wm.priberix.business.event.OrderCancelEvent;
import com.wm.priberix.business.event.OrderDeletedEvent;
import com.wm.priberix.business.event.OrderDetailChangedEvent;
import com.wm.priberix.business.event.OrderRefreshEvent;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.business.http.api.ApiConstants;
import com.wm.priberix.business.http.api.ApiParam;
import com.wm.priberix.util.http.param.CancelOrderParams;
import com.wm.priberix.business.http.param.CancelOrderReasonsParams;
import com.wm.priberix.business.http.param.CancelOtherOrderParams;
import com.wm.priberix.business.http.param.OrderDetailParams;
import com.wm.priberix.business.http.param.OrderParams;
import com.wm.priberix.business.http.param.OrderTraceParams;
import com.wm.priberix.util.http.param.ScalOrderConfirmParams;
import com.wm.priberix.business.util.DensityUtil;
import com.wm.priberix.business.util.KeyboardUtils;
import com.wm.priberix.business.util.Logger;
import com.wm.priberix.business.util.StringUtils;
import com.wm.priberix.business.util.ToastUtils;
import com.wm.priberix.config.AppConfig;
import com.wm.priberix.pages.category.evalute.DMLookUpEvaluationResultPage;
import com.wm.priberix.pages.category.evalute.WaresEvaluatePage;
import com.wm.priberix.pages.main.ShareBasePage;
import com.wm.priberix.pages.pay.OrderPayPage;
import com.wm.priberix.views.common.CustomActionBar;
import com.wm.priberix.views.common.EmptyView;
import com.wm.priberix.views.common.PagerSlidingTabStrip;
import com.wm.priberix.views.common.dialog.ConfirmDialog;
import com.wm.priberix.views.dialog.ShareDialog;
import com.wm.priberix.views.order.CancelReasonDialog;
import com.wm.priberix.views.order.CustomViewPager;
import com.wm.priberix.views.order.OrderCommentsDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the pager's page listener and as the action bar's back and menu listener, so
 * those controls call straight into the overrides below.
 */
public class OrderDetailsPage extends ShareBasePage implements ViewPager.OnPageChangeListener, CustomActionBar.ActionBarListener, CustomActionBar.MenuListener {

    private static final String TAG = OrderDetailsPage.class.getSimpleName();
    /**
     * Tab titles for the pager; the array length (2) is the adapter's page count, and index 0 and
     * 1 must match the order of views added to mViewList in onPageInit.
     */
    private final String[] fragmentNames = {"订单状态", "订单详情"};
    /**
     * 底部需要出现的按钮的个数
     */
    private int mButtonNum = 6;
    private boolean isMove = false;
    private PagerSlidingTabStrip mSlidingTabStrip;
    private CustomViewPager mViewPager;
    private LinearLayout mBottomLayout;
    private EmptyView mEmptyView;
    private RelativeLayout mViewPagerLayout;
    /**
     * Pager pages in adapter order: the trace view at index 0 and the details view at index 1. The
     * adapter hands out these same two objects every time.
     */
    private List<View> mViewList;
    /**
     * Floating share button; its alpha is dimmed by pager drags in ViewPagerTouchListener and set
     * directly by the child views through AlphaChangeListener.
     */
    ImageView mRedPackage;
    // page1
    OrderTraceView mOrderTraceView;
    // page2
    OrderDetailsView mOrderDetailView;
    private TextView onConfirmOrder;
    private TextView onDeleteOrder;
    private TextView onCancelOrder;
    private TextView onGoPay;
    TextView onGoComment;
    private TextView onBuyAgain;
    private TextView onAnyView;
    CustomActionBar mCustomActionBar;

    private OrderCommentsDialog mOrderCommentsDialog;
    private NeedAlphaChangeListener mNeedAlphaChangeListener;

    /**
     * Layout mode passed to setEmptyViewState when the trace loads: 0 shows only the trace page, 3
     * only the details page, and any other value both tabs with swiping. actionToPage puts it in
     * the route query.
     */
    private int mInType;

    private DisplayMetrics dm;

    /**
     * Order returned by the last successful detail request; it stays null until then.
     * onCancelOrder, onGoPay, onGoComment and setEmptyViewState dereference it, so they rely on a
     * detail load having succeeded first.
     */
    OrderDetailBean4 mBean4;
    String orderID; //OrderId

    /**
     * Reasons shown in the cancel dialog; CancelReasonsCallback clears and refills it, and the
     * dialog's selected index is looked up in this list.
     */
    public List<Dict> mCancelReasons;

    public OrderDetailsPage(Context context) {
        super(context);
    }

    @Override
    public void clickMenuOne() {
        // Picks the service channel from two config flags. Phone only calls the hotline; online
        // only opens online service for this order; both offer a choice; with neither, nothing
        // happens, and setEmptyViewState hides this menu in that case.
        ThrdStatisticsAPI.onEvent(getContext(),"order_detail_customer_service");
        if (AppConfig.getInstance().isPhoneServiceEnabled() && !AppConfig.getInstance().isOnlineServiceEnabled()) {
            OrderServiceNavigator.callHotline(getContext());
        } else if (!AppConfig.getInstance().isPhoneServiceEnabled() && AppConfig.getInstance().isOnlineServiceEnabled()) {
            OrderServiceNavigator.openOnlineService(getContext(), orderID);
        } else if (AppConfig.getInstance().isPhoneServiceEnabled() && AppConfig.getInstance().isOnlineServiceEnabled()) {
            OrderServiceNavigator.showServiceOptions(getContext(), orderID);
        }
    }

    @Override
    public void clickMenuTwo() {
        //do nothing
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
        // The listeners below keep a reference to the page so that clicks and touches can reach
        // its package-private state and methods.
        mCustomActionBar.setBackListener(this);
        mCustomActionBar.setMenuListener(this);
        mCustomActionBar.setActionBarTitleWider();
        mSlidingTabStrip.setOnPageChangeListener(this);
        mViewPager.setOnTouchListener(new ViewPagerTouchListener(this));
        mEmptyView.setRefreshButtonClickLinstener(new EmptyRefreshListener(this));
        mRedPackage.setOnClickListener(new RedPackageClickListener(this));
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // Lists are created before the views and adapter that read them; the adapter reads
        // mViewList, so both pages are added before setAdapter.
        mCancelReasons = new ArrayList<Dict>();
        mViewList = new ArrayList<View>();
        //设置alpha变化的监听
        mNeedAlphaChangeListener = new AlphaChangeListener(this);

        mOrderTraceView = new OrderTraceView(getContext());
        mOrderDetailView = new OrderDetailsView(getContext());
        mOrderDetailView.setNeedAlphaChangeListener(mNeedAlphaChangeListener);
        mOrderTraceView.setNeedAlphaChangeListener(mNeedAlphaChangeListener);
        mViewList.add(mOrderTraceView);
        mViewList.add(mOrderDetailView);

        mViewPager.setAdapter(new OrderDetailsPagerAdapter());
        mSlidingTabStrip.setViewPager(mViewPager);
        // Tabs, pager and buttons start hidden; only a LOAD_SUCCESS in setEmptyViewState reveals
        // them, once the order's data decides the layout.
        mSlidingTabStrip.setVisibility(View.GONE);
        mViewPagerLayout.setVisibility(View.GONE);
        mBottomLayout.setVisibility(View.GONE);
        mCustomActionBar.setMenuOneVisibility(View.GONE);

        // Enables delivery of OrderDetailChangedEvent to onEvent; the matching unregister is in
        // onPageDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();
        // Each time the page comes to the front the detail is requested again, so returning from
        // payment or evaluation shows the current state.
        refreshViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. Request code 0 is a camera result and 1 a picked image whose
        // Uri comes from the intent. Both are passed to the comments dialog only when one is held.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 0:
                        if (mOrderCommentsDialog != null) {
                            mOrderCommentsDialog.onCameraResult();
                        }
                        break;
                    case 1:
                        Uri uri = data.getData();
                        if (mOrderCommentsDialog != null) {
                            mOrderCommentsDialog.onImagePicked(uri);
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        // Balances the register in onPageInit so the bus stops delivering events to a destroyed
        // page.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void back() {
        backward();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // do nothing
    }

    @Override
    public void onPageSelected(int position) {
        // do nothing
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // do nothing
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    /**
     * Single entry point for every reload. Whether it shows the loading screen or refreshes in
     * place depends on refreshInCurrentView, which callers set before calling.
     */
    final void refreshViews() {
        bindOrderDetailsView();
    }

    /**
     * 查询订单状态
     */
    final void bindOrderTracesView(boolean pullDown) {
        // The pullDown flag travels to TraceRequestCallback, where it decides how a failed trace
        // request is handled.
        OrderTraceParams params = new OrderTraceParams(orderID);
        HttpManager.getInstance().request(
                ApiConstants.ORDER_TRACE.url,
                params.toJsonString(),
                OrderTraceBean.class,
                new TraceRequestCallback(this, pullDown));
    }

    /**
     * 查询订单详情
     */
    private void bindOrderDetailsView() {
        // Without a network the failed state is shown at once, but the request below is still
        // sent, and its callback later overwrites that state.
        if (!DensityUtil.isNetworkAvailable(getContext())) {
            setEmptyViewState(EmptyStatus.LOAD_FAILED, 0);
        }
        OrderDetailParams params = new OrderDetailParams(orderID);
        HttpManager.getInstance().request(
                ApiConstants.ORDER_DETAIL.url,
                params.toJsonString(),
                OrderDetailBean5.class,
                new DetailRequestCallback(this));
    }

    /**
     * Confirms an offline scan order; initBottomBtnLayout shows this button only for orderType 3
     * in status 7.
     */
    public void onConfirmOrder() {
        Logger.d(TAG, "待确认扫码订单id:" + orderID);
        scaleOrderConfirm(orderID);
    }

    public void onDeleteOrder() {
        // Action type 4 makes ConfirmButtonListener call deleteOrder with this order id once the
        // user confirms.
        confirmDialog("确定要删除订单吗?", "取消", "删除订单", orderID, 4);
    }

    public void onCancelOrder() {
        ThrdStatisticsAPI.onEvent(getContext(),"order_detail_cancel_order");
        // Cancelling starts with the related-order query, because split orders go to a separate
        // cancel page; it uses the loaded mBean4, which exists whenever this button is visible.
        getRelatedOrderList(mBean4.orderId);
    }

    public void onGoPay() {
        ThrdStatisticsAPI.onEvent(getContext(),"order_detail_pay");
        // Offline orders (orderType 3) pay with type 2 and all others with type 1; for example
        // orderType 1 gives 1.
        int payOrderType = mBean4.orderType != 3 ? 1 : 2;
        OrderPayPage.actionToOrderPay(orderID, payOrderType, mBean4.shopId, mBean4.venderId, 1, mBean4.saleType);
    }

    public void onGoComment() {
        // isEvaluated was set by initBottomBtnLayout for completed orders: false opens the
        // evaluation form with a callback, true opens the read-only result.
        if (!isEvaluated) {
            WaresEvaluatePage.actionPageIn(orderID, new EvaluateCallback(this));
        } else {
            DMLookUpEvaluationResultPage.actionPageIn(orderID, mBean4.shipmentType);
        }
        ThrdStatisticsAPI.onEvent(getContext(),"order_detail_evaluate");
    }

    public void onBuyAgain() {
        ThrdStatisticsAPI.onEvent(getContext(),"order_detail_repurchase");
        orderBuyAgain(orderID);
    }

    /**
     * Central view-state switch. LOADING shows the spinner; LOAD_SUCCESS lays out pages, tabs and
     * buttons by inType; LOAD_FAILED hides content and shows retry; EMPTY only changes the empty
     * view's content.
     */
    final void setEmptyViewState(EmptyStatus state, int inType) {
        mEmptyView.setVisibility(View.VISIBLE);
        switch (state) {
            case LOADING:
                mEmptyView.showLoading(R.raw.common_loading_white);
                break;
            case LOAD_SUCCESS:
                mEmptyView.hideLoading();
                mViewPagerLayout.setVisibility(View.VISIBLE);
                mRedPackage.setVisibility(View.VISIBLE);
                // Trace only: swiping is off, page 0 is selected, and tabs and buttons are hidden.
                if (inType == 0) {
                    mViewPager.setScanScroll(false);
                    mViewPager.setCurrentItem(0);
                    mSlidingTabStrip.setVisibility(View.GONE);
                    mBottomLayout.setVisibility(View.GONE);
                } else if (inType == 3) {
                    mViewPager.setScanScroll(false);
                    mViewPager.setCurrentItem(1);
                    mSlidingTabStrip.setVisibility(View.GONE);
                    showBottomLayout(mButtonNum);
                } else {
                    // Both tabs with swiping. On a full load, orders in status 4 or 6 open on the
                    // details page; an in-place refresh keeps whichever tab the user is on.
                    mViewPager.setScanScroll(true);
                    if (!refreshInCurrentView) {
                        if (mBean4.orderStatus == 4 || mBean4.orderStatus == 6) {
                            mViewPager.setCurrentItem(1);
                        }
                    }
                    mSlidingTabStrip.setVisibility(View.VISIBLE);
                    showBottomLayout(mButtonNum);
                }
                // Ends an in-place refresh: it finishes both pull-to-refresh views, clears the
                // flag so the next reload is a full one, and tells subscribers this order was
                // refreshed.
                if (refreshInCurrentView) {
                    mOrderTraceView.getmPullToRefreshView().notifyDataLoaded(new TraceRefreshCallback(this));
                    mOrderDetailView.getmPullToRefreshView().notifyDataLoaded(new DetailRefreshCallback(this));
                    refreshInCurrentView = false;
                    EventBus.getDefault().post(new OrderRefreshEvent(orderID));
                }

                // The customer-service menu appears when at least one channel is enabled, matching
                // the branches in clickMenuOne.
                if (AppConfig.getInstance().isOnlineServiceEnabled() || AppConfig.getInstance().isPhoneServiceEnabled()) {
                    mCustomActionBar.setMenuOneVisibility(View.VISIBLE);
                } else {
                    mCustomActionBar.setMenuOneVisibility(View.GONE);

                }

                // The empty view was made visible at the top of the method, so it has to be hidden
                // again once content is shown.
                mEmptyView.setVisibility(View.GONE);
                break;
            // Hides every content view and the service menu, and shows the network error with a
            // retry button that EmptyRefreshListener maps to refreshViews.
            case LOAD_FAILED:
                mEmptyView.hideLoading();
                mSlidingTabStrip.setVisibility(View.GONE);
                mViewPagerLayout.setVisibility(View.GONE);
                mBottomLayout.setVisibility(View.GONE);
                mCustomActionBar.setMenuOneVisibility(View.GONE);
                mRedPackage.setVisibility(View.GONE);
                mEmptyView.setImage(R.drawable.network_error_icon);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                break;
            // Leaves the pager, tabs and buttons as they were and only switches the empty view's
            // image and clears its texts.
            case EMPTY:
                mEmptyView.hideLoading();
                mEmptyView.setImage(R.drawable.activity_ico_activity_over);
                mEmptyView.setButtonVisible(View.GONE);
                mEmptyView.setContent("");
                mEmptyView.setSubContent("");
                break;
        }
    }

    /**
     * 线下确认支付订单
     */
    private void scaleOrderConfirm(final String orderId) {
        // The loading dialog opened here is closed in ScanConfirmCallback on success or failure.
        Logger.i(TAG, "线下扫码订单ID: " + orderId);
        showLoadingDialog();
        ScalOrderConfirmParams params = new ScalOrderConfirmParams(orderId);
        HttpManager.getInstance().request(
                ApiConstants.SCAL_ORDER_CONFIRM.url,
                params.toJsonString(),
                BaseDto.class,
                new ScanConfirmCallback(this, orderId));
    }

    /**
     * 取消其他订单
     */
    final void cancelOtherOrder(final String orderId, Dict dict) {
        // The reason's id is narrowed to int and sent with its name; the shared cancelOrder
        // handles the request, the dialog and the result.
        Logger.i(TAG, "取消其他订单的id : " + orderId);
        cancelOrder(orderId, ApiConstants.CANCEL_OTHER_ORDER.url,
                new CancelOtherOrderParams(orderId, new Integer((int) dict.id), dict.dictName));
    }

    /**
     * 取消在线支付未完成支付的订单
     */
    final void cancelOnlinePayOrder(final String orderId, Dict dict) {
        Logger.i(TAG, "取消在线支付未完成支付的订单id : " + orderId);
        // Same flow as cancelOtherOrder but against the online-pay cancel endpoint;
        // CancelOrderCallback shows its toast only for the other-order endpoint.
        cancelOrder(orderId, ApiConstants.CANCEL_ONLINE_PAY_ORDER.url,
                new CancelOrderParams(orderId, null, null, new Integer((int) dict.id), dict.dictName));
    }

    /**
     * param must implement ApiParam, or the cast throws. apiUrl is passed on so the callback can
     * tell which kind of cancel finished.
     */
    private void cancelOrder(final String orderId, final String apiUrl, Object param) {
        showLoadingDialog();
        HttpManager.getInstance().request(
                apiUrl,
                ((ApiParam) param).toJsonString(),
                BaseDto.class,
                new CancelOrderCallback(this, apiUrl, orderId));
    }

    /**
     * 显示取消订单选择原因Dialog
     */
    public void showOrderCancelReasonsDialog(final String orderId, final int cancelType) {
        // A second call within 800 ms of the last one returns without requesting reasons.
        if (KeyboardUtils.isFastClick(800L))
            return;
        CancelOrderReasonsParams params = new CancelOrderReasonsParams("4", "1");
        HttpManager.getInstance().request(
                ApiConstants.CANCEL_ORDER_REASONS.url,
                params.toJsonString(),
                CancelReasonsBean.class,
                new CancelReasonsCallback(this, cancelType, orderId)
        );
    }

    /**
     * 删除订单
     */
    final void deleteOrder(final String orderId) {
        // On success DeleteOrderCallback posts OrderDeletedEvent and leaves the page, so nothing
        // here reloads.
        showLoadingDialog();
        OrderParams param = new OrderParams(orderId);
        HttpManager.getInstance().request(
                ApiConstants.DELETE_ORDER.url,
                param.toJsonString(),
                BaseDto.class,
                new DeleteOrderCallback(this, orderId));
    }


    /**
     * 再来一单
     */
    private void orderBuyAgain(final String orderId) {
        // On success BuyAgainCallback offers to go to the cart through a confirm dialog with
        // action type 3.
        showLoadingDialog();
        OrderParams param = new OrderParams(orderId);
        HttpManager.getInstance().request(
                ApiConstants.BUY_AGAIN.url,
                param.toJsonString(),
                BaseDto.class,
                new BuyAgainCallback(this));
    }

    /**
     * 拆单订单取消前查询
     */
    private void getRelatedOrderList(String orderId) {
        // The loading dialog opened here stays up through the reasons request; it is closed by the
        // redirect or failure branches of RelatedOrderCallback or by CancelReasonsCallback.
        showLoadingDialog();
        OrderParams params = new OrderParams(orderId);
        HttpManager.getInstance().request(ApiConstants.RELATED_ORDER_LIST.url,
                params.toJsonString(),
                OrderCancelRelatedBean.class,
                new RelatedOrderCallback(this));
    }

    /**
     * 显示列表要做的操作Dialog
     */
    final void confirmDialog(String title, String cancelButtonName, String confirmButtonName, final String orderId, final int actionType) {
        // Both buttons close the dialog; the right button first runs the action chosen by
        // actionType in ConfirmButtonListener.
        final ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.setTitle(title);
        dialog.setTitleColor(getResources().getColor(R.color.color_red_ff5000));
        dialog.setButtonColor(getResources().getColor(R.color.color_red_ff5000));
        dialog.setLeftButton(cancelButtonName, new CancelButtonListener(this, dialog));
        dialog.setRightButton(confirmButtonName, new ConfirmButtonListener(this, actionType, orderId, dialog));
        dialog.show();
    }

    final void gotoShopcartPage() {
        getNavigator().forward("app://shopcart?@animate=null&@jump=true");
    }


    private void onShareOrder() {
        // Sharing needs an order id; with an empty orderID the red package does nothing beyond the
        // statistics event logged by its listener.
        if (!StringUtils.isEmpty(orderID)) {
            ShareDialog shareDialog = new ShareDialog(this, "411", mQQShareManager, mWXShareManager, mWBShareManager);
            shareDialog.setOrderId(orderID);
            showShareDialog(shareDialog);
        }
    }

    /**
     * 初始化所有按钮
     */
    public void setBottomBtnGone() {
        // onAnyView is hidden directly and not counted; the six counted buttons each decrement
        // mButtonNum, so a count of 6 falls to 0 before buttons are added.
        onAnyView.setVisibility(View.GONE);
        setButtonVisibleOrGone(onConfirmOrder, View.GONE);
        setButtonVisibleOrGone(onDeleteOrder, View.GONE);
        setButtonVisibleOrGone(onCancelOrder, View.GONE);
        setButtonVisibleOrGone(onGoPay, View.GONE);
        setButtonVisibleOrGone(onGoComment, View.GONE);
        setButtonVisibleOrGone(onBuyAgain, View.GONE);
    }

    /**
     * EventBus finds this handler by its onEvent name and event type. The reload runs in place, so
     * the current tab is kept and no loading screen appears.
     */
    public void onEvent(OrderDetailChangedEvent event) {
        refreshInCurrentView = true;
        refreshViews();
    }


    /**
     * The child views report alpha changes through this interface, and the page applies them to
     * the red package.
     */
    public interface NeedAlphaChangeListener extends DMOrderDetailsPage.OnAlphaChangeListener {
        void onAlphaChanged(int alpha);
    }

    @Override
    public Map<String, Object> magicMoveSet() {
        HashMap<String, Object> sharedElements = new HashMap<>();
        sharedElements.put("image", mOrderDetailView.transitionImageView);
        sharedElements.put("title", mOrderDetailView.nameView);
        sharedElements.put("price", mOrderDetailView.priceView);
        return sharedElements;
    }


    /**
     * Equals the six counted buttons, so resetting to this value and hiding all six leaves
     * mButtonNum at 0.
     */
    public static final int ORDER_DETAIL_OPERATE_BTN_NUMS = 6;

    /**
     * True for a reload that keeps the screen: no loading view, the current tab stays, and
     * pull-to-refresh is finished. setEmptyViewState's success branch and a pull-down trace
     * failure clear it.
     */
    boolean refreshInCurrentView;
    boolean isEvaluated = false;//用来区分是评价还是查看评价功能：false:评价,true:查看评价

    /**
     * 初始化底部按钮
     */
    final void initBottomBtnLayout(OrderDetailBean4 orderDetail) {
        //默认底部按钮个数
        mButtonNum = ORDER_DETAIL_OPERATE_BTN_NUMS;
        // Reset before adding: mButtonNum goes 6 to 0, and each button made VISIBLE below adds
        // one.
        setBottomBtnGone();
        // orderType 3 is the offline scan order with its own small button set; every other type
        // goes through the cancel, status and sale-type checks.
        if (orderDetail.orderType != 3) {
            // While a cancel is in progress (isCanceling not 0) only buy again is offered, and not
            // for saleType 6.
            if (orderDetail.isCanceling == 0) {
                // Status 1 (awaiting payment) always gets pay, and gets cancel only when the
                // server sends showCancelButton.
                if (orderDetail.orderStatus == 1) {
                    //待支付
                    setButtonVisibleOrGone(onGoPay, View.VISIBLE);
                    if (orderDetail.showCancelButton)
                        setButtonVisibleOrGone(onCancelOrder, View.VISIBLE);
                }
                // For statuses 8 to 12, cancel needs showCancelButton and a saleType other than 6,
                // and pay needs showPayBtn equal to 1.
                if (orderDetail.orderStatus == 8 || orderDetail.orderStatus == 9 || orderDetail.orderStatus == 10 || orderDetail.orderStatus == 12 || orderDetail.orderStatus == 11) {
                    if (orderDetail.showCancelButton && orderDetail.saleType != 6)
                        setButtonVisibleOrGone(onCancelOrder, View.VISIBLE);
                    if (orderDetail.showPayBtn == 1)
                        setButtonVisibleOrGone(onGoPay, View.VISIBLE);
                }
                // Completed (status 4): with commentNum above 0 the button shows the existing
                // evaluation; with commentNum 0 and showRate it opens the evaluation form;
                // otherwise it stays hidden without touching the count.
                if (orderDetail.orderStatus == 4) {
                    //已完成
                    if (orderDetail.commentNum > 0) {
                        setButtonVisibleOrGone(onGoComment, View.VISIBLE);
                        isEvaluated = true;
                        onGoComment.setText("查看评价");
                    } else if (orderDetail.commentNum == 0 && orderDetail.showRate) {
                        setButtonVisibleOrGone(onGoComment, View.VISIBLE);
                        isEvaluated = false;
                        onGoComment.setText("立即评价");
                    } else {
                        onGoComment.setVisibility(View.GONE);
                    }
                    // saleType 6 orders never get buy again in any branch; delete is still
                    // offered.
                    if (orderDetail.saleType != 6)
                        setButtonVisibleOrGone(onBuyAgain, View.VISIBLE);
                    setButtonVisibleOrGone(onDeleteOrder, View.VISIBLE);
                }
                // Status 6 gets the same buy-again and delete buttons as a completed order,
                // without the evaluation button.
                if (orderDetail.orderStatus == 6) {
                    if (orderDetail.saleType != 6)
                        setButtonVisibleOrGone(onBuyAgain, View.VISIBLE);
                    setButtonVisibleOrGone(onDeleteOrder, View.VISIBLE);
                }
            } else {
                // A cancelling order shows only buy again; when saleType is 6 the count stays 0
                // and showBottomLayout hides the row.
                if (orderDetail.saleType != 6)
                    setButtonVisibleOrGone(onBuyAgain, View.VISIBLE);
            }
        } else {
            // Offline orders: 7 shows confirm, 1 shows pay, and 4 or 6 show delete. Any other
            // status leaves the count at 0 and the row hidden.
            if (orderDetail.orderStatus == 7) {
                setButtonVisibleOrGone(onConfirmOrder, View.VISIBLE);
            } else if (orderDetail.orderStatus == 1) {
                setButtonVisibleOrGone(onGoPay, View.VISIBLE);
            } else if (orderDetail.orderStatus == 4 || orderDetail.orderStatus == 6) {
                setButtonVisibleOrGone(onDeleteOrder, View.VISIBLE);
            }
        }
        // For example, status 4 with commentNum 0, showRate true and saleType 1 shows evaluate,
        // buy again and delete, so the count is 3.
        showBottomLayout(mButtonNum);
    }

    private void setButtonVisibleOrGone(TextView btn, int visibility) {
        // VISIBLE adds one and any other value subtracts one regardless of the button's previous
        // state, so the count matches the visible buttons only when each is made VISIBLE at most
        // once after setBottomBtnGone.
        btn.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            mButtonNum++;
        } else {
            mButtonNum--;
        }
    }

    /**
     * @param num 底部按钮的个数
     */
    private void showBottomLayout(int num) {
        //底部按钮为0
        if (num <= 0) {
            // Zero or fewer counted buttons hides the whole row.
            mBottomLayout.setVisibility(View.GONE);
        } else {
            mBottomLayout.setVisibility(View.VISIBLE);
            // With exactly one button that is not buy again, onAnyView becomes INVISIBLE, keeping
            // its space in the row; in every other case it is GONE and takes no space.
            if (num == 1 && onBuyAgain.getVisibility() != View.VISIBLE) {
                onAnyView.setVisibility(View.INVISIBLE);
            } else {
                onAnyView.setVisibility(View.GONE);
            }
        }
    }

    public static void actionToPage(String orderID, int inType) {
        // orderID and inType travel as route query values named orderID and mInType.
        Navigator.getInstance().forward("app://OrderDetailsPage?orderID=" + orderID + "&mInType=" + inType);
    }

    /**
     * Fixed two-page adapter that adds and removes the same view objects from mViewList;
     * isViewFromObject is an identity check because instantiateItem returns the view itself.
     */
    class OrderDetailsPagerAdapter extends PagerAdapter {
        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentNames[position];
        }

        @Override
        public int getCount() {
            return fragmentNames.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view from the pager; the view object stays in mViewList for the
            // next instantiateItem.
            container.removeView(mViewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }
    }

    // Listeners and request callbacks of this page, written from their call sites above (after the
    // same steps in DMOrderDetailsPage).

    static class ViewPagerTouchListener implements View.OnTouchListener {
        private final OrderDetailsPage page;

        ViewPagerTouchListener(OrderDetailsPage page) {
            this.page = page;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Dims the red package while the pager is dragged; false leaves the touch to the pager.
            page.isMove = event.getAction() == MotionEvent.ACTION_MOVE;
            // Dims the red package to 150 during a drag and restores 255 on lift. Returning false
            // leaves the event for the pager to scroll.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                page.mRedPackage.setAlpha(150);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                page.mRedPackage.setAlpha(255);
            }
            return false;
        }
    }

    static class EmptyRefreshListener implements View.OnClickListener {
        private final OrderDetailsPage page;

        EmptyRefreshListener(OrderDetailsPage page) {
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            // Retry from the failed state runs a full reload, because refreshInCurrentView is
            // false at that point.
            page.refreshViews();
        }
    }

    static class RedPackageClickListener implements View.OnClickListener {
        private final OrderDetailsPage page;

        RedPackageClickListener(OrderDetailsPage page) {
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            // The statistics event is logged on every tap, even when onShareOrder skips the dialog
            // for an empty order id.
            ThrdStatisticsAPI.onEvent(page.getContext(), "order_detail_share_order");
            page.onShareOrder();
        }
    }

    static class AlphaChangeListener implements NeedAlphaChangeListener {
        private final OrderDetailsPage page;

        AlphaChangeListener(OrderDetailsPage page) {
            this.page = page;
        }

        @Override
        public void onAlphaChanged(int alpha) {
            // Applies the alpha reported by either child view straight to the red package.
            page.mRedPackage.setAlpha(alpha);
        }
    }

    static class TraceRequestCallback extends HttpCallback<OrderTraceBean> {
        private final OrderDetailsPage page;
        private final boolean pullDown;

        TraceRequestCallback(OrderDetailsPage page, boolean pullDown) {
            this.page = page;
            this.pullDown = pullDown;
        }

        @Override
        public void onSuccess(OrderTraceBean data) {
            // Without trace operations only the details page is shown (inType 3).
            if (data == null || data.result == null || data.result.operations == null || data.result.operations.size() == 0) {
                // Missing or empty trace operations fall back to inType 3, showing only the
                // details page, whatever mInType is.
                page.setEmptyViewState(EmptyStatus.LOAD_SUCCESS, 3);
                return;
            }
            // With trace data present, the requested layout mode decides the pages.
            page.setEmptyViewState(EmptyStatus.LOAD_SUCCESS, page.mInType);
        }

        @Override
        public void onFailure(int code, String msg) {
            // A pull-down reload keeps the current screen.
            if (!pullDown) {
                // On a full load a failed trace still shows the details page. On a pull-down
                // reload it finishes both refresh views and clears the in-place flag, leaving the
                // current screen as it is.
                page.setEmptyViewState(EmptyStatus.LOAD_SUCCESS, 3);
            } else {
                page.mOrderTraceView.getmPullToRefreshView().notifyDataLoaded(new TraceRefreshCallback(page));
                page.mOrderDetailView.getmPullToRefreshView().notifyDataLoaded(new DetailRefreshCallback(page));
                page.refreshInCurrentView = false;
            }
        }
    }

    static class DetailRequestCallback extends HttpCallback<OrderDetailBean5> {
        private final OrderDetailsPage page;

        DetailRequestCallback(OrderDetailsPage page) {
            this.page = page;
        }

        @Override
        public void onStart() {
            // The loading screen appears only for full loads, so an in-place refresh keeps the
            // content visible.
            if (!page.refreshInCurrentView) {
                page.setEmptyViewState(EmptyStatus.LOADING, 0);
            }
        }

        @Override
        public void onSuccess(OrderDetailBean5 data) {
            // A response without frontOrderVO counts as a failure, and the page shows retry.
            if (data == null || data.frontOrderVO == null) {
                page.setEmptyViewState(EmptyStatus.LOAD_FAILED, 0);
                return;
            }
            // mBean4 is set before the trace request and setEmptyViewState read it.
            page.mBean4 = data.frontOrderVO;
            // Buttons are rebuilt before the layout is chosen, because setEmptyViewState shows the
            // row using the mButtonNum set here.
            page.initBottomBtnLayout(page.mBean4);
            // Offline orders (orderType 3) have no trace.
            if (page.mBean4.orderType != 3) {
                // The in-place flag becomes the trace request's pullDown, so a failed trace during
                // an in-place refresh ends the pull-to-refresh instead of switching layout.
                page.bindOrderTracesView(page.refreshInCurrentView);
            } else {
                // Offline orders skip the trace request and go straight to the details-only
                // layout.
                page.setEmptyViewState(EmptyStatus.LOAD_SUCCESS, 3);
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            page.setEmptyViewState(EmptyStatus.LOAD_FAILED, 0);
        }
    }

    static class TraceRefreshCallback implements Runnable {
        private final OrderDetailsPage page;

        TraceRefreshCallback(OrderDetailsPage page) {
            this.page = page;
        }

        @Override
        public void run() {
            // Runs when the trace view's pull-to-refresh reports the load as finished; it only
            // logs.
            Logger.d(TAG, "trace view refreshed: " + page.orderID);
        }
    }

    static class DetailRefreshCallback implements Runnable {
        private final OrderDetailsPage page;

        DetailRefreshCallback(OrderDetailsPage page) {
            this.page = page;
        }

        @Override
        public void run() {
            // Counterpart for the details view; it only logs.
            Logger.d(TAG, "detail view refreshed: " + page.orderID);
        }
    }

    static class EvaluateCallback implements Navigator.Callback {
        private final OrderDetailsPage page;

        EvaluateCallback(OrderDetailsPage page) {
            this.page = page;
        }

        @Override
        public void callback(Map<String, String> result) {
            // Only an explicit "true" under isSuccess refreshes the page in place.
            if (result != null && "true".equals(result.get("isSuccess"))) {
                // A finished evaluation reloads in place so that the button can switch to viewing
                // the evaluation.
                page.refreshInCurrentView = true;
                page.refreshViews();
                // Posts OrderCancelEvent with this order id to notify subscribers after the
                // evaluation.
                EventBus.getDefault().post(new OrderCancelEvent(page.orderID));
            }
        }
    }

    static class ScanConfirmCallback extends HttpCallback<BaseDto> {
        private final OrderDetailsPage page;
        private final String orderId;

        ScanConfirmCallback(OrderDetailsPage page, String orderId) {
            this.page = page;
            this.orderId = orderId;
        }

        @Override
        public void onSuccess(BaseDto data) {
            // Closes the dialog opened by scaleOrderConfirm before the in-place reload below.
            page.dismissLoadingDialog();
            Logger.i(TAG, "扫码订单已确认: " + orderId);
            page.refreshInCurrentView = true;
            page.refreshViews();
        }

        @Override
        public void onFailure(int code, String msg) {
            page.dismissLoadingDialog();
            ToastUtils.showError(page.getContext(), msg, 0);
        }
    }

    static class CancelOrderCallback extends HttpCallback<BaseDto> {
        private final OrderDetailsPage page;
        private final String apiUrl;
        private final String orderId;

        CancelOrderCallback(OrderDetailsPage page, String apiUrl, String orderId) {
            this.page = page;
            this.apiUrl = apiUrl;
            this.orderId = orderId;
        }

        @Override
        public void onSuccess(BaseDto data) {
            page.dismissLoadingDialog();
            // Only the other-order cancel shows the submitted toast.
            if (ApiConstants.CANCEL_OTHER_ORDER.url.equals(apiUrl)) {
                // Only the other-order cancel shows a toast; both kinds post the event below and
                // reload.
                ToastUtils.show(page.getContext(), page.getContext().getString(R.string.order_canceling_submit), Toast.LENGTH_SHORT);
            }
            // Subscribers learn of the cancel before the reload. refreshInCurrentView is not set
            // here, so the reload shows the loading screen.
            EventBus.getDefault().post(new OrderCancelEvent(orderId));
            page.refreshViews();
        }

        @Override
        public void onFailure(int code, String msg) {
            page.dismissLoadingDialog();
            ToastUtils.showError(page.getContext(), msg, 0);
        }
    }

    static class CancelReasonsCallback extends HttpCallback<CancelReasonsBean> {
        private final OrderDetailsPage page;
        private final int cancelType;
        private final String orderId;

        CancelReasonsCallback(OrderDetailsPage page, int cancelType, String orderId) {
            this.page = page;
            this.cancelType = cancelType;
            this.orderId = orderId;
        }

        @Override
        public void onSuccess(CancelReasonsBean data) {
            // Closes the loading dialog still open from getRelatedOrderList; with null data no
            // dialog follows.
            page.dismissLoadingDialog();
            if (data == null) {
                return;
            }
            // The list is cleared and refilled so the indexes the dialog reports line up with this
            // response's reasons.
            page.mCancelReasons.clear();
            if (data.dicts != null) {
                page.mCancelReasons.addAll(data.dicts);
            }
            CancelReasonDialog dialog = new CancelReasonDialog(page.getContext(), data.orderCancelTitle, page.mCancelReasons,
                    new CancelReasonDialog.ReasonSelectListener() {
                        @Override
                        public void onReasonSelected(int which) {
                            // 1000: dismissed without a reason. Type 5 cancels an unpaid online
                            // order, 8 any other order.
                            if (which == 1000) {
                                // 1000 means the dialog closed without a reason, so nothing is
                                // cancelled.
                                return;
                            }
                            // Type 5 cancels an unpaid online order and 8 any other order; other
                            // types ignore the selection.
                            if (cancelType == 5) {
                                page.cancelOnlinePayOrder(orderId, page.mCancelReasons.get(which));
                            } else if (cancelType == 8) {
                                page.cancelOtherOrder(orderId, page.mCancelReasons.get(which));
                            }
                        }
                    });
            // Touching outside does not close the dialog; it ends through a reason selection or
            // the dialog's own close path.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @Override
        public void onFailure(int code, String msg) {
            page.dismissLoadingDialog();
            ToastUtils.showError(page.getContext(), msg, 0);
        }
    }

    static class DeleteOrderCallback extends HttpCallback<BaseDto> {
        private final OrderDetailsPage page;
        private final String orderId;

        DeleteOrderCallback(OrderDetailsPage page, String orderId) {
            this.page = page;
            this.orderId = orderId;
        }

        @Override
        public void onSuccess(BaseDto data) {
            page.dismissLoadingDialog();
            // After a delete the order no longer exists, so the page posts OrderDeletedEvent for
            // other lists and goes back instead of reloading.
            ToastUtils.show(page.getContext(), "删除成功", Toast.LENGTH_SHORT);
            EventBus.getDefault().post(new OrderDeletedEvent(orderId));
            page.backward();
        }

        @Override
        public void onFailure(int code, String msg) {
            page.dismissLoadingDialog();
            ToastUtils.showError(page.getContext(), msg, 0);
        }
    }

    static class BuyAgainCallback extends HttpCallback<BaseDto> {
        private final OrderDetailsPage page;

        BuyAgainCallback(OrderDetailsPage page) {
            this.page = page;
        }

        @Override
        public void onSuccess(BaseDto data) {
            // Closes the loading dialog before the cart prompt, which passes a null order id
            // because action 3 only opens the cart.
            page.dismissLoadingDialog();
            // Action 3 only opens the cart, so no order id.
            page.confirmDialog("商品已加入购物车", "留在此页", "前往购物车", null, 3);
        }

        @Override
        public void onFailure(int code, String msg) {
            page.dismissLoadingDialog();
            ToastUtils.showError(page.getContext(), msg, 0);
        }
    }

    static class RelatedOrderCallback extends HttpCallback<OrderCancelRelatedBean> {
        private final OrderDetailsPage page;

        RelatedOrderCallback(OrderDetailsPage page) {
            this.page = page;
        }

        @Override
        public void onSuccess(OrderCancelRelatedBean data) {
            // Split orders are cancelled on the brother-order page; otherwise an unpaid order
            // (status 1) uses the online-pay cancel (5) and every other status the other cancel (8).
            if (data != null && data.allBrotherOrder != null && data.allBrotherOrder.size() != 0) {
                // With brother orders present the whole split group is cancelled on
                // OrderCancelPage, so the loading dialog is closed here before leaving.
                page.dismissLoadingDialog();
                page.getNavigator().forward("app://OrderCancelPage?orderId=" + page.mBean4.orderId);
            } else if (page.mBean4.orderStatus == 1) {
                // The loading dialog stays open in both reason branches; CancelReasonsCallback
                // closes it when the reasons arrive.
                page.showOrderCancelReasonsDialog(page.orderID, 5);
            } else {
                page.showOrderCancelReasonsDialog(page.orderID, 8);
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            page.dismissLoadingDialog();
            ToastUtils.showError(page.getContext(), msg, 0);
        }
    }

    static class CancelButtonListener implements View.OnClickListener {
        private final OrderDetailsPage page;
        private final ConfirmDialog dialog;

        CancelButtonListener(OrderDetailsPage page, ConfirmDialog dialog) {
            this.page = page;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // The left button only closes the dialog; the page field is stored but not used here.
            dialog.dismiss();
        }
    }

    static class ConfirmButtonListener implements View.OnClickListener {
        private final OrderDetailsPage page;
        private final int actionType;
        private final String orderId;
        private final ConfirmDialog dialog;

        ConfirmButtonListener(OrderDetailsPage page, int actionType, String orderId, ConfirmDialog dialog) {
            this.page = page;
            this.actionType = actionType;
            this.orderId = orderId;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // Action 4 deletes the order, 3 opens the cart; any other value only closes the dialog.
            switch (actionType) {
                case 4:
                    // Confirming action 4 deletes the order; DeleteOrderCallback then leaves the
                    // page.
                    page.deleteOrder(orderId);
                    break;
                case 3:
                    page.gotoShopcartPage();
                    break;
                default:
                    break;
            }
            // The dialog closes after any action type, including unknown ones.
            dialog.dismiss();
        }
    }

}
