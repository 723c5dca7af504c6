/*
 * Shows one order's details: it fetches the order from the server and binds the title, an optional
 * delivery map with temperature text, a red-packet image, the bottom action buttons, the content
 * sections and a survey entry. onPageInit registers for EventBus and wires the listeners, and
 * onPageDidLoad starts refreshViews. Its success callback stores frontOrderVO and orderDetailBean,
 * then setData runs the binders in a fixed order. When the order has tracking data and
 * showDeliveryMap is set, the content sits in a bottom sheet over the map, and the sheet's slide
 * offset drives action-bar alpha, icon colour, masks and button-list visibility; otherwise the
 * content scrolls under a solid action bar. EventBus events and the OrderDetailRefreshHolder flag
 * start reloads.
 */
package com.priberix.order.pages;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.wm.priberix.business.event.OrderDetailRefreshEvent;
import com.wm.priberix.business.event.OrderListRefreshItemEvent;
import com.priberix.framework.module.event.order.ResearchSubmitSuccessEvent;
import com.priberix.framework.module.event.order.WeOntimeActivatedEvent;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ViewUtil;
import com.priberix.framework.views.span.SimpleSpannableString;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.garouter.view.DMViewUtil;
import com.priberix.image.main.GAImageView;
import com.priberix.order.R;
import com.priberix.order.api.OrderApi;
import com.wm.priberix.business.event.OrderDetailBackEvent;
import com.wm.priberix.business.event.OrderDetailForwardWareDetailPageEvent;
import com.priberix.order.orderdetail.BtnListItemClickManager;
import com.priberix.order.orderdetail.BtnListWithMoreContainer;
import com.priberix.order.orderdetail.BtnsListCotainer;
import com.priberix.order.orderdetail.DMMapContainer;
import com.priberix.order.orderdetail.OrderDetailContentWithOutMap;
import com.priberix.order.orderdetail.OrderDetailRefreshHolder;
import com.priberix.order.orderlist.OrderBtnListPop;
import com.wm.priberix.business.http.param.GetSurveyByRuleParams;
import com.wm.priberix.business.dto.ActivityAdResultVO;
import com.wm.priberix.business.dto.my.order.FrontOrderVO;
import com.wm.priberix.business.dto.my.order.OrderBtnInfoVO;
import com.wm.priberix.business.dto.my.order.OrderDetailBean;
import com.wm.priberix.business.http.param.OrderDetailParams;
import com.wm.priberix.business.dto.OrderTraceVO;
import com.wm.priberix.business.dto.RuleSurveyDTO;
import com.priberix.order.view.dialog.ResearchBottomDialog;
import com.priberix.ui.widget.GAEmptyView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.order.orderdetail.OrderStatusTracker;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 订单详情页
 */
public class DMOrderDetailsPage extends BasePage {
    private CoordinatorLayout mRootLayout;
    private GAEmptyView mEmptyView;
    private ImageView mIvBack;
    private ImageView mIvContack;
    private DMMapContainer mDMMapContainer;
    private View incubatorAndMapRefreshContainer;
    private OrderDetailContentWithOutMap mOrderDetailContent;
    /**
     * Order id sent in every detail request built by refreshViews.
     */
    private String orderId;
    /**
     * backward compares this with OrderInState.AFTER_WARES_EVALUATE to choose between popping the
     * whole flow and a plain backward step.
     */
    private int mInType;
    /**
     * While true, onLoading leaves the empty view's loading state off; the LOAD_SUCCESS branch
     * resets it to false.
     */
    private boolean refreshInCurrentView;
    /**
     * Last bottom-sheet slide offset, clamped to 0 or more; canShowBtnListContainer tests it
     * against 0.3, so until the sheet first slides it stays 0 and map layouts keep the button list
     * hidden.
     */
    private float slideOffset;
    /**
     * Loaded in onPageInit and played each time the button list is revealed by
     * showBtnsListContainerIfNeeded.
     */
    private Animation animation;
    /**
     * Scroll container whose CoordinatorLayout behavior is set to either a BottomSheetBehavior
     * (map layout) or AppBarLayout.ScrollingViewBehavior (no map).
     */
    private NestedScrollView contentBottomSheet;
    /**
     * Last successful response; the slide callback reads the survey icon URLs from it, so it must
     * be set before any slide event.
     */
    private OrderDetailBean orderDetailBean;
    private GAImageView mRedPackage;
    /**
     * Set by bindRedPackage from the ad, even when the ad image URL is empty; onRedPackageClick
     * opens it.
     */
    private String redPackageJumpUrl;
    /**
     * Copied into the detail request only when non-empty.
     */
    private String dBusiness;
    private BtnListWithMoreContainer btnsListContainer;
    private String venderid;
    private String storeid;
    /**
     * Assigned in onSuccess before setData runs; bindIncubatorData and bindBottomBtnsData read
     * this field rather than their parameters.
     */
    private FrontOrderVO frontOrderVO;
    private BtnListItemClickManager clickManager;
    /**
     * Copied from the order in setData but applied to the contact icon only when the empty view
     * reaches LOAD_SUCCESS.
     */
    private boolean showContactCustomerServer;
    private View rlActionBar;
    /**
     * Top padding is the action bar height minus the map header height, and the bottom padding
     * reserves room for the buttons.
     */
    private View flRootBottomSheet;
    private View noMapMask;
    private View viewMask;
    private View viewGrayMask;
    private GAImageView nivResearch;
    private ImageView ivMapRefresh;
    private String contactCustomerServiceUrl;
    /**
     * The orderId is appended as it is to the route's query string.
     */
    public static void actionToPage(String orderId) {
        GANavigator.getInstance().forward("app://DMOrderDetailsPage?orderId=" + orderId);
    }

    @Override
    public View getActionBarView() {
        return rlActionBar;
    }

    /**
     * Context kept for resources, colours, the animation, the click manager and popups.
     */
    private final Context mContext;

    public DMOrderDetailsPage(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Called once from onPageInit; it also creates clickManager, which the button callbacks below
     * rely on.
     */
    private void setListener() {
        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Retry passes false, so a retry without network shows the failed state again and
                // a success installs the map-layout icons and sheet.
                refreshViews(false);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                backward();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mIvContack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onContackCustomerServiceClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        clickManager = new BtnListItemClickManager(mContext);
        clickManager.setListener(new BtnListItemClickManager.OnOrderCancelListener() {
            @Override
            public void onCancelSuccess() {
                // A successful cancel clears the content's countdown manager.
                mOrderDetailContent.clearCountDownManager();
            }
        });

        btnsListContainer.setListener(new BtnsListCotainer.OnBtnClickListener() {
            @Override
            public void onClick(TextView btnTV, OrderBtnInfoVO orderBtnInfoVO) {
                if (orderBtnInfoVO != null) {
                    // A non-zero refreshType marks the holder so pageReload fetches again when the
                    // page returns; a zero value clears an earlier mark.
                    OrderDetailRefreshHolder.INSTANCE.setNeedRefresh(orderBtnInfoVO.refreshType != 0);
                }
                // The latest loaded order and the card check state from the content go with each
                // click.
                clickManager.onBtnClickEvent(btnTV, orderBtnInfoVO, mOrderDetailContent.mtCardIsCheck()
                        , frontOrderVO);
            }

            @Override
            public void onMoreBtnClick() {
                onMoreclick();
            }
        });

    }

    private void onContackCustomerServiceClick() {
        // A second tap within 1000 ms is ignored.
        if(AndroidUtil.isFastClick(1000)){
            return;
        }
        ThrdStatisticsAPI.onEvent(getContext(), "order_detail_customer_service");
        // Both statistics calls fire before the page forwards to the service URL.
        BuryPointApi.onElementClick(contactCustomerServiceUrl, "orderdetails_cus_pop", "订单详情_客服");
        forward(contactCustomerServiceUrl);
    }

    public void onPageInit() {
        super.onPageInit();
        // Pads the action bar down by the status bar height so its content sits below the status
        // bar.
        if (statusBarHeight > 0 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            rlActionBar.setPadding(0, statusBarHeight, 0, 0);
            DMLog.e("statusBarHeight===" + statusBarHeight + "-----actionBarHeight=====" + getViewHeight(rlActionBar));
        }
        // Must stay paired with the unregister in onPageDestroy; the onEvent handlers below only
        // receive events while registered.
        EventBus.getDefault().register(this);
        setListener();
        // Loaded once here and reused for every reveal of the button list.
        animation = AnimationUtils.loadAnimation(mContext, R.anim.order_anim_bottom_in_apha);
    }


    public void onPageDidLoad() {
        super.onPageDidLoad();
        // The first load uses isPageReload false, so the map layout's icons and bottom sheet get
        // installed on success.
        refreshViews(false);
    }


    public void pageReload() {
        super.pageReload();
        // Runs on every return to the page, whether or not a refetch follows.
        mOrderDetailContent.refreshTipView();
        // The flag is cleared right after the refresh starts so later returns do not fetch again
        // unless a button sets it anew.
        if (OrderDetailRefreshHolder.INSTANCE.getNeedRefresh()) {
            refreshViews(true);
            OrderDetailRefreshHolder.INSTANCE.setNeedRefresh(false);
        }
        // Resumes the map container's animation each time the page is reloaded.
        mDMMapContainer.resumeLottieAnimation();
    }

    /**
     * Both masks always share one alpha: the slide offset in the map layout, or 1 without a map.
     */
    private void setMaskAlpha(float alpha) {
        viewMask.setAlpha(alpha);
        viewGrayMask.setAlpha(alpha);
    }

    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }

    public interface OrderInState {
        /**
         * Value of mInType for entry from a ware evaluation; backward then pops the whole flow.
         */
        int AFTER_WARES_EVALUATE = 5;
    }

    public void backward() {
        if (mInType == OrderInState.AFTER_WARES_EVALUATE) {
            // Pops the whole flow instead of only this page.
            navigator.popFlow(null);
        } else {
            navigator.backward();
        }
        // The countdown is cleared after navigating, on both branches.
        mOrderDetailContent.clearCountDownManager();
    }

    public boolean onEnableBackPressed() {
        backward();
        // Navigation is handled by backward before returning false.
        return false;
    }

    /**
     * Either null check returns without binding, so the views keep their previous content.
     * bindIncubatorData must run before bindBottomBtnsData, because the latter measures the map
     * header only when the former has left it not GONE.
     */
    private void setData(OrderDetailBean orderDetailBean, boolean isPageReload) {
        if (null == orderDetailBean) {
            return;
        }
        final FrontOrderVO frontOrderVO = orderDetailBean.frontOrderVO;
        if (null == frontOrderVO) {
            return;
        }
        showContactCustomerServer = frontOrderVO.contactCustomerService;
        contactCustomerServiceUrl = frontOrderVO.contactCustomerServiceUrl;
        // tvTitleStatus is shown or hidden by setWhiteIcon and setBlackIcon, but its text is set
        // on every load.
        tvTitleStatus.setText(frontOrderVO.orderStatusName);
        bindIncubatorData(orderDetailBean, isPageReload);
        bindRedPackage(frontOrderVO);
        bindBottomBtnsData(frontOrderVO, frontOrderVO.orderBtnInfoList);
        mOrderDetailContent.setData(this, orderDetailBean);
        // The survey lookup is repeated after every successful detail load.
        getSurveyByRuleData(orderDetailBean.frontOrderVO.orderId);
    }

    private void bindBottomBtnsData(final FrontOrderVO frontOrderVO, List<OrderBtnInfoVO> orderBtnInfoList) {
        // Map header height, counted only when the header is not GONE; the no-map layout sets it
        // GONE, so it counts as 0 there.
        int iHeight = 0;
        if (incubatorAndMapRefreshContainer.getVisibility() != View.GONE) {
            iHeight = getViewHeight(incubatorAndMapRefreshContainer);
        }
        if (orderBtnInfoList != null && orderBtnInfoList.size() > 0) {
            // A 60 dp bottom padding keeps the content clear of the button bar.
            int botHeight = DMViewUtil.dip2px(60f);
            // In the map layout with tracking data, the list stays hidden until the sheet slides
            // past 0.3; onSlide then reveals it.
            if (this.frontOrderVO.showDeliveryMap && frontOrderVO.orderTrackingVO != null && !canShowBtnListContainer()) {
                btnsListContainer.setVisibility(View.GONE);
            } else {
                btnsListContainer.setVisibility(View.VISIBLE);
            }
            // Example: with an 80 px action bar and a 200 px map header, the top padding is 80 -
            // 200 = -120 px; without a map it is 80 px.
            flRootBottomSheet.setPadding(0, getViewHeight(rlActionBar) - iHeight, 0, botHeight);
            // When the button countdown ends, any open dialog is dismissed, this page refreshes
            // through its own OrderDetailRefreshEvent handler, and an item refresh for this order
            // goes to the list.
            btnsListContainer.setData(orderBtnInfoList, frontOrderVO.coutDown, new BtnsListCotainer.OnCoundDownEndCallBack() {
                @Override
                public void onEnd() {
                    clickManager.dismissDialog();
                    EventBus.getDefault().post(new OrderDetailRefreshEvent());
                    EventBus.getDefault().post(new OrderListRefreshItemEvent(2, frontOrderVO.orderId));
                }
            });
        } else {
            // With no buttons there is no bottom padding and the list is hidden.
            flRootBottomSheet.setPadding(0, getViewHeight(rlActionBar) - iHeight, 0, 0);
            btnsListContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Last non-null survey response; only its show flag and survey decide whether the dialog
     * opens.
     */
    private RuleSurveyDTO ruleSurveyDTO;
    /**
     * Scene value sent with every survey request.
     */
    private int scenes = 3;

    private void getSurveyByRuleData(String orderId) {
        // An empty id skips the request and leaves the survey icon as it was.
        if (StringUtil.isEmpty(orderId)) {
            return;
        }
        List<Long> orderIds = new ArrayList<>();
        // Long.parseLong throws NumberFormatException for a non-numeric id.
        orderIds.add(Long.parseLong(orderId));
        GetSurveyByRuleParams getSurveyByRuleParams = new GetSurveyByRuleParams(orderIds, scenes);
        RequestManager.getInstance().post(OrderApi.OrderDetail.GET_SURVEY_BY_RULE, getSurveyByRuleParams.toJsonString(), RuleSurveyDTO.class, new RequestListener<RuleSurveyDTO>() {
            @Override
            public void onLoading() {
                // Both onSuccess and onError dismiss this dialog.
                showLoadingDialog();
            }

            @Override
            public void onSuccess(RuleSurveyDTO ruleSurveyDTO) {
                dismissLoadingDialog();
                // A null response keeps the previous survey and the icon's visibility.
                if (ruleSurveyDTO != null) {
                    DMOrderDetailsPage.this.ruleSurveyDTO = ruleSurveyDTO;
                    if (ruleSurveyDTO.show) {
                        nivResearch.setVisibility(View.VISIBLE);
                    } else {
                        nivResearch.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(String msg, String desc) {
                dismissLoadingDialog();
            }
        });

    }
    private ResearchBottomDialog dialog;

    /**
     * One dialog instance is created lazily and reused; it opens only when the survey is flagged
     * to show and has content.
     */
    private void showResearchBottomDilog(RuleSurveyDTO data) {
        if (data.show && data.survey != null) {
            if (dialog == null) {
                dialog = new ResearchBottomDialog(getContext());
            }
            dialog.setData(data);
            dialog.show();
        }
    }

    private ActivityAdResultVO redAdResultVO;

    /**
     * The image is shown only when an ad exists and its image URL is non-empty; every other case
     * hides it.
     */
    private void bindRedPackage(FrontOrderVO frontOrderVO) {
        redAdResultVO = frontOrderVO.redAdResultVO;
        if (redAdResultVO != null) {
            String url = redAdResultVO.imgUrl;
            redPackageJumpUrl = redAdResultVO.url;
            if (!StringUtil.isEmpty(url)) {
                mRedPackage.setNormalImageUrl(url);
                mRedPackage.setVisibility(View.VISIBLE);
            } else {
                mRedPackage.setVisibility(View.GONE);
            }
        } else {
            mRedPackage.setVisibility(View.GONE);
        }
    }

    private View incubatorFl;
    private TextView tvIncubatorTemerature;
    private TextView tvTitleStatus;

    /**
     * 封装协议保温数据
     */
    private void bindIncubatorData(OrderDetailBean orderDetailBean, boolean isPageReload) {
        if (orderDetailBean == null) {
            return;
        }
        // Reads the frontOrderVO field, so it relies on onSuccess having set it first; without
        // tracking data, or when showDeliveryMap is false, the no-map scrolling layout is used.
        OrderTraceVO orderTraceVO = frontOrderVO.orderTrackingVO;
        if (orderTraceVO == null) {
            setBottomScrollingViewBehavior();
            return;
        }
        if (frontOrderVO.showDeliveryMap) {
            showMapUI(frontOrderVO, orderTraceVO, isPageReload);
        }else {
            setBottomScrollingViewBehavior();
        }
    }

    private void showBtnsListContainerIfNeeded() {
        // Reveals and animates only on the transition to visible, so repeated slide events do not
        // restart the animation.
        if (btnsListContainer.canShowBtnsList() && btnsListContainer.getVisibility() != View.VISIBLE) {
            btnsListContainer.setVisibility(View.VISIBLE);
            btnsListContainer.startAnimation(animation);
        }
    }

    /**
     * Used while the sheet is at or below half open over the map: hides the title, shows dark back
     * and contact icons and asks for a dark status-bar font.
     */
    private void setBlackIcon(String url) {
        tvTitleStatus.setVisibility(View.GONE);
        nivResearch.setNormalImageUrl(url);
        mIvBack.setImageResource(R.drawable.framework_actionbar_black_back_v2);
        mIvContack.setImageResource(R.drawable.ic_order_contact_black);
        setStatusBarDarkFont(true);
    }

    /**
     * Used when the sheet is above half open or there is no map: shows the title in white, shows
     * light icons and a light status-bar font.
     */
    private void setWhiteIcon(String url) {
        tvTitleStatus.setVisibility(View.VISIBLE);
        nivResearch.setNormalImageUrl(url);
        tvTitleStatus.setTextColor(ContextCompat.getColor(mContext,R.color.white));
        mIvBack.setImageResource(R.drawable.framework_actionbar_white_back_v2);
        mIvContack.setImageResource(R.drawable.ic_order_contact);
        setStatusBarDarkFont(false);
    }

    private void showMapUI(FrontOrderVO frontOrderVO, OrderTraceVO orderTraceVO, boolean isPageReload) {
        incubatorAndMapRefreshContainer.setVisibility(View.VISIBLE);
        mDMMapContainer.bindViewByData(frontOrderVO);
        mDMMapContainer.setVisibility(View.VISIBLE);
        ivMapRefresh.setVisibility(View.VISIBLE);
        if (orderTraceVO.showTemperatureInfo) {
            // Example: prefix "T:", temperature "4" and suffix "°C" give "T:4°C", with bold over
            // the first 3 characters (prefix plus temperature) and the suffix left plain.
            String text = getTemperature(orderTraceVO);
            String temperatureInfo = text + orderTraceVO.temperatureSuffix;
            if (!StringUtil.isEmpty(temperatureInfo)) {
                incubatorFl.setVisibility(View.VISIBLE);
                final SimpleSpannableString simpleSpannableString = new SimpleSpannableString(
                        temperatureInfo);
                simpleSpannableString.setTextStyleBoldSpan(0, text.length());
                tvIncubatorTemerature.setText(simpleSpannableString);
            } else {
                incubatorFl.setVisibility(View.GONE);
            }
        } else {
            incubatorFl.setVisibility(View.GONE);
        }
        // Reloads skip this, so a refresh does not reset the icons or replace the sheet behavior
        // while the user has it open; non-reload loads install both again.
        if (!isPageReload) {
            setBlackIcon(orderDetailBean.surveryBlackBtnImg);
            setBottomSheetBehavior();
        }

    }


    private String getTemperature(OrderTraceVO orderTraceVO) {
        // String concatenation, so a null part appears as the text "null".
        return orderTraceVO.temperaturePrefix + orderTraceVO.temperature;
    }

    private void refreshViews(final boolean isPageReload) {
        // Without network on a non-reload call the failed state is shown, yet the request is still
        // sent; reload calls keep the current content on screen.
        if (!NetworkUtil.isNetworkAvailable(getContext()) && !isPageReload) {
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
        }
        OrderDetailParams orderDetailParams = new OrderDetailParams(orderId);
        if (!TextUtils.isEmpty(dBusiness)) {
            orderDetailParams.dBusiness = dBusiness;
        }
        RequestManager.getInstance().post(OrderApi.OrderDetail.URL, orderDetailParams.toJsonString(), OrderDetailBean.class, new RequestListener<OrderDetailBean>() {
            @Override
            public void onLoading() {
                // A refresh within the current view keeps the content visible instead of showing
                // the progress state.
                if (!refreshInCurrentView) {
                    setEmptyViewState(EmptyStatus.LOADING);
                }
            }

            @Override
            public void onSuccess(OrderDetailBean orderDetailBean) {
                dismissLoadingDialog();
                // A missing bean or a missing order both count as a failed load.
                if (null == orderDetailBean || orderDetailBean.frontOrderVO == null) {
                    setEmptyViewState(EmptyStatus.LOAD_FAILED);
                    return;
                }
                // Stored before setData because the binders read the field.
                frontOrderVO = orderDetailBean.frontOrderVO;

                DMOrderDetailsPage.this.orderDetailBean = orderDetailBean;
                venderid = orderDetailBean.frontOrderVO.venderId;
                storeid = orderDetailBean.frontOrderVO.shopId;
                setData(DMOrderDetailsPage.this.orderDetailBean, isPageReload);
                // Runs after setData, so the contact icon visibility uses the flag that setData
                // just copied.
                setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
            }

            @Override
            public void onError(String msg, String desc) {
                dismissLoadingDialog();
                setEmptyViewState(EmptyStatus.LOAD_FAILED);
            }
        });

    }

    private void setEmptyViewState(EmptyStatus state) {
        // Made visible first; only the LOADING and LOAD_FAILED branches leave it visible.
        mEmptyView.setVisibility(View.VISIBLE);
        switch (state) {
            case LOADING:
                mEmptyView.showProgress();
                break;
            case LOAD_SUCCESS:
                mEmptyView.hideProgress();
                if (refreshInCurrentView) {
                    refreshInCurrentView = false;
                }
                // Success hides the empty view and shows the content.
                mEmptyView.setVisibility(View.GONE);
                contentBottomSheet.setVisibility(View.VISIBLE);
                if (showContactCustomerServer) {
                    mIvContack.setVisibility(View.VISIBLE);
                } else {
                    mIvContack.setVisibility(View.GONE);
                }
                mEmptyView.setVisibility(View.GONE);
                break;
            case LOAD_FAILED:
                // Failure hides the content and shows the network-error image, text and retry
                // button.
                mEmptyView.setVisibility(View.VISIBLE);
                contentBottomSheet.setVisibility(View.GONE);
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.common_ic_empty_network_error);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                break;
            default:
                break;
        }
    }


    @Override
    public Map<String, Object> magicMoveSet() {
        return magicMapSet;
    }

    private Map<String, Object> magicMapSet;


    private void setBottomSheetBehavior() {
        // Transparent action bar over the map, with viewMask in use and noMapMask hidden.
        rlActionBar.setBackground(null);
        noMapMask.setVisibility(View.GONE);
        viewMask.setVisibility(View.VISIBLE);
        setScrollListener();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) contentBottomSheet.getLayoutParams();
        // A fresh non-hideable behavior with a 300 dp peek replaces any earlier one on each
        // non-reload load; requestLayout makes the coordinator apply it.
        BottomSheetBehavior behavior = new BottomSheetBehavior<NestedScrollView>();
        behavior.setHideable(false);
        behavior.setPeekHeight(DMViewUtil.dip2px(300f));
        params.setBehavior(behavior);
        contentBottomSheet.requestLayout();
        BottomSheetBehavior.from(contentBottomSheet).setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // At rest, expanded or collapsed, the action bar is fully opaque again.
                if (newState == BottomSheetBehavior.STATE_EXPANDED || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    rlActionBar.setAlpha(1f);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // The solid action-bar background appears only at full expansion (offset 1) and is
                // removed at any other offset.
                if (1f == slideOffset) {
                    if (rlActionBar.getBackground() == null) {
                        rlActionBar.setBackgroundResource(R.color.color_ff680a);
                    }
                } else {
                    if (rlActionBar.getBackground() != null) {
                        rlActionBar.setBackground(null);
                    }
                }
                // Offsets below 0 are clamped to 0, so the masks and header never go beyond their
                // collapsed values.
                if (slideOffset < 0) {
                    slideOffset = 0;
                }
                // Above half open the alpha is 2x-1: offset 0.75 gives 0.5 and offset 1 gives 1.
                // At or below half it is 1-x: offset 0.2 gives 0.8.
                float actionbarAlph = 2 * slideOffset - 1;
                DMLog.e("slideOffset====" + slideOffset + "-----actionbarAlpha==" + actionbarAlph);
                DMOrderDetailsPage.this.slideOffset = slideOffset;
                // The button list follows the 0.3 threshold: revealed with animation above it and
                // hidden at or below it.
                if (canShowBtnListContainer()) {
                    showBtnsListContainerIfNeeded();
                } else {
                    btnsListContainer.setVisibility(View.GONE);
                }
                if (slideOffset > 0.5) {
                    setWhiteIcon(orderDetailBean.surveryWhiteBtnImg);
                    rlActionBar.setAlpha(actionbarAlph);
                } else {
                    setBlackIcon(orderDetailBean.surveryBlackBtnImg);
                    rlActionBar.setAlpha(1 - slideOffset);
                }
                // The masks fade in as the sheet rises, e.g. offset 0.4 gives mask alpha 0.4 and
                // header alpha 0.6.
                setMaskAlpha(slideOffset);
                incubatorAndMapRefreshContainer.setAlpha(1 - slideOffset);
            }

        });
    }

    private boolean canShowBtnListContainer() {
        // Strictly greater than 0.3, so an offset of exactly 0.3 keeps the list hidden.
        return slideOffset > 0.3F;
    }

    private void setBottomScrollingViewBehavior() {
        // Layout without a map: noMapMask is used, the masks are fully opaque, the header is
        // hidden and the action bar gets a solid colour.
        noMapMask.setVisibility(View.VISIBLE);
        viewMask.setVisibility(View.GONE);
        setWhiteIcon(orderDetailBean.surveryWhiteBtnImg);
        setMaskAlpha(1f);
        incubatorAndMapRefreshContainer.setVisibility(View.GONE);
        rlActionBar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_ff680a));

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) contentBottomSheet.getLayoutParams();
        // Content scrolls below the app bar instead of acting as a draggable sheet.
        params.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        contentBottomSheet.requestLayout();
        setScrollListener();
    }

    /**
     * Measures with UNSPECIFIED specs, so the result is the view's wanted height regardless of its
     * parent's limits; the call also replaces the view's measured size until the next layout pass.
     */
    private int getViewHeight(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view.getMeasuredHeight();
    }

    private void setScrollListener() {
        // Each scroll checks section exposure and moves the visible mask with the content, e.g.
        // scrollY 120 puts the mask at y -120.
        contentBottomSheet.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                onElementImpressionWhenViewVisible();
                if (viewMask.getVisibility() == View.VISIBLE) {
                    viewMask.setY(-scrollY);
                }
                if (noMapMask.getVisibility() == View.VISIBLE) {
                    noMapMask.setY(-scrollY);
                }
            }

        });
    }
    private boolean isInvoiceItemVisible;
    private boolean isOrderInfoVisible;
    private boolean isOrderBillVisible;

    /**
     * Each section is reported only when it changes from hidden to visible; after scrolling away
     * and back it is reported again.
     */
    private void onElementImpressionWhenViewVisible() {
        boolean isInvoiceVisible = ViewUtil.isVisibleInScrollView(contentBottomSheet,mOrderDetailContent.getInvoiceItem());
        if (isInvoiceItemVisible != isInvoiceVisible) {
            isInvoiceItemVisible = isInvoiceVisible;
            if (isInvoiceItemVisible) {
                OrderStatusTracker.trackInvoiceExposure();
            }
        }
        boolean isOrderVisible = ViewUtil.isVisibleInScrollView(contentBottomSheet,mOrderDetailContent.getOrderDetailWareOrderinfoItem());
        if (isOrderInfoVisible != isOrderVisible) {
            isOrderInfoVisible = isOrderVisible;
            if (isOrderInfoVisible) {
                OrderStatusTracker.trackOrderInfoExposure();
            }
        }
        boolean isBillVisible = ViewUtil.isVisibleInScrollView(contentBottomSheet,mOrderDetailContent.getOrderDetailBillOfWare());
        if (isOrderBillVisible != isBillVisible) {
            isOrderBillVisible = isBillVisible;
            if (isOrderBillVisible) {
                OrderStatusTracker.trackOrderBillExposure();
            }
        }
    }

    public void onEvent(ResearchSubmitSuccessEvent event) {
        // A submitted survey hides the entry icon for the rest of this page's life.
        nivResearch.setVisibility(View.GONE);
    }

    /**
     * 订单详情跳转到商品详情事件
     */
    public void onEvent(OrderDetailForwardWareDetailPageEvent event) {
        // Only the top page keeps the map, so a copy of this page lower in the stack ignores the
        // event.
        if (GANavigator.getInstance().getTopPage() instanceof DMOrderDetailsPage) {
            magicMapSet = event.mapSet;
        }
    }

    public void onEvent(OrderDetailRefreshEvent event) {
        // Posted when the button countdown ends; refreshes without switching to the empty view or
        // reinstalling the sheet.
        refreshViews(true);
    }

    public void onEvent(OrderDetailBackEvent event) {
        // Leaves through the same path as the back button, including the countdown clear.
        backward();
    }

    private void onMapRefreshClick() {
        mDMMapContainer.resetLocation();
    }

    private void onRedPackageClick() {
        if(AndroidUtil.isFastClick(800)){
            return;
        }
        forward(redPackageJumpUrl);
    }

    private void onResearchClick() {
        if(ruleSurveyDTO!=null&&ruleSurveyDTO.show){
            showResearchBottomDilog(ruleSurveyDTO);
        }
    }

    /**
     * Delivered on the main thread; reloads as a first load, so the no-network state and sheet
     * setup apply.
     */
    public void onEventMainThread(WeOntimeActivatedEvent activated) {
        refreshViews(false);
    }
    private void onMoreclick() {
        // Lists the button data currently held by the container.
        OrderBtnListPop orderBtnListPop = new OrderBtnListPop(mContext, btnsListContainer.getBtnListData());
        orderBtnListPop.setOnItemClickListener(new OrderBtnListPop.OnItemClickListener() {
            @Override
            public void onItemClick(View btn, OrderBtnInfoVO orderBtnInfoVO) {
                if (orderBtnInfoVO != null) {
                    // Same refresh marking as the inline buttons, so items picked from the popup
                    // also trigger a refetch on return.
                    OrderDetailRefreshHolder.INSTANCE.setNeedRefresh(orderBtnInfoVO.refreshType != 0);
                }
                clickManager.onBtnClickEvent(btn, orderBtnInfoVO, mOrderDetailContent.mtCardIsCheck(), frontOrderVO);
            }
        });
        showDownPop(orderBtnListPop);
    }

    protected void showDownPop(OrderBtnListPop popupWindow) {
        // Screen position of the more button; the popup's top is set one popup height above it,
        // e.g. a button at y 1700 with a 400 px popup opens at y 1300, with a 12 dp arrow pointing
        // down.
        int[] locationCurBtn = AndroidUtil.getLocationOnScreen(btnsListContainer.getMoreBtnView());
        popupWindow.showDownArrow(DMViewUtil.dip2px(12));
        popupWindow.showAtLocation(btnsListContainer.getMoreBtnView(), Gravity.TOP | Gravity.START,
                locationCurBtn[0],
                locationCurBtn[1] - popupWindow.getPopHeight());
    }
}
