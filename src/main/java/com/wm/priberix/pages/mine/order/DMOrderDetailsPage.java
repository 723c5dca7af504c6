/*
 * Shows one order in a two-page pager, with the trace at index 0 and the details at index 1, plus
 * a bottom bar of action buttons and a floating share image. refreshViews starts each reload
 * through bindOrderDetailsView. A successful detail response stores orderDetailInfo, fills the
 * buttons and then, unless orderType is 3, loads the trace; setEmptyViewState finally picks the
 * visible tab and bars. The share image, the trace binding and the cancel flow all read
 * orderDetailInfo, so they rely on an earlier successful detail load. Changes are announced
 * through EventBus, where the page registers in onPageInit and unregisters in onPageDestroy.
 */
package com.wm.priberix.pages.mine.order;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priberix.appframework.navigator.Navigator;
import com.wm.priberix.R;
import com.wm.priberix.business.constants.EmptyStatus;
import com.wm.priberix.business.dto.BaseDto;
import com.wm.priberix.business.dto.CancelReasonsBean;
import com.wm.priberix.business.dto.Dict;
import com.wm.priberix.business.dto.OrderBtnInfoVO;
import com.wm.priberix.business.dto.OrderCancelRelatedBean;
import com.wm.priberix.business.dto.OrderDetailBean;
import com.wm.priberix.business.dto.OrderDetailInfo;
import com.wm.priberix.business.dto.OrderTraceBean;
import com.wm.priberix.business.dto.OrderTraceItems;
import com.wm.priberix.business.statistics.event.DBusinessTracker;
import com.wm.priberix.business.statistics.event.CustomerServiceCall;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.wm.priberix.business.event.BaseEvent;
import com.wm.priberix.business.event.OrderDeletedEvent;
import com.wm.priberix.business.event.OrderCancelEvent;
import com.wm.priberix.business.event.OrderDetailChangedEvent;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.http.api.ApiParam;
import com.wm.priberix.business.http.api.ApiUrls;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.util.http.param.CancelOrderParams;
import com.wm.priberix.business.http.param.CancelOrderReasonsParams;
import com.wm.priberix.business.http.param.CancelOtherOrderParams;
import com.wm.priberix.business.http.param.OrderDetailParams;
import com.wm.priberix.business.http.param.OrderParams;
import com.wm.priberix.business.http.param.OrderTraceParams;
import com.wm.priberix.business.share.ShareManager;
import com.wm.priberix.business.util.StringUtils;
import com.wm.priberix.business.util.ToastUtils;
import com.wm.priberix.business.util.ClickUtils;
import com.wm.priberix.business.util.Logger;
import com.wm.priberix.business.util.DisplayUtils;
import com.wm.priberix.business.util.image.ImageLoader;
import com.wm.priberix.config.AppConfig;
import com.wm.priberix.views.dialog.ShareDialog;
import com.wm.priberix.views.order.OrderBtnManager;
import com.wm.priberix.views.order.OrderBtnTagChecker;
import com.wm.priberix.views.order.CancelReasonDialog;
import com.wm.priberix.views.common.dialog.CommonDialog;
import com.wm.priberix.pages.category.evalute.DMOrderEvaluationPage;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.common.CustomActionBar;
import com.wm.priberix.views.common.EmptyView;
import com.wm.priberix.views.common.PagerSlidingTabStrip;
import com.wm.priberix.views.order.CustomViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the action bar's back and menu listener and as the OrderBtnManager callback that places
 * order buttons in mBottomLayout or reveals the More button.
 */
public class DMOrderDetailsPage extends BasePage implements CustomActionBar.BackListener, CustomActionBar.MenuListener, OrderBtnManager.ButtonContainerCallback {
    private static final String TAG = DMOrderDetailsPage.class
            .getSimpleName();
    /**
     * When non-empty, copied into each detail request; after every successful load it is also
     * passed to DBusinessTracker.
     */
    private String dBusiness;

    /**
     * Called by OrderBtnManager for each button it places. Each label is inserted at index 1, so a
     * later label lands left of earlier ones but after whatever child sits at index 0. The layout
     * therefore needs at least one existing child, or addView throws.
     */
    @Override
    public void onAddBtnToLayoutContainer(OrderBtnInfoVO btnInfoVO, int totalNum) {
        btnMore.setVisibility(View.GONE);
        TextView label = generateLabelView(btnInfoVO);
        LinearLayout.LayoutParams layoutParams = generateLayoutParams(isFirst, totalNum);
        mBottomLayout.addView(label, 1, layoutParams);

        // Cleared after the first label so every later label gets the 9dp right margin;
        // refreshViews sets it back to true before the next reload.
        isFirst = false;
    }

    /**
     * Builds one bar button from the layout resource, colouring text and background by
     * btnColorType through orderBtnManager; a click goes to the same dispatcher used by the More
     * popup.
     */
    private TextView generateLabelView(final OrderBtnInfoVO btnInfoVO) {
        TextView label = (TextView) View.inflate(baseActivity, R.layout.btn_order_list_item, null);
        label.setText(btnInfoVO.btnTitle);
        label.setTextColor(orderBtnManager.getTextColor(btnInfoVO.btnColorType));
        label.setBackground(orderBtnManager.getBackgroundDrawable(btnInfoVO.btnColorType));
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnClickEvent(btnInfoVO);
            }
        });
        // The plain float overload of setTextSize is in sp, so this is 15sp.
        label.setTextSize(15);
        return label;
    }

    /**
     * Width 0 with weight 1 splits the bar evenly between buttons at a fixed 30dp height. For a
     * single button, each side margin is a quarter of the bar width, so on a 1080px bar both
     * margins are 270 and the button gets about 540. Before layout the bar width is 0, so the
     * screen width is used instead. Any button after the first has its right margin replaced with
     * 9dp.
     */
    private LinearLayout.LayoutParams generateLayoutParams(boolean isFirst, int totalNum) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, DisplayUtils.dpToPx(baseActivity, 30), 1.0f);
        if (totalNum == 1) {
            int barWidth = mBottomLayout.getWidth() > 0 ? mBottomLayout.getWidth() : getResources().getDisplayMetrics().widthPixels;
            layoutParams.leftMargin = layoutParams.rightMargin = barWidth / 4;
        }

        if (!isFirst)
            layoutParams.rightMargin = DisplayUtils.dpToPx(baseActivity, 9);
        return layoutParams;
    }

    /**
     * Called by OrderBtnManager when its buttons need the More entry; onAddBtnToLayoutContainer
     * hides it again each time a label is added.
     */
    @Override
    public void onShowMoreBtn() {
        btnMore.setVisibility(View.VISIBLE);
    }


    /**
     * Implemented once in onPageInit and shared by both pager views, which report an alpha for the
     * floating share image.
     */
    public interface OnAlphaChangeListener {
        void onAlphaChanged(int alpha);
    }

    private OnAlphaChangeListener mNeedAlphaChangeListener;
    private PagerSlidingTabStrip mSlidingTabStrip;

    private CustomActionBar mCustomActionBar;
    private LinearLayout mBottomLayout;

    /**
     * Floating share or red-envelope image. It is faded to 150 while the pager is dragged and set
     * back to 255 on release or after a fresh image is set.
     */
    private NetImageView mRedPackage;
    private CustomViewPager mViewPager;
    private EmptyView mEmptyView;
    private RelativeLayout mViewPagerLayout;
    private TextView btnMore;

    /**
     * The order matters: setEmptyViewState selects item 0 for the trace and item 1 for the
     * details.
     */
    private List<View> mViewList;

    private OrderDetailsView mOrderDetailView;
    private OrderTraceView mOrderTraceView;

    /**
     * Refilled from each cancel-reason response. The same list instance is handed to
     * CancelReasonDialog, whose selected index is read back from this list.
     */
    public List<Dict> mCancelReasons;

    /**
     * Null until the first successful detail response. needTrack, notOfflineOrder, the share click
     * and the cancel flow all dereference it.
     */
    private OrderDetailInfo orderDetailInfo;

    private String orderId;
    private String initTitle;

    /**
     * Copied from each detail response and passed to DMOrderEvaluationPage.
     */
    private long deliveryId; // 订单配送员Id

    private int shipmentType; // 快递方式
    /**
     * Value 5 makes backward post OrderCancelEvent and pop the whole flow instead of going back
     * one page.
     */
    private int mInType;

    /**
     * Set only when needTrack is true, from the comment count; otherwise it keeps its previous
     * value. Passed to the trace view with the trace data.
     */
    private boolean isShowCommentView;

    private PopupWindow mSearchSpinerPop;
    private int popWith;
    /**
     * True for reloads started from inside the page (a successful evaluation or
     * OrderDetailChangedEvent). It suppresses the loading overlay and keeps the current tab. On
     * success it finishes both pull-to-refresh views and posts OrderCancelEvent, then it is
     * cleared.
     */
    private boolean refreshInCurrentView;

    private OrderBtnManager orderBtnManager;
    /**
     * True until the first label of a reload is added; decides whether a label gets the 9dp right
     * margin.
     */
    private boolean isFirst = true;

    public static void actionToPage(String orderId, int inType, String initTitle) {
        Navigator.getInstance().forward(
                "app://DMOrderDetailsPage?orderId=" + orderId
                        + "&mInType=" + inType + "&initTitle=" + initTitle);
    }

    /**
     * Records the tap and starts CustomerServiceCall, then routes on the two service flags. Phone
     * only opens phone service, chat only opens chat, and both open a selector. With both off
     * nothing opens, but setEmptyViewState hides this menu item in that case.
     */
    @Override
    public void clickMenuOne() {
        ThrdStatisticsAPI.onEvent(getContext(), "order_detail_customer_service");
        CustomerServiceCall customerServiceCall = new CustomerServiceCall(getContext(), this, "联系客服3");
        customerServiceCall.start();

        AppConfig mAppConfig = AppConfig.getInstance();
        // 拨号
        if (mAppConfig.isPhoneServiceEnabled() && !mAppConfig.isChatServiceEnabled()) {
            OrderServiceNavigator.openPhoneService(getContext(), orderId);
        }
        // 在线客服
        else if (!mAppConfig.isPhoneServiceEnabled() && mAppConfig.isChatServiceEnabled()) {
            OrderServiceNavigator.openChatService(getContext());
        }
        // 显示选择界面
        else if (mAppConfig.isPhoneServiceEnabled() && mAppConfig.isChatServiceEnabled()) {
            OrderServiceNavigator.openServiceSelector(getContext(), orderId);
        }
    }

    @Override
    public void clickMenuTwo() {

    }

    public DMOrderDetailsPage(Context context) {
        super(context);
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
        mCustomActionBar.setBackListener(this);
        mCustomActionBar.setMenuListener(this);
        mCustomActionBar.setActionBarTitleWider();
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreclick();
            }
        });
        // Returning false lets the pager still handle every event. Only ACTION_MOVE and ACTION_UP
        // change the image alpha.
        mViewPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    mRedPackage.setAlpha(150);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mRedPackage.setAlpha(255);
                }
                return false;
            }
        });

        // Retry passes false so the loading overlay and failure screen are shown again during this
        // reload.
        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshViews(false);
            }
        });

        // showShareBtn 1 and 2 open ShareDialog with different arguments and statistics events;
        // any other value does nothing. The image is only made visible by setRedPackageImage,
        // which runs after a detail load has set orderDetailInfo.
        mRedPackage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderDetailInfo.showShareBtn == 1) {
                    ThrdStatisticsAPI.onEvent(getContext(), "order_detail_share_order");
                    ShareDialog shareDialog = new ShareDialog(DMOrderDetailsPage.this, "411", true, true, true);
                    shareDialog.setOrderId(orderDetailInfo.orderId);
                    ShareManager.getInstance().share(shareDialog);
                } else if (orderDetailInfo.showShareBtn == 2) {
                    ThrdStatisticsAPI.onEvent(getContext(), "order_detail_grap_red_envelope");
                    ShareDialog shareDialog = new ShareDialog(DMOrderDetailsPage.this, "9", false, true, false);
                    shareDialog.setOrderId(orderDetailInfo.orderId);
                    ShareManager.getInstance().share(shareDialog);
                }
            }
        });
    }

    /**
     * Builds the button manager, the cancel-reason list and both pager views, and hides the tabs,
     * pager, bottom bar and service menu until the first successful load. Registering here pairs
     * with the unregister in onPageDestroy. initTitle stays as the title until the response's
     * shopName replaces it.
     */
    @Override
    public void onPageInit() {
        super.onPageInit();

        orderBtnManager = new OrderBtnManager(getContext());
        orderBtnManager.registerCallback(this);

        // 退单原因
        mCancelReasons = new ArrayList<Dict>();

        mViewList = new ArrayList<View>();

        // 滚动计算
        mNeedAlphaChangeListener = new OnAlphaChangeListener() {
            @Override
            public void onAlphaChanged(int alpha) {
                mRedPackage.setAlpha(alpha);
            }
        };

        mOrderTraceView = new OrderTraceView(getContext());
        mOrderDetailView = new OrderDetailsView(getContext());

        // Both views report alpha to the same listener, so either page's scrolling fades the one
        // shared image.
        mOrderDetailView.setNeedAlphaChangeListener(mNeedAlphaChangeListener);
        mOrderTraceView.setNeedAlphaChangeListener(mNeedAlphaChangeListener);

        mViewList.add(mOrderTraceView);
        mViewList.add(mOrderDetailView);
        // mViewList must already hold both views, trace first, before the adapter is created.
        mViewPager.setAdapter(new OrderPagerAdapter(getContext(), mViewList));
        mSlidingTabStrip.setViewPager(mViewPager);

        mSlidingTabStrip.setVisibility(GONE);
        mViewPagerLayout.setVisibility(GONE);
        mBottomLayout.setVisibility(GONE);
        mCustomActionBar.setMenuOneVisibility(GONE);
        EventBus.getDefault().register(this);

        if (!TextUtils.isEmpty(initTitle)) {
            mCustomActionBar.setTitle(initTitle);
        }
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        // Each forward to this page reloads with the loading overlay enabled.
        refreshViews(false);
    }

    @Override
    public void pageReload() {
        super.pageReload();
        // Passing true skips the loading overlay and leaves the screen unchanged when the request
        // fails.
        refreshViews(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        // Releases the trace view's maps every time the page is hidden.
        mOrderTraceView.destroyMaps();
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        Logger.debug("onPageDestroy");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void back() {
        backward();
    }

    /**
     * For mInType 5, listeners receive OrderCancelEvent and the whole flow is popped; other entry
     * types go back one page. deleteOrder also ends here after a successful delete.
     */
    @Override
    public void backward() {
        if (mInType == 5) {
            EventBus.getDefault().post(new OrderCancelEvent(orderId));
            navigator.popFlow(null);
        } else {
            navigator.backward();
        }
    }

    @Override
    public boolean onEnableBackPressed() {
        // The back key is routed through backward(), so it follows the same mInType rule as the
        // action bar back button.
        backward();
        return false;
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    /**
     * The only reload entry. It resets isFirst so the first newly added button again gets no right
     * margin, then requests details; the trace request is chained from the detail success.
     */
    private void refreshViews(boolean changeLoadingSate) {
        isFirst = true;
        bindOrderDetailsView(changeLoadingSate);
    }

    /**
     * 绑定订单状态详情列表
     */
    private void bindOrderTracesView(final boolean changeLoadingState) {

        OrderTraceParams params = new OrderTraceParams(orderId);
        HttpManager.getInstance().request(ApiUrls.orderTrace.url, params.toJsonString(),
                OrderTraceBean.class, new HttpCallback<OrderTraceBean>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(OrderTraceBean data) {

                        // 数据有误
                        if (data == null || data.result == null || data.result.operations == null || data.result.operations.size() == 0) {
                            setEmptyViewState(EmptyStatus.LOAD_SUCCESS, 3);
                            return;
                        }

                        // When needTrack holds, the comment count picks the row. For example,
                        // commentNum 2 gives the evaluated text and hides the comment view, while
                        // commentNum 0 gives the prompt text and shows it.
                        if (needTrack()) {
                            OrderTraceItems orderTraveitem = new OrderTraceItems();

                            // 已评论
                            if (orderDetailInfo.commentNum > 0) {
                                showContentForHasRate(data, orderTraveitem);
                                isShowCommentView = false;
                            } else {
                                showContentForNoRate(data, orderTraveitem);
                                isShowCommentView = true;
                            }
                            // Inserted at index 0 so the synthetic row appears above every
                            // server-supplied operation.
                            data.result.operations.add(0, orderTraveitem);
                        }

                        // 设置数据
                        mOrderTraceView.setTraceData(data.result, orderDetailInfo, isShowCommentView, initTitle);

                        // 设置成功页
                        setEmptyViewState(EmptyStatus.LOAD_SUCCESS, orderDetailInfo.orderType);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // A failed trace on a normal reload still reveals the content, shown as
                        // type 3. A pageReload failure leaves the screen as it was.
                        if (!changeLoadingState) {
                            setEmptyViewState(EmptyStatus.LOAD_SUCCESS, 3);
                        }
                    }
                });
    }

    /**
     * Uses the server's evaluated-state text when present, otherwise the string resource.
     */
    private void showContentForHasRate(OrderTraceBean data, OrderTraceItems orderTraveitem) {
        orderTraveitem.opDesc = "已评价";

        String contentForHasRate = data.result.contentForHasRate;
        orderTraveitem.frontEndDesc = TextUtils.isEmpty(contentForHasRate) ?
                baseActivity.getString(R.string.has_evaluated_tip_ths) : contentForHasRate;
    }

    /**
     * Uses the server's pending-evaluation text when present, otherwise the string resource.
     */
    private void showContentForNoRate(OrderTraceBean data, OrderTraceItems orderTraveitem) {
        String contentForNoRate = data.result.contentForNoRate;
        orderTraveitem.opDesc = "待评价";

        orderTraveitem.frontEndDesc = TextUtils.isEmpty(contentForNoRate) ?
                baseActivity.getString(R.string.evaluation_tip_get_score) : contentForNoRate;
    }

    /**
     * True only when orderType is not 3, isCanceling is 0 and orderStatus is 4. For example,
     * status 4 with isCanceling 1 gives false, so no synthetic row is added.
     */
    private boolean needTrack() {
        return notOfflineOrder() && orderDetailInfo.isCanceling == 0 && orderDetailInfo.orderStatus == 4;
    }

    /**
     * 绑定订单详情view
     */
    private void bindOrderDetailsView(final boolean changeLoadingState) {

        // Shows the failure screen at once when offline, but the request below is still sent, so
        // its callbacks can later replace this state.
        if (!DisplayUtils.isNetworkAvailable(getContext()) && !changeLoadingState) {
            setEmptyViewState(EmptyStatus.LOAD_FAILED, 0);
        }

        // 首先获取订单详情
        OrderDetailParams mParams = new OrderDetailParams(orderId);
        if (!TextUtils.isEmpty(dBusiness)) {
            mParams.dBusiness = dBusiness;
        }
        HttpManager.getInstance().request(ApiUrls.orderDetail.url,
                mParams.toJsonString(), OrderDetailBean.class,
                new HttpCallback<OrderDetailBean>() {
                    @Override
                    public void onStart() {
                        // The loading overlay appears only for a full reload, not for in-page or
                        // pageReload refreshes.
                        if (!refreshInCurrentView && !changeLoadingState) {
                            setEmptyViewState(EmptyStatus.LOADING, 0);
                        }
                    }

                    @Override
                    public void onSuccess(OrderDetailBean data) {

                        // A missing body or frontOrderVO is treated like a network failure and
                        // keeps the old orderDetailInfo.
                        if (data == null || data.frontOrderVO == null) {
                            if (!changeLoadingState)
                                setEmptyViewState(EmptyStatus.LOAD_FAILED, 0);
                            return;
                        }

                        new DBusinessTracker(getContext(), DMOrderDetailsPage.this).trackBusiness(dBusiness);

                        // Must be stored before the calls below, because notOfflineOrder,
                        // needTrack and setEmptyViewState all read it.
                        orderDetailInfo = data.frontOrderVO;
                        // 绑定订单详情
                        mOrderDetailView.bindOrderDetail(data);

                        mCustomActionBar.setTitle(data.frontOrderVO.shopName);

                        // For other values the share image's visibility is left as it was.
                        if (orderDetailInfo.showShareBtn == 1 || orderDetailInfo.showShareBtn == 2) {
                            setRedPackageImage(orderDetailInfo.showShareBtnImg, orderDetailInfo.showShareBtn);
                        }

                        if (orderDetailInfo.showActivityBtn) {
                            mOrderDetailView.setTextAdInfo(orderDetailInfo.sharePath, orderDetailInfo.shareText);
                        }

                        deliveryId = data.frontOrderVO.deliveryManId;
                        shipmentType = data.frontOrderVO.shipmentType;

                        // Button placement runs before the trace request, so the bar is filled
                        // even if the trace later fails.
                        fillBtnsData(data.frontOrderVO);

                        // orderType 3 skips the trace request and shows the content directly as
                        // type 3.
                        if (notOfflineOrder()) {
                            bindOrderTracesView(changeLoadingState);
                        } else {
                            setEmptyViewState(EmptyStatus.LOAD_SUCCESS, 3);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (!changeLoadingState)
                            setEmptyViewState(EmptyStatus.LOAD_FAILED, 0);
                    }
                });
    }

    /**
     * Dereferences orderDetailInfo, so it may be called only after a successful detail load.
     */
    private boolean notOfflineOrder() {
        return orderDetailInfo.orderType != 3;
    }

    /**
     * With an empty URL, the bundled drawable for showShareBtn 1 (113x140 px) or 2 (121x153 px) is
     * shown. Otherwise the bitmap is loaded and the view is sized to its pixel dimensions. A
     * failed load calls this method again with null, which always takes the bundled branch, so the
     * recursion stops after one step.
     */
    private void setRedPackageImage(String refrenceUrl, final int showShareBtn) {
        mRedPackage.setVisibility(View.VISIBLE);
        mRedPackage.setAlpha(255);
        if (StringUtils.isEmpty(refrenceUrl)) {
            if (showShareBtn == 1) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRedPackage.getLayoutParams();
                layoutParams.width = 113;
                layoutParams.height = 140;
                mRedPackage.setLayoutParams(layoutParams);
                mRedPackage.setImageUrl(ImageLoader.getDrawableUrl(R.drawable.order_share_iv));
            } else if (showShareBtn == 2) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRedPackage.getLayoutParams();
                layoutParams.width = 121;
                layoutParams.height = 153;
                mRedPackage.setLayoutParams(layoutParams);
                mRedPackage.setImageUrl(ImageLoader.getDrawableUrl(R.drawable.order_redbag_iv));
            }
        } else {
            ImageLoader.getInstance().load(refrenceUrl, new ImageLoader.ImageLoadCallback<Bitmap>() {
                @Override
                public void onLoaded(Bitmap result) {
                    // A null or recycled bitmap leaves the view visible with whatever image it
                    // already had.
                    if (result == null || result.isRecycled())
                        return;

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRedPackage.getLayoutParams();
                    layoutParams.width = result.getWidth();
                    layoutParams.height = result.getHeight();
                    mRedPackage.setLayoutParams(layoutParams);
                    mRedPackage.setImageBitmap(result);
                }

                @Override
                public void onFailed() {
                    setRedPackageImage(null, showShareBtn);
                }
            });
        }

    }

    /**
     * 删除订单
     */
    public void clickDeleteOrderEvent() {
        confirmDialog("确定要删除订单吗?", "取消", "删除订单", orderId, 4);
    }

    /**
     * 取消订单
     */
    public void clickCancelOrderEvent() {
        ThrdStatisticsAPI.onEvent(getContext(), "order_detail_cancel_order");
        getRelatedOrderList(orderDetailInfo.orderId);
    }

    /**
     * 支付按钮
     */
    public void clickPayEvent(String url) {
        ThrdStatisticsAPI.onEvent(getContext(), "order_detail_pay");
        Navigator.getInstance().forward(url);
    }

    /**
     * 底部评价按钮
     */
    public void clickCommentEvent() {

        DMOrderEvaluationPage.actionPageIn(orderId, initTitle, deliveryId, shipmentType, new Navigator.Callback() {
            @Override
            public void callback(Map<String, String> result) {
                if (result != null && result.containsKey("isSuccess") && result.get("isSuccess").equals("true")) {
                    refreshInCurrentView = true;
                    refreshViews(false);
                    EventBus.getDefault().post(new OrderCancelEvent(orderId));
                }
            }
        });

        ThrdStatisticsAPI.onEvent(getContext(), "order_detail_evaluate");
    }

    /**
     * 再次购买
     */
    public void clickBuyAgainEvent() {
        if (!ClickUtils.isFastClick(2000)) {
            ThrdStatisticsAPI.onEvent(getContext(), "order_detail_repurchase");
            orderBuyAgain(orderId);
        }
    }

    /**
     * Drives the overlay, pager, tabs, bottom bar and service menu from one state. orderType
     * matters only for LOAD_SUCCESS; LOADING and LOAD_FAILED callers pass 0, which is ignored.
     */
    private void setEmptyViewState(EmptyStatus state, int orderType) {
        mEmptyView.setVisibility(View.VISIBLE);
        switch (state) {
            case LOADING:
                mEmptyView.playAnimation(R.raw.common_loading_white);
                break;
            case LOAD_SUCCESS:
                mEmptyView.stopAnimation();
                mViewPagerLayout.setVisibility(View.VISIBLE);

                // Type 0 locks the pager on the trace tab with no tabs or bottom bar; type 3 locks
                // it on the detail tab and shows the bottom bar.
                if (orderType == 0) {
                    mViewPager.setScanScroll(false);
                    mViewPager.setCurrentItem(0);
                    mSlidingTabStrip.setVisibility(View.GONE);
                    mBottomLayout.setVisibility(View.GONE);
                } else if (orderType == 3) {
                    mViewPager.setScanScroll(false);
                    mViewPager.setCurrentItem(1);
                    mSlidingTabStrip.setVisibility(View.GONE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                } else {
                    // Any other type enables swiping and shows both tab strip and bar. It reads
                    // orderDetailInfo, so it is safe to reach only after a detail load.
                    mViewPager.setScanScroll(true);

                    // Status 4 or 6 jumps to the detail tab, but not during an in-page refresh, so
                    // the user stays on the tab they refreshed from.
                    if (!refreshInCurrentView
                            && (orderDetailInfo.orderStatus == 4 || orderDetailInfo.orderStatus == 6)) {
                        mViewPager.setCurrentItem(1);
                    }
                    mSlidingTabStrip.setVisibility(View.VISIBLE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                }

                if (refreshInCurrentView) {
                    // Completes both pull-to-refresh gestures with empty callbacks, then clears
                    // the flag so the next reload behaves normally.
                    mOrderTraceView.getmPullToRefreshView().notifyDataLoaded(new Runnable() {
                        public void run() {
                        }
                    });
                    mOrderDetailView.getmPullToRefreshView().notifyDataLoaded(new Runnable() {
                        public void run() {
                        }
                    });
                    refreshInCurrentView = false;

                    EventBus.getDefault().post(new OrderCancelEvent(orderId));
                }

                // The menu is shown when at least one of chat or phone service is enabled, which
                // matches the cases where clickMenuOne opens something.
                if (!AppConfig.getInstance().isChatServiceEnabled() && !AppConfig.getInstance().isPhoneServiceEnabled())
                    mCustomActionBar.setMenuOneVisibility(View.GONE);
                else
                    mCustomActionBar.setMenuOneVisibility(View.VISIBLE);

                // The overlay is hidden last, after the content views are configured.
                mEmptyView.setVisibility(GONE);
                break;
            // Hides all content and the share image and shows a retry message. setButtonVisible(0)
            // passes View.VISIBLE, so the refresh button wired in onXMLViewLoaded appears.
            case LOAD_FAILED:
                mEmptyView.stopAnimation();
                mSlidingTabStrip.setVisibility(View.GONE);
                mViewPagerLayout.setVisibility(View.GONE);
                mBottomLayout.setVisibility(GONE);
                mCustomActionBar.setMenuOneVisibility(View.GONE);
                mRedPackage.setVisibility(View.GONE);

                mEmptyView.setImage(R.drawable.icon_empty_network_error);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.getSubContentView().setVisibility(GONE);
                mEmptyView.setButtonVisible(0);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                break;
            case EMPTY:
                mEmptyView.stopAnimation();
                mEmptyView.setImage(R.drawable.icon_empty_activity_over);
                // 8 is View.GONE, so this state has no retry button.
                mEmptyView.setButtonVisible(8);
                mEmptyView.setContent("");
                mEmptyView.setSubContent("");
                break;
        }
    }

    /**
     * The reason id is cast to int for the parameter object, and the request goes to the
     * cancelOtherOrder endpoint.
     */
    private void cancelOtherOrder(final String orderId, Dict reason) {
        Logger.info(TAG, "取消其他订单的id : " + orderId);

        CancelOtherOrderParams params = new CancelOtherOrderParams(orderId, new Integer((int) reason.id), reason.dictName);
        cancelOrder(orderId, ApiUrls.cancelOtherOrder.url, params);
    }

    /**
     * Fills the two middle parameters with null and sends the request to the cancelOrder endpoint.
     */
    private void cancelOnlinePayOrder(String orderId, Dict reason) {
        Logger.info(TAG, "取消在线支付未完成支付的订单id : " + orderId);
        CancelOrderParams params = new CancelOrderParams(orderId, null, null, new Integer((int) reason.id), reason.dictName);
        cancelOrder(orderId, ApiUrls.cancelOrder.url, params);
    }

    /**
     * Shared by both cancel paths, and params must implement ApiParam or the cast throws. On
     * success only the cancelOtherOrder endpoint shows the submitted toast. Listeners then get
     * OrderCancelEvent, and the page reloads with the loading overlay.
     */
    private void cancelOrder(final String orderId, final String url, Object params) {
        showLoadingDialog();
        HttpManager.getInstance().request(url, ((ApiParam) params).toJsonString(), BaseDto.class, new HttpCallback<BaseDto>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BaseDto data) {
                dismissLoadingDialog();

                if (ApiUrls.cancelOtherOrder.url.equals(url)) {
                    ToastUtils.show(getContext(), getContext().getString(R.string.order_canceling_submit), Toast.LENGTH_SHORT);
                }

                EventBus.getDefault().post(new OrderCancelEvent(orderId));

                refreshViews(false);
            }

            @Override
            public void onFailure(int code, String msg) {
                dismissLoadingDialog();
                ToastUtils.showError(getContext(), msg, 0);
            }
        });
    }

    /**
     * A repeat within 800ms is ignored. The loading dialog shown by getRelatedOrderList stays up
     * until this request answers.
     */
    public void showOrderCancelReasonsDialog(final String orderId, final int actionType) {
        if (ClickUtils.isFastClick(800)) {
            return;
        }

        // Fixed request arguments, sent unchanged every time.
        CancelOrderReasonsParams mCancelParams = new CancelOrderReasonsParams("4", "1");

        HttpManager.getInstance().request(ApiUrls.cancelReasons.url, mCancelParams.toJsonString(),
                CancelReasonsBean.class, new HttpCallback<CancelReasonsBean>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(CancelReasonsBean data) {

                        dismissLoadingDialog();

                        // With a null body the previous reasons are kept and the dialog title is
                        // null.
                        if (data != null) {
                            mCancelReasons.clear();
                            mCancelReasons.addAll(data.dicts);
                        }

                        CancelReasonDialog dailog = new CancelReasonDialog(
                                getContext(), data != null ? data.orderCancelTitle : null, mCancelReasons, new CancelReasonDialog.ReasonSelectListener() {

                            @Override
                            public void onReasonSelected(int which) {
                                // 1000: dialog dismissed without choosing a reason
                                if (which != 1000) {
                                    // actionType 5 cancels through cancelOnlinePayOrder and 8
                                    // through cancelOtherOrder; other values do nothing.
                                    switch (actionType) {
                                        case 5:
                                            cancelOnlinePayOrder(orderId, mCancelReasons.get(which));
                                            break;
                                        case 8:
                                            cancelOtherOrder(orderId, mCancelReasons.get(which));
                                            break;
                                    }
                                }
                            }
                        });

                        // The dialog can't be dismissed by touching outside it.
                        dailog.setCanceledOnTouchOutside(false);
                        dailog.show();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        dismissLoadingDialog();
                        ToastUtils.showError(getContext(), msg, 0);
                    }
                });
    }

    /**
     * On success it toasts, posts OrderDeletedEvent for other screens, then leaves through
     * backward(), which still honours mInType 5.
     */
    private void deleteOrder(final String orderId) {
        showLoadingDialog();
        OrderParams params = new OrderParams(orderId);
        HttpManager.getInstance().request(ApiUrls.deleteOrder.url,
                params.toJsonString(), BaseDto.class, new HttpCallback<BaseDto>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseDto data) {
                        dismissLoadingDialog();
                        ToastUtils.show(getContext(), "删除成功", Toast.LENGTH_SHORT);

                        EventBus.getDefault().post(new OrderDeletedEvent(orderId));

                        backward();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        dismissLoadingDialog();
                        ToastUtils.showError(getContext(), msg, 0);
                    }
                });
    }

    /**
     * On success it asks whether to go to the cart; action 3 needs no order id, so null is passed.
     */
    private void orderBuyAgain(final String orderId) {
        showLoadingDialog();
        OrderParams params = new OrderParams(orderId);
        HttpManager.getInstance().request(ApiUrls.buyAgain.url,
                params.toJsonString(), BaseDto.class, new HttpCallback<BaseDto>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseDto data) {
                        dismissLoadingDialog();
                        confirmDialog("商品已加入购物车", "留在此页", "前往购物车", null, 3);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        dismissLoadingDialog();
                        ToastUtils.showError(getContext(), msg, 0);
                    }
                });
    }

    /**
     * 获取相关订单
     */
    private void getRelatedOrderList(final String orderId) {
        showLoadingDialog();
        OrderParams params = new OrderParams(orderId);
        HttpManager.getInstance().request(ApiUrls.relatedOrders.url,
                params.toJsonString(), OrderCancelRelatedBean.class, new HttpCallback<OrderCancelRelatedBean>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(OrderCancelRelatedBean data) {

                        if (data != null && data.allBrotherOrder != null && data.allBrotherOrder.size() != 0) {
                            dismissLoadingDialog();
                            getNavigator().forward(
                                    "app://OrderCancelPage?orderId=" + orderDetailInfo.orderId);
                        } else {
                            // 待支付 有线支付
                            if (orderDetailInfo.orderStatus == 1) {
                                showOrderCancelReasonsDialog(DMOrderDetailsPage.this.orderId, 5);
                            }
                            else {
                                showOrderCancelReasonsDialog(DMOrderDetailsPage.this.orderId, 8);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        dismissLoadingDialog();
                        ToastUtils.showError(getContext(), msg, 0);
                    }
                });
    }

    /**
     * 自定义Dialog
     */
    private void confirmDialog(String msg, String leftBtnText, String rightBtnText,
                               final String orderId, final int actionType) {

        final CommonDialog confirmDialog = new CommonDialog(getContext());
        confirmDialog.setMessage(msg);
        confirmDialog.setLeftTextColor(getResources().getColor(R.color.color_red_ff5000));
        confirmDialog.setRightTextColor(getResources().getColor(R.color.color_red_ff5000));
        confirmDialog.setLeftButton(leftBtnText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setRightButton(rightBtnText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (actionType) {
                    case 4:// 删除订单
                        deleteOrder(orderId);
                        break;
                    case 3:
                        gotoShopcartPage();
                        break;
                    default:
                        break;
                }
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();

    }

    private void gotoShopcartPage() {

        // When the bottom nav bar is visible, the cart route adds the @animate=null and @jump=true
        // flags.
        if (Main.getInstance().getNavBarView().isVisible()) {
            getNavigator().forward("app://shopcart?@animate=null&@jump=true");
        } else {
            getNavigator().forward("app://shopcart");
        }
    }

    /**
     * Uses the same ShareDialog arguments as the showShareBtn 1 case but reads the orderId field,
     * and does nothing when it is empty.
     */
    private void onShareOrder() {
        if (!StringUtils.isEmpty(orderId)) {
            ShareDialog shareDialog = new ShareDialog(this, "411", true, true, true);
            shareDialog.setOrderId(orderId);
            ShareManager.getInstance().share(shareDialog);
        }
    }

    /**
     * EventBus delivers every BaseEvent subtype here, including the OrderCancelEvent this page
     * posts itself. Only OrderDetailChangedEvent causes an in-place reload.
     */
    public void onEvent(BaseEvent event) {
        if (event instanceof OrderDetailChangedEvent) {
            refreshInCurrentView = true;
            refreshViews(false);
        }
    }

    /**
     * Exposes three detail-view widgets under the keys image, title and price for the page
     * transition.
     */
    @Override
    public Map<String, Object> magicMoveSet() {
        Map<String, Object> set = new HashMap<>();
        set.put("image", mOrderDetailView.transitionImageView);
        set.put("title", mOrderDetailView.nameView);
        set.put("price", mOrderDetailView.priceView);
        return set;
    }

    /**
     * A null info leaves the existing buttons unchanged.
     */
    private void fillBtnsData(OrderDetailInfo orderDetailInfo) {
        if (orderDetailInfo != null) {
            orderBtnManager.fillButtons(orderDetailInfo.orderBtnInfoList, mBottomLayout);
        }
    }

    /**
     * Tags are tested in this order, so the first matching checker wins. Evaluate tags are tracked
     * and then forwarded, and unknown tags go straight to btnUrl.
     */
    private void onBtnClickEvent(OrderBtnInfoVO item) {
        if (OrderBtnTagChecker.isCommentTag(item.btnTag)) {
            clickCommentEvent();
        } else if (OrderBtnTagChecker.isPayTag(item.btnTag)) {
            clickPayEvent(item.btnUrl);
        } else if (OrderBtnTagChecker.isBuyAgainTag(item.btnTag)) {
            clickBuyAgainEvent();
        } else if (OrderBtnTagChecker.isCancelTag(item.btnTag)) {
            clickCancelOrderEvent();
        } else if (OrderBtnTagChecker.isDeleteTag(item.btnTag)) {
            clickDeleteOrderEvent();
        } else if (OrderBtnTagChecker.isEvaluateTag(item.btnTag)) {
            ThrdStatisticsAPI.onEvent(getContext(), "order_detail_evaluate");
            Navigator.getInstance().forward(item.btnUrl);
        } else {
            Navigator.getInstance().forward(item.btnUrl);
        }
    }

    /**
     * Builds a new popup from orderBtnManager on each tap. xOff puts the popup's centre offset
     * from the button's left edge; for example, left 40, popup width 300 and button width 80 give
     * 40 + 150 - 40 = 150. The y offset is the button height, measured from the bottom of the
     * detail view.
     */
    private void onMoreclick() {
        OrderBtnPopup popup = new OrderBtnPopup(baseActivity, orderBtnManager);
        popup.prepare();
        popup.setOnMenuItemClickListener(new OrderBtnPopup.MenuItemClickListener() {
            @Override
            public void onItemClick(View view, OrderBtnInfoVO btnInfo) {
                onBtnClickEvent(btnInfo);
            }
        });

        int xOff = btnMore.getLeft() + popup.getContentWidth() / 2 - btnMore.getWidth() / 2;
        int height = btnMore.getHeight();
        popup.showAt(mOrderDetailView, Gravity.LEFT | Gravity.BOTTOM, xOff, height);
    }

    @Override
    public void onPageWillBeShown() {
        super.onPageWillBeShown();
    }
}
