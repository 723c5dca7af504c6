/*
 * Runs the cashier screen for one order. Once the page is shown, it queries the UnionPay SE wallet
 * info and then loads the pay ways from the pay server. It shows them in an ExpandableListView
 * with a header for amount and countdown and a footer for more pay ways, and keeps the checked way
 * in mPayWay and mCashierPayTypeInfo. Coupon and installment picks update mPayAmount and
 * mPayCouponReqParam, which later pay requests carry. Confirming runs doPayReal, an optional
 * password or SMS step, then cashier/pay, whose reply mPayWay routes to an SDK, a web page or the
 * result page. Outcomes return through onActivityResult, onResp, SDK listeners and EventBus
 * events; after the countdown ends, isOver makes back and confirm open the order-timeout dialog
 * instead.
 */
package com.wm.priberix.pages.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmbapi.e;
import cmbapi.g;
import cmbapi.h;

import com.alipay.sdk.app.PayTask;
import com.bestpay.app.PaymentTask;
import com.symetor.ccbnetpay.message.CcbPayResultListener;
import com.symetor.ccbnetpay.platform.CcbPayPlatform;
import com.symetor.ccbnetpay.platform.Platform;
import com.cmcc.wallet.openpay.MocamOpenPayListener;
import com.cmcc.wallet.openpay.MocamOpenPayManager;
import com.priberix.framework.BasePage;
import com.priberix.framework.BuildInfoHelper;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.preference.GAStorageHelper;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.DecimalUtil;
import com.priberix.framework.utils.MD5enc;
import com.priberix.framework.utils.PermissionUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.gabridge.page.Page;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.setting.event.FreePaySignResultEvent;
import com.priberix.ui.dialog.CommonDialog;
import com.google.gson.Gson;
import com.jdpaysdk.author.JDPayAuthor;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;
import com.wm.priberix.PriberixApplication;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.business.constants.ServerConfig;
import com.wm.priberix.business.dto.BuyAgainInfo;
import com.wm.priberix.business.dto.pay.CashierGroupPayInfo;
import com.wm.priberix.business.dto.pay.CashierPayListInfo;
import com.wm.priberix.dto.pay.CashierPayResultInfo;
import com.wm.priberix.business.dto.pay.CashierPayTradeRecordInfo;
import com.wm.priberix.business.dto.pay.CashierPayTypeInfo;
import com.wm.priberix.business.dto.pay.CashierPayTypeItemInfo;
import com.wm.priberix.business.dto.pay.DuoXiangFuPayResultInfo;
import com.wm.priberix.business.dto.pay.PayCoupon;
import com.wm.priberix.business.dto.pay.PayCouponDetail;
import com.wm.priberix.business.dto.pay.PayCouponReqParam;
import com.wm.priberix.business.dto.pay.PayExtInfo;
import com.wm.priberix.business.dto.pay.PayStagesAndCouponMessageInfo;
import com.wm.priberix.business.dto.pay.PayStagesBaitiaoBillInfo;
import com.wm.priberix.business.dto.pay.PayStagesBaitiaoBillItemInfo;
import com.wm.priberix.business.dto.pay.PayStagesBaitiaoVerficationCodeInfo;
import com.wm.priberix.business.dto.pay.PayStagesDuoXiangActivateResultInfo;
import com.wm.priberix.business.dto.pay.PayStagesDuoXiangFuActivateResultInfo;
import com.wm.priberix.business.event.ActivateResultEvent;
import com.wm.priberix.business.event.CouponSelectedEvent;
import com.wm.priberix.business.event.OrderDetailMessageEvent;
import com.wm.priberix.business.event.OrderPayBankCardEvent;
import com.wm.priberix.business.event.OrderPayMessageEvent;
import com.wm.priberix.business.event.OrderPayResultEvent;
import com.wm.priberix.business.event.PayStagesDuoXiangFuEvent;
import com.wm.priberix.business.tracking.PurchaseEvent;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.OrderParams;
import com.wm.priberix.business.http.param.PayStagesDuoXiangFuActivateParams;
import com.wm.priberix.business.http.param.PayStagesDuoXiangFuActivateResultParams;
import com.wm.priberix.business.http.param.PayStagesDuoXiangFuTrialParams;
import com.wm.priberix.business.http.param.PayStagesDuoXiangFuVerificationCodeParams;
import com.wm.priberix.business.http.param.VerifyPayPasswordExistParams;
import com.wm.priberix.business.http.param.home.business.BusinessWifiInfo;
import com.wm.priberix.business.http.param.pay.AppInstalledStatus;
import com.wm.priberix.business.http.param.pay.CashierPayListParam;
import com.wm.priberix.business.http.param.pay.CashierPayParam;
import com.wm.priberix.business.http.param.pay.CashierPayTradeRecordParam;
import com.wm.priberix.business.receiver.AutoUnregisterReceiver;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.AlipayUtil;
import com.wm.priberix.business.util.CommonUtils2;
import com.wm.priberix.business.util.RsaEncryptor;
import com.wm.priberix.business.util.ThreadPoolManager;
import com.wm.priberix.business.util.WifiUtil;
import com.wm.priberix.ccbpay.ccbwallet.DMCcbWalletPayPage;
import com.wm.priberix.cmbpay.CmbPayConstants;
import com.wm.priberix.cmbpay.CmbPayManager;
import com.wm.priberix.cmbpay.DMCmbPayPage;
import com.wm.priberix.jdpay.JdPayResult;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.order.orderdetail.DMOrderDetailsPage;
import com.wm.priberix.pages.pay.adapter.CashierPayExpandableAdapter;
import com.wm.priberix.pages.pay.bean.PayResult;
import com.wm.priberix.pages.pay.bean.PayDialogParam;
import com.wm.priberix.pages.pay.view.CashierPayHeaderView;
import com.wm.priberix.views.homepage.HomePageGotoManager;
import com.wm.priberix.wxapi.WxPayManager;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 收银页
 */
public class DMOrderPayPage extends BasePage implements e {

    private static final String TAG = DMOrderPayPage.class.getSimpleName();

    private static final int START_CONUTING = 2000;
    /**
     * Trade number returned by the installment SMS request; goVerificationCodeAndPay sends it in
     * place of the pay number, and it is cleared to null when that SMS request fails.
     */
    private String dxTradeNo;

    /**
     * Opens this page through the navigator by building a query string from every argument, so
     * each value reaches the page as text; empty strings are passed for the trade type and zone
     * tag by the shorter overload.
     */
    public static void actionToOrderPay(String orderId, int orderType, String pageStoreId, String pageVenderId, int saleType, String tradeType, String priberixZoneTag) {
        String argus = "orderId=" + orderId + "&orderType=" + orderType + "&pageStoreId=" + pageStoreId
                + "&pageVenderId=" + pageVenderId + "&saleType=" + saleType + "&tradeType=" + tradeType + "&priberixZoneTag=" + priberixZoneTag;
        HomePageGotoManager.getInstance().getNavigator().forward("app://DMOrderPayPage?" + argus);
    }

    /** The order trace views open the cashier without a trade type or zone tag. */
    public static void actionToOrderPay(String orderId, int orderType, String pageStoreId, String pageVenderId, int saleType) {
        actionToOrderPay(orderId, orderType, pageStoreId, pageVenderId, saleType, "", "");
    }

    public List<PayCouponDetail> couponDetails;
    /**
     * Copied from the application-wide isEnterByPreSell flag in the constructor; when true,
     * doPayReal may reuse a cached pay password for pay ways 1, 43 and 401 instead of asking
     * again.
     */
    private boolean isEnterByOrderConfirmPage;
    // ============参数==============
    private String orderId;
    private int orderType;
    private int saleType;
    private String tradeType;
    private CustomActionBar mActionBar;
    private View mPayContentView;
    private CashierPayHeaderView mPayHeaderView;
    // 显示更多支付方式提示
    private TextView mShowMorePayWayTips;
    // 支付列表
    private ExpandableListView mPayListLV;
    // 显示更多支付方式
    private RelativeLayout mShowMorePayWayView;
    private View mShowMoreHorizontalLineView;
    // 适配器
    private CashierPayExpandableAdapter mPayListAdapter;
    // View
    private View mConfirmPayView;
    private TextView mConfirmPayLabel;
    private TextView mConfirmPayValue;
    private View mNetworkErrorView;
    // 优惠券请求参数
    private PayCouponReqParam mPayCouponReqParam;
    /**
     * Timer started by startCounting from the server's remaining pay time; it is cancelled on
     * destroy, on leaving through the exit or timeout dialogs, and before a new one is created.
     */
    private CountDownTimer mCountDownTimer;
    private String priberixZoneTag;
    // 支付列表
    private CashierPayListInfo mPayListInfo;
    // 当前支付方式
    private CashierPayTypeInfo mCashierPayTypeInfo; // 当前支付方式整体信息
    /**
     * Pay way code of the checked item; it stays 0 until the pay list loads, and doPayReal treats
     * 0 like any unknown code by asking the user to choose a channel.
     */
    private int mPayWay = 0; // 当前支付方式
    // 支付金额
    private String mPayAmount;
    /**
     * Navigation method handed to Main.goWithClearPush together with successUrl; when empty,
     * goWithClearPush uses "forward".
     */
    private String sysMethod;
    private HashMap<String, String> extraHeader = new HashMap<>();
    /**
     * When non-empty (and vcRelatedOrderId is empty), successful payments, the error dialog and
     * the leave buttons clear the stack and open this URL-decoded address instead of the result or
     * order details page.
     */
    private String successUrl;
    /**
     * Set from each cashier/pay reply and reset to null on a pay error, so checkOrderPayStatus
     * only polls while a pay request has produced a trade.
     */
    private String tradeNo;
    /**
     * Set before the result page is opened from checkOrderPayStatus or an OrderPayResultEvent, so
     * those two paths open it at most once between them.
     */
    private boolean willEnterResultPage;
    private CommonDialog mConfirmExitDialog;
    // 继续支付、取消对话框
    private CommonDialog mContinuePayDialog;
    // 继续、取消对话框
    private CommonDialog mContinueCardDialog;
    // 查看订单对话框
    private CommonDialog mShowToOrderDialog;
    /**
     * When non-empty, it is copied onto the pay list and pay requests and switches the confirm
     * button to the sign-and-renew styling for pay ways 3 and 13.
     */
    private String signPayType;
    /**
     * A non-empty value sends leaving users to that order's details instead of successUrl.
     */
    private String vcRelatedOrderId;
    /**
     * Set when the countdown finishes; from then on back presses and the confirm action show the
     * timeout dialog chosen by saleType instead of paying.
     */
    private boolean isOver = false;
    // 建行卡Item---二级列表
    private CashierPayTypeItemInfo mCcbFeeeItemInfo;
    /**
     * Card chosen for pay way 321, picked by setDefaultBankCardItemInfo or replaced by an
     * OrderPayBankCardEvent; doPayReal refuses to pay that way while it is null.
     */
    private CashierPayTypeItemInfo mUnionFreeItemInfo;
    // 每种支付方式对应的优惠券
    private Map<Integer, PayCoupon> CouponMap = new HashMap<>();
    // 是否首次加载支付列表
    private boolean isLoadFirst = true;
    /**
     * One-shot switch: after an OrderPayBankCardEvent selects a new way it is false, so the next
     * check-state change skips default card selection, shows a switched toast and sets it back to
     * true.
     */
    private boolean autoSelectPayTypeItemInfo = true;
    /**
     * Installment plan chosen for pay way 373; the SMS and pay requests refuse to run while it is
     * null, and the trial response re-marks the plan with the same plan number.
     */
    private PayStagesBaitiaoBillItemInfo markPayBaitiaoBillItemInfo;
    // 当前选中优惠券
    private PayCouponDetail currentPayCouponDetail;
    /**
     * Server discount text from the pay list; useCoupon prefixes it to the coupon's catchline and
     * noUseCoupon shows it alone.
     */
    private String mDiscountTips;
    /**
     * Extra text from the pay list shown under the question in the exit dialog; empty means the
     * question appears alone without styling.
     */
    private String mCancelPayTips;

    /**
     * SE wallet name and type from the UnionPay query, kept so reload and the installment trial
     * resend the same values; both are empty when the query failed or timed out.
     */
    private String mSeName;
    private String mSeType;

    /**
     * Guards dealQuerySEPayInfo so only the first of callback, error, 8-second timeout or thrown
     * exception triggers the pay list request.
     */
    private boolean querySEResult;
    /**
     * Start of the SE query, used to report its duration in milliseconds with each statistics
     * event.
     */
    private long queryStartTime;

    /**
     * Context given to the constructor, used by getPayExtInfo for package, app name, version and
     * Wi-Fi data.
     */
    private Context mContext;

    /**
     * Reads the pre-sell flag and clears it on the application object, so it applies to only this
     * one page; a new navigation flow is pushed only when the page was not entered that way.
     */
    public DMOrderPayPage(Context context) {
        super(context);
        mContext = context;
        isEnterByOrderConfirmPage = PriberixApplication.getApplicationLike().isEnterByPreSell;
        if (!isEnterByOrderConfirmPage) {
            GANavigator.getInstance().pushFlow();
        }
        if (isEnterByOrderConfirmPage) {
            PriberixApplication.getApplicationLike().isEnterByPreSell = false;
        }
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        setStatusBarDarkFont(false);
        EventBus.getDefault().register(this);
        // CmbPayManager is initialised with the hosting activity and handed the launch intent with
        // this page as receiver, so a reply already in the intent reaches onResp.
        CmbPayManager.getInstance().init(baseActivity);
        CmbPayManager.getInstance().handleIntent(baseActivity.getIntent(), this);

        // The action bar back button and the system back key share the same rule: timeout dialog
        // after the countdown ends, otherwise the confirm-exit dialog.
        mActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                if (isOver) {
                    isShowOverTimeDialogBothButton(saleType);
                } else {
                    showConfirmExitDialog();
                }
            }
        });

        // Both content and error views stay hidden until the pay list request finishes.
        showContentView(false, false);

        mPayHeaderView = new CashierPayHeaderView(getContext());
        // The header must be added before setAdapter, as ExpandableListView requires header and
        // footer views before an adapter is set.
        mPayListLV.addHeaderView(mPayHeaderView);

        View footerView = View.inflate(getContext(), R.layout.cashier_pay_footer_view, null);
        mShowMorePayWayView = (RelativeLayout) footerView.findViewById(R.id.show_more_pay_way);
        mShowMorePayWayTips = (TextView) footerView.findViewById(R.id.show_more_pay_way_tips);
        mShowMoreHorizontalLineView = footerView.findViewById(R.id.show_more_horizontal_line);
        // Appends the full group list (including hidden groups) to the adapter, expands every
        // group without scrolling back to the top, then hides the footer button and its divider.
        mShowMorePayWayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPayListInfo != null && mPayListInfo.groupPayTypeInfos != null) {
                    mPayListAdapter.appendGroups(mPayListInfo.groupPayTypeInfos, getNavigator());
                    expandListViewGroup(false);
                    mShowMorePayWayView.setVisibility(View.GONE);
                    mShowMoreHorizontalLineView.setVisibility(View.GONE);
                }
            }
        });
        mPayListLV.addFooterView(footerView);

        mPayListAdapter = new CashierPayExpandableAdapter(getContext());
        mPayListLV.setAdapter(mPayListAdapter);

        // Returning true consumes group clicks, so groups stay expanded as set by
        // expandListViewGroup and cannot be collapsed by tapping.
        mPayListLV.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // Child taps change the checked way only for a way not yet checked whose code is
        // PAY_WAY_AVAILABLE or "10"; taps on other rows do nothing and are consumed.
        mPayListLV.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                CashierPayTypeInfo payTypeInfo = mPayListAdapter.getPayTypeInfo(groupPosition, childPosition);
                if (payTypeInfo != null && !payTypeInfo.isChecked && (CashierPayTypeInfo.PAY_WAY_AVAILABLE.equals(payTypeInfo.code) || "10".equals(payTypeInfo.code))) {
                    setPayTypeCheckState(false, payTypeInfo);
                    mPayListAdapter.notifyDataSetChanged();

                    // For pay way 373 with code "0", an installment trial is fetched only when no
                    // plans are loaded yet; picking any other way drops the remembered plan.
                    if ("0".equals(payTypeInfo.code) && payTypeInfo.payWay == 373) {
                        if (payTypeInfo.billInfos == null || payTypeInfo.billInfos.size() <= 0) {
                            getPayStagesTrialData("1", null);
                        }
                    } else {
                        markPayBaitiaoBillItemInfo = null;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Expands every group currently in the adapter; on the first load it also moves the list back
     * to the top so the header is visible.
     */
    private void expandListViewGroup(boolean isFirst) {
        for (int i = 0; i < mPayListAdapter.getGroupCount(); i++) {
            mPayListLV.expandGroup(i);
        }
        if (isFirst) {
            mPayListLV.setSelection(0);
            mPayListLV.setSelectionFromTop(0, 0);
        }
    }

    /**
     * Shows the loading dialog and starts the SE query; the pay list request follows from
     * dealQuerySEPayInfo, so the page loads in that order.
     */
    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        showLoadingDialog();
        querySEPayInfo();
    }

    /**
     * Back presses are diverted to the same timeout or exit dialogs as the action bar back button.
     */
    @Override
    public boolean onEnableBackPressed() {
        if (isOver) {
            isShowOverTimeDialogBothButton(saleType);
        } else {
            showConfirmExitDialog();
        }
        return false;
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        DMLog.d("重新加载");
    }

    /**
     * Requests the pay list again with the cached SE name and type rather than repeating the SE
     * query.
     */
    public void reload() {
        sendGetPayListReq(mSeName, mSeType);
    }

    /**
     * Polls the trade record for the current tradeNo; errors and loading states are ignored, and
     * nothing is sent when tradeNo is empty.
     */
    public void checkOrderPayStatus() {
        if (TextUtils.isEmpty(tradeNo)) {
            return;
        }
        CashierPayTradeRecordParam param = new CashierPayTradeRecordParam(tradeNo);
        Map<String, String> post = ApiClientRequestParams.getClientRequestParam(getContext(), "trade/queryTradeRecord", param);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, extraHeader, false, post, CashierPayTradeRecordInfo.class, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                handleTradeRecord((CashierPayTradeRecordInfo) o);
            }

            @Override
            public void onLoading() {

            }

            @Override
            public void onError(String code, String message) {

            }

            private void handleTradeRecord(CashierPayTradeRecordInfo cashierPayTradeRecordInfo) {
                // Replies for an older trade are ignored by matching the trade number against the
                // current tradeNo.
                if (cashierPayTradeRecordInfo != null && tradeNo.equals(cashierPayTradeRecordInfo.tradeNo)) {
                    // Status 10 opens the result page only if no other path has already started
                    // to, and only while this page is on top of the navigator.
                    if (cashierPayTradeRecordInfo.payStatus == 10
                            && !willEnterResultPage && getNavigator().getTopPage() instanceof DMOrderPayPage) {
                        DMLog.d(TAG, "checkOrderPayStatus to pay");
                        willEnterResultPage = true;
                        showOrderPayResultPage(1000, 0);
                    }
                }
            }
        });
    }

    /**
     * Content takes priority over the error view; passing false for both hides both, as used while
     * a request is loading.
     */
    private void showContentView(boolean showPayContentView, boolean showErrorView) {
        if (showPayContentView) {
            mPayContentView.setVisibility(View.VISIBLE);
            mNetworkErrorView.setVisibility(View.GONE);
        } else if (showErrorView) {
            mPayContentView.setVisibility(View.GONE);
            mNetworkErrorView.setVisibility(View.VISIBLE);
        } else {
            mPayContentView.setVisibility(View.GONE);
            mNetworkErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * With initSetDefault, it checks every item flagged PAY_WAY_DEFAULT and unchecks the rest; if
     * several are flagged, all stay checked but mPayWay ends on the last one in list order.
     * Otherwise only the clicked item ends checked. Each chosen item runs checkAllCoupon, then the
     * button is restyled and a card may be auto-selected.
     */
    private void setPayTypeCheckState(boolean initSetDefault, CashierPayTypeInfo clickPayTypeInfo) {
        if (initSetDefault) {
            // Requires mPayListInfo to be loaded, since the loops read its groups without a null
            // check.
            for (CashierGroupPayInfo payInfo : mPayListInfo.groupPayTypeInfos) {
                if (payInfo.payTypeInfosByGroup != null && !payInfo.payTypeInfosByGroup.isEmpty()) {
                    for (CashierPayTypeInfo payTypeInfo : payInfo.payTypeInfosByGroup) {
                        if (CashierPayTypeInfo.PAY_WAY_DEFAULT.equals(payTypeInfo.isDefaultPayWay)) {
                            payTypeInfo.isChecked = true;
                            mPayWay = payTypeInfo.payWay;

                            mCashierPayTypeInfo = payTypeInfo;
                            checkAllCoupon(mCashierPayTypeInfo);
                        } else {
                            payTypeInfo.isChecked = false;
                        }
                    }
                }
            }
        } else {
            for (CashierGroupPayInfo payInfo : mPayListInfo.groupPayTypeInfos) {
                if (payInfo.payTypeInfosByGroup != null && !payInfo.payTypeInfosByGroup.isEmpty()) {
                    for (CashierPayTypeInfo payTypeInfo : payInfo.payTypeInfosByGroup) {
                        payTypeInfo.isChecked = false;
                    }
                }
            }
            clickPayTypeInfo.isChecked = true;
            mPayWay = clickPayTypeInfo.payWay;
            mCashierPayTypeInfo = clickPayTypeInfo;
            checkAllCoupon(mCashierPayTypeInfo);
        }

        setConfirmPayDrawableAndText();

        // See autoSelectPayTypeItemInfo: after a bank-card event has chosen the card itself, the
        // default card pick is skipped once and a switched toast is shown instead.
        if (autoSelectPayTypeItemInfo) {
            setDefaultBankCardItemInfo();
        } else {
            autoSelectPayTypeItemInfo = true;
            showAlertToast("您已切换支付方式");
        }
    }

    /**
     * Records each pay way's coupon in CouponMap keyed by pay way, so a later group with the same
     * pay way overwrites an earlier entry.
     */
    private void setCouponList(CashierGroupPayInfo mPayTypeInfo) {
        if (mPayTypeInfo.payTypeInfosByGroup != null && !mPayTypeInfo.payTypeInfosByGroup.isEmpty()) {
            for (CashierPayTypeInfo payTypeInfo : mPayTypeInfo.payTypeInfosByGroup) {
                CouponMap.put(payTypeInfo.payWay, payTypeInfo.payCoupon);
            }
        }
    }

    /**
     * With a sign pay type, only pay ways 13 and 3 get a restyled button and label; other ways
     * keep whatever was set before. Without one, the label depends on way 373's activation code or
     * supportFreePwd, and free-password ways get per-way colors, while everything else uses the
     * orange gradient.
     */
    private void setConfirmPayDrawableAndText() {
        if (!TextUtils.isEmpty(signPayType)) {
            if (mPayWay == 13 || mPayWay == 3) {
                mConfirmPayView.setBackground(addStateDrawable("#ff8a00", "#f46c18", "#bf530a"));
                mConfirmPayLabel.setText("1".equals(signPayType) ? "支付并开通续费" : "确认支付");
                mConfirmPayValue.setText(String.format("¥%1$s", mPayAmount));
            }
        } else {
            if (mCashierPayTypeInfo == null) {
                mConfirmPayView.setBackground(addStateDrawable("#ff8a00", "#f46c18", "#bf530a"));
                mConfirmPayLabel.setText("确认支付");
                mConfirmPayValue.setText(String.format("¥%1$s", mPayAmount));
            } else {
                // For pay way 373 a code of "10" turns the button into an activate action with no
                // amount; codes other than PAY_WAY_AVAILABLE and "10" leave the label unchanged.
                if (mCashierPayTypeInfo.payWay == 373) {// 多向金融支付
                    if (CashierPayTypeInfo.PAY_WAY_AVAILABLE.equals(mCashierPayTypeInfo.code)) {
                        mConfirmPayLabel.setText("确认支付");
                        mConfirmPayValue.setText(String.format("¥%1$s", mPayAmount));
                    } else if ("10".equals(mCashierPayTypeInfo.code)) {
                        mConfirmPayLabel.setText("立即激活");
                        mConfirmPayValue.setText("");
                    }
                } else {
                    mConfirmPayLabel.setText(mCashierPayTypeInfo.supportFreePwd ? "免密支付" : "确认支付");
                    mConfirmPayValue.setText(String.format("¥%1$s", mPayAmount));
                }

                // Pay ways 24 and 321 get their color only when they have at least one card; other
                // free-password ways not listed keep their previous background.
                if (mCashierPayTypeInfo.supportFreePwd) {
                    if (mPayWay == 13) {// 蓝色背景
                        mConfirmPayView.setBackground(addStateDrawable("#228de3", "#187bcb"));
                    } else if (mPayWay == 3) {// 绿色背景
                        mConfirmPayView.setBackground(addStateDrawable("#00c800", "#00a900"));
                    } else if (mPayWay == 24 && mCashierPayTypeInfo.payItemInfoList != null
                            && mCashierPayTypeInfo.payItemInfoList.size() > 0) {// 建行免密（红色背景）
                        mConfirmPayView.setBackground(addStateDrawable("#e73052", "#b92642"));
                    } else if (mPayWay == 321 && mCashierPayTypeInfo.payItemInfoList != null
                            && mCashierPayTypeInfo.payItemInfoList.size() > 0) {// 中国银联免密
                        mConfirmPayView.setBackground(addStateDrawable("#ff8a00", "#f46c18", "#c65310"));
                    } else if (mPayWay == 1 || mPayWay == 43 || mPayWay == 401) {
                        mConfirmPayView.setBackground(addStateDrawable("#3765c4", "#3159ad"));
                    } else if (mPayWay == 391 || mPayWay == 320
                            || mPayWay == 353 || mPayWay == 356) {
                        mConfirmPayView.setBackground(addStateDrawable("#ff8a00", "#f46c18", "#bf530a"));
                    }
                } else {
                    mConfirmPayView.setBackground(addStateDrawable("#ff8a00", "#f46c18", "#bf530a"));
                }
            }
        }
    }

    /**
     * Selects the card for pay way 24 or 321: the first card marked lastUsed, otherwise the first
     * in the list; with no cards the selection is cleared. Example: cards [A, B(lastUsed), C]
     * select B, while [A, B] with none marked select A.
     */
    private void setDefaultBankCardItemInfo() {
        if (mPayWay == 24) {// 建行免密
            if (mCashierPayTypeInfo.payItemInfoList != null && mCashierPayTypeInfo.payItemInfoList.size() > 0) {
                mCcbFeeeItemInfo = mCashierPayTypeInfo.payItemInfoList.get(0);
                for (CashierPayTypeItemInfo payTypeItemInfo : mCashierPayTypeInfo.payItemInfoList) {
                    if (payTypeItemInfo.lastUsed) {
                        mCcbFeeeItemInfo = payTypeItemInfo;
                        break;
                    }
                }
            } else {
                mCcbFeeeItemInfo = null;
            }
        } else if (mPayWay == 321) {// 中国银联免密
            if (mCashierPayTypeInfo.payItemInfoList != null && mCashierPayTypeInfo.payItemInfoList.size() > 0) {
                mUnionFreeItemInfo = mCashierPayTypeInfo.payItemInfoList.get(0);
                for (CashierPayTypeItemInfo payTypeItemInfo : mCashierPayTypeInfo.payItemInfoList) {
                    if (payTypeItemInfo.lastUsed) {
                        mUnionFreeItemInfo = payTypeItemInfo;
                        break;
                    }
                }
            } else {
                mUnionFreeItemInfo = null;
            }
        }
    }

    /**
     * Records a pay_confirm tracking event, then either shows the timeout dialog or starts
     * payment; for pay way 373 a code of "10" starts activation instead, and other codes do
     * nothing.
     */
    private void onClickConfirmPay() {
        new PurchaseEvent(getContext(), this, pageStoreId, pageVenderId, "pay_confirm", "").trackOrderId(orderId);
        if (isOver) {
            isShowOverTimeDialogBothButton(saleType);
        } else {
            if (mPayWay == 373) {// 多向金融支付
                if (mCashierPayTypeInfo != null) {
                    if (CashierPayTypeInfo.PAY_WAY_AVAILABLE.equals(mCashierPayTypeInfo.code)) {// 可用状态，走确认支付
                        doPayReal();
                    } else if ("10".equals(mCashierPayTypeInfo.code)) {// 去激活
                        goToActivateDuoXiangFu();
                    }
                }
            } else {
                doPayReal();
            }
        }
    }

    /**
     * 确认支付
     */
    private void doPayReal() {
        // Base request with the pay number, order, store and coupon parameters; each branch below
        // adds the fields its way needs before sendPayReq.
        CashierPayParam param = new CashierPayParam(mPayListInfo.payNo, orderId, pageVenderId, pageStoreId, 1, 1, mPayWay, mPayCouponReqParam);
        param.payChannelId = mCashierPayTypeInfo.payChannelId;
        // A cached password is used only within ten minutes of the time stored in PayManager's
        // amount: stored 9 minutes ago gives 540000 ms, under the 600000 ms limit, so it is sent;
        // at 11 minutes it is not.
        if (mPayWay == 1 || mPayWay == 43 || mPayWay == 401) {// 优先使用缓存的支付密码，否则验证是否需要支付密码
            if (isEnterByOrderConfirmPage) {
                String payPwd = "";
                if (UserManager.getInstance().getPayManager() != null && System.currentTimeMillis() - UserManager.getInstance().getPayManager().getAmount() <= 10 * 60 * 1000) {
                    if (UserManager.getInstance().getPayManager() != null) {
                        payPwd = UserManager.getInstance().getPayManager().getLabel();
                    }
                }
                if (!TextUtils.isEmpty(payPwd)) {
                    param.password = payPwd;
                    sendPayReq(param);
                } else if (mCashierPayTypeInfo.popNeedPwd) {
                    sendVerifyPayPwdExistReq();
                } else {
                    sendPayReq(param);
                }
            } else {
                // Outside the pre-sell entry any cached password is discarded before deciding
                // whether a password prompt is needed.
                UserManager.getInstance().setPayManager(null);
                if (mCashierPayTypeInfo.popNeedPwd) {
                    sendVerifyPayPwdExistReq();
                } else {
                    sendPayReq(param);
                }
            }
        } else if (mPayWay == 321) {// 中国银联免密
            // Way 321 cannot pay without a bound card, so the user is told to bind one and no
            // request is sent.
            if (mUnionFreeItemInfo == null) {
                showAlertToast("请绑定银行卡");
                return;
            }
            param.payItemId = mUnionFreeItemInfo.payItemId;
            sendPayReq(param);
        } else if (mPayWay == 373) {// 多向金融支付，获取短信验证码
            getVerificationCodeAndPay("", "cashier/getPriberixBaitiaoSms");
        } else if (mPayWay == 24) {// 建行支付，验证是否绑定卡
            // Without a card for way 24 the page forwards to the pay type's own URL instead of
            // paying.
            if (mCcbFeeeItemInfo == null) {
                getNavigator().forward(mCashierPayTypeInfo.payTypeInfoUrl);
            } else {
                param.payItemId = mCcbFeeeItemInfo.payItemId;
                sendPayReq(param);
            }
        } else if (mPayWay == 720) {// 和包支付
            // Way 720 asks for an in-app flow when its package is installed and a web flow
            // otherwise.
            param.thirdAppType = AndroidUtil.hasInstallPackage(getContext(), "com.cmcc.hebao") ? "APP" : "H5";
            sendPayReq(param);
        } else if (mPayWay == 3 || mPayWay == 12 || mPayWay == 13 || mPayWay == 16
                || mPayWay == 133 || mPayWay == 320
                || mPayWay == 332 || mPayWay == 333 || mPayWay == 334 || mPayWay == 335
                || mPayWay == 350 || mPayWay == 351 || mPayWay == 352 || mPayWay == 353 || mPayWay == 354
                || mPayWay == 356 || mPayWay == 360 || mPayWay == 370 || mPayWay == 372
                || mPayWay == 380 || mPayWay == 391 || mPayWay == 440) {// 验证是否需要支付密码
            // popNeedPwd decides whether these ways go through the password check first; without
            // it, the request is sent directly.
            if (mCashierPayTypeInfo.popNeedPwd) {
                sendVerifyPayPwdExistReq();
            } else {
                sendPayReq(param);
            }
        } else {
            // Any way not listed above, including 0 before a choice is made, sends nothing.
            showAlertToast("请选择支付渠道");
        }
    }

    /**
     * 判断微信是否支持支付
     */
    private boolean isWXPayAvailable() {
        // 判断是否安装微信客户端
        if (!WxPayManager.getInstance().isWxAppInstalled()) {
            showAlertToast("请先安装最新的微信客户端");
            return false;
        }

        // 判断微信客户端是否支持支付API
        if (!WxPayManager.getInstance().supportsPayApi()) {
            showAlertToast("您安装的微信客服端不支持微信支付，请安装最新的微信客户端");
            return false;
        }
        return true;
    }

    /**
     * Checks with the server whether the login has a pay password. Success opens the password
     * dialog; an error coded "-1" only shows its message, and any other error pushes a new flow
     * and opens the pay code page.
     */
    private void sendVerifyPayPwdExistReq() {
        VerifyPayPasswordExistParams param = new VerifyPayPasswordExistParams(UserManager.getInstance().getUserInfo().loginId);
        Map<String, String> post = ApiClientRequestParams.getClientRequestParam(getContext(), "wellet/aIsExist", param);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, extraHeader, false, post, BasePo.class, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                handleVerifyPwdExist((BasePo) o);
            }

            @Override
            public void onLoading() {
                showLoadingDialog();
            }

            @Override
            public void onError(String code, String message) {
                dismissLoadingDialog();
                if ("-1".equals(code)) {
                    showAlertToast(message);
                } else {
                    // 跳转支付码页
                    DMOrderPayPage.this.getNavigator().pushFlow();
                    DMOrderPayPage.this.getNavigator().forward("app://DMPayCodePage?type=0&showPayCodeTip=true");
                }
            }

            // The reply body is not read; reaching onSuccess alone opens the password dialog.
            private void handleVerifyPwdExist(BasePo basePo) {
                dismissLoadingDialog();
                showPayPwdInputDialog();
            }
        });
    }

    /**
     * Shows the SMS code dialog; an entered code is submitted through goVerificationCodeAndPay to
     * cashier/pay, not back to the SMS endpoint.
     */
    private void showPayVerficationCodeInputDialog(String phone, final PayStagesDuoXiangFuVerificationCodeParams verificationCodeParams) {
        final VerificationCodeDialogFragment mVerificationCodeDialogFragment = VerificationCodeDialogFragment.newInstance(phone, verificationCodeParams);
        mVerificationCodeDialogFragment.setPasswordListener(new VerificationCodeDialogFragment.PasswordResultListener() {
            @Override
            public void onPasswordEntered(String verificationCode) {
                mVerificationCodeDialogFragment.dismiss();
                goVerificationCodeAndPay(verificationCode, "cashier/pay");
            }
        });
        mVerificationCodeDialogFragment.show(((BaseActivity) getContext()).getSupportFragmentManager(), "PayVerficationCodeDialog");
    }

    /**
     * Fills the dialog from the current pay type's pop-up texts and password type; the password
     * typed there rebuilds a full pay request rather than reusing an earlier one.
     */
    private void showPayPwdInputDialog() {
        PayDialogParam dialogParam = new PayDialogParam(mPayAmount, 1);
        dialogParam.popText = mCashierPayTypeInfo.popText;
        dialogParam.popTitle = mCashierPayTypeInfo.popTitle;
        dialogParam.popFeeText = mCashierPayTypeInfo.popFeeText;
        dialogParam.popPwdSwitch = mCashierPayTypeInfo.popPwdSwitch;
        dialogParam.passwordType = mCashierPayTypeInfo.passwordType;

        final PayDialogFragment dialog = PayDialogFragment.newInstance(dialogParam);
        dialog.setPayListener(new PayDialogFragment.PaymentListener() {
            @Override
            public void onPasswordComplete(String paymentPassword) {
                dialog.dismiss();

                CashierPayParam mCashierPayParam = new CashierPayParam(mPayListInfo.payNo, orderId, pageVenderId, pageStoreId, 1, 1, mPayWay, mPayCouponReqParam);
                mCashierPayParam.payWay = mPayWay;
                mCashierPayParam.payChannelId = mCashierPayTypeInfo.payChannelId;
                // passwordType picks the encoding: "0" MD5_2, "1" RSA with the main public key,
                // "2" RSA with the alternate key; any other value sends the request with no
                // password.
                if ("0".equals(mCashierPayTypeInfo.passwordType)) {
                    mCashierPayParam.password = MD5enc.MD5_2(paymentPassword);
                } else if ("1".equals(mCashierPayTypeInfo.passwordType)) {
                    mCashierPayParam.password = RsaEncryptor.encryptWithPublicKey(ServerConfig.getRsaPublicKey(), paymentPassword);
                } else if ("2".equals(mCashierPayTypeInfo.passwordType)) {
                    mCashierPayParam.password = RsaEncryptor.encryptWithPublicKey(ServerConfig.getRsaPublicKeyAlt(), paymentPassword);
                }
                // Card ids for ways 24 and 321 are added only when a card is selected, matching
                // the branches in doPayReal and the continue-pay dialog.
                if (mPayWay == 24 && mCcbFeeeItemInfo != null) {// 建行支付
                    mCashierPayParam.payItemId = mCcbFeeeItemInfo.payItemId;
                } else if (mPayWay == 321 && mUnionFreeItemInfo != null) {// 中国银联免密
                    mCashierPayParam.payItemId = mUnionFreeItemInfo.payItemId;
                }
                sendPayReq(mCashierPayParam);
            }

            @Override
            public void onInvalidSure() {
                // Marks the current pay way disabled in the adapter.
                mPayListAdapter.markPayWayDisabled(mPayWay);
            }
        });
        dialog.show(((BaseActivity) getContext()).getSupportFragmentManager(), "PayDialog");
    }

    /**
     * 获取支付方式列表数据
     */
    private void sendGetPayListReq(final String seName, final String seType) {
        // Builds the pay list request from the order fields and SE info and reports whether two
        // packages are installed for pay ways 351 and 720; the first of the two checks passes if
        // either listed package is present.
        CashierPayListParam mCashierPayListParam = new CashierPayListParam(orderId, pageVenderId, orderType, pageStoreId,
                saleType, seName, seType);
        if (!TextUtils.isEmpty(signPayType)) {
            mCashierPayListParam.signPayType = signPayType;
        }
        boolean isCMBAppExist = AndroidUtil.hasInstallPackage(getContext(), "com.chinamworld.main") || AndroidUtil.hasInstallPackage(getContext(), "com.symetor.loongpay");
        List<AppInstalledStatus> payWayInstallStatusList = new ArrayList<>();
        payWayInstallStatusList.add(new AppInstalledStatus(351, isCMBAppExist));

        boolean hasInstallPackage = AndroidUtil.hasInstallPackage(getContext(), "com.cmcc.hebao");
        payWayInstallStatusList.add(new AppInstalledStatus(720, hasInstallPackage));

        mCashierPayListParam.payWayInstallStatus = payWayInstallStatusList;

        Map<String, String> post = ApiClientRequestParams.getClientRequestParam(getContext(), "cashier/payList", mCashierPayListParam);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, extraHeader, false, post, CashierPayListInfo.class, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                handlePayListResult((CashierPayListInfo) o);
            }

            @Override
            public void onLoading() {
                // On the first load a loading dialog is already showing from onPageDidForwardToMe,
                // so a second one is shown only on reloads.
                showContentView(false, false);
                if (!isLoadFirst) {
                    showLoadingDialog();
                }
                DMLog.forceLog("sendGetPayListReq onLoading");
            }

            @Override
            public void onError(String code, String message) {
                DMLog.forceLog("sendGetPayListReq onError");

                // The "4" tracking event is sent once, on the first load only, and clearing
                // isLoadFirst also stops later success events.
                if (isLoadFirst) {// 首次加载支付列表，错误
                    new PurchaseEvent(getContext(), DMOrderPayPage.this, pageStoreId, pageVenderId, "", "4").trackOrderId(orderId);
                    isLoadFirst = false;
                }
                dismissLoadingDialog();
                //提示信息
                if ("-1".equals(code)) {
                    // Code "-1" leaves the user on the page with the error view; other errors show
                    // a dialog whose OK button leaves the page.
                    showContentView(false, true);
                    showAlertToast(message);
                } else {
                    showErrorDialog(message);
                }
            }

            // Sends the "3" tracking event on the first successful load, then, if at least one
            // group is returned, stores the list, amount and tip texts before building the list.
            private void handlePayListResult(CashierPayListInfo payListInfo) {
                if (isLoadFirst) {// 首次加载支付列表，成功
                    new PurchaseEvent(getContext(), DMOrderPayPage.this, pageStoreId, pageVenderId, "", "3").trackOrderId(orderId);
                    isLoadFirst = false;
                }
                dismissLoadingDialog();
                if (payListInfo != null && payListInfo.groupPayTypeInfos != null && payListInfo.groupPayTypeInfos.size() > 0) {
                    showContentView(true, false);
                    mPayListInfo = payListInfo;
                    mPayAmount = mPayListInfo.payFee;
                    mCancelPayTips = mPayListInfo.cancelPayTips;
                    mDiscountTips = mPayListInfo.discountTips;

                    mPayHeaderView.setData(mPayListInfo);
                    // 是否有隐藏项
                    boolean isHasHiddenView = false;
                    // Coupons are recorded for each group up to and including the first hidden
                    // one; the loop stops there, and that group's name becomes the footer tip.
                    for (CashierGroupPayInfo payTypeInfo : mPayListInfo.groupPayTypeInfos) {
                        setCouponList(payTypeInfo);
                        if (payTypeInfo.isHidden) {
                            isHasHiddenView = true;
                            mShowMorePayWayTips.setText(payTypeInfo.groupName);
                            break;
                        }
                    }
                    mPayListAdapter.setGroups(mPayListInfo.groupPayTypeInfos, getNavigator(), isHasHiddenView);
                    mShowMorePayWayView.setVisibility(isHasHiddenView ? View.VISIBLE : View.GONE);
                    mShowMoreHorizontalLineView.setVisibility(isHasHiddenView ? View.VISIBLE : View.GONE);
                    // Expansion must come after setGroups so every new group is expanded, and
                    // default selection follows so the checked state is drawn on the expanded
                    // rows.
                    expandListViewGroup(true);
                    // Selects the server default way, which also applies any checked coupon and
                    // styles the button before the countdown starts.
                    setPayTypeCheckState(true, null);
                    // 开始倒计时
                    startCounting(payListInfo.remainPayTime);
                    DMLog.forceLog("sendGetPayListReq onSuccess data size:" + payListInfo.groupPayTypeInfos.size());
                } else {
                    showErrorDialog("服务器数据异常，请稍后重试");
                    DMLog.forceLog("sendGetPayListReq onSuccess data is null");
                }
            }
        });
    }

    /**
     * A blocking dialog that cannot be cancelled; an empty message falls back to a generic network
     * text, and OK leaves the page.
     */
    private void showErrorDialog(String errorMsg) {
        final CommonDialog dialog = new CommonDialog(getContext());
        dialog.setTitle("");
        dialog.setContent(TextUtils.isEmpty(errorMsg) ? "网络开小差了，请稍后重试" : errorMsg);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setRightButtonColor(getResources().getColor(R.color.color_red_ff5000));
        dialog.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Leaving goes to successUrl only when it is set and no related order id is
                // present; otherwise the current flow is popped.
                if (!TextUtils.isEmpty(successUrl) && TextUtils.isEmpty(vcRelatedOrderId)) {
                    goWithClearPush();
                } else {
                    popFlow(null);
                }
            }
        });
        dialog.setViewButtonDividerLine(true);
        dialog.show();
    }

    /**
     * Posts cashier/pay with the sign pay type attached when one is set. Errors are sorted by
     * code, and success routes the reply by mPayWay.
     */
    public void sendPayReq(CashierPayParam request) {
        if (!TextUtils.isEmpty(signPayType)) {
            request.signPayType = signPayType;
        }
        Map<String, String> post = ApiClientRequestParams.getClientRequestParam(getContext(), "cashier/pay", request);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, extraHeader, false, post, CashierPayResultInfo.class, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                handlePayResult((CashierPayResultInfo) o);
            }

            @Override
            public void onLoading() {
                showLoadingDialog(false);
            }

            @Override
            public void onError(String code, String message) {
                dismissLoadingDialog();
                // Clearing tradeNo stops checkOrderPayStatus from acting on the failed trade.
                tradeNo = null;

                // Error messages for the dialog codes carry title and content joined by "##": for
                // example "Title##Body" gives title "Title" and content "Body". Code "1103" asks
                // for the password again, and unknown codes also drop any cached password.
                switch (code) {
                    case "1100":
                    case "1123":
                    case "1101":
                    case "1122":
                        showContinueCardDialog(message.split("##")[0], message.split("##")[1]);
                        break;
                    case "1102":
                        showAlertToast(message);
                        break;
                    case "1103":
                        sendVerifyPayPwdExistReq();
                        break;
                    case "1301":
                    case "1401":
                        showAlertToast(message);
                        break;
                    case "1302":
                    case "1402":
                    case "1406":
                    case "1303":
                    case "1403":
                    case "1405":
                        showContinuePayDialog(message.split("##")[0], message.split("##")[1]);
                        break;
                    case "1304":
                    case "1404":
                        showToOrderDialog(message.split("##")[0], message.split("##")[1]);
                        break;
                    default:
                        showAlertToast(message);
                        UserManager.getInstance().setPayManager(null);
                        break;
                }
            }

            // Stores the trade number for status polling, then opens the result page at once when
            // coupons cover the whole amount; otherwise mPayWay selects the SDK or page that
            // completes payment.
            private void handlePayResult(CashierPayResultInfo payResultInfo) {
                dismissLoadingDialog();
                if (payResultInfo == null) {
                    DMLog.d(TAG, "Pay CashierPayResultInfo is null");
                    return;
                }

                tradeNo = payResultInfo.tradeNo;
                // 支付优惠金额满减，无需再走支付流程
                if (payResultInfo.payCouponFullDeduct) {
                    // A reply that flags full coupon deduction needs no further pay step, so the
                    // result page opens regardless of pay way.
                    showOrderPayResultPage(1000, 0);
                    return;
                }
                // Cases not listed, including the password-based ways 1, 43 and 401 and the card
                // ways 24 and 321, are finished by the server reply itself and go straight to the
                // result page.
                switch (mPayWay) {
                    case 3:// 微信支付
                        // A wxtype of "3" skips the client step and opens the result page with
                        // type 1; otherwise the request goes through WxPayManager only if the
                        // client passes isWXPayAvailable.
                        if ("3".equals(payResultInfo.wxtype)) {
                            showOrderPayResultPage(1000, 1);
                        } else {
                            if (isWXPayAvailable()) {
                                WxPayManager.getInstance().isPayFromWeb = false;
                                WxPayManager.getInstance().sendPayRequest(payResultInfo);
                            }
                        }
                        break;
                    case 16:
                        Gson gsonWallet = new Gson();
                        // The whole reply is serialized to JSON and handed to the in-app pay page
                        // along with the pay number, order id and amount.
                        String payFromServerAsString = !(gsonWallet instanceof Gson) ? gsonWallet.toJson(payResultInfo) : NBSGsonInstrumentation.toJson(gsonWallet, payResultInfo);
                        PriberixPayPage.actionToPriberixPay(mPayListInfo.payNo, orderId, mPayAmount, payFromServerAsString);
                        break;
                    case 133:
                        if (!TextUtils.isEmpty(payResultInfo.alipay)) {
                            doAlipay(payResultInfo.alipay);
                        }
                        break;
                    case 320:// 中国银联
                        if (mCashierPayTypeInfo.supportFreePwd) {
                            showOrderPayResultPage(1000, 0);
                        } else {
                            doUnionPay(payResultInfo.payJsonInfo);
                        }
                        break;
                    case 360:// 招行支付
                        doCmbNetPay(payResultInfo.payJsonInfo);
                        break;
                    case 370:
                    case 372:// 京东支付
                        doJdNetPay(payResultInfo);
                        break;
                    case 380:// 工行支付
                        doIcbcNetPay(payResultInfo);
                        break;
                    case 440:// 建行钱包支付
                        doCcbWalletNetPay(payResultInfo);
                        break;
                    case 720:// 和包支付
                        doHeBaoWalletPay(payResultInfo);
                        break;
                    case 12:
                        Gson gson = new Gson();
                        String payAsString = !(gson instanceof Gson) ? gson.toJson(payResultInfo) : NBSGsonInstrumentation.toJson(gson, payResultInfo);
                        UnionPayPage.actionToUnionPay(payResultInfo.payNo, orderId, mPayAmount, payAsString);
                        break;
                    case 13:// 支付宝
                        // alitype "3" needs no client step, "1" pays through the SDK, "2" opens
                        // the app with the payload, and any other value also tries doAlipay.
                        if ("3".equals(payResultInfo.alitype)) {
                            showOrderPayResultPage(1000, 0);
                        } else if ("1".equals(payResultInfo.alitype) && !TextUtils.isEmpty(payResultInfo.alipay)) {// 支付宝客户端支付
                            doAlipay(payResultInfo.alipay);
                        } else if ("2".equals(payResultInfo.alitype) && !TextUtils.isEmpty(payResultInfo.alipay)) {
                            AlipayUtil.openAlipay(getContext(), true, payResultInfo.alipay);
                        } else {
                            doAlipay(payResultInfo.alipay);
                        }
                        break;
                    case 332:
                    case 333:
                    case 334:
                    case 335:
                        // Ways 332 to 335 start the SE pay with the SE type cached from the
                        // earlier query.
                        doUnionSEPay(payResultInfo.payJsonInfo, mSeType);
                        break;
                    case 350:// 翼支付
                        doBestPay(payResultInfo.payJsonInfo);
                        break;
                    case 351:// 建行支付
                        doCcbNetPay(payResultInfo.payJsonInfo);
                        break;
                    case 352:
                        DMWebPayPage.actionPageIn("人人乐钱包支付", tradeNo, payResultInfo.payJsonInfo, payResultInfo.callbackUrl);
                        break;
                    case 353:
                        if (mCashierPayTypeInfo.supportFreePwd) {
                            showOrderPayResultPage(1000, 0);
                        } else {
                            doBestPay(payResultInfo.payJsonInfo);
                        }
                        break;
                    default:
                        showOrderPayResultPage(1000, 0);
                        break;
                }
            }
        });
    }

    /**
     * Stops with a toast when the app is missing; otherwise payV2 runs on a pool thread and its
     * result is handled back on the main thread.
     */
    private void doAlipay(final String mPayInfo) {
        if (!AlipayUtil.isAlipayInstalled(getContext())) {
            showAlertToast("请先安装最新的支付宝客户端");
            return;
        }

        // payV2 blocks until the pay flow ends, which is why it runs on ThreadPoolManager instead
        // of the UI thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) getContext());
                DMLog.d("doAlipay - version : " + alipay.getVersion());
                final Map<String, String> payResultMap = alipay.payV2(mPayInfo, false);
                // The result handling touches views and navigation, so it is posted to the main
                // looper.
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PayResult payResult = new PayResult(payResultMap);
                        String resultStatus = payResult.getResultStatus();
                        // Status "9000" opens the result page with state 1000, "8000" with state
                        // 1001, "6001" is only logged as cancelled, and any other status shows a
                        // failure toast.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            showOrderPayResultPage(1000, 0);
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            showOrderPayResultPage(1001, 0);
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            DMLog.d(TAG, "支付已取消");
                        } else {
                            showAlertToast("支付失败");
                        }
                    }
                });
            }
        };
        // 必须异步调用
        ThreadPoolManager.getInstance().execute(payRunnable);
    }

    /**
     * Starts the PaymentTask with the server payload and the configured sign key; no result
     * handling is attached here.
     */
    private void doBestPay(String payInfo) {
        PaymentTask paymentTask = new PaymentTask(baseActivity);
        final String signKey = ServerConfig.getSignKey();
        paymentTask.pay(payInfo, signKey);
    }

    /**
     * Builds the platform with an app-or-web pay style; onSuccess still has to inspect the
     * returned map before treating the payment as done.
     */
    private void doCcbNetPay(String payParams) {
        CcbPayPlatform platform = new CcbPayPlatform.Builder()
                .setActivity(baseActivity)
                .setListener(new CcbPayResultListener() {
                    @Override
                    public void onSuccess(Map<String, String> resultMap) {
                        DMLog.d(TAG, "建行支付成功...");
                        // Each entry is logged until the SUCCESS key is found; if the map has no
                        // such key nothing further happens.
                        for (Map.Entry<String, String> entry : resultMap.entrySet()) {
                            DMLog.d(TAG, "key --" + entry.getKey() + "  value --" + entry.getValue());

                            // 过滤出SUCCESS字段的值，等于 Y 表示真正的支付成功了，取值不为 Y 则表示支付失败
                            if ("SUCCESS".equals(entry.getKey())) {
                                if ("Y".equals(entry.getValue())) {
                                    showOrderPayResultPage(1000, 0);
                                } else {
                                    showAlertToast("支付失败");
                                }
                                break;
                            }
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        DMLog.d(TAG, "建行支付失败...原因:" + error);
                        showAlertToast(error);
                    }
                }).setParams(payParams).setPayStyle(Platform.PayStyle.APP_OR_H5_PAY).build();
        platform.pay();
    }

    /**
     * With the bank app available the payload is sent through CmbPayManager, and the answer
     * reaches onResp through handleIntent; otherwise a web pay page opens with tradeNo and the
     * payload.
     */
    private void doCmbNetPay(String payInfo) {
        if (CmbPayManager.getInstance().isAvailable()) {
            g request = new g();
            request.c = "";
            request.b = CmbPayConstants.getJumpUrl();
            request.d = CmbPayConstants.payMethod;
            request.a = payInfo;
            CmbPayManager.getInstance().sendRequest(request);
        } else {
            DMCmbPayPage.actionPageIn(tradeNo, payInfo);
        }
    }

    /**
     * Copies interface name, version, transaction data, signature and certificate from the reply
     * into the SDK's pay object, sets the SDK's two host addresses, then starts payment with the
     * activity.
     */
    private void doIcbcNetPay(CashierPayResultInfo payResultInfo) {
        if (payResultInfo == null) {
            return;
        }
        com.icbc.paysdk.c.b_2 payInfo = new com.icbc.paysdk.c.b_2();
        payInfo.a(payResultInfo.interfaceName);
        payInfo.b(payResultInfo.interfaceVersion);
        payInfo.c(payResultInfo.tranData);
        payInfo.d(payResultInfo.merSignMsg);
        payInfo.e(payResultInfo.merCert);

        com.icbc.paysdk.a.a_2.c = "https://b2c.icbc.com.cn";// 工行支付域名
        com.icbc.paysdk.a.a_2.d = "https://mywap2.icbc.com.cn";// 工行支付域名

        com.icbc.paysdk.a_2.a().a(baseActivity, payInfo);
    }

    /**
     * Passes the trade id, merchant values and signature from the reply to JDPayAuthor; a null
     * reply does nothing.
     */
    private void doJdNetPay(CashierPayResultInfo payResultInfo) {
        if (payResultInfo == null) {
            return;
        }
        String merchant = payResultInfo.appid;
        String app_id = payResultInfo.mchId;
        String sign = payResultInfo.sign;
        String trade_id = payResultInfo.thirdTradeNo;
        JDPayAuthor jdPayAuthor = new JDPayAuthor();
        jdPayAuthor.author(baseActivity, trade_id, app_id, merchant, sign, "");
    }

    /**
     * Opens the wallet pay page with the current tradeNo and the server payload.
     */
    private void doCcbWalletNetPay(CashierPayResultInfo payResultInfo) {
        if (payResultInfo == null) {
            return;
        }
        DMCcbWalletPayPage.actionPageIn(tradeNo, payResultInfo.payJsonInfo);
    }

    /**
     * 和包钱包支付
     */
    private void doHeBaoWalletPay(CashierPayResultInfo payResultInfo) {
        if (payResultInfo == null) {
            return;
        }
        // The listener must be registered before pay is called so the response reaches this page:
        // code 0 opens the result page, -1 is logged as cancelled and anything else is logged as
        // failed.
        setHeBaoPayListener();
        String orderSession = payResultInfo.orderSession;
        String devId = payResultInfo.devId;
        String payJsonInfo = payResultInfo.payJsonInfo;
        MocamOpenPayManager.getInstance().pay(baseActivity, orderSession, devId, payJsonInfo);
    }

    private void setHeBaoPayListener() {
        MocamOpenPayManager.getInstance().setMocamOpenPayListener(new MocamOpenPayListener() {
            @Override
            public void onMocamPayResponse(int i, String s, String s1) {
                DMLog.d("onMocamPayResponse ", "resultCode = " + i + "data = " + s1);
                switch (i) {
                    case 0:
                        showOrderPayResultPage(1000, 0);
                        break;
                    case -1:
                        DMLog.d(TAG, "支付已取消");
                        break;
                    default:
                        DMLog.d(TAG, "支付失败");
                        break;
                }
            }
        });
    }

    /**
     * Opens the password dialog directly, skipping the password-existence check.
     */
    private void sendPwdPayReq() {
        showPayPwdInputDialog();
    }

    //查询AndroidPay信息
    private void querySEPayInfo() {

        // Clears the one-shot guard and times the query; the callback, the error callback, an
        // 8-second fallback on the UI thread and a thrown exception each feed dealQuerySEPayInfo,
        // which acts only on the first.
        try {
            querySEResult = false;
            DMLog.forceLog("开始查询AndroidPay");
            queryStartTime = System.currentTimeMillis();
            UPPayAssistEx.getSEPayInfo(getContext(), new UPQuerySEPayInfoCallback() {
                @Override
                public void onResult(String seName, String seType, int status, Bundle extra) {
                    // Status 1 carries the wallet name and type; the status and extras passed by
                    // the SDK are not used.
                    dealQuerySEPayInfo(seName, seType, 1, "");
                }

                @Override
                public void onError(String errCode, String errCodeDes, String msg, String errMsg) {
                    dealQuerySEPayInfo("", "", 2, errMsg);
                }
            });
            //查询结果没有回调，兜底
            ThreadUtils.postOnUIThread(new Runnable() {
                @Override
                public void run() {
                    dealQuerySEPayInfo("", "", 3, "");
                }
            }, 8 * 1000);
        } catch (Exception ex) {
            // Status 4 marks a query that threw, so the pay list still loads with empty SE values.
            ex.printStackTrace();
            //查询结果异常
            dealQuerySEPayInfo("", "", 4, "");
        }
    }

    /**
     * Reports one statistics event per query: success with the name, failure with the message,
     * device and saved phone, or the timeout event with the status number for cases 3 and 4. It
     * then caches the SE values and requests the pay list.
     */
    private void dealQuerySEPayInfo(String seName, String seType, int status, String msg) {
        // A later call, such as the 8-second fallback after a callback has already arrived,
        // returns here without sending a second pay list request.
        if (querySEResult) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        if (status == 1) {
            map.put("SEName", seName);
            DMLog.forceLog("支持AndroidPay SEName:" + seName + "--SEType:" + seType);
            ThrdStatisticsAPI.onEvent(getContext(), "query_SE_pay_info_success", map, (int) (System.currentTimeMillis() - queryStartTime));
        } else if (status == 2) {
            map.put("errMsg", msg);
            map.put("device", AndroidUtil.getDeviceInfo());
            map.put("userName", "" + UserManager.getInstance().getSavedPhone());
            DMLog.forceLog("不支持AndroidPay的原因：" + msg);
            ThrdStatisticsAPI.onEvent(getContext(), "query_SE_pay_info_fail", map, (int) (System.currentTimeMillis() - queryStartTime));
        } else {
            map.put("device", AndroidUtil.getDeviceInfo());
            map.put("userName", "" + UserManager.getInstance().getSavedPhone());
            map.put("errState", String.valueOf(status));
            DMLog.forceLog("查询AndroidPay没有回调");
            ThrdStatisticsAPI.onEvent(getContext(), "query_SE_pay_info_timeout", map, (int) (System.currentTimeMillis() - queryStartTime));
        }
        // Setting the guard before the request prevents repeats even if the request itself fails.
        querySEResult = true;
        mSeName = seName;
        mSeType = seType;
        sendGetPayListReq(mSeName, mSeType);
    }

    /**
     * Starts the UnionPay control with the payload; the outcome is read from the pay_result extra
     * in onActivityResult's default branch.
     */
    private void doUnionPay(String payInfo) {
        BuildInfoHelper.getInstance().isReleaseVersion();
        UPPayAssistEx.startPay(getContext(), null, null, payInfo, "00");
    }

    private void doUnionSEPay(String payInfo, String SEType) {
        BuildInfoHelper.getInstance().isReleaseVersion();
        UPPayAssistEx.startSEPay(getContext(), null, null, payInfo, "00", SEType);
    }

    /**
     * The dialog is built once and reused, but its text is rebuilt on every show because the
     * cancel tips come from the pay list, which may load after the first build.
     */
    private void showConfirmExitDialog() {
        if (mConfirmExitDialog == null) {
            mConfirmExitDialog = new CommonDialog(getContext());
            mConfirmExitDialog.setContent(getExitDialogContent());
            mConfirmExitDialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_title_important));
            mConfirmExitDialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
            mConfirmExitDialog.setLeftButton("放弃支付", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mConfirmExitDialog.dismiss();
                    // Abandoning stops the countdown before leaving, so onFinish cannot fire
                    // against a page the user has left.
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                    }
                    if (!TextUtils.isEmpty(successUrl) && TextUtils.isEmpty(vcRelatedOrderId)) {// 清栈跳转到successUrl
                        goWithClearPush();
                    } else {
                        gotoOrderDetailsPage();
                    }
                }
            });
            mConfirmExitDialog.setRightButton("继续支付", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mConfirmExitDialog.dismiss();
                }
            });
        }
        mConfirmExitDialog.setContent(getExitDialogContent());
        mConfirmExitDialog.show();
    }

    /**
     * Builds the exit question; with tips, characters 0 to 10 (exactly the ten-character question)
     * are made bold, 16sp and dark, and the tips follow on the next line unstyled.
     */
    private SpannableString getExitDialogContent() {
        SpannableString content;
        if (TextUtils.isEmpty(mCancelPayTips)) {
            content = new SpannableString("确定要放弃支付订单?");
        } else {
            String str = "确定要放弃支付订单?" + "\n" + mCancelPayTips;
            content = new SpannableString(str);
            content.setSpan(new StyleSpan(Typeface.BOLD), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setSpan(new AbsoluteSizeSpan(16, true), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setSpan(new ForegroundColorSpan(Color.parseColor("#36383f")), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return content;
    }

    /**
     * Dialog for card-related error codes, created once and then only retitled; Continue restarts
     * the password-existence check rather than resending the failed request.
     */
    private void showContinueCardDialog(String title, String content) {
        if (mContinueCardDialog == null) {
            mContinueCardDialog = new CommonDialog(getContext());
            mContinueCardDialog.setTitle(title);
            mContinueCardDialog.setContent(content);
            mContinueCardDialog.setCancelable(false);
            mContinueCardDialog.setCanceledOnTouchOutside(false);
            mContinueCardDialog.setViewButtonDividerLine(true);

            mContinueCardDialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_title_important));
            mContinueCardDialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
            mContinueCardDialog.setLeftButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContinueCardDialog.dismiss();
                }
            });
            mContinueCardDialog.setRightButton("继续", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContinueCardDialog.dismiss();
                    sendVerifyPayPwdExistReq();
                }
            });
        } else {
            mContinueCardDialog.setTitle(title);
            mContinueCardDialog.setContent(content);
        }
        mContinueCardDialog.show();
    }

    /**
     * Dialog for retryable pay errors, created once and then only retitled; Continue builds a
     * fresh pay request from the current selection without a password.
     */
    private void showContinuePayDialog(String title, String content) {
        if (mContinuePayDialog == null) {
            mContinuePayDialog = new CommonDialog(getContext());
            mContinuePayDialog.setTitle(title);
            mContinuePayDialog.setContent(content);
            mContinuePayDialog.setCancelable(false);
            mContinuePayDialog.setCanceledOnTouchOutside(false);
            mContinuePayDialog.setViewButtonDividerLine(true);

            mContinuePayDialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_title_important));
            mContinuePayDialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
            mContinuePayDialog.setLeftButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContinuePayDialog.dismiss();
                }
            });
            mContinuePayDialog.setRightButton("继续支付", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContinuePayDialog.dismiss();

                    // 重新调起支付
                    CashierPayParam mCashierPayParam = new CashierPayParam(mPayListInfo.payNo, orderId, pageVenderId, pageStoreId,
                            1, 1, mPayWay, mPayCouponReqParam);
                    // The retry sets terminalType 13 for pay way 13 and 4 for pay way 3; other
                    // ways leave it unset.
                    if (mPayWay == 13) {
                        mCashierPayParam.terminalType = 13;
                    } else if (mPayWay == 3) {
                        mCashierPayParam.terminalType = 4;
                    }
                    mCashierPayParam.payChannelId = mCashierPayTypeInfo.payChannelId;
                    if (mPayWay == 24 && mCcbFeeeItemInfo != null) {// 建行支付
                        mCashierPayParam.payItemId = mCcbFeeeItemInfo.payItemId;
                    } else if (mPayWay == 321 && mUnionFreeItemInfo != null) {// 中国银联免密
                        mCashierPayParam.payItemId = mUnionFreeItemInfo.payItemId;
                    }
                    sendPayReq(mCashierPayParam);
                }
            });
        } else {
            mContinuePayDialog.setTitle(title);
            mContinuePayDialog.setContent(content);
        }
        mContinuePayDialog.show();
    }

    /**
     * Single-button dialog for codes 1304 and 1404; it cannot be cancelled, so the user must leave
     * for successUrl or the order details.
     */
    private void showToOrderDialog(String title, String content) {
        if (mShowToOrderDialog == null) {
            mShowToOrderDialog = new CommonDialog(getContext());
            mShowToOrderDialog.setTitle(title);
            mShowToOrderDialog.setContent(content);
            mShowToOrderDialog.setCancelable(false);
            mShowToOrderDialog.setCanceledOnTouchOutside(false);
            mShowToOrderDialog.setViewButtonDividerLine(true);

            mShowToOrderDialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
            mShowToOrderDialog.setLeftButton("查看订单", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mShowToOrderDialog.dismiss();
                    if (!TextUtils.isEmpty(successUrl) && TextUtils.isEmpty(vcRelatedOrderId)) {// 清栈跳转到successUrl
                        goWithClearPush();
                    } else {
                        gotoOrderDetailsPage();
                    }
                }
            });
        } else {
            mShowToOrderDialog.setTitle(title);
            mShowToOrderDialog.setContent(content);
        }
        mShowToOrderDialog.show();
    }

    /**
     * Applies a coupon choice: unchecks every pay way and every coupon of this way, checks the
     * coupon at pos (a negative pos means none) and makes this way current. It expects payCoupon
     * and its detail list to be present when payTypeInfo is non-null.
     */
    private void setPayByCouponChange(CashierPayTypeInfo payTypeInfo, int pos) {
        if (payTypeInfo == null) {
            return;
        }
        for (CashierGroupPayInfo groupPayInfo : mPayListInfo.groupPayTypeInfos) {
            if (groupPayInfo.payTypeInfosByGroup != null && !groupPayInfo.payTypeInfosByGroup.isEmpty()) {
                for (CashierPayTypeInfo temp : groupPayInfo.payTypeInfosByGroup) {
                    temp.isChecked = false;
                }
            }
        }
        for (PayCouponDetail detail : payTypeInfo.payCoupon.payCouponDetails) {
            detail.checked = false;
        }

        // pos is used as a list index, so it must be below the number of coupon details.
        if (pos >= 0) {
            payTypeInfo.payCoupon.payCouponDetails.get(pos).checked = true;
            useCoupon(payTypeInfo.payCoupon.payCouponDetails.get(pos));
        } else {
            noUseCoupon();
        }
        payTypeInfo.isChecked = true;

        mPayWay = payTypeInfo.payWay;
        mCashierPayTypeInfo = payTypeInfo;
        setConfirmPayDrawableAndText();
        // Same one-shot handling of autoSelectPayTypeItemInfo as in setPayTypeCheckState.
        if (autoSelectPayTypeItemInfo) {
            setDefaultBankCardItemInfo();
        } else {
            autoSelectPayTypeItemInfo = true;
            showAlertToast("您已切换支付方式");
        }
    }

    /**
     * greenrobot EventBus delivers onEventMainThread methods on the main thread. For pay way 373 a
     * trial with flag "2" follows so plans reflect the chosen coupon, and the list is redrawn in
     * every case.
     */
    public void onEventMainThread(CouponSelectedEvent event) {
        setPayByCouponChange(event.mCashierPayTypeInfo, event.mCouponIndex);
        if (event.mCashierPayTypeInfo != null && event.mCashierPayTypeInfo.payWay == 373) {
            getPayStagesTrialData("2", currentPayCouponDetail);
        }
        mPayListAdapter.notifyDataSetChanged();
    }

    /**
     * Only an activation result of "3" triggers the server query; other results are ignored.
     */
    public void onEventMainThread(ActivateResultEvent event) {
        if (!TextUtils.isEmpty(event.result) && event.result.equals("3")) {
            getDuoXiangfFuActivateResult();
        }
    }

    /**
     * Applies an installment plan choice: remembers the plan and coupon, unchecks every way and
     * coupon, re-checks the coupon with the same couponCode, and makes this way current. A null
     * plan leaves everything unchanged, and pos is not used.
     */
    private void setPayByPayStagesChange(int pos, PayCouponDetail payCouponDetail, PayStagesBaitiaoBillItemInfo itemInfo, CashierPayTypeInfo payTypeInfo) {
        if (itemInfo == null) {
            return;
        }
        this.currentPayCouponDetail = payCouponDetail;
        this.markPayBaitiaoBillItemInfo = itemInfo;
        for (CashierGroupPayInfo groupPayInfo : mPayListInfo.groupPayTypeInfos) {
            if (groupPayInfo.payTypeInfosByGroup != null && !groupPayInfo.payTypeInfosByGroup.isEmpty()) {
                for (CashierPayTypeInfo temp : groupPayInfo.payTypeInfosByGroup) {
                    temp.isChecked = false;
                }
            }
        }
        if (payTypeInfo.payCoupon != null && payTypeInfo.payCoupon.payCouponDetails != null) {
            for (PayCouponDetail detail : payTypeInfo.payCoupon.payCouponDetails) {
                detail.checked = false;
            }
        }

        // Coupon matching is by code, so a coupon with an empty code is never re-checked.
        if (payTypeInfo.payCoupon != null && payTypeInfo.payCoupon.payCouponDetails != null && payTypeInfo.payCoupon.payCouponDetails.size() > 0) {
            if (payCouponDetail != null) {
                String couponCode = payCouponDetail.couponCode;
                if (!TextUtils.isEmpty(couponCode)) {
                    for (PayCouponDetail detail : payTypeInfo.payCoupon.payCouponDetails) {
                        if (detail != null && couponCode.equals(detail.couponCode)) {
                            detail.checked = true;
                            break;
                        }
                    }
                }
            }
        }

        payTypeInfo.isChecked = true;
        mPayWay = payTypeInfo.payWay;
        mCashierPayTypeInfo = payTypeInfo;
        setConfirmPayDrawableAndText();
    }

    public void onEventMainThread(PayStagesDuoXiangFuEvent event) {
        setPayByPayStagesChange(event.pos, event.payCouponDetail, event.payStagesBaitiaoBillItemInfo, event.payTypeInfo);
    }

    /**
     * Only sign results aimed at this page produce the failure toast.
     */
    public void onEventMainThread(FreePaySignResultEvent event) {
        if ("OrderPayPage".equals(event.mCurrentPage)) {
            showAlertToast("支付失败");
        }
    }

    /**
     * Results for another order are ignored, but an event with an empty order number is treated as
     * belonging to this order.
     */
    public void onEventMainThread(OrderPayResultEvent orderPayResultEvent) {
        if (!TextUtils.isEmpty(orderPayResultEvent.orderNo) && !orderPayResultEvent.orderNo.equals(orderId)) {
            return;
        }
        // The event's own pay result state is passed on, and willEnterResultPage keeps the polling
        // path from opening the page a second time.
        if (!willEnterResultPage) {
            willEnterResultPage = true;
            DMLog.d(TAG, "OrderPayResultEvent to pay");
            showOrderPayResultPage(orderPayResultEvent.payResultState, 0);
        }
    }

    /**
     * A card chosen for the current way only replaces the stored card. A card for another way
     * first switches the checked way, which auto-selects a default card, then the event's card
     * overwrites it and the flag makes the next switch skip auto-selection.
     */
    public void onEventMainThread(OrderPayBankCardEvent orderPayBankCardEvent) {
        if (orderPayBankCardEvent.payWay == mPayWay) {// 当前支付方式，只更新选中的卡
            if (orderPayBankCardEvent.payWay == 24) {
                mCcbFeeeItemInfo = orderPayBankCardEvent.payTypeItemInfo;
            } else if (orderPayBankCardEvent.payWay == 321) {
                mUnionFreeItemInfo = orderPayBankCardEvent.payTypeItemInfo;
            }
        } else {// 新选中支付方式，更新选中状态并刷新界面
            setPayTypeCheckState(false, orderPayBankCardEvent.payTypeInfo);
            autoSelectPayTypeItemInfo = false;
            if (orderPayBankCardEvent.payWay == 24) {
                mCcbFeeeItemInfo = orderPayBankCardEvent.payTypeItemInfo;
            } else if (orderPayBankCardEvent.payWay == 321) {
                mUnionFreeItemInfo = orderPayBankCardEvent.payTypeItemInfo;
            }
            mPayListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows any non-empty message posted by other pages.
     */
    public void onEventMainThread(OrderPayMessageEvent orderPayMessageEvent) {
        if (!TextUtils.isEmpty(orderPayMessageEvent.message)) {
            showAlertToast(orderPayMessageEvent.message);
        }
    }

    /**
     * The stored success address is URL-decoded before use, and the method defaults to forward.
     */
    private void goWithClearPush() {
        if (TextUtils.isEmpty(sysMethod)) {
            Main.getInstance().goWithClearPush("forward", URLDecoder.decode(successUrl));
        } else {
            Main.getInstance().goWithClearPush(sysMethod, URLDecoder.decode(successUrl));
        }
    }

    /**
     * Opens the shopping cart route with animation turned off.
     */
    private void gotoShopCartPage() {
        forward("app://shopcart?@animate=null&@jump=true");
    }

    /**
     * When the page just below is already the order details page, popping the flow returns to it;
     * otherwise the stack is cleared and details open for the related order id if set, else this
     * order.
     */
    private void gotoOrderDetailsPage() {
        final Page secondPage = (Page) getNavigator().getTopPage(1);
        if (secondPage instanceof DMOrderDetailsPage) {
            popFlow(null);
        } else {
            String url = "app://DMOrderDetailsPage?orderId=" + (TextUtils.isEmpty(vcRelatedOrderId) ? orderId : vcRelatedOrderId) + "&mInType=999";
            Main.getInstance().goWithClearPush("forward", url);
        }
    }

    /**
     * A success address, when set, takes the user there instead of the result page, and the state
     * and type are then unused.
     */
    private void showOrderPayResultPage(int payResultState, int type) {
        if (TextUtils.isEmpty(successUrl)) {
            DMPaymentResultPage.actionToPayResult(orderId, payResultState, type);
        } else {
            goWithClearPush();
        }
    }

    /**
     * Every result first goes to CmbPayManager; then request code 1000 maps OK to success and
     * cancel or 512 to a logged cancel. Code 100 with result 1024 parses the JSON in jdpay_Result,
     * and any other code reads the pay_result extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CmbPayManager.getInstance().handleIntent(data, this);
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                showOrderPayResultPage(1000, 0);
            } else if (resultCode == Activity.RESULT_CANCELED || resultCode == 512) {
                DMLog.d(TAG, "支付已取消");
            } else {
                showAlertToast("支付失败");
            }
        } else if (requestCode == 100) {
            // 解析返回结果
            if (1024 == resultCode) {
                // The JSON is mapped to JdPayResult; JDP_PAY_SUCCESS opens the result page,
                // JDP_PAY_CANCEL shows a cancel toast, and anything else shows a failure toast
                // with the raw result.
                String jdpay_result = data.getStringExtra("jdpay_Result");
                DMLog.d(TAG, "JD result = " + jdpay_result);
                Gson gson = new Gson();
                JdPayResult jdPayResult = !(gson instanceof Gson) ? gson.fromJson(jdpay_result, JdPayResult.class) : NBSGsonInstrumentation.fromJson(gson, jdpay_result, JdPayResult.class);
                String payStatus = jdPayResult.getPayStatus();
                if ("JDP_PAY_SUCCESS".equals(payStatus)) {
                    showOrderPayResultPage(1000, 0);
                } else if ("JDP_PAY_CANCEL".equals(payStatus)) {
                    showAlertToast("支付已取消");
                } else {
                    showAlertToast("支付失败" + jdpay_result);
                }
            }
        } else {
            // A null intent or missing extra becomes an empty string, which matches none of the
            // cases and does nothing; matching ignores case, so "SUCCESS" counts as success.
            String msg = data == null ? null : data.getStringExtra("pay_result");
            if (TextUtils.isEmpty(msg)) {
                msg = "";
            }
            if (msg.equalsIgnoreCase("success")) {
                showOrderPayResultPage(1000, 0);
            } else if (msg.equalsIgnoreCase("fail")) {
                showAlertToast("支付失败");
            } else if (msg.equalsIgnoreCase("cancel")) {
                DMLog.d(TAG, "支付已取消");
            }
        }

        // The superclass receives the result after this page has handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Unregisters from EventBus and releases CmbPayManager so events and bank replies no longer
     * reach this page, and stops the countdown so it cannot tick on released views.
     */
    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
        CmbPayManager.getInstance().release();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Builds a pill-shaped button background with a left-to-right gradient when idle and a solid
     * color while pressed.
     */
    public StateListDrawable addStateDrawable(String startColor, String endColor, String borderColor) {
        int radius = AndroidUtil.dp2px(getContext(), 22);
        GradientDrawable mNormalGradientDrawable = new GradientDrawable();
        mNormalGradientDrawable.setColors(new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        // The eight values are x and y radii for each of the four corners, all 22dp.
        mNormalGradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        mNormalGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        mNormalGradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        GradientDrawable mPressGradientDrawable = new GradientDrawable();
        mPressGradientDrawable.setColor(Color.parseColor(borderColor));
        mPressGradientDrawable.setCornerRadius(radius);
        StateListDrawable mSLD = new StateListDrawable();
        // StateListDrawable uses the first matching state set, so pressed entries come before
        // enabled ones and the empty set comes last as the fallback.
        mSLD.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, mPressGradientDrawable); // 可用而且被点中
        mSLD.addState(new int[]{android.R.attr.state_pressed}, mPressGradientDrawable); // 被点中
        mSLD.addState(new int[]{android.R.attr.state_enabled}, mNormalGradientDrawable); // 可用
        mSLD.addState(new int[]{}, mNormalGradientDrawable); // 默认
        return mSLD;
    }

    /**
     * Solid-color variant: the first color is used when idle and the second while pressed, with
     * the same corner radius and state order.
     */
    private StateListDrawable addStateDrawable(String startColor, String borderColor) {
        int radius = AndroidUtil.dp2px(getContext(), 22);
        GradientDrawable mNormalGradientDrawable = new GradientDrawable();
        mNormalGradientDrawable.setColor(Color.parseColor(startColor));
        mNormalGradientDrawable.setCornerRadius(radius);

        GradientDrawable mPressGradientDrawable = new GradientDrawable();
        mPressGradientDrawable.setColor(Color.parseColor(borderColor));
        mPressGradientDrawable.setCornerRadius(radius);
        StateListDrawable mSLD = new StateListDrawable();
        mSLD.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, mPressGradientDrawable); // 可用而且被点中
        mSLD.addState(new int[]{android.R.attr.state_pressed}, mPressGradientDrawable); // 被点中
        mSLD.addState(new int[]{android.R.attr.state_enabled}, mNormalGradientDrawable); // 可用
        mSLD.addState(new int[]{}, mNormalGradientDrawable); // 默认
        return mSLD;
    }

    /**
     * Pads single digits to two characters: 0 gives "00", 7 gives "07", 42 gives "42".
     */
    private String formatTime(int num) {
        String strTime;
        if (num == 0)
            return "00";
        if (num < 10) {
            strTime = "0" + num;
        } else {
            strTime = String.valueOf(num);
        }
        return strTime;
    }

    /**
     * Replaces any running timer and ticks once per second on the UI thread, so onTick and
     * onFinish can update the header view directly.
     */
    private void startCounting(final long remainPayTime) {
        ThreadUtils.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                mCountDownTimer = new CountDownTimer(remainPayTime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Minutes are taken modulo 60, so hours are dropped: 125000 ms gives 125
                        // s, min 2, sec 5, shown as "02" and "05", while 3725 s would show "02"
                        // and "05" as well.
                        int intTime = (int) (millisUntilFinished / 1000);
                        int min = intTime / 60 % 60;
                        int sec = intTime % 60;
                        mPayHeaderView.setCountText(formatTime(min), formatTime(sec));
                    }

                    @Override
                    public void onFinish() {
                        // Marks the order as timed out so back and confirm switch to the timeout
                        // dialogs, and shows 00:00.
                        isOver = true;
                        mPayHeaderView.setCountText("00", "00");
                    }
                }.start();
            }
        });
    }

    /**
     * New intents are passed to CmbPayManager so a bank app reply delivered to the running
     * activity reaches onResp.
     */
    @Override
    public void onNewIntent(Intent intent) {
        CmbPayManager.getInstance().handleIntent(intent, this);
    }

    /**
     * A value of 0 in the response's a field opens the result page; any other value shows a
     * failure toast and logs the b field.
     */
    @Override
    public void onResp(h response) {
        if (response.a == 0) {// 招行成功
            showOrderPayResultPage(1000, 0);
        } else {
            showAlertToast("支付失败");
            DMLog.i(TAG, "CMB pay fail msg: " + response.b);
        }
    }

    /**
     * Hides the soft keyboard shortly after the page resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        CommonUtils2.hideSoftInputDelayed(baseActivity);
    }

    /**
     * Applies the first coupon marked checked for this pay way; with none checked or no coupon
     * list the page reverts to the server amount.
     */
    private void checkAllCoupon(CashierPayTypeInfo payTypeInfo) {
        if (payTypeInfo.payCoupon != null && payTypeInfo.payCoupon.payCouponDetails != null) {
            boolean isExist = false;

            // 选中优惠券
            for (PayCouponDetail detail : payTypeInfo.payCoupon.payCouponDetails) {
                if (detail.checked) {
                    isExist = true;
                    useCoupon(detail);
                    break;
                }
            }
            if (!isExist) {// 无选中优惠券，赋初值
                noUseCoupon();
            }
        } else {// 无优惠券，赋初值
            noUseCoupon();
        }

    }

    /**
     * Makes the coupon current, subtracts its value from the server pay fee and stores the request
     * parameters that later pay calls send.
     */
    private void useCoupon(PayCouponDetail detail) {
        currentPayCouponDetail = detail;

        // 使用优惠券
        String ddMmTips = detail.catchline;

        // 减免后支付金额
        long Fee = DecimalUtil.yuan2fen(mPayListInfo.payFee) - detail.actualValue;
        // The fee is converted by DecimalUtil.yuan2fen before actualValue is subtracted: if the
        // fee converts to 1250 and actualValue is 300, Fee is 950 and fen2yuan formats that for
        // display and mPayAmount.
        String allamount = DecimalUtil.fen2yuan(Fee);
        // The server discount text and the coupon text are joined with " + " when both exist.
        if (!TextUtils.isEmpty(mDiscountTips)) {
            ddMmTips = mDiscountTips + " + " + ddMmTips;
        }

        // The coupon code, value, reduced fee and main type code are sent with every later pay
        // request until another coupon or none is chosen.
        mPayCouponReqParam = new PayCouponReqParam(detail.couponCode, detail.actualValue, Fee, detail.typeMainCode);
        mPayHeaderView.updatePrices(allamount, mPayListInfo.totalFee, true, ddMmTips);
        mPayAmount = allamount;
    }

    /**
     * Clears the coupon and its request parameters and restores the server pay fee, total and
     * discount flag in the header.
     */
    private void noUseCoupon() {
        // 不使用优惠券 恢复界面初始值
        currentPayCouponDetail = null;
        mPayCouponReqParam = null;
        mPayAmount = mPayListInfo.payFee;
        mPayHeaderView.updatePrices(mPayListInfo.payFee, mPayListInfo.totalFee, mPayListInfo.discountFlag, mDiscountTips);
    }

    // 多向金融激活
    private void goToActivateDuoXiangFu() {
        // Asks the server to sign the current user for pay way 373. If already signed, the way is
        // marked usable locally and plans are fetched; otherwise the returned page opens, and its
        // result later arrives as an ActivateResultEvent.
        PayStagesDuoXiangFuActivateParams activateParams = new PayStagesDuoXiangFuActivateParams();
        activateParams.payWay = mPayWay;
        activateParams.userId = UserManager.getInstance().getUserInfo().id;
        Map<String, String> post = ApiClientRequestParams.getClientRequestParam(getContext(), "priberixDxf/signDxf", activateParams);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, extraHeader, false, post, PayStagesDuoXiangActivateResultInfo.class, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                handleActivateResult((PayStagesDuoXiangActivateResultInfo) o);
            }

            @Override
            public void onLoading() {
                showLoadingDialog(false);
            }

            @Override
            public void onError(String code, String message) {
                dismissLoadingDialog();
                ToastUtil.showAlertToast(getContext(), message, 0);
            }

            private void handleActivateResult(PayStagesDuoXiangActivateResultInfo paymentInfo) {
                dismissLoadingDialog();
                if (paymentInfo == null) {
                    DMLog.d(TAG, "Pay PayStagesDuoXiangActivateResultInfo is null");
                    return;
                }
                // Setting code to "0" here makes the button and child click logic treat the way as
                // activated without reloading the pay list.
                if (paymentInfo.haveSign) {// 已签约
                    mCashierPayTypeInfo.code = "0";
                    setConfirmPayDrawableAndText();
                    getPayStagesTrialData("1", null);
                } else {// 激活跳转
                    String url = paymentInfo.url;
                    if (!TextUtils.isEmpty(url)) {
                        getNavigator().forward(url);
                    }
                }
            }
        });
    }

    /**
     * 分期试算
     */
    private void getPayStagesTrialData(String flag, PayCouponDetail priberixPayCouponInfos) {
        // Requests installment plans for the current amount converted by DecimalUtil.yuan2fen,
        // with the given coupon and device data. Flag "1" is used after selection or activation,
        // "2" after a coupon change.
        PayStagesDuoXiangFuTrialParams duoXiangFuTrialParams = new PayStagesDuoXiangFuTrialParams(orderId, pageVenderId, orderType, pageStoreId,
                saleType, mSeName, mSeType, DecimalUtil.yuan2fen(mPayAmount), "online", "", priberixPayCouponInfos);
        duoXiangFuTrialParams.trialFlag = flag;
        duoXiangFuTrialParams.payExtInfo = getPayExtInfo();

        Map<String, String> post = ApiClientRequestParams.getClientRequestParam(getContext(), "cashier/baitiaoPlan", duoXiangFuTrialParams);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, extraHeader, false, post, PayStagesBaitiaoBillInfo.class, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                handleBaitiaoBill((PayStagesBaitiaoBillInfo) o);
            }

            @Override
            public void onLoading() {
                showLoadingDialog();
            }

            @Override
            public void onError(String code, String message) {
                dismissLoadingDialog();
                //提示信息
                if (!TextUtils.isEmpty(message)) {
                    showAlertToast(message);
                }
            }

            private void handleBaitiaoBill(PayStagesBaitiaoBillInfo baitiaoBillInfo) {
                dismissLoadingDialog();
                if (baitiaoBillInfo == null) {
                    DMLog.d(TAG, "Pay PayStagesBaitiaoBillInfo is null");
                    return;
                }

                // 动态添加分期方案
                if (baitiaoBillInfo.billInfos != null && baitiaoBillInfo.billInfos.size() > 0) {
                    // Plans and coupons are written into the pay type only while the current way
                    // is 373, so a late reply after switching ways only redraws the list.
                    int len = baitiaoBillInfo.billInfos.size();
                    if (mCashierPayTypeInfo != null && mCashierPayTypeInfo.payWay == 373) {
                        if (mCashierPayTypeInfo.billInfos == null) {
                            mCashierPayTypeInfo.billInfos = new ArrayList<>();
                        }
                        // Old plans are cleared so repeated trials replace the list instead of
                        // appending to it.
                        mCashierPayTypeInfo.billInfos.clear();

                        // 恢复之前选中的分期方案
                        if (markPayBaitiaoBillItemInfo != null) {
                            // The previously chosen plan is re-marked by plan number only; if no
                            // new plan has that number, none is selected.
                            int markPlan = markPayBaitiaoBillItemInfo.plan;

                            for (int i = 0; i < len; i++) {
                                PayStagesBaitiaoBillItemInfo payStagesBaitiaoBillItemInfo = baitiaoBillInfo.billInfos.get(i);
                                if (payStagesBaitiaoBillItemInfo != null && markPlan == payStagesBaitiaoBillItemInfo.plan) {
                                    payStagesBaitiaoBillItemInfo.isSelect = true;
                                    break;
                                }
                            }
                        }

                        mCashierPayTypeInfo.billInfos.addAll(baitiaoBillInfo.billInfos);
                    }
                }

                // Returned coupons replace this way's coupon list, creating the containers first
                // when the way had no coupons.
                if (baitiaoBillInfo.couponDetails != null && baitiaoBillInfo.couponDetails.size() > 0) {
                    if (mCashierPayTypeInfo != null && mCashierPayTypeInfo.payWay == 373) {
                        if (mCashierPayTypeInfo.payCoupon == null) {
                            mCashierPayTypeInfo.payCoupon = new PayCoupon();
                        }
                        if (mCashierPayTypeInfo.payCoupon.payCouponDetails == null) {
                            mCashierPayTypeInfo.payCoupon.payCouponDetails = new ArrayList<>();
                        }

                        mCashierPayTypeInfo.payCoupon.payCouponDetails.clear();
                        mCashierPayTypeInfo.payCoupon.payCouponDetails.addAll(baitiaoBillInfo.couponDetails);
                    }
                }

                // 刷新界面
                mPayListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 获取短信验证码并支付
     */
    private void getVerificationCodeAndPay(String smsCode, String url) {
        // First pay step for pay way 373, sent with the pay number, the selected plan, the current
        // coupon and device data. Business code "0026" then asks for an SMS code, while any other
        // code counts as already paid.
        final PayStagesDuoXiangFuVerificationCodeParams verificationCodeParams = new PayStagesDuoXiangFuVerificationCodeParams(mPayListInfo.payNo,
                orderId, pageVenderId, pageStoreId, 1, 1, mPayWay);
        verificationCodeParams.payChannelId = mCashierPayTypeInfo.payChannelId;
        // The plan check runs after the parameters are built but before anything is sent.
        if (markPayBaitiaoBillItemInfo == null) {
            showAlertToast("分期方案不可为空");
            return;
        }

        verificationCodeParams.baitiaoBillInfo = getPayStagesAndCouponMessageInfo(smsCode);
        verificationCodeParams.payExtInfo = getPayExtInfo();

        Map<String, String> post = ApiClientRequestParams.getClientRequestParam(getContext(), url, verificationCodeParams);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, extraHeader, false, post, PayStagesBaitiaoVerficationCodeInfo.class, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                handleVerificationCodeResult((PayStagesBaitiaoVerficationCodeInfo) o);
            }

            @Override
            public void onLoading() {
                showLoadingDialog();
            }

            @Override
            public void onError(String code, String message) {
                dxTradeNo = null;
                dismissLoadingDialog();
                //提示信息
                if (!TextUtils.isEmpty(message)) {
                    showAlertToast(message);
                }
            }

            private void handleVerificationCodeResult(PayStagesBaitiaoVerficationCodeInfo verficationCodeInfo) {
                dismissLoadingDialog();
                if (verficationCodeInfo == null) {
                    DMLog.d(TAG, "Pay PayStagesBaitiaoBillInfo is null");
                    return;
                }
                // The trade number is kept even when no SMS step follows; goVerificationCodeAndPay
                // needs it to identify the trade.
                dxTradeNo = verficationCodeInfo.tradeNo;
                if (!TextUtils.isEmpty(verficationCodeInfo.bizCode) && "0026".equals(verficationCodeInfo.bizCode)) {
                    showPayVerficationCodeInputDialog(verficationCodeInfo.riskVerifyPhone, verificationCodeParams);
                } else {
                    // 直接支付成功
                    showOrderPayResultPage(1000, 0);
                }
            }
        });
    }

    /**
     * Second pay step for pay way 373: resends the plan and coupon with the SMS code, identified
     * by dxTradeNo instead of the pay number.
     */
    private void goVerificationCodeAndPay(String smsCode, String url) {
        final PayStagesDuoXiangFuVerificationCodeParams verificationCodeParams = new PayStagesDuoXiangFuVerificationCodeParams(dxTradeNo,
                orderId, pageVenderId, pageStoreId, 1, 1, mPayWay);
        verificationCodeParams.payChannelId = mCashierPayTypeInfo.payChannelId;
        if (markPayBaitiaoBillItemInfo == null) {
            showAlertToast("分期方案不可为空");
            return;
        }

        verificationCodeParams.baitiaoBillInfo = getPayStagesAndCouponMessageInfo(smsCode);
        verificationCodeParams.payExtInfo = getPayExtInfo();

        Map<String, String> post = ApiClientRequestParams.getClientRequestParam(getContext(), url, verificationCodeParams);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, extraHeader, false, post, DuoXiangFuPayResultInfo.class, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                handleDuoXiangFuPayResult((DuoXiangFuPayResultInfo) o);
            }

            @Override
            public void onLoading() {
                showLoadingDialog();
            }

            @Override
            public void onError(String code, String message) {
                dismissLoadingDialog();
                //提示信息
                if (!TextUtils.isEmpty(message)) {
                    showAlertToast(message);
                }
            }

            private void handleDuoXiangFuPayResult(DuoXiangFuPayResultInfo payResultInfo) {
                dismissLoadingDialog();
                if (payResultInfo == null) {
                    DMLog.d(TAG, "Pay PayStagesBaitiaoBillInfo is null");
                    return;
                }
                // Only code "0000" opens the result page; any other code leaves the user on the
                // cashier without a message.
                if (!TextUtils.isEmpty(payResultInfo.code) && payResultInfo.code.equals("0000")) {
                    showOrderPayResultPage(1000, 0);
                }
            }
        });
    }

    /**
     * 激活结果查询
     */
    private void getDuoXiangfFuActivateResult() {
        // Queries whether activation finished for the current user and merchant; success marks the
        // way usable and fetches plans, and errors only show their message.
        PayStagesDuoXiangFuActivateResultParams activateResultParams = new PayStagesDuoXiangFuActivateResultParams();
        activateResultParams.userId = UserManager.getInstance().getUserInfo().id;
        activateResultParams.querySource = 1;
        // payChannelId is parsed with Integer.parseInt, so it must hold numeric text when present.
        if (!TextUtils.isEmpty(mCashierPayTypeInfo.payChannelId)) {
            activateResultParams.payChannelId = Integer.parseInt(mCashierPayTypeInfo.payChannelId);
        }
        activateResultParams.merchantCode = pageVenderId;

        Map<String, String> post = ApiClientRequestParams.getClientRequestParam(getContext(), "priberixDxf/queryActivateResult", activateResultParams);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, extraHeader, false, post, PayStagesDuoXiangFuActivateResultInfo.class, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                handleActivateQueryResult((PayStagesDuoXiangFuActivateResultInfo) o);
            }

            @Override
            public void onLoading() {

            }

            @Override
            public void onError(String code, String message) {
                //提示信息
                if (!TextUtils.isEmpty(message)) {
                    showAlertToast(message);
                }
            }

            private void handleActivateQueryResult(PayStagesDuoXiangFuActivateResultInfo resultInfo) {
                if (resultInfo == null) {
                    DMLog.d(TAG, "Pay PayStagesBaitiaoBillInfo is null");
                    return;
                }
                if (resultInfo.success) {
                    mCashierPayTypeInfo.code = "0";
                    setConfirmPayDrawableAndText();
                    getPayStagesTrialData("1", null);
                }
            }
        });
    }

    /**
     * Bundles the amount converted by DecimalUtil.yuan2fen, the current coupon as a one-element
     * list, the SMS code when non-empty and the selected plan. Coupons stay unset rather than
     * empty when no coupon is chosen.
     */
    public PayStagesAndCouponMessageInfo getPayStagesAndCouponMessageInfo(String smsCode) {
        PayStagesAndCouponMessageInfo tempPayStagesMessage = new PayStagesAndCouponMessageInfo();
        tempPayStagesMessage.realPayAmount = DecimalUtil.yuan2fen(mPayAmount);
        // 支付优惠券
        List<PayCouponDetail> couponDetailList = new ArrayList<>();
        if (currentPayCouponDetail != null) {
            couponDetailList.add(currentPayCouponDetail);
            tempPayStagesMessage.coupons = couponDetailList;
        }

        if (!TextUtils.isEmpty(smsCode)) {
            tempPayStagesMessage.smsCode = smsCode;
        }
        tempPayStagesMessage.billPlanInfo = markPayBaitiaoBillItemInfo;
        return tempPayStagesMessage;
    }

    /**
     * Collects app, device and network identifiers for installment requests; several fields are
     * set to a single space, and the Wi-Fi list is filled by getScanWifiList.
     */
    public PayExtInfo getPayExtInfo() {
        PayExtInfo payExtInfo = new PayExtInfo();
        payExtInfo.appId = mContext.getPackageName();
        payExtInfo.appName = AndroidUtil.getAppName(mContext);
        payExtInfo.appVersion = AndroidUtil.getVersionName(mContext);
        payExtInfo.model = Build.MODEL;
        payExtInfo.brand = Build.BRAND;
        payExtInfo.deviceType = AndroidUtil.getAndroidID(mContext);
        payExtInfo.fcuuid = " ";
        payExtInfo.openUDID = " ";
        payExtInfo.idfv = " ";
        payExtInfo.uuid = GAStorageHelper.getUUID();
        payExtInfo.imei = GAStorageHelper.getImei();
        payExtInfo.idfa = " ";
        payExtInfo.serialNo = " ";
        payExtInfo.androidId = AndroidUtil.getAndroidID(mContext);
        payExtInfo.oaid = GAStorageHelper.getOAID();
        // WifiUtil.getCurrentWifiInfo is called once for each of the three values read from its
        // map.
        payExtInfo.ssid = WifiUtil.getCurrentWifiInfo(mContext).get("ssid");
        payExtInfo.bssid = WifiUtil.getCurrentWifiInfo(mContext).get("ssidMac");
        payExtInfo.macAddress = WifiUtil.getCurrentWifiInfo(mContext).get("localMac");
        payExtInfo.brightness = " ";
        payExtInfo.batteryLevel = " ";
        payExtInfo.fp = " ";
        payExtInfo.ip = " ";
        payExtInfo.eid = " ";

        // wifi
        getScanWifiList(payExtInfo);

        return payExtInfo;
    }

    /**
     * On Android M and later without location permission the Wi-Fi list becomes a single space at
     * once. Otherwise a scan starts, and the receiver writes the list into the same object later,
     * after this method has returned.
     */
    private void getScanWifiList(PayExtInfo payExtInfo) {
        final PayExtInfo payExtInfoTemp = payExtInfo;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtil.hasPermissions(getContext(), com.yanzhenjie.permission.runtime.Permission.Group.LOCATION)) {
            payExtInfoTemp.wifiList = " ";
        } else {
            WifiUtil.startWifiScan(getContext(), new AutoUnregisterReceiver(getContext()) {
                @Override
                public void handleReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                        WifiManager mWifiManager = (WifiManager) DMOrderPayPage.this.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        if (mWifiManager != null) {
                            try {
                                //往wifi数组里塞数据
                                List<ScanResult> list = mWifiManager.getScanResults();
                                List<BusinessWifiInfo> LastscanResults = new ArrayList<>();
                                if (list != null && !list.isEmpty()) {
                                    // Scan results are first reduced by
                                    // WifiUtil.filterTopWifiPerSsid with a limit of 2, and each
                                    // kept result becomes a BSSID and signal-level pair.
                                    list = WifiUtil.filterTopWifiPerSsid(list, 2);
                                    for (ScanResult scan : list) {
                                        BusinessWifiInfo businessWifiInfo = new BusinessWifiInfo(scan.BSSID, String.valueOf(scan.level));
                                        LastscanResults.add(businessWifiInfo);
                                    }
                                }
                                // The list's toString form is stored; any exception or a missing
                                // WifiManager stores a single space instead.
                                payExtInfoTemp.wifiList = LastscanResults.toString();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                payExtInfoTemp.wifiList = " ";
                            }
                        } else {
                            payExtInfoTemp.wifiList = " ";
                        }
                    }
                }

                @Override
                public void onReceiveFailed() {
                    payExtInfoTemp.wifiList = " ";
                }
            });
        }
    }

    /**
     * With showBuyAgain, the dialog offers leaving (to the cart only when type is 1) and buying
     * again. Otherwise its single leave button routes by type: 0 and 2 go to the success address
     * or order details, 1 to the cart and 3 to the order list.
     */
    private void showOverTimeDialog(boolean showBuyAgain, final int type) {
        if (showBuyAgain) {
            final CommonDialog dialog = new CommonDialog(getContext());
            dialog.setContent("订单已超时，请重新下单");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setViewButtonDividerLine(true);

            dialog.setLeftButtonColor2(getContext().getResources().getColor(R.color.color_title_important));
            dialog.setRightDeepColor();
            dialog.setLeftButton("离开此页", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                    }
                    // Any type other than 1 just closes the dialog and stays on the page.
                    if (type == 1) {
                        gotoShopCartPage();
                    }
                }
            });
            dialog.setRightButton("再次购买", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                    }
                    orderBuyAgain(orderId);
                }
            });
            dialog.show();
        } else {
            final CommonDialog dialog = new CommonDialog(getContext());
            dialog.setContent("订单已超时，请重新下单");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setViewButtonDividerLine(true);

            dialog.setLeftButtonColor2(getContext().getResources().getColor(R.color.color_title_important));
            dialog.setLeftButton("离开此页", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                    }
                    // Each branch cancels the timer first, so leaving never leaves a countdown
                    // running.
                    if (type == 0) {
                        if (!TextUtils.isEmpty(successUrl) && TextUtils.isEmpty(vcRelatedOrderId)) {// 清栈跳转到successUrl
                            goWithClearPush();
                        } else {
                            gotoOrderDetailsPage();
                        }
                    } else if (type == 1) {// 返回购物车
                        gotoShopCartPage();
                    } else if (type == 2) {
                        if (!TextUtils.isEmpty(successUrl) && TextUtils.isEmpty(vcRelatedOrderId)) {// 清栈跳转到successUrl
                            goWithClearPush();
                        } else {
                            gotoOrderDetailsPage();
                        }
                    } else if (type == 3) {
                        forward("app://DMOrderListPage?from=orderPayPage");
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Maps the status value to a dialog: values 1, 2, 33, 48 and 49 offer buying again and lead to
     * the cart; 38 uses type 2; 34 and 999999 add a toast before the order-list dialog, which is
     * also the default.
     */
    private void isShowOverTimeDialogBothButton(int orderStatusType) {
        switch (orderStatusType) {
            case 1:
            case 2:
            case 33:
            case 48:
            case 49:
                showOverTimeDialog(true, 1);
                break;
            case 10:
            case 18:
            case 19:
            case 20:
            case 29:
            case 32:
            case 36:
            case 45:
            case 46:
                showOverTimeDialog(false, 0);
                break;
            case 38:
                showOverTimeDialog(false, 2);
                break;
            case 34:
            case 999999:
                showAlertToast("订单已超时，请重新下单");
                showOverTimeDialog(false, 3);
                break;
            default:
                showOverTimeDialog(false, 3);
                break;
        }
    }

    /**
     * Requests a rebuy of the order with source 3; on success it posts the server message as an
     * OrderDetailMessageEvent and opens the cart, and errors show a toast.
     */
    private void orderBuyAgain(String orderNos) {
        OrderParams params = new OrderParams(orderNos);
        params.buyAgainSource = 3;
        RequestManager.getInstance().post(ApiConfig.BuyAgainUrls.buyAgainUrl, params.toJsonString(), BuyAgainInfo.class, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                handleBuyAgainResult((BuyAgainInfo) o);
            }

            @Override
            public void onError(String s, String s1) {
                ToastUtil.showAlertToast(getContext(), s1, 0);
            }

            @Override
            public void onLoading() {

            }

            private void handleBuyAgainResult(BuyAgainInfo o) {
                if (o == null) {
                    return;
                }
                String message = o.message;
                // The message is posted before navigating, so pages subscribed to
                // OrderDetailMessageEvent receive it before the cart opens.
                OrderDetailMessageEvent orderDetailMessageEvent = new OrderDetailMessageEvent(message);
                EventBus.getDefault().post(orderDetailMessageEvent);
                gotoShopCartPage();
            }
        });
    }

}
