/*
 * Runs the cashier step for one order. It loads the available payment ways for the order, lets the
 * user pick one, and submits the payment. onPageInit builds the list with its header and footer,
 * then requests the pay list. The selected way is kept in mPayWay, and doPayReal uses it to choose
 * a route: a pay-password check or cached password, a direct pay request, or a WeChat availability
 * check first. The order id is saved under the shared-preferences key that OrderPayResultPage
 * later reads and clears.
 */
package com.wm.priberix.pages.pay;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.business.dto.BaseDto;
import com.wm.priberix.business.dto.pay.CashierPayFeeInfo;
import com.wm.priberix.business.dto.pay.CashierPayListInfo;
import com.wm.priberix.dto.pay.CashierPayResultInfo;
import com.wm.priberix.business.dto.pay.CashierPayTypeInfo;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.business.http.api.Api;
import com.wm.priberix.business.http.param.ApiClientRequestParams;
import com.wm.priberix.business.http.param.VerifyPayPasswordExistParams;
import com.wm.priberix.business.http.param.pay.CashierPayFeeParam;
import com.wm.priberix.business.http.param.pay.CashierPayListParam;
import com.wm.priberix.business.http.param.pay.CashierPayParam;
import com.wm.priberix.business.statistics.track.TrackEvent;
import com.wm.priberix.business.storage.SharedPrefUtil;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.ToastUtil;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.pages.pay.adapter.PayTypeListAdapter;
import com.wm.priberix.pages.pay.bean.PayDialogParam;
import com.wm.priberix.pages.pay.view.CashierPayHeaderView;
import com.wm.priberix.views.common.CustomActionBar;
import com.wm.priberix.views.common.dialog.CommonDialog;
import com.wm.priberix.views.homepage.HomePageManager;
import com.wm.priberix.wxapi.WechatHelper;

import java.util.Map;

/**
 * 功能：订单结算
 *
 */
public class OrderPayPage extends BasePage {

    /**
     * 页面入口的类型
     */
    public static final int ENTER_FROM_ORDERCONFIRM = 0;
    /**
     * Any value other than ENTER_FROM_ORDERCONFIRM counts as another entry point, both in
     * actionToOrderPay and in the password handling of doPayReal.
     */
    public static final int ENTER_FROM_OTHER = 1;

    private static final String TAG = OrderPayPage.class.getSimpleName();

    private CustomActionBar mActionBar;

    private int mEnterFromType;

    private ListView mPayListLV;
    /**
     * 支付方式列表Adapter
     */
    PayTypeListAdapter mPayListAdapter;

    /**
     * 支付结算ListView 头布局
     */
    CashierPayHeaderView mPayHeaderView;
    /**
     * 网络异常view
     */
    View mNetworkErrorView;
    /**
     * 支付主内容
     */
    View mPayContentView;

    TextView mDoPayTV;

    String mStoreId;
    String mVendorId;
    String mOrderId;
    String mPayAmount;
    /**
     * Last pay list loaded for this order. Its payNo is sent with the fee-change and pay requests,
     * and its payTypeInfos back the list adapter.
     */
    CashierPayListInfo mPayListInfo;
    // 2:余额 3:微信
    int mPayWay;
    private int mOrderType;
    private int mSaleType;


    /**
     * 提示设置支付密码对话框
     */
    CommonDialog mSetPayPwdDialog;
    /**
     * 放弃支付弹框
     */
    CommonDialog mConfirmExitDialog;

    boolean isLoadFirst = true;

    /**
     * 页面入口
     */
    public static void actionToOrderPay(String orderId, int orderType, String storeId, String vendorId, int enterFromType, int saleType) {
        // Opening the page from anywhere other than order confirmation first pushes a new
        // navigation flow. OrderPayResultPage.actionToPayResult pops a flow before it moves
        // forward.
        if (enterFromType != ENTER_FROM_ORDERCONFIRM) {
            HomePageManager.getInstance().getNavigator().pushFlow();
        }
        // The query keys use the same names as this page's fields: mOrderId, mOrderType, mStoreId,
        // mVendorId, mEnterFromType and mSaleType.
        HomePageManager.getInstance().getNavigator().forward("app://OrderPayPage?mOrderId=" + orderId + "&mOrderType=" + orderType + "&mStoreId=" + storeId + "&mVendorId=" + vendorId + "&mEnterFromType=" + enterFromType + "&mSaleType=" + saleType);
    }

    public OrderPayPage(Context context) {
        super(context);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();

        // The back button in the action bar gets its own listener, separate from the hardware-back
        // path in onEnableBackPressed.
        mActionBar.setBackListener(new OrderPayBackClickListener(this));

        mPayHeaderView = new CashierPayHeaderView(getContext());
        // The header and footer are added before setAdapter. Positions the item click listener
        // receives therefore include the header row.
        mPayListLV.addHeaderView(mPayHeaderView);
        View footView = View.inflate(getContext(), R.layout.view_pay_bottom, null);
        mPayListLV.addFooterView(footView);
        mPayListAdapter = new PayTypeListAdapter(getContext());
        mPayListLV.setAdapter(mPayListAdapter);

        mPayListLV.setOnItemClickListener(new OrderPayTypeItemClickListener(this));

        // The pay list is requested only after the adapter exists, so the response has a list it
        // can fill.
        sendGetPayListReq();

    }

    @Override
    public boolean onEnableBackPressed() {
        // Back does not leave the page directly. It opens the abandon-payment confirmation, whose
        // buttons decide whether to continue or give up.
        showConfirmExitDialog();
        return false;
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    private void reload() {
        sendGetPayListReq();
    }

    final void showErrorView() {
        mNetworkErrorView.setVisibility(View.VISIBLE);
        mPayContentView.setVisibility(View.GONE);
    }

    final void showContentView() {
        mNetworkErrorView.setVisibility(View.GONE);
        mPayContentView.setVisibility(View.VISIBLE);
    }

    /**
     * Requires mPayListInfo to be loaded. The amount on the pay button comes from payFee, which is
     * also what the password dialog later shows.
     */
    final void updateUIWithData() {
        mPayAmount = mPayListInfo.payFee;
        mPayHeaderView.setData(mPayListInfo);
        mDoPayTV.setText(getContext().getString(R.string.order_pay_amount_format, mPayAmount));
        mPayListAdapter.setData(mPayListInfo.payTypeInfos);
    }

    /**
     * 初始化支付方式默认选中标志
     */
    final void initPayTypeCheckState() {
        // Every entry whose default flag matches PAY_DEFAULT_WAY is checked, and all others are
        // cleared. If several match, mPayWay ends at the last one. If none match, mPayWay keeps
        // its previous value, which starts at 0 and leads doPayReal to its "choose a channel"
        // toast.
        for (CashierPayTypeInfo info : mPayListInfo.payTypeInfos) {
            if (CashierPayTypeInfo.PAY_DEFAULT_WAY.equals(info.isDefaultPayWay)) {
                info.isChecked = true;
                mPayWay = info.payWay;
            } else
                info.isChecked = false;
        }
    }

    final void checkPayType(CashierPayTypeInfo info) {
        // All entries are cleared before the chosen one is set, so at most one way is checked at a
        // time.
        for (CashierPayTypeInfo payTypeInfo : mPayListInfo.payTypeInfos) {
            payTypeInfo.isChecked = false;
        }
        info.isChecked = true;
        mPayWay = info.payWay;
    }

    /**
     * 结算 根据订单来源判断是否需要再次输入密码
     */
    private void doPay() {
        // The tracking event goes out on every confirm tap, even when doPayReal then stops at the
        // WeChat check or the missing-channel toast.
        new TrackEvent(getContext(), this, mStoreId, mVendorId, "pay_confirm", "").send();

        doPayReal();
    }

    private void doPayReal() {
        // Uses the same key as OrderPayResultPage.RESULT_ORDER_ID. The result page reads the order
        // id from here, since its navigation URL carries only the result type.
        SharedPrefUtil.putString("result_order_id", mOrderId);

        CashierPayParam param = new CashierPayParam(mPayListInfo.payNo, mOrderId, mVendorId, mStoreId, 1, 1, mPayWay, null);
        // Ways 1 and 2 need a pay password. Ways 12, 13 and 16 are sent straight away. Way 3 needs
        // a usable WeChat client. Anything else, including the initial 0, only shows a toast.
        switch (mPayWay) {
            case 1:
            case 2:
                // 普通下单跳转
                if (mEnterFromType == ENTER_FROM_ORDERCONFIRM) {
                    //直接判断是否需要输入支付密码
                    if (app.getPayPasswordCache() == null || System.currentTimeMillis() - app.getPayPasswordCache().getCacheTime() > 10 * 60 * 1000) {
                        // 10 * 60 * 1000 = 600000 ms. A cached password older than ten minutes, or
                        // no cache at all, means the server is asked whether a pay password
                        // exists, and no payment is sent yet.
                        sendVerifyPayPwdExistReq();
                    } else {
                        if (app.getPayPasswordCache() != null) {
                            param.password = app.getPayPasswordCache().getPassword();
                        }
                        // Within the ten-minute window the cached password is attached, and the
                        // payment is sent without prompting the user.
                        sendPayReq(param);
                    }
                } else {
                    // From any other entry point the cache is discarded first, so the user must
                    // always go through the password check again.
                    app.setPayPasswordCache(null);
                    sendVerifyPayPwdExistReq();
                }
                break;
            case 12:
            case 13:
            case 16:
                sendPayReq(param);
                break;
            case 3:
                // 判断微信界面
                if (isWXPayAvailable()) {
                    // Only the WeChat route overrides the terminal type that the param constructor
                    // set.
                    param.terminalType = 4;
                    sendPayReq(param);
                }
                break;
            default:
                ToastUtil.showToast(getContext(), "请选择支付渠道", 0);
                break;

        }
    }

    private boolean isWXPayAvailable() {
        boolean isAvailable = false;
        // The installed check runs before the pay-support check. A missing client therefore always
        // gets the install message, never the unsupported one.
        if (!WechatHelper.getInstance(getContext()).isWXAppInstalled()) {
            showAlertToast("请先安装最新的微信客户端");
        } else if (!WechatHelper.getInstance(getContext()).isWXPaySupported()) {
            showAlertToast("您安装的微信客服端不支持微信支付，请安装最新的微信客户端");
        } else {
            isAvailable = true;
        }
        return isAvailable;
    }

    /**
     * 校验用户是否设置支付密码
     */
    private void sendVerifyPayPwdExistReq() {
        // Requires a logged-in user, because loginId is read from the current user info without a
        // null check.
        String loginId = UserManager.getInstance().getUserInfo().loginId;
        VerifyPayPasswordExistParams verifyPayPasswordExistParams = new VerifyPayPasswordExistParams(loginId);
        Map<String, String> clientRequestParam = ApiClientRequestParams.getClientRequestParam(getContext(), "wellet/aIsExist", verifyPayPasswordExistParams);
        HttpManager.getInstance().sendRequest(Api.PresaleApi.URL, clientRequestParam, BaseDto.class, new VerifyPayPwdExistListener(this));
    }

    /**
     * 是否显示支付输入密码
     */
    final void showPayPwdInputDialog() {
        int mPayType = -1;
        if (mPayWay == 2) {
            mPayType = 1;
        } else if (mPayWay == 1) {
            mPayType = 2;
        }

        // The dialog's amount is taken from the loaded pay list's payFee. Its result is handled by
        // PayPwdInputListener, which also holds the fragment.
        PayDialogFragment fragment = PayDialogFragment.newInstance(new PayDialogParam(mPayListInfo.payFee, 2));
        fragment.setPayListener(new PayPwdInputListener(this, fragment));
        fragment.show(((BaseActivity) getContext()).getPageFragmentManager(), "PayDialog");
    }

    /**
     * 发送获取支付方式列表的请求
     */
    private void sendGetPayListReq() {
        CashierPayListParam param = new CashierPayListParam(mOrderId, mVendorId, mOrderType, mStoreId, mSaleType, null, null);
        Map<String, String> clientRequestParam = ApiClientRequestParams.getClientRequestParam(getContext(), "cashier/payList", param);
        HttpManager.getInstance().sendRequest(Api.PresaleApi.URL, clientRequestParam, CashierPayListInfo.class, new PayListRequestListener(this));
    }

    /**
     * 默认支付方式为余额时直接支付
     */
    final void doPayIfBalanceDefault() {
        // Nothing happens before a pay list has loaded. Otherwise the first entry that is balance
        // (payWay 2) and marked default starts one payment, and the loop stops there.
        if (mPayListInfo != null) {
            for (CashierPayTypeInfo payTypeInfo : mPayListInfo.payTypeInfos) {
                if (payTypeInfo.payWay == 2 && TextUtils.equals(CashierPayTypeInfo.PAY_DEFAULT_WAY, payTypeInfo.isDefaultPayWay)) {
                    doPayReal();
                    break;
                }
            }
        }
    }

    final void sendChangePayTypeReq(CashierPayTypeInfo info) {
        // The fee is recalculated server-side for the candidate way. The info is handed to the
        // listener, and mPayWay and the check marks are not touched here.
        CashierPayFeeParam param = new CashierPayFeeParam(mPayListInfo.payNo, mStoreId, info.payWay);
        Map<String, String> clientRequestParam = ApiClientRequestParams.getClientRequestParam(getContext(), "cashier/amount4payWay", param);
        HttpManager.getInstance().sendRequest(Api.PresaleApi.URL, clientRequestParam, CashierPayFeeInfo.class, new ChangePayTypeRequestListener(this, info));

    }

    public void sendPayReq(CashierPayParam param) {
        Map<String, String> clientRequestParam = ApiClientRequestParams.getClientRequestParam(getContext(), "cashier/pay", param);
        // The same param object is handed to the response listener along with the request.
        HttpManager.getInstance().sendRequest(Api.PresaleApi.URL, clientRequestParam, CashierPayResultInfo.class, new PayRequestListener(this, param));

    }

    final void doAlipay(String orderInfo) {
        // Each call starts a fresh thread to run the Alipay runnable off the calling thread.
        Runnable payRunnable = new AlipayRunnable(this, orderInfo);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    final void showSetPayPwdDialog() {
        // Built on first use and then reused, so later calls only show the existing dialog.
        if (mSetPayPwdDialog == null) {
            mSetPayPwdDialog = new CommonDialog(getContext());
            mSetPayPwdDialog.setContent("为了保障您的资产安全，请尽快设置支付密码");
            mSetPayPwdDialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_red_ff5000));
            mSetPayPwdDialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_red_ff5000));
            mSetPayPwdDialog.setLeftButton("取消", new SetPayPwdCancelListener(this));

            mSetPayPwdDialog.setRightButton("设置", new SetPayPwdConfirmListener(this));
        }
        mSetPayPwdDialog.show();
    }

    final void showConfirmExitDialog() {
        // Created lazily like the set-password dialog. Repeated back presses show the same
        // instance again.
        if (mConfirmExitDialog == null) {
            mConfirmExitDialog = new CommonDialog(getContext());
            mConfirmExitDialog.setContent("确定要放弃支付订单?");
            mConfirmExitDialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_red_ff5000));
            mConfirmExitDialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_red_ff5000));
            mConfirmExitDialog.setLeftButton("继续支付", new ContinuePayListener(this));

            mConfirmExitDialog.setRightButton("放弃支付", new AbandonPayListener(this));
        }
        mConfirmExitDialog.show();
    }

    /**
     * A pay way's check box was checked or cleared (PayTypeView).
     */
    public interface PayWayListener {
        void onCheckStateChanged(boolean isChecked, CashierPayTypeInfo payTypeInfo, com.wm.priberix.pages.pay.view.PayTypeView view);
    }
}
