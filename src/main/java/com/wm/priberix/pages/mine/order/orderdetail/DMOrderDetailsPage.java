package com.wm.priberix.pages.mine.order.orderdetail;

import android.content.Context;
import android.os.Build;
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
import com.priberix.ui.widget.GAEmptyView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.ActivityAdResultVO;
import com.wm.priberix.business.dto.RuleSurveyDTO;
import com.wm.priberix.business.dto.my.order.FrontOrderVO;
import com.wm.priberix.business.dto.my.order.OrderBtnInfoVO;
import com.wm.priberix.business.dto.my.order.OrderDetailBean;
import com.wm.priberix.business.dto.OrderTraceVO;
import com.wm.priberix.business.event.OrderDetailBackEvent;
import com.wm.priberix.business.event.OrderDetailForwardWareDetailPageEvent;
import com.wm.priberix.business.event.OrderDetailPageDismissLoadingEvent;
import com.wm.priberix.business.event.OrderDetailPageShowLoadingEvent;
import com.wm.priberix.business.event.OrderDetailRefreshEvent;
import com.wm.priberix.business.event.OrderListRefreshEvent;
import com.wm.priberix.business.event.WeOntimeActivatedEvent;
import com.wm.priberix.business.event.SurveySubmittedEvent;
import com.wm.priberix.business.tracking.UserCenterTracker;
import com.wm.priberix.business.tracking.OrderDetailEvent;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.GetSurveyByRuleParams;
import com.wm.priberix.util.http.param.OrderDetailParams;
import com.wm.priberix.business.util.CommonUtils2;
import com.wm.priberix.config.AppConfigManager;
import com.wm.priberix.pages.mine.order.OrderBtnPopup;
import com.wm.priberix.pages.mine.order.orderdetail.view.BtnListWithMoreContainer;
import com.wm.priberix.pages.mine.order.orderdetail.view.BtnsListCotainer;
import com.wm.priberix.pages.mine.order.orderdetail.view.DMMapContainer;
import com.wm.priberix.pages.mine.order.orderdetail.view.OrderDetailActions;
import com.wm.priberix.pages.mine.order.orderdetail.view.OrderDetailContentWithOutMap;
import com.wm.priberix.views.common.dialog.ResearchBottomDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 订单列表-订单详情页
 */
public class DMOrderDetailsPage extends BasePage {
    /**
     * Shows one order's detail in one of two layouts: with a delivery map, the content is a
     * draggable bottom sheet over the map; without one, the content scrolls under a solid orange
     * action bar. The fields below are refilled by each successful detail request.
     */
    private CoordinatorLayout mRootLayout;
    private View rlActionBar;
    private DMMapContainer mDMMapContainer;

    private OrderDetailBean orderDetailBean;

    private NestedScrollView contentBottomSheet;
    private View flRootBottomSheet;
    private OrderDetailContentWithOutMap mOrderDetailContent;

    private GAEmptyView mEmptyView;
    private Map<String, Object> magicMapSet;
    private ImageView mIvBack;
    private ImageView mIvContack;
    private TextView tvTitleStatus;
    private ImageView ivMapRefresh;
    private View noMapMask;
    private View viewMask;
    private View viewGrayMask;
    private GAImageView nivResearch;
    private final Context mContext;
    private String redPackageJumpUrl;
    private GAImageView mRedPackage;
    private BtnListWithMoreContainer btnsListContainer;
    private TextView tvIncubatorTemerature;
    private View incubatorAndMapRefreshContainer;
    private View incubatorFl;
    private Animation animation;
    private OrderDetailActions clickManager;
    private boolean refreshInCurrentView;
    private float slideOffset;//0是收缩，1是展开
    private ResearchBottomDialog dialog;
    private String dBusiness;
    private ActivityAdResultVO redAdResultVO;
    private int scenes = 3;// 调查问卷场景
    private RuleSurveyDTO ruleSurveyDTO;
    private boolean showContactCustomerServer;// 是否显示客服
    private String contactCustomerServiceUrl;// 客服链接
    private boolean isOrderInfoVisible;// 订单信息位置是否显示出来
    private boolean isInvoiceItemVisible;
    private boolean isOrderBillVisible;
    private int mInType;
    private String orderId;
    private String venderid, storeid;
    private FrontOrderVO frontOrderVO;

    public DMOrderDetailsPage(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public View getActionBarView() {
        return rlActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();

        // 状态栏高度大于0时，为标题栏设置paddingTop
        if (statusBarHeight > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rlActionBar.setPadding(0, statusBarHeight, 0, 0);
            DMLog.e("statusBarHeight===" + statusBarHeight + "-----actionBarHeight=====" + getViewHeight(rlActionBar));
        }
        // Registration here is balanced by unregister in onPageDestroy. Without it, the bus would
        // keep delivering events to a destroyed page.
        EventBus.getDefault().register(this);
        setListener();
        // The animation is loaded once and reused every time the button list reappears.
        animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_bottom_in_apha);
    }

    private void setListener() {
        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshViews(false);
            }
        });

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backward();
            }
        });

        mIvContack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onContackCustomerServiceClick();
            }
        });

        clickManager = new OrderDetailActions(mContext);
        clickManager.setRefreshCallback(new OrderDetailActions.RefreshCallback() {
            @Override
            public void onRefresh() {
                mOrderDetailContent.collapseBtnLists();
            }
        });

        btnsListContainer.setListener(new BtnsListCotainer.ButtonClickListener() {
            @Override
            public void onClick(TextView mTextView, OrderBtnInfoVO btnInfo) {
                clickManager.handleButtonClick(mTextView, btnInfo, mOrderDetailContent.isStatusExpanded(), frontOrderVO);
            }

            @Override
            public void onActionDone() {
                onMoreclick();
            }
        });
    }

    private void onContackCustomerServiceClick() {
        // Clicks within 1000ms of the previous one are ignored, so the service page is opened and
        // tracked only once.
        if (CommonUtils2.isRapidClick(1000)) {
            return;
        }
        ThrdStatisticsAPI.onEvent(getContext(), "order_detail_customer_service");
        new UserCenterTracker(getContext(), this, "联系客服3").send();
        BuryPointApi.onElementClick(contactCustomerServiceUrl, "orderdetails_cus_pop", "订单详情_客服");
        forward(contactCustomerServiceUrl);
    }

    @Override
    public void onPageDidLoad() {
        super.onPageDidLoad();
        refreshViews(false);
    }

    @Override
    public void pageReload() {
        super.pageReload();
        //触发订单详情返回刷新
        if (mOrderDetailContent.needsRefresh() || clickManager.isRefreshRequired()) {
            clickManager.setRefreshType(0);
            refreshViews(true);
        }
        mDMMapContainer.replayWeatherAnimation();
    }

    private void resetUi() {
        rlActionBar.setBackground(null);
        mDMMapContainer.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        contentBottomSheet.setVisibility(View.GONE);
        setMaskAlpha(0);
    }

    private void setMaskAlpha(float alpha) {
        viewMask.setAlpha(alpha);
        viewGrayMask.setAlpha(alpha);
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static void actionToPage(String orderId, int mInType) {
        GANavigator.getInstance().forward("app://DMOrderDetailsPage?orderId=" + orderId + "&mInType=" + mInType);
    }

    @Override
    public void backward() {
        // When mInType is 5, the whole flow is popped instead of a single page.
        if (mInType == 5) {
            navigator.popFlow(null);
        } else {
            navigator.backward();
        }
        mOrderDetailContent.collapseBtnLists();
    }

    @Override
    public boolean onEnableBackPressed() {
        backward();
        return false;
    }

    private void setData(OrderDetailBean orderDetailBean, boolean isRefresh) {
        if (orderDetailBean != null && orderDetailBean.frontOrderVO != null) {
            FrontOrderVO frontOrderVO = orderDetailBean.frontOrderVO;
            showContactCustomerServer = frontOrderVO.contactCustomerService;
            contactCustomerServiceUrl = frontOrderVO.contactCustomerServiceUrl;
            tvTitleStatus.setText(frontOrderVO.orderStatusName);
            bindIncubatorData(orderDetailBean, isRefresh);
            bindRedPackage(frontOrderVO);
            bindBottomBtnsData(frontOrderVO, frontOrderVO.orderBtnInfoList);
            mOrderDetailContent.setData(this, orderDetailBean);
            getSurveyByRuleData(orderDetailBean.frontOrderVO.orderId);
        }
    }

    private void bindBottomBtnsData(FrontOrderVO frontOrderVO, List<OrderBtnInfoVO> btnInfoList) {
        int incubatorAndMapRefreshHeight = 0;
        // Only GONE removes the row from the sum. An INVISIBLE row still reduces the top padding.
        if (incubatorAndMapRefreshContainer.getVisibility() != View.GONE) {
            incubatorAndMapRefreshHeight = getViewHeight(incubatorAndMapRefreshContainer);
        }

        if (btnInfoList == null || btnInfoList.size() <= 0) {
            // Top padding is the action bar height minus the thermometer row height. For example,
            // 200px and 80px give 120px. The action bar height already includes the status-bar
            // padding from onPageInit.
            flRootBottomSheet.setPadding(0, getViewHeight(rlActionBar) - incubatorAndMapRefreshHeight, 0,0);
            btnsListContainer.setVisibility(View.GONE);
        } else {
            int btnsHeight = DMViewUtil.dip2px(60);
            //显示地图时，按底部卡片展开程度决定按钮是否显示
            if (this.frontOrderVO.showDeliveryMap && frontOrderVO.orderTrackingVO != null) {
                // In the map layout the buttons follow the sheet's drag position. slideOffset
                // starts at 0, so they stay hidden until the sheet is pulled past 0.3.
                if (!canShowBtnListContainer()) {
                    btnsListContainer.setVisibility(View.GONE);
                } else {
                    btnsListContainer.setVisibility(View.VISIBLE);
                }
            } else {
                btnsListContainer.setVisibility(View.VISIBLE);
            }
            // The 60dp bottom padding keeps the last content above the button bar.
            flRootBottomSheet.setPadding(0, getViewHeight(rlActionBar) - incubatorAndMapRefreshHeight, 0, btnsHeight);
            // When the countdown ends, the refresh event also reaches this page, because it is
            // registered on the bus. It then reloads itself with isRefresh true.
            btnsListContainer.setData(btnInfoList, frontOrderVO.coutDown, new BtnsListCotainer.CountDownFinishListener() {
                @Override
                public void onCountDownFinish() {
                    //倒计时结束后刷新订单详情
                    EventBus.getDefault().post(new OrderDetailRefreshEvent());
                    //刷新订单列表
                    EventBus.getDefault().post(new OrderListRefreshEvent());
                }
            });
        }
    }

    private void getSurveyByRuleData(String orderId) {
        if (StringUtil.isEmpty(orderId)) {
            return;
        }
        List<Long> orderIdList = new ArrayList<Long>();
        // An empty id returns early above. A non-numeric id makes parseLong throw
        // NumberFormatException.
        orderIdList.add(Long.parseLong(orderId));
        GetSurveyByRuleParams surveyByRuleParams = new GetSurveyByRuleParams(orderIdList, scenes);
        // This runs after every successful detail load, including refreshes, and shows the loading
        // dialog. Both callbacks dismiss it.
        RequestManager.getInstance().post(ApiEndpoints.OrderDetailUrls.getSurveyByRuleUrl, surveyByRuleParams.toJsonString(), RuleSurveyDTO.class,
                new RequestListener() {
                    @Override
                    public void onLoading() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(Object responseObject) {
                        RuleSurveyDTO ruleSurveyDTO = (RuleSurveyDTO) responseObject;
                        handleSurvey(ruleSurveyDTO);
                    }

                    @Override
                    public void onError(String errorCode, String msg) {
                        dismissLoadingDialog();
                    }

                    private void handleSurvey(RuleSurveyDTO ruleSurveyDTO) {
                        dismissLoadingDialog();
                        // A null response keeps the previous survey and leaves the research icon
                        // as it was.
                        if (ruleSurveyDTO != null) {
                            DMOrderDetailsPage.this.ruleSurveyDTO = ruleSurveyDTO;
                            if (ruleSurveyDTO.show) {
                                nivResearch.setVisibility(View.VISIBLE);
                            } else {
                                nivResearch.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    private void showResearchBottomDilog(RuleSurveyDTO ruleSurveyDTO) {
        if (ruleSurveyDTO.show && ruleSurveyDTO.survey != null) {
            // The dialog is created once and reused. Every opening gets the latest survey.
            if (dialog == null) {
                dialog = new ResearchBottomDialog(getContext());
            }
            dialog.setSurvey(ruleSurveyDTO);
            dialog.show();
        }
    }

    private void bindRedPackage(FrontOrderVO frontOrderVO) {
        redAdResultVO = frontOrderVO.redAdResultVO;
        if (redAdResultVO != null) {
            String imgUrl = redAdResultVO.imgUrl;
            redPackageJumpUrl = redAdResultVO.url;
            if (!StringUtil.isEmpty(imgUrl)) {
                mRedPackage.setNormalImageUrl(imgUrl);
                mRedPackage.setVisibility(View.VISIBLE);
            } else {
                mRedPackage.setVisibility(View.GONE);
            }
        } else {
            mRedPackage.setVisibility(View.GONE);
        }
    }

    private void bindIncubatorData(OrderDetailBean orderDetailBean, boolean isRefresh) {
        if (orderDetailBean != null) {
            // This reads the field frontOrderVO, not the argument. It works only because
            // handleOrderDetail assigns the field before calling setData, so keep that order.
            OrderTraceVO orderTrackingVO = frontOrderVO.orderTrackingVO;
            if (orderTrackingVO == null) {
                setBottomScrollingViewBehavior();
                return;
            }
            //显示地图
            if (frontOrderVO.showDeliveryMap) {
                showMapUI(frontOrderVO, orderTrackingVO, isRefresh);
            } else {
                //不显示地图
                setBottomScrollingViewBehavior();
            }
        }

    }

    private void showBtnsListContainerIfNeeded() {
        // onSlide calls this on every frame. The visibility check makes the entry animation run
        // only on the change from hidden to visible.
        if (btnsListContainer.hasButtons() && btnsListContainer.getVisibility() != View.VISIBLE) {
            btnsListContainer.setVisibility(View.VISIBLE);
            btnsListContainer.startAnimation(animation);
        }
    }

    private void setBlackIcon(String imgUrl) {
        tvTitleStatus.setVisibility(View.GONE);
        nivResearch.setNormalImageUrl(imgUrl);
        mIvBack.setImageResource(R.drawable.framework_actionbar_black_back_v2);
        mIvContack.setImageResource(R.drawable.ic_order_contact_black);
        setStatusBarDarkFont(true);
    }

    private void setWhiteIcon(String imgUrl) {
        tvTitleStatus.setVisibility(View.VISIBLE);
        nivResearch.setNormalImageUrl(imgUrl);
        tvTitleStatus.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        mIvBack.setImageResource(R.drawable.framework_actionbar_white_back_v2);
        mIvContack.setImageResource(R.drawable.ic_order_contact);
        setStatusBarDarkFont(false);
    }

    private void showMapUI(FrontOrderVO frontOrderVO, OrderTraceVO orderTrackingVO, boolean isRefresh) {
        incubatorAndMapRefreshContainer.setVisibility(View.VISIBLE);
        mDMMapContainer.bindOrder(frontOrderVO);
        mDMMapContainer.setVisibility(View.VISIBLE);
        ivMapRefresh.setVisibility(View.VISIBLE);
        //恒温箱
        if (orderTrackingVO.showTemperatureInfo) {
            String temperatureSrt = getTemperature(orderTrackingVO);
            // Java string concatenation turns null parts into text, so info is empty only when
            // prefix, temperature and suffix are all empty strings.
            String info = temperatureSrt + orderTrackingVO.temperatureSuffix;
            if (!StringUtil.isEmpty(info)) {
                incubatorFl.setVisibility(View.VISIBLE);
                SimpleSpannableString simpleSpannableString = new SimpleSpannableString(info);
                // Only the temperature part is bold. For example, a 4-character temperature string
                // bolds characters 0 to 3, and the suffix stays normal.
                simpleSpannableString.setTextStyleBoldSpan(0, temperatureSrt.length());
                tvIncubatorTemerature.setText(simpleSpannableString);
            } else {
                incubatorFl.setVisibility(View.GONE);
            }
        } else {
            incubatorFl.setVisibility(View.GONE);
        }
        //显示底部半透卡片
        if (!isRefresh) {
            setBlackIcon(orderDetailBean.surveryBlackBtnImg);
            setBottomSheetBehavior();
        }
    }

    private String getTemperature(OrderTraceVO orderTrackingVO) {
        return orderTrackingVO.temperaturePrefix + orderTrackingVO.temperature;
    }

    /**
     * isRefresh is true for in-place refreshes. Then a lost network does not replace the page with
     * the failure view, and the map layout's icons and bottom-sheet behavior are not installed
     * again.
     */
    private void refreshViews(final boolean isRefresh) {
        // The request is still sent after this, so a later success replaces the failure state.
        if (!NetworkUtil.isNetworkAvailable(getContext()) && !isRefresh) {
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
        }

        OrderDetailParams orderDetailParams = new OrderDetailParams(orderId);
        if (!TextUtils.isEmpty(dBusiness)) {
            orderDetailParams.dBusiness = dBusiness;
        }
        RequestManager.getInstance().post(ApiEndpoints.OrderDetailUrls.orderDetailUrl, orderDetailParams.toJsonString(),
                OrderDetailBean.class, new RequestListener() {
                    @Override
                    public void onLoading() {
                        if (!refreshInCurrentView) {
                            setEmptyViewState(EmptyStatus.LOADING);
                        }
                    }

                    @Override
                    public void onSuccess(Object responseObject) {
                        OrderDetailBean orderDetailBean = (OrderDetailBean) responseObject;
                        handleOrderDetail(orderDetailBean);
                    }

                    @Override
                    public void onError(String errorCode, String msg) {
                        dismissLoadingDialog();
                        setEmptyViewState(EmptyStatus.LOAD_FAILED);


                    }

                    private void handleOrderDetail(OrderDetailBean orderDetailBean) {
                        dismissLoadingDialog();
                        if (orderDetailBean != null && orderDetailBean.frontOrderVO != null) {
                            new OrderDetailEvent(getContext(), DMOrderDetailsPage.this).detailPv(dBusiness);
                            frontOrderVO = orderDetailBean.frontOrderVO;
                            // Both fields must be set before setData. bindIncubatorData, showMapUI
                            // and the sheet callbacks read them instead of their arguments.
                            DMOrderDetailsPage.this.orderDetailBean = orderDetailBean;
                            venderid = orderDetailBean.frontOrderVO.venderId;
                            storeid = orderDetailBean.frontOrderVO.shopId;
                            setData(DMOrderDetailsPage.this.orderDetailBean, isRefresh);
                            // LOAD_SUCCESS reads showContactCustomerServer, which setData has just
                            // filled. Calling this before setData would use the previous order's
                            // value.
                            setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                        } else {
                            setEmptyViewState(EmptyStatus.LOAD_FAILED);
                        }
                    }
                });
    }

    private void setEmptyViewState(EmptyStatus emptyState) {
        mEmptyView.setVisibility(View.VISIBLE);
        switch (emptyState) {
            case LOADING:
                mEmptyView.showProgress();
                break;
            case LOAD_SUCCESS:
                mEmptyView.hideProgress();
                if (refreshInCurrentView) {
                    refreshInCurrentView = false;
                }
                mEmptyView.setVisibility(View.GONE);
                contentBottomSheet.setVisibility(View.VISIBLE);
                if (showContactCustomerServer) {
                    // The contact icon needs the order flag and at least one of the telephone or
                    // online service switches in the app config.
                    if (AppConfigManager.getInstance().isShowTelCsInOrderDetail() || AppConfigManager.getInstance().isShowOnlineCsInOrderDetail()) {
                        mIvContack.setVisibility(View.VISIBLE);
                    } else {
                        mIvContack.setVisibility(View.GONE);
                    }
                } else {
                    mIvContack.setVisibility(View.GONE);
                }
                mEmptyView.setVisibility(View.GONE);
                break;
            case LOAD_FAILED:
                mEmptyView.setVisibility(View.VISIBLE);
                contentBottomSheet.setVisibility(View.GONE);
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                break;
            case EMPTY:
                mEmptyView.setVisibility(View.VISIBLE);
                contentBottomSheet.setVisibility(View.GONE);
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.icon_empty_activity_over);
                mEmptyView.setButtonVisible(View.GONE);
                mEmptyView.setContent("");
                mEmptyView.setSubContent("");
                break;
        }
    }

    @Override
    public Map<String, Object> magicMoveSet() {
        return magicMapSet;
    }

    private void setBottomSheetBehavior() {
        rlActionBar.setBackground(null);
        noMapMask.setVisibility(View.GONE);
        viewMask.setVisibility(View.VISIBLE);
        setScrollListener();
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) contentBottomSheet.getLayoutParams();
        BottomSheetBehavior behavior = new BottomSheetBehavior(); //new instance of Behavior
        behavior.setHideable(false);
        behavior.setPeekHeight(DMViewUtil.dip2px(300)); //value in dp
        layoutParams.setBehavior(behavior);
        contentBottomSheet.requestLayout();

        // BottomSheetBehavior.from reads back the behavior just set on the layout params. It
        // throws if that behavior is not a BottomSheetBehavior, so setBehavior must come first.
        final BottomSheetBehavior customBehavior = BottomSheetBehavior.from(contentBottomSheet);
        customBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {

                if (newState == BottomSheetBehavior.STATE_EXPANDED || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    rlActionBar.setAlpha(1);
                }
            }

            @Override
            public void onSlide(View view, float offset) {
                // The orange background appears only at exactly full expansion and is cleared at
                // any other offset. The null checks avoid setting it again on every slide frame.
                if (1.0f == offset) {
                    if (rlActionBar.getBackground() == null) {
                        rlActionBar.setBackgroundResource(R.color.color_ff680a);
                    }
                } else {
                    if (rlActionBar.getBackground() != null) {
                        rlActionBar.setBackground(null);
                    }
                }
                // Offsets below zero are clamped so the alpha values below stay in the 0 to 1
                // range.
                offset = offset >= 0 ? offset : 0;
                // Example: offset 0.75 gives action bar alpha 0.5 and offset 1 gives 1. Below 0.5
                // the other branch uses 1 - offset, so offset 0.2 gives 0.8.
                float actionbarAlpha = offset * 2 - 1;
                DMLog.e("slideOffset====" + offset + "-----actionbarAlpha==" + actionbarAlpha);
                //0是收缩，1是展开
                slideOffset = offset;
                if (canShowBtnListContainer()) {
                    showBtnsListContainerIfNeeded();
                } else {
                    btnsListContainer.setVisibility(View.GONE);
                }
                if (offset > 0.5) {
                    setWhiteIcon(orderDetailBean.surveryWhiteBtnImg);
                    rlActionBar.setAlpha(actionbarAlpha);
                } else {
                    setBlackIcon(orderDetailBean.surveryBlackBtnImg);
                    rlActionBar.setAlpha(1 - offset);
                }
                // The masks fade in as the sheet opens, and the thermometer and map-refresh row
                // fades out by the same amount. At offset 1 the row is fully transparent.
                setMaskAlpha(offset);
                incubatorAndMapRefreshContainer.setAlpha(1 - offset);
            }
        });
    }

    private boolean canShowBtnListContainer() {
        // Buttons show once the sheet is more than 30% open. The slide callback and
        // bindBottomBtnsData both use this threshold.
        return slideOffset > 0.3F;
    }

    private void setBottomScrollingViewBehavior() {
        noMapMask.setVisibility(View.VISIBLE);
        viewMask.setVisibility(View.GONE);
        setWhiteIcon(orderDetailBean.surveryWhiteBtnImg);
        setMaskAlpha(1);
        incubatorAndMapRefreshContainer.setVisibility(View.GONE);
        rlActionBar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_ff680a));
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) contentBottomSheet.getLayoutParams();
        // Replacing the behavior removes the bottom sheet. Both layouts then call
        // setScrollListener, and the new listener replaces the previous one.
        layoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        contentBottomSheet.requestLayout();
        setScrollListener();
    }

    /**
     * 获取View的高度
     *
     * @return view的高度
     */
    private int getViewHeight(View view) {
        // Both specs are UNSPECIFIED, so the view reports its wanted height even before layout,
        // when getHeight would still be 0.
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = width;
        view.measure(width, height);
        return view.getMeasuredHeight();
    }

    private void setScrollListener() {
        contentBottomSheet.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                onElementImpressionWhenViewVisible();

                if (viewMask.getVisibility() == View.VISIBLE) {
                    // The masks are moved by -scrollY so they scroll together with the content.
                    viewMask.setY(-scrollY);
                }
                if (noMapMask.getVisibility() == View.VISIBLE) {
                    noMapMask.setY(-scrollY);
                }
            }
        });
    }

    /**
     * @description 发票、订单信息、账单item进入可视区域时上报曝光
     */
    private void onElementImpressionWhenViewVisible() {
        boolean isVisibleInvoice = ViewUtil.isVisibleInScrollView(contentBottomSheet, mOrderDetailContent.getInvoiceItem());
        // An impression is reported only when the item goes from hidden to visible. Every re-entry
        // into view reports again. The flags start false.
        if (isInvoiceItemVisible != isVisibleInvoice) {
            isInvoiceItemVisible = isVisibleInvoice;
            if (isInvoiceItemVisible) {
                OrderDetailTracker.trackInvoiceImpression();
            }
        }

        boolean isVisible = ViewUtil.isVisibleInScrollView(contentBottomSheet, mOrderDetailContent.getOrderDetailWareOrderinfoItem());
        if (isOrderInfoVisible != isVisible) {
            isOrderInfoVisible = isVisible;
            if (isOrderInfoVisible) {
                OrderDetailTracker.trackOrderInfoImpression();
            }
        }

        boolean isBillVisible = ViewUtil.isVisibleInScrollView(contentBottomSheet, mOrderDetailContent.getOrderDetailBillOfWare());
        if (isOrderBillVisible != isBillVisible) {
            isOrderBillVisible = isBillVisible;
            if (isOrderBillVisible) {
                OrderDetailTracker.trackPriceImpression();
            }
        }
    }

    public void onEvent(OrderDetailPageShowLoadingEvent event) {
        // Events are posted to the whole app. Only the page on top of the stack reacts, so detail
        // pages lower in the stack stay unaffected. The dismiss event has no such check.
        if (GANavigator.getInstance().getTopPage() instanceof DMOrderDetailsPage) {
            showLoadingDialog();
        }

    }

    public void onEvent(SurveySubmittedEvent surveySubmittedEvent) {
        nivResearch.setVisibility(View.GONE);
    }

    public void onEvent(OrderDetailForwardWareDetailPageEvent event) {
        if (GANavigator.getInstance().getTopPage() instanceof DMOrderDetailsPage) {
            this.magicMapSet = event.mapSet;
        }
    }

    public void onEvent(OrderDetailPageDismissLoadingEvent event) {
        dismissLoadingDialog();
    }

    public void onEvent(OrderDetailRefreshEvent event) {
        //触发订单详情返回刷新
        refreshViews(true);
    }

    public void onEvent(OrderDetailBackEvent event) {
        backward();
    }


    private void onMapRefreshClick() {
        mDMMapContainer.moveCameraToFit();
    }

    private void onRedPackageClick() {
        // Clicks within 800ms of the previous one are ignored, so the same URL is not opened
        // twice.
        if (CommonUtils2.isRapidClick(800)) {
            return;
        }
        forward(redPackageJumpUrl);
    }

    private void onResearchClick() {
        if (ruleSurveyDTO != null && ruleSurveyDTO.show) {
            showResearchBottomDilog(ruleSurveyDTO);
        }
    }

    /**
     * This handler runs on the main thread. The plain onEvent handlers run on the thread that
     * posted the event.
     */
    public void onEventMainThread(WeOntimeActivatedEvent weOntimeActivatedEvent) {
        refreshViews(false);
    }


    private void onMoreclick() {
        OrderBtnPopup mOrderBtnPopup = new OrderBtnPopup(mContext, btnsListContainer.getBtnListData());
        mOrderBtnPopup.setOnBtnClickListener(new OrderBtnPopup.OnBtnClickListener() {
            @Override
            public void onBtnClick(View view, OrderBtnInfoVO btnInfo) {
                clickManager.handleButtonClick(view, btnInfo, mOrderDetailContent.isStatusExpanded(), frontOrderVO);
            }
        });

        showDownPop(mOrderBtnPopup);
    }

    protected void showDownPop(OrderBtnPopup popup) {
        int[] location = AndroidUtil.getLocationOnScreen(btnsListContainer.getMoreBtnView());
        popup.showArrowDown(DMViewUtil.dip2px(12));
        // The popup sits above the More button: its top is the button's top minus the popup
        // height. For example, a button at y 1800 and a 400px popup give y 1400. The arrow points
        // down at the button.
        popup.showAtLocation(btnsListContainer.getMoreBtnView(), Gravity.TOP | Gravity.START, location[0], location[1] - popup.getContentHeight());
    }
}
