/*
 * Runs the payment screen for one order. initData reads the order details from the intent and
 * registers a pay-result receiver. initView fills the time-limit tip and requests the cashier pay
 * list, switching between loading, error and content layouts. showPayInfo builds one PayTypeView
 * per way the server offers. The sure button leads to doPay. Depending on payWay, doPay either
 * pays at once (a cached password for balance or card, or a request for Weixin) or first asks the
 * server whether a pay password exists. Leaving through back or the toolbar asks for confirmation
 * in an abandon dialog.
 */
package com.wm.priberix.activity.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wm.priberix.PriberixApplication;
import com.wm.priberix.R;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.activity.my.VerifyPayPasswordExistParams;
import com.wm.priberix.activity.pay.view.PayTypeView;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.preference.CachePreference;
import com.wm.priberix.dto.BaseDto;
import com.wm.priberix.dto.pay.CashierPayListInfo;
import com.wm.priberix.dto.pay.CashierPayResultInfo;
import com.wm.priberix.dto.pay.CashierPayTypeInfo;
import com.wm.priberix.wxapi.WxPayManager;
import com.wm.priberix.util.AppLog;
import com.wm.priberix.util.ToastUtil;
import com.wm.priberix.util.http.Api;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.HttpClient;
import com.wm.priberix.util.http.param.pay.CashierPayListParam;
import com.wm.priberix.util.http.param.pay.CashierPayParam;
import com.wm.priberix.util.http.request.ApiRequestBuilder;
import com.wm.priberix.view.dialog.ActionSheetDialog;

public class OrderPayActivity extends BaseActivity {
    static final String logTag = OrderPayActivity.class.getSimpleName();
    /**
     * The views for each pay way, rebuilt by showPayInfo; each stays null when the server list has
     * no entry for that way.
     */
    PayTypeView balancePayView;
    PayTypeView cardPayView;
    private int enterFromType;
    private TextView orderNoTv;
    String orderId;
    int orderSource;
    String vendorId;
    private LinearLayout payListLayout;
    /**
     * Null until the pay list has loaded; showPayInfo and doPay read its fees, payNo and entries.
     */
    CashierPayListInfo payListInfo;
    /**
     * Registered in initData and unregistered in onDestroy, so both must run for each instance.
     */
    private final BroadcastReceiver payResultReceiver = new PayResultReceiver(this);
    /**
     * The PAY_TYPE extra (the caller's orderType), -1 when absent; it is passed into every
     * CashierPayParam.
     */
    int payType;
    /**
     * Starts as NONE, and doPay refuses to pay until it changes.
     */
    PayWay payWay = PayWay.NONE;
    private View promotionPriceLayout;
    private TextView promotionPriceTv;
    private TextView promotionTipTv;
    private TextView remainPriceTv;
    PayTypeView weixinPayView;
    private Button sureButton;
    String storeId;
    /**
     * Both dialogs are built on first use and then reused.
     */
    ActionSheetDialog abandonDialog;
    private View contentLayout;
    private View errorLayout;
    private View loadingLayout;
    private TextView tipTv;
    private TextView totalPriceTv;
    ActionSheetDialog setPasswordDialog;

    enum PayWay {
        NONE,
        BALANCE,
        CARD,
        WEIXIN
    }

    public interface PayCallback {
        void onConfirm(String input, boolean finished);

        /** A pay way's check box was checked or cleared (PayTypeView). */
        void onCheckStateChanged(boolean isChecked, CashierPayTypeInfo payTypeInfo, PayTypeView view);
    }

    /**
     * Each argument is stored as an extra under the key initData reads.
     */
    public static void start(Context context, String orderId, int orderType, int orderSource, String storeId, String vendorId, int enterFromType) {
        Intent intent = new Intent(context, OrderPayActivity.class);
        intent.putExtra("PAY_ORDER_ID", orderId);
        intent.putExtra("PAY_TYPE", orderType);
        intent.putExtra("PAY_ORDER_SOURCE", orderSource);
        intent.putExtra("PAY_STORE_ID", storeId);
        intent.putExtra("PAY_VENDOR_ID", vendorId);
        intent.putExtra("enter_from_type", enterFromType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_order_pay;
    }

    protected void onStatusChanged(int status) {
    }

    @Override
    protected void setToolbar(Toolbar toolbar) {
        toolbar.setTitle("支付订单");
        toolbar.setBackgroundResource(R.drawable.common_white_noround_bg);
        toolbar.setTitleTextColor(getResources().getColor(R.color.text_black_normal));
    }

    @Override
    protected void onDestroy() {
        // The receiver field is final and always set, so this check always passes.
        if (this.payResultReceiver != null) {
            unregisterReceiver(this.payResultReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        this.loadingLayout = findViewById(R.id.order_pay_loading_layout);
        this.errorLayout = findViewById(R.id.order_pay_error_layout);
        this.contentLayout = findViewById(R.id.order_pay_content_layout);
        this.tipTv = (TextView) findViewById(R.id.order_pay_tip_tv);
        this.promotionTipTv = (TextView) findViewById(R.id.order_pay_promotion_tip_tv);
        this.orderNoTv = (TextView) findViewById(R.id.order_pay_orderno_tv);
        this.totalPriceTv = (TextView) findViewById(R.id.order_pay_total_price_tv);
        this.promotionPriceLayout = findViewById(R.id.order_pay_promotion_price_layout);
        this.promotionPriceTv = (TextView) findViewById(R.id.order_pay_promotion_price_tv);
        this.remainPriceTv = (TextView) findViewById(R.id.order_pay_remain_price_tv);
        this.payListLayout = (LinearLayout) findViewById(R.id.order_pay_list_layout);
        this.sureButton = (Button) findViewById(R.id.order_pay_sure_btn);
        // orderSource comes from the intent read in initData: 1 fills the tip format with 60, and
        // anything else, including the missing-extra default of -1, fills it with 30.
        if (this.orderSource == 1) {
            this.tipTv.setText(String.format(getString(R.string.pay_time_limit_format), new Object[]{Integer.valueOf(60)}));
        } else {
            this.tipTv.setText(String.format(getString(R.string.pay_time_limit_format), new Object[]{Integer.valueOf(30)}));
        }
        // The first load starts here, once every layout it toggles has been found.
        loadPayList();
    }

    @Override
    protected void initData() {
        this.mIntent = getIntent();
        if (this.mIntent != null) {
            this.orderId = this.mIntent.getStringExtra("PAY_ORDER_ID");
            // Missing int extras become -1, and missing strings become null.
            this.payType = this.mIntent.getIntExtra("PAY_TYPE", -1);
            this.orderSource = this.mIntent.getIntExtra("PAY_ORDER_SOURCE", -1);
            this.storeId = this.mIntent.getStringExtra("PAY_STORE_ID");
            this.vendorId = this.mIntent.getStringExtra("PAY_VENDOR_ID");
            this.enterFromType = this.mIntent.getIntExtra("enter_from_type", -1);
            AppLog.debug(logTag, "orderId:" + this.orderId + ", orderType:" + this.payType + ", orderSource:" + this.orderSource + ", storeId:" + this.storeId + ", vendorId:" + this.vendorId);
        }
        registerPayResultReceiver();
    }

    @Override
    protected void initListener() {
        this.errorLayout.findViewById(R.id.paper_button).setOnClickListener(new RetryClickListener(this));
        this.sureButton.setOnClickListener(new SureClickListener(this));
    }

    /**
     * Posts a "cashier/pay" request and parses the reply as CashierPayResultInfo; the callback
     * also gets the param that was sent.
     */
    public void requestPay(CashierPayParam param) {
        Api.ApiRequestParams params = ApiRequestBuilder.build(this.context, "cashier/pay", param);
        HttpClient.getInstance(this.context).addRequest(new ApiRequest(this.context, com.priberix.framework.network.http.Api.URLS.URL_PAY, CashierPayResultInfo.class, params, new CashierPayCallback(this, param)));
    }

    final void doPay() {
        // The pay fee and order id are saved before payWay is checked, so this happens even when
        // no way is chosen.
        CachePreference cache = CachePreference.getInstance(this.context);
        if (cache != null) {
            cache.saveCurrentOderPayOrderPrice(this.payListInfo.payFee, this.orderId);
        }
        // A return ends the work inside a case. A break goes on to the pay-password existence
        // check below.
        switch (this.payWay) {
            case NONE:
                ToastUtil.show(this.context, "请选择支付渠道", 0);
                return;
            case BALANCE:
            case CARD:
                CashierPayParam param;
                // Only entry type 0 may reuse a cached password; any other entry clears the cache
                // and goes to the check.
                if (this.enterFromType == 0) {
                    AppLog.debug(logTag, "从订单确认页进入");
                    if (PriberixApplication.getApplicationLike().getPayPasswordCache() != null) {
                        AppLog.debug(logTag, "有持久化密码");
                        // A saved pay password is reused for ten minutes
                        if (System.currentTimeMillis() - PriberixApplication.getApplicationLike().getPayPasswordCache().getCacheTime() > 600000) {
                            // Example: a password cached at time T and used at T+700000 ms gives
                            // 700000 > 600000, so the cache is cleared and the check runs instead.
                            PriberixApplication.getApplicationLike().setPayPasswordCache(null);
                            break;
                        }
                        AppLog.debug(logTag, "持久化密码有效");
                        showDialog("正在进行支付...", false);
                        param = new CashierPayParam(this.payListInfo.payNo, this.orderId, this.vendorId, this.storeId, this.payType, this.orderSource);
                        // The cached-password request sends payWay 2 for balance and 1 for card.
                        if (this.payWay == PayWay.BALANCE) {
                            param.payWay = 2;
                        } else if (this.payWay == PayWay.CARD) {
                            param.payWay = 1;
                        }
                        param.password = PriberixApplication.getApplicationLike().getPayPasswordCache().getPassword();
                        requestPay(param);
                        return;
                    }
                    break;
                }
                PriberixApplication.getApplicationLike().setPayPasswordCache(null);
                break;
            case WEIXIN:
                if (WxPayManager.getInstance().isWxAppInstalled()) {
                    if (!WxPayManager.getInstance().supportsPayApi()) {
                        ToastUtil.show(this.context, "您安装的微信客服端不支持微信支付，请安装最新的微信客户端", 0);
                    }
                    showDialog("正在获取支付信息...");
                    param = new CashierPayParam(this.payListInfo.payNo, this.orderId, this.vendorId, this.storeId, this.payType, this.orderSource);
                    // Weixin requests send payWay 3 with terminalType 4 and no password.
                    param.payWay = 3;
                    param.terminalType = 4;
                    requestPay(param);
                    return;
                }
                ToastUtil.show(this.context, "请先安装最新的微信客户端", 0);
                return;
            default:
                return;
        }
        // This is reached only from the balance or card cases. It asks "wellet/aIsExist" about the
        // logged-in user's loginId and leaves the next step to VerifyPasswordCallback.
        VerifyPayPasswordExistParams params = new VerifyPayPasswordExistParams(UserManager.getInstance().getUserInfo().loginId);
        showDialog();
        HttpClient.getInstance(this).addRequest(new ApiRequest(this, com.priberix.framework.network.http.Api.URLS.URL_PAY, BaseDto.class, ApiRequestBuilder.build(this, "wellet/aIsExist", params), new VerifyPasswordCallback(this)));
    }

    /**
     * showLoading, showError and showContent each leave exactly one of the three layouts visible.
     */
    private void showLoading() {
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.errorLayout.setVisibility(View.GONE);
        this.contentLayout.setVisibility(View.GONE);
    }

    final void showError() {
        this.loadingLayout.setVisibility(View.GONE);
        this.errorLayout.setVisibility(View.VISIBLE);
        this.contentLayout.setVisibility(View.GONE);
    }

    final void showContent() {
        this.loadingLayout.setVisibility(View.GONE);
        this.errorLayout.setVisibility(View.GONE);
        this.contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the spinner and requests "cashier/payList" for this order; PayListCallback receives
     * the parsed CashierPayListInfo.
     */
    final void loadPayList() {
        AppLog.debug(logTag, "getPayList");
        showLoading();
        Api.ApiRequestParams params = ApiRequestBuilder.build(this.context, "cashier/payList", new CashierPayListParam(this.orderId, this.vendorId, this.orderSource, this.storeId));
        HttpClient.getInstance(this.context).addRequest(new ApiRequest(this.context, com.priberix.framework.network.http.Api.URLS.URL_PAY, CashierPayListInfo.class, params, new PayListCallback(this)));
    }

    /**
     * Fills the price texts from payListInfo. The discount tip and line show only when
     * discountFlag is set.
     */
    final void showPayInfo() {
        this.orderNoTv.setText(this.orderId);
        this.totalPriceTv.setText("¥" + this.payListInfo.totalFee);
        this.remainPriceTv.setText("¥" + this.payListInfo.payFee);
        if (this.payListInfo.discountFlag) {
            this.promotionTipTv.setVisibility(View.VISIBLE);
            this.promotionPriceLayout.setVisibility(View.VISIBLE);
            this.promotionTipTv.setText(this.payListInfo.discountName);
            this.promotionPriceTv.setText("-¥" + this.payListInfo.discountFee);
        } else {
            this.promotionTipTv.setVisibility(View.GONE);
            this.promotionPriceLayout.setVisibility(View.GONE);
        }
        // Old rows and references are dropped first, so a reload never keeps a view from an
        // earlier list.
        this.payListLayout.removeAllViews();
        this.balancePayView = null;
        this.cardPayView = null;
        this.weixinPayView = null;
        if (this.payListInfo.payTypeInfos != null && this.payListInfo.payTypeInfos.size() > 0) {
            for (int i = 0; i < this.payListInfo.payTypeInfos.size(); i++) {
                PayTypeView view = new PayTypeView(this.context);
                // The last flag is true only for the final entry; with 3 entries, only i == 2 gets
                // true.
                view.setData(this.payListInfo.payTypeInfos.get(i), i == this.payListInfo.payTypeInfos.size() - 1, new PayTypeClickListener(this));
                this.payListLayout.addView(view);
                // A payWay matching none of the three constants still gets a row but no field.
                // When two entries share a way, the later row replaces the earlier one in the
                // field.
                if (CashierPayTypeInfo.PAY_WAY_BALANCE.equals(this.payListInfo.payTypeInfos.get(i).payWay)) {
                    this.balancePayView = view;
                } else if (CashierPayTypeInfo.PAY_WAY_CARD.equals(this.payListInfo.payTypeInfos.get(i).payWay)) {
                    this.cardPayView = view;
                } else if (CashierPayTypeInfo.PAY_WAY_WEIXIN.equals(this.payListInfo.payTypeInfos.get(i).payWay)) {
                    this.weixinPayView = view;
                }
            }
        }
    }

    /**
     * The receiver only gets broadcasts with this action.
     */
    private void registerPayResultReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.wm.priberix.ACTIONI_NOTICE_PAY_RESULT");
        registerReceiver(this.payResultReceiver, filter);
    }

    /**
     * Asks the user to set a pay password, offering cancel or set.
     */
    final void showPasswordDialog() {
        if (this.setPasswordDialog == null) {
            this.setPasswordDialog = new ActionSheetDialog(this);
            this.setPasswordDialog.setMessage("为了保障您的资产安全，请尽快设置支付密码");
            this.setPasswordDialog.setLeftTextColor(getResources().getColor(R.color.color_red_ff5000));
            this.setPasswordDialog.setRightTextColor(getResources().getColor(R.color.color_red_ff5000));
            this.setPasswordDialog.setLeftButton(0, "取消", new GiveUpPayListener(this));
            this.setPasswordDialog.setRightButton(0, "设置", new SetPasswordListener(this));
        }
        this.setPasswordDialog.show();
    }

    /**
     * Asks whether to keep paying or give up the order.
     */
    private void showAbandonDialog() {
        if (this.abandonDialog == null) {
            this.abandonDialog = new ActionSheetDialog(this);
            this.abandonDialog.setMessage("确定要放弃支付订单?");
            this.abandonDialog.setLeftTextColor(getResources().getColor(R.color.color_red_ff5000));
            this.abandonDialog.setRightTextColor(getResources().getColor(R.color.color_red_ff5000));
            this.abandonDialog.setLeftButton(0, "继续支付", new ContinuePayListener(this));
            this.abandonDialog.setRightButton(0, "放弃支付", new AbandonPayListener(this));
        }
        this.abandonDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every other menu item goes to the base class; this one opens the abandon dialog instead
        // of leaving.
        if (item.getItemId() != 16908332) {
            return super.onOptionsItemSelected(item);
        }
        showAbandonDialog();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every other key gets the default handling; this key opens the abandon dialog and is
        // consumed.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        showAbandonDialog();
        return true;
    }
}
