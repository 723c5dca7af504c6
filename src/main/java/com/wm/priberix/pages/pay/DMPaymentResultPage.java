package com.wm.priberix.pages.pay;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NotificationUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.span.SimpleSpannableString;
import com.priberix.garouter.view.DMViewUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.business.dto.ActivityAdResultVO;
import com.wm.priberix.business.dto.AddFollowResponse;
import com.wm.priberix.business.dto.AdvertInfo;
import com.wm.priberix.business.dto.AppLineRichLabelVo;
import com.wm.priberix.business.dto.NotificationBean;
import com.wm.priberix.business.dto.OrderAfterPayBtnVO;
import com.wm.priberix.business.dto.OrderAfterPayVO;
import com.wm.priberix.business.dto.OrderAfterPayVOResponse;
import com.wm.priberix.business.dto.PopFollowStateInfo;
import com.wm.priberix.business.dto.PopInfo;
import com.wm.priberix.business.dto.my.order.OrderItemVO;
import com.wm.priberix.business.event.OrderListRefreshEvent;
import com.wm.priberix.business.event.PopShopCloseEvent;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.AddFollowParams;
import com.wm.priberix.business.http.param.PaymentResultParams;
import com.wm.priberix.business.http.param.PopFollowStateParams;
import com.wm.priberix.business.tracking.PaymentTracker;
import com.wm.priberix.business.util.ColorUtil;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.pay.adapter.OrderInfoAdapter;
import com.wm.priberix.pages.pay.view.PayResultBottomContainer;
import com.wm.priberix.views.dialog.AdvertViewDialog;
import com.wm.priberix.views.order.OrderActionBar;
import com.wm.priberix.views.order.SimpleQRImageView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class DMPaymentResultPage extends BasePage {
    /**
     * Upper bound on action buttons; updateButtonsUIWithData shows min(list size, 3) entries from
     * the server list.
     */
    private static final int MAX_BTNS_SHOW = 3;
    /**
     * These codes are passed as resultType; a value other than these three leaves the initial
     * action bar title unset and the top tip container untouched.
     */
    public static final int RESULT_COMMIT_SUCCESS = 2000;                                       //订单提交成功
    public static final int RESULT_PAY_SUCCESS = 1000;                                          //支付成功
    public static final int RESULT_PAY_UNCONFIRMED = 1001;                                      //支付成功，等待后台回调结果
    /**
     * Set only by a type 2 ad whose code is "0013", together with the click URL below; if no such
     * ad arrives, both keep their previous values, null before the first load.
     */
    private String horizalBannerUrl;
    private String horizalBannerClickUrl;
    /**
     * Last successful order result; the back button reads its banner list to report impressions,
     * so it stays null until a load succeeds.
     */
    private OrderAfterPayVO response;
    /**
     * Store info from the last result, reused when a PopShopCloseEvent asks for the follow state
     * again.
     */
    private PopInfo popInfo;
    private View mPayResultContentView;
    private RecyclerView mRVOrderInfo;
    public String orderId;
    /**
     * Defaults to a successful payment when the navigation URL sets no resultType.
     */
    public int resultType = RESULT_PAY_SUCCESS;
    /**
     * 0 selects the normal top tip text and 1 selects the alternate tip string in
     * updateTopPayTipUIWithData.
     */
    public int tipType = 0;
    private PayResultBottomContainer payResultBottomContainer;
    private View mNetworkErrorView;
    private OrderActionBar mCustomActionBar;
    private TextView mAccountsPayable;
    private LinearLayout mLlAccountsPayable;
    private LinearLayout mLlWaitForPayment;
    private TextView mAccountsPayableDesc;
    private View mOrderInfoBottomLine;
    private LinearLayout mBtnsContainer;
    private SimpleQRImageView mQRImage;
    private TextView mTVQRTip;
    private FrameLayout mNotificationLayout;
    private GAImageView mNotificationImage;
    private TextView mNotificationTitle;
    private TextView mNotificationContent;
    private TextView mExchageTip;
    private TextView mCardBalanceTip;
    private TextView mTotalPriceTv;
    private View shopInfoParentContainer;
    private TextView tvShopInfoTitle;
    private GAImageView nivShopLogo;
    private TextView tvShopName;
    private TextView tvShopAddress;
    private TextView mOpenNotificationText;
    private GAImageView mTopPayTipView;
    private TextView mTopPayTip;
    private LinearLayout mTopPayTipContainer;
    private FrameLayout flAdvertContainer;
    private ObjectAnimator objectAnimator;
    private OrderInfoAdapter mOrderInfoAdapter;
    private NotificationBean mNotificationBean;
    private String mRedPackageUrl;
    /**
     * True once the notification request finds the guide due; onResume needs it before toggling
     * the panel.
     */
    private boolean isNotificationGuideOpen = false;
    /**
     * Set when the user leaves for the system notification settings, and cleared on the first
     * resume after that, so the resume check runs once per trip.
     */
    private boolean isBackgroundToForeground = false;
    /**
     * Slide distance for the notification panel, taken from its height at init.
     */
    private int animatorOffset;
    private Context mContext;
    /**
     * True only for RESULT_PAY_UNCONFIRMED; picks the waiting layout over the amount layout for
     * every later data update.
     */
    private boolean isWaitForPay;

    /**
     * Reset on every onResume; the back button subtracts it from the current time to get the dwell
     * time reported with banner impressions.
     */
    private long startTime;
    private long countdownTime;

    public DMPaymentResultPage(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    /**
     * The query keys orderId and resultType match the names of this page's public fields; string
     * concatenation means a null orderId becomes the text "null".
     */
    public static void actionToPayResult(String orderId, int resultType) {
        Main.getInstance().goWithClearPush("forward", "app://DMPaymentResultPage?orderId=" + orderId + "&resultType=" + resultType);
    }

    /**
     * @param tipType    0为无对应支付tip 1为微信支付tip
     */
    public static void actionToPayResult(String orderId, int resultType, int tipType) {
        Main.getInstance().goWithClearPush("forward", "app://DMPaymentResultPage?orderId=" + orderId + "&resultType=" + resultType + "&tipType=" + tipType);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // Registration pairs with the unregister in onPageDestroy; onEventMainThread receives
        // nothing unless this runs.
        de.greenrobot.event.EventBus.getDefault().register(this);
        initActionBar();
        initRecyclerView();
        // The translation animator reuses this value as its offset; if the layout has not been
        // measured yet, getHeight returns 0 and the panel moves 0 pixels.
        animatorOffset = mNotificationLayout.getHeight();
        // isGo true means open the store page and false means follow the store; both branches
        // report a click before acting.
        payResultBottomContainer.setClickListener(new PayResultBottomContainer.FollowListener() {
            @Override
            public void onFollowClick(boolean isGo, PopInfo response) {
                if (isGo) {
                    if (response != null) {
                        HashMap<String, String> prop = new HashMap<>();
                        prop.put("element_vender_id", response.venderId);
                        prop.put("element_store_id", response.storeId);
                        BuryPointApi.onElementClick(response.storeUrl, "payment_shop", "支付成功页_店铺卡片", prop);

                        // Navigation needs a non-null response here; with null nothing is tracked
                        // or opened.
                        forward(response.storeUrl);
                    }
                } else {
                    HashMap<String, String> prop = new HashMap<>();
                    // Tracking still fires with empty ids when response is null, although
                    // addFollowRequest then returns without a request.
                    prop.put("element_vender_id", response == null ? "" : response.venderId);
                    prop.put("element_store_id", response == null ? "" : response.storeId);
                    BuryPointApi.onElementClick("", "payment_shop_concern", "支付成功页_店铺关注", prop);

                    addFollowRequest(response);
                }
            }
        });
    }

    /**
     * 支付结果页面添加关注请求
     */
    private void addFollowRequest(final PopInfo response) {
        // Guard mirrors the callback's null case so no request is built without vender and store
        // ids.
        if (response == null) {
            return;
        }

        AddFollowParams params = new AddFollowParams(1, response.venderId, response.storeId);
        RequestManager.getInstance().post(ApiConfig.AfterPayUrls.popFollowUrl,
                params.toJsonString(), AddFollowResponse.class, new RequestListener() {
                    @Override
                    public void onSuccess(Object data) {
                        handleAddFollowResponse((AddFollowResponse) data);
                    }

                    @Override
                    public void onLoading() {
                        showLoadingDialog();
                    }

                    // Any non-null reply counts as success and opens the store page when storeUrl
                    // is present; a null reply just closes the loading dialog.
                    private void handleAddFollowResponse(AddFollowResponse followResponse) {
                        dismissLoadingDialog();
                        if (followResponse != null) {
                            if (response != null && !TextUtils.isEmpty(response.storeUrl)) {
                                forward(response.storeUrl);
                            }
                        }
                    }

                    @Override
                    public void onError(String errorCode, String msg) {
                        dismissLoadingDialog();
                        // Failures keep the user on this page and only show the server message.
                        ToastUtil.showAlertToast(mContext, msg, Toast.LENGTH_SHORT);
                    }
                });
    }

    private void initRecyclerView() {
        // Vertical, non-reversed list for the order items; the adapter starts empty until
        // updateOrderInfoUIWithData supplies items.
        mRVOrderInfo.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        mOrderInfoAdapter = new OrderInfoAdapter();
        mRVOrderInfo.setAdapter(mOrderInfoAdapter);
    }


    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        // Each forward to this page reloads the order result, so returning here refreshes the
        // data.
        sendGetOrderDetailReq();
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        // Runs on every show, so the notification guide check can repeat, limited by the saved
        // guide time.
        requestNotificationData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the start of the visible period used for banner dwell time.
        startTime = System.currentTimeMillis();
        // Both flags must hold: the guide was due and the user went to settings from this page;
        // the panel toggles only if notifications are now enabled.
        if (isNotificationGuideOpen && isBackgroundToForeground) {
            isBackgroundToForeground = false;
            if (NotificationUtil.isNotificationEnabled(getContext())) {
                startNotificationAnimator();
            }
        }
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }


    public void reload() {
        sendGetOrderDetailReq();
    }

    private void initActionBar() {
        // The title set here can be replaced later by a non-empty title from the server response.
        switch (resultType) {
            case RESULT_COMMIT_SUCCESS:
                //订单提交成功
                mCustomActionBar.setTitle("订单提交成功");
                break;
            case RESULT_PAY_SUCCESS:
                mCustomActionBar.setTitle("支付成功");
                break;
            case RESULT_PAY_UNCONFIRMED:
                // Stored so later data updates show the waiting layout instead of the paid amount.
                isWaitForPay = true;
                //支付完成，但是结果需要后台确认
                String title = "支付结果处理中";
                mCustomActionBar.setTitle(title);
                break;
        }

        mCustomActionBar.setOnActionBarChildClickListener(new OrderActionBar.ActionBarListener() {
            @Override
            public void onImageClick() {
            }

            @Override
            public void onBackClick() {
                // Impressions are sent only when a result with at least one banner has loaded;
                // otherwise back just navigates.
                if (response != null && response.bannerActivityAdResultList != null && response.bannerActivityAdResultList.size() > 0) {

                    int adSize = response.bannerActivityAdResultList.size();
                    // Milliseconds since the last onResume; for example, resume at 10000 and back
                    // at 13500 give 3500.
                    countdownTime = System.currentTimeMillis() - startTime;
                    for (int i = 0; i < adSize; i++) {
                        String elementID = response.bannerActivityAdResultList.get(i).url;
                        // Positions are 1-based in the ids, so the first banner reports as
                        // "paid_banner_1".
                        BuryPointApi.onElementImpression(elementID,
                                String.format("paid_banner_%1$s", i + 1),
                                String.format("支付成功页_banner_%1$s", i + 1),
                                startTime + "",
                                countdownTime + "",
                                null, response.bannerActivityAdResultList.get(i).showTrackUrl);
                    }

                }
                // Navigation happens after tracking in every case, including when no banners
                // exist.
                backward();
            }

            @Override
            public void onRightClick() {
                // Same home route as onClickContinue, sent through forward.
                forward("app://home?@animate=null&@jump=true");
            }
        });
    }

    /**
     * 隐藏网络错误及内容视图
     */
    private void invisibleAllView() {
        // Used while loading so neither the old content nor the error view shows under the loading
        // dialog.
        mNetworkErrorView.setVisibility(View.GONE);
        mPayResultContentView.setVisibility(View.GONE);
    }

    private void showErrorView() {
        mNetworkErrorView.setVisibility(View.VISIBLE);
        mPayResultContentView.setVisibility(View.GONE);
    }

    private void showContentView() {
        mNetworkErrorView.setVisibility(View.GONE);
        mPayResultContentView.setVisibility(View.VISIBLE);
        mOrderInfoBottomLine.setVisibility(View.VISIBLE);
    }

    /**
     * 更新按钮部分界面逻辑
     */
    private void updateButtonsUIWithData(List<OrderAfterPayBtnVO> btnList) {
        // An empty or null list leaves any previously added buttons in place.
        if (btnList == null || btnList.size() == 0) {
            return;
        }

        // Clearing first stops a reload from adding a second set of buttons.
        if (mBtnsContainer.getChildCount() > 0) {
            mBtnsContainer.removeAllViews();
        }

        // For example, a list of 5 gives 3 and a list of 2 gives 2.
        int itemCount = MAX_BTNS_SHOW > btnList.size() ? btnList.size() : MAX_BTNS_SHOW;
        for (int i = 0; i < itemCount; i++) {
            TextView textView = generateBtnView(btnList.get(i), i);
            if (textView != null) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Compares with the full list size, so with 5 buttons indices 0 to 2 all get the
                // 10dp margin and none gets 0.
                if (i == btnList.size() - 1) {
                    layoutParams.rightMargin = 0;
                } else {
                    layoutParams.rightMargin = DMViewUtil.dip2px(10);
                }
                mBtnsContainer.addView(textView, layoutParams);
            }
        }
    }

    private TextView generateBtnView(final OrderAfterPayBtnVO btnItem, final int index) {
        // Null items and empty texts return null and are skipped, but they still use up one of the
        // three slots.
        if (btnItem == null) {
            return null;
        }
        final String btnText = btnItem.btnText;
        final String btnElementId = btnItem.btnElementId;

        if (StringUtil.isEmpty(btnText)) {
            return null;
        }

        TextView textView = new TextView(mContext);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setMinWidth(AndroidUtil.dp2px(getContext(), 90));
        // This color is replaced below by the server color or its fallback.
        textView.setTextColor(getColor(R.color.color_title_important));
        int paddingH = DMViewUtil.dip2px(5);
        int paddingV = DMViewUtil.dip2px(5);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        textView.setText(btnText);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                PaymentTracker paymentTracker=new PaymentTracker(getContext());
                paymentTracker.trackPaymentClick(btnItem.btnText);
                // destoryPage uses replace so this page leaves the stack; otherwise the target
                // opens on top of it.
                if (btnItem.destoryPage) {
                    getNavigator().replace(btnItem.btnUrl, null, null);
                } else {
                    forward(btnItem.btnUrl);
                }

                // The button is tracked only when both text and element id are present, after
                // navigation has already started.
                if (!TextUtils.isEmpty(btnText) && !TextUtils.isEmpty(btnElementId)) {
                    BuryPointApi.onElementClick(btnItem.btnUrl, btnElementId, btnText);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // "#666666" is the fallback passed with the server text color.
        textView.setTextColor(ColorUtil.parseColorOrDefault(btnItem.btnTextColor, "#666666"));

        textView.setBackgroundResource(R.drawable.order_btn_black_bg_normal_by_code);
        // The cast assumes the background resource inflates to a GradientDrawable; the stroke then
        // takes the server border color with "#999999" as the fallback.
        GradientDrawable myGrad = (GradientDrawable) textView.getBackground();
        myGrad.setStroke(getDimen(R.dimen.simple_btn_stroke_width), ColorUtil.parseColorOrDefault(btnItem.btnBackgroundColor, "#999999"));
        textView.setBackground(myGrad);

        return textView;
    }

    private void updateUIWithData(OrderAfterPayVO response) {

        // Must come before setData below, because it fills the horizontal banner fields that the
        // bottom container receives.
        updatePopDialogWithData(response);
        updateRedPackageUIWithData(response);
        updateTopPayTipUIWithData(response);
        updateOrderInfoUIWithData(response);
        // Buttons come from the server list; other sections read the whole response.
        updateButtonsUIWithData(response.orderAfterPayBtnVOList);
        updateQRCodeUIWithData(response);
        updateExchangeUIWithData(response);
        // The bottom container gets the full response plus the banner values chosen above.
        payResultBottomContainer.setData(response, horizalBannerUrl, horizalBannerClickUrl);

        // Runs after the QR and exchange updates because it reads the visibility they set: a 15dp
        // gap when the QR image, QR tip or store card shows, otherwise 0.
        if (mOrderInfoBottomLine != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mOrderInfoBottomLine
                    .getLayoutParams();
            if (mQRImage.getVisibility() == View.VISIBLE
                    || mTVQRTip.getVisibility() == View.VISIBLE
                    || shopInfoParentContainer.getVisibility() == View.VISIBLE) {
                layoutParams.bottomMargin = AndroidUtil.dp2px(mContext, 15);
                mOrderInfoBottomLine.setLayoutParams(layoutParams);

            } else {
                layoutParams.bottomMargin = AndroidUtil.dp2px(mContext, 0);
                mOrderInfoBottomLine.setLayoutParams(layoutParams);
            }
        }
    }

    private void updateRedPackageUIWithData(OrderAfterPayVO response) {
        // No red packet ad clears the action bar image; one present sets the image and keeps its
        // URL in mRedPackageUrl.
        ActivityAdResultVO redAdVo = response.redAdResultVO;
        if (redAdVo != null) {
            String imgUrl = redAdVo.imgUrl;
            mCustomActionBar.setImageUrl(imgUrl);
            mRedPackageUrl = redAdVo.url;
        } else {
            mCustomActionBar.setImageUrl(null);
        }
    }

    private void updatePopDialogWithData(OrderAfterPayVO response) {
        // Only a non-empty list is walked; ads from an earlier load stay in the container.
        List<ActivityAdResultVO> data = response.activityAdResultList;
        if (data != null && data.size() > 0) {
            iterateListAndSetData(data);
        }
    }

    private void iterateListAndSetData(List<ActivityAdResultVO> data) {
        for (ActivityAdResultVO activityAdResultVO : data) {
            if (activityAdResultVO != null) {
                String url = activityAdResultVO.imgUrl;
                String forwardUrl = activityAdResultVO.url;
                String advertCode = activityAdResultVO.code;
                // Types other than 1 and 2 are ignored.
                switch (activityAdResultVO.type) {
                    //1为弹框，2为广告
                    case 1:
                        AdvertInfo advertInfo = new AdvertInfo();
                        advertInfo.imgUrl = url;
                        advertInfo.url = forwardUrl;
                        advertInfo.code = advertCode;
                        advertInfo.source = 3;

                        if (!StringUtil.isEmpty(advertInfo.imgUrl)) {
                            // Each popup-type ad with an image gets its own dialog view, so
                            // several can stack in the container.
                            final AdvertViewDialog dialog = new AdvertViewDialog(mContext, advertInfo, "on_end");
                            if (flAdvertContainer.getVisibility() != View.VISIBLE) {
                                flAdvertContainer.setVisibility(View.VISIBLE);
                            }
                            // The container is made visible before the first dialog is added.
                            flAdvertContainer.addView(dialog);

                            dialog.setCloseCallBack(new AdvertViewDialog.CloseCallback() {
                                @Override
                                public void onClose() {
                                    //所有子View均不可见时隐藏整个容器
                                    boolean isHintContainer = false;
                                    // Any child still visible keeps the container shown; the
                                    // container hides only when every child is hidden.
                                    for (int i = 0; i < flAdvertContainer.getChildCount(); i ++) {
                                        View childView = flAdvertContainer.getChildAt(i);
                                        if (childView != null) {
                                            if (childView.getVisibility() == View.VISIBLE) {
                                                isHintContainer = true;
                                            }
                                        }
                                    }

                                    if (!isHintContainer) {
                                        flAdvertContainer.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                        break;
                    case 2:
                        // Only the code "0013" banner feeds the bottom container; other type 2 ads
                        // are skipped.
                        if (TextUtils.equals("0013", activityAdResultVO.code)) {
                            horizalBannerClickUrl = activityAdResultVO.url;
                            horizalBannerUrl = activityAdResultVO.imgUrl;
                        }
                        break;
                }
            }
        }
    }

    private void updateExchangeUIWithData(OrderAfterPayVO response) {
        // A non-empty orderTip2 shows the balance tip and gives the QR tip the first color
        // resource; otherwise the balance tip hides and the QR tip takes the other color.
        String orderTip2 = response.orderTip2;
        if (!StringUtil.isEmpty(orderTip2)) {
            mCardBalanceTip.setVisibility(View.VISIBLE);
            mCardBalanceTip.setText(orderTip2);
            mTVQRTip.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
        } else {
            mTVQRTip.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff7e00));
            mCardBalanceTip.setVisibility(View.GONE);
        }
        String freeBuyExchage = response.tryFreshTip;
        if (!StringUtil.isEmpty(freeBuyExchage)) {
            // Shown only when non-empty; there is no branch that hides it again.
            mExchageTip.setVisibility(View.VISIBLE);
            mExchageTip.setText(freeBuyExchage);
        }

        // When showStoreInfo is false the store card's visibility is left as it was.
        if (response.showStoreInfo) {
            shopInfoParentContainer.setVisibility(View.VISIBLE);
            tvShopAddress.setText(response.storeAddress);
            tvShopInfoTitle.setText(response.storeInfoTitle);
            tvShopName.setText(response.storeName);
            nivShopLogo.setCircleImageUrl(response.storeLogo, "#eeeeee", 1);
        }
    }

    private void updateQRCodeUIWithData(OrderAfterPayVO response) {
        String freeBuyTip = response.freeBuyTip;
        // Like the store card, these views are only made visible here and never hidden by this
        // method.
        if (!StringUtil.isEmpty(freeBuyTip)) {
            mTVQRTip.setVisibility(View.VISIBLE);
            mTVQRTip.setText(freeBuyTip);
        }

        // The QR code is loaded at a 155dp square size.
        if (response.showFreeBuyQRCode) {
            mQRImage.setVisibility(View.VISIBLE);
            mQRImage.loadQrCode(response.freeBuyQRCode, AndroidUtil.dp2px(getContext(), 155));
        }
    }

    private void updateTopPayTipUIWithData(OrderAfterPayVO response) {
        switch (resultType) {
            case RESULT_PAY_SUCCESS:
                // Only a confirmed payment shows the top tip, with a local drawable as the
                // fallback image.
                mTopPayTipContainer.setVisibility(View.VISIBLE);
                mTopPayTipView.setNormalImageUrl(response.orderPayYellowImg, 0, 0, R.drawable.pay_result_notice);
                if (tipType == 1) {
                    mTopPayTip.setText(getContext().getResources().getString(R.string.order_pay_result_wx_tip));
                } else {
                    mTopPayTip.setText(getContext().getResources().getString(R.string.order_pay_result_tip));
                }
                break;
            case RESULT_COMMIT_SUCCESS:
            case RESULT_PAY_UNCONFIRMED:
                mTopPayTipContainer.setVisibility(View.GONE);
                break;
        }

    }

    private void updateOrderInfoUIWithData(OrderAfterPayVO response) {
        // isWaitForPay was set from resultType in initActionBar, which runs in onPageInit before
        // any data arrives.
        if (isWaitForPay) {
            showWaitingForResultUI(response);

        } else {
            showPaySucessUI(response);
        }

        // A non-empty server title overrides the title chosen from resultType.
        String title = response.title;
        if(!TextUtils.isEmpty(title)) {
            mCustomActionBar.setTitle(title);
        }
        // The adapter gets the list as-is and redraws fully.
        List<OrderItemVO> items = response.orderItemList;
        mOrderInfoAdapter.setItems(items);
        mOrderInfoAdapter.notifyDataSetChanged();

    }

    private void showWaitingForResultUI(OrderAfterPayVO response) {
        mLlAccountsPayable.setVisibility(View.GONE);
        mLlWaitForPayment.setVisibility(View.VISIBLE);
    }

    private void showPaySucessUI(OrderAfterPayVO response) {
        mLlAccountsPayable.setVisibility(View.VISIBLE);
        mLlWaitForPayment.setVisibility(View.GONE);
        String orderPriceStr = response.orderPriceStr;
        // Strings of three or more characters get a size span; for "12.50" the text is "￥12.50" (6
        // characters) and the range runs from 1 to 3, covering "12" and leaving ".50" at normal
        // size.
        if (!TextUtils.isEmpty(orderPriceStr) && orderPriceStr.length() > 2) {
            String money = "￥"+orderPriceStr;
            SimpleSpannableString span = new SimpleSpannableString(money);
            span.setAbsoluteSizeSpan(45, 1, money.length() - 3);
            mAccountsPayable.setText(span);
        } else {
            mAccountsPayable.setText("￥"+orderPriceStr);
        }
        //应付金额描述展示, topLineLabel：应付金额颜色旁描述信息 ｛类型：xx文本，颜色：String ｝
        AppLineRichLabelVo topLineLabelvo = response.topLineLabel;
        // A label with no content hides the view even when a color was given.
        if (topLineLabelvo != null) {
            mAccountsPayableDesc.setVisibility(View.VISIBLE);
            String color = topLineLabelvo.color;
            if (!TextUtils.isEmpty(color)) {
                mAccountsPayableDesc.setTextColor(Color.parseColor(color));
            }

            String content = topLineLabelvo.content;
            if (!TextUtils.isEmpty(content)) {
                mAccountsPayableDesc.setText(content);
            } else {
                mAccountsPayableDesc.setVisibility(View.GONE);
            }
        } else {
            mAccountsPayableDesc.setVisibility(View.GONE);
        }

        // Empty needPayStr hides the struck-through price.
        String needPayStr = response.needPayStr;
        if (StringUtil.isEmpty(needPayStr)) {
            mTotalPriceTv.setVisibility(View.GONE);
        } else {
            // The original price shows only when it exceeds the order price, for example
            // needPayStr "30.00" over orderPriceStr "25.00"; when it does not, the view's
            // visibility is left as it was.
            if (!StringUtil.isEmpty(orderPriceStr)
                    && Double.parseDouble(needPayStr) > Double.parseDouble(orderPriceStr)) {

                mTotalPriceTv.setVisibility(View.VISIBLE);
                // Adds the strike-through flag to the existing paint flags instead of replacing
                // them.
                mTotalPriceTv.getPaint().setFlags(mTotalPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                mTotalPriceTv.setText(needPayStr);
            }
        }
    }


    private void sendGetOrderDetailReq() {
        // Without an orderId nothing is requested and the views stay as they were.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }

        PaymentResultParams params = new PaymentResultParams(orderId);
        RequestManager.getInstance().post(ApiConfig.AfterPayUrls.orderAfterPayUrl, params.toJsonString(),
                OrderAfterPayVOResponse.class, new RequestListener() {
                    @Override
                    public void onSuccess(Object data) {
                        handleOrderDetailResponse((OrderAfterPayVOResponse) data);
                    }

                    @Override
                    public void onLoading() {
                        // Hides the content and error views while the request is in flight.
                        invisibleAllView();
                        showLoadingDialog();
                    }

                    private void handleOrderDetailResponse(OrderAfterPayVOResponse response) {
                        dismissLoadingDialog();
                        if(response != null) {
                            DMLog.e("response===" + response.toString());
                            OrderAfterPayVO displayResponse = response.orderAfterPayVO;
                            if(displayResponse != null) {
                                // Other pages receive the front order type so their order lists
                                // can refresh.
                                de.greenrobot.event.EventBus.getDefault().post(new OrderListRefreshEvent(displayResponse.frontOrderType));
                                // Stored before the UI update so back-button tracking and follow
                                // refreshes see the new data.
                                DMPaymentResultPage.this.response = displayResponse;
                                showContentView();
                                popInfo = displayResponse.popInfo;
                                updateUIWithData(displayResponse);
                            } else {
                                // A reply without an order object counts as an error, the same as
                                // a null reply.
                                showErrorView();
                            }
                        }else {
                            showErrorView();
                        }

                    }

                    @Override
                    public void onError(String errorCode, String msg) {
                        dismissLoadingDialog();
                        showErrorView();
                        // Network errors show both the error view and the server message.
                        showAlertToast(msg);
                    }
                });
    }

    private void requestNotificationData() {
        // The request sends no body and only decides whether the notification guide appears.
        RequestManager.getInstance().post(ApiConfig.PushNoticeUrls.pushNoticeUrl,
                null, NotificationBean.class, new RequestListener() {

                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onSuccess(Object data) {
                        handleNotificationResponse((NotificationBean) data);
                    }

                    private void handleNotificationResponse(NotificationBean response) {
                        if (response != null && response.isOpen) {
                            long time = PriberixPrefs.getNotificationGuideTime();
                            // The guide is due when no time was ever saved (0) or when more than
                            // intervalTime milliseconds have passed; for example, a save 1000 ms
                            // ago with intervalTime 5000 keeps it closed.
                            boolean isOpen = (time == 0) || (Math.abs(System.currentTimeMillis() - time) > response.intervalTime);
                            isNotificationGuideOpen = isOpen;
                            mNotificationBean = response;
                            // The panel slides in only when the guide is due and notifications are
                            // still off.
                            if (isOpen && !NotificationUtil.isNotificationEnabled(getContext())) {
                                // Saving now restarts the interval, so the next check waits
                                // another intervalTime.
                                PriberixPrefs.setNotificationGuideTime(System.currentTimeMillis());
                                refreshNotificationView();
                                startNotificationAnimator();
                            }
                        }
                    }

                    @Override
                    public void onError(String errorCode, String msg) {
                        // A failed check disables the resume-time toggle.
                        isNotificationGuideOpen = false;
                    }
                });
    }

    public void onClickCheckOrder() {
        // Replaces this page with the order details page, passing the orderId and an mInType of
        // 999.
        String url = "app://DMOrderDetailsPage?orderId=" + orderId + "&mInType=999";
        getNavigator().replace(url, null, null);
    }

    public void onClickContinue() {
        getNavigator().forward("app://home?@animate=null&@jump=true");
    }

    /**
     * Fills the panel from the last notification response, with a 60dp image.
     */
    private void refreshNotificationView() {
        if (mNotificationBean != null) {
            int px = AndroidUtil.dp2px(getContext(), 60);
            mNotificationImage.setNormalImageUrl(mNotificationBean.imgUrl, px, px, R.drawable.pay_result_notification_image);
            mNotificationTitle.setText(mNotificationBean.title);
            mNotificationContent.setText(mNotificationBean.content);
            mOpenNotificationText.setText(mNotificationBean.buttonText);
        }
    }

    private void startNotificationAnimator() {
        //已经在运行则返回
        if (objectAnimator != null && objectAnimator.isRunning()) {
            return;
        }
        // Toggle: at 0 the panel moves to -animatorOffset, and from any other offset it moves back
        // to 0, over 500 ms with deceleration.
        if (mNotificationLayout.getTranslationY() == 0) {
            objectAnimator = ObjectAnimator.ofFloat(mNotificationLayout, "translationY", new float[]{mNotificationLayout.getTranslationY(), -animatorOffset});
        } else {
            objectAnimator = ObjectAnimator.ofFloat(mNotificationLayout, "translationY", new float[]{mNotificationLayout.getTranslationY(), 0});
        }
        objectAnimator.setDuration(500);
        objectAnimator.setInterpolator(new DecelerateInterpolator());//设置动画效果
        objectAnimator.start();//开始播放动画
    }

    public void onClickOpenNotificationSetting() {
        // Lets the next onResume know the user came back from the settings screen.
        isBackgroundToForeground = true;
        NotificationUtil.gotoSettingNotification(getContext());
    }

    public void onClickCloseNotification() {
        // Closing reuses the toggle, which returns the shown panel to its resting offset.
        startNotificationAnimator();
    }

    //获取店铺关注状态
    private void getPopFollowState(PopInfo response) {
        // Without stored store info from a loaded result there is nothing to query.
        if (response == null) {
            return;
        }
        PopFollowStateParams params = new PopFollowStateParams(response.storeId);
        RequestManager.getInstance().post(ApiConfig.StoreFollowUrls.storeFollowInfoUrl,
                params.toJsonString(), PopFollowStateInfo.class, new RequestListener() {

                    @Override
                    public void onSuccess(Object data) {
                        handlePopFollowStateResponse((PopFollowStateInfo) data);
                    }

                    @Override
                    public void onLoading() {
                        showLoadingDialog();
                    }

                    private void handlePopFollowStateResponse(PopFollowStateInfo response) {
                        dismissLoadingDialog();
                        if (response == null) {
                            return;
                        }
                        // Only a non-null reply updates the follow control; errors just close the
                        // loading dialog.
                        payResultBottomContainer.updateFollowState(response);

                    }

                    @Override
                    public void onError(String errorCode, String msg) {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * EventBus calls onEventMainThread on the main thread for each posted PopShopCloseEvent while
     * this page is registered.
     */
    public void onEventMainThread(PopShopCloseEvent event) {
        // Only a close event with non-empty popup content triggers a follow-state refresh.
        if (event.contentPop != null && !TextUtils.isEmpty(event.contentPop)) {
            getPopFollowState(popInfo);
        }
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        // Unregistering stops events from reaching a destroyed page.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }
}
