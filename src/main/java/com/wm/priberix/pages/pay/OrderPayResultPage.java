/*
 * Shows the outcome of a payment or an order submission. The result type arrives in the navigation
 * URL, and the order id comes from the shared-preferences key written by OrderPayPage. onPageInit
 * sets the title from the result type and fetches the order detail. updateUIWithData then fills in
 * the status icon, price, delivery or pickup time, and share or advert dialogs. Leaving by back or
 * by viewing the order posts refresh events so that order lists and details reload. Destroying the
 * page clears the stored order id.
 */
package com.wm.priberix.pages.pay;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.AdvertInfo;
import com.wm.priberix.business.dto.OrderDetailBean4;
import com.wm.priberix.business.dto.OrderDetailBean5;
import com.wm.priberix.business.event.OrderChangedEvent;
import com.wm.priberix.business.event.OrderDetailChangedEvent;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.business.http.api.ApiParam;
import com.wm.priberix.business.http.api.ApiUrls;
import com.wm.priberix.business.http.param.OrderDetailParams;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.wm.priberix.business.storage.SharedPrefUtil;
import com.wm.priberix.business.util.StringUtil;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.main.ShareBasePage;
import com.wm.priberix.pages.mine.order.orderdetail.DMOrderDetailsPage;
import com.wm.priberix.views.common.CustomActionBar;
import com.wm.priberix.views.dialog.AdvertDialog;
import com.wm.priberix.views.dialog.ShareDialog;
import com.wm.priberix.views.dialog.ShareMoneyDialog;
import com.wm.priberix.views.homepage.HomePageManager;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

/**
 * 功能：订单结果
 *
 */
public class OrderPayResultPage extends ShareBasePage {

    /**
     * Same key that OrderPayPage.doPayReal writes the order id under.
     */
    public static final String RESULT_ORDER_ID = "result_order_id";
    /**
     * 支付成功
     */
    public static final int RESULT_PAY_SUCCESS = 1000;
    /**
     * 支付结果待确认
     */
    public static final int RESULT_PAY_UNCONFIRMED = 1001;
    /**
     * 提交订单成功
     */
    public static final int RESULT_COMMIT_SUCCESS = 2000;

    private static final String TAG = OrderPayResultPage.class.getSimpleName();
    private static final int SALE_TYPE_SHOPPING_CARD = 6;

    private View mNetworkErrorView;
    private View mPayResultContentView;
    private CustomActionBar mCustomActionBar;

    private ImageView mResultStateIV;
    private TextView mOrderIdTV;
    private TextView mOrderPriceTV;
    private TextView mShareGiftTV;
    private TextView mTvSendTime;
    private View mUseBalanceTipLayout;
    private View mDelayTipTV;

    private String mOrderId;

    private int mResultType;


    /**
     * 结算支付结果，只有结算成功、结果待确认、提交订单成功3种类型结果
     */
    public static void actionToPayResult(int resultCode) {

        // The current flow is popped before moving forward, so the result page replaces the flow
        // that actionToOrderPay may have pushed.
        HomePageManager.getInstance().getNavigator().popFlow(null);
        HomePageManager.getInstance().getNavigator().forward("app://OrderPayResultPage?mResultType=" + resultCode);
    }

    public OrderPayResultPage(Context context) {
        super(context);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();

        mCustomActionBar.setBackListener(new OrderPayResultBackClickListener(this));

        // The order id is read from shared preferences, not from the URL. If nothing was stored,
        // sendGetOrderDetailReq sends no request.
        mOrderId = SharedPrefUtil.getString(RESULT_ORDER_ID);
        initActionBar();

        sendGetOrderDetailReq();
    }

    @Override
    public void onPageDestroy() {
        // Clearing the key prevents a later result page from showing this order when the next
        // payment has not stored its own id.
        SharedPrefUtil.putString(RESULT_ORDER_ID, null);
        super.onPageDestroy();
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    private void reload() {
        sendGetOrderDetailReq();
    }

    private void initActionBar() {
        // A result type outside the three constants leaves the title unchanged.
        switch (mResultType) {
            case RESULT_PAY_SUCCESS:
                mCustomActionBar.setTitle("支付成功");
                break;
            case RESULT_PAY_UNCONFIRMED:
                mCustomActionBar.setTitle("支付结果处理中");
                break;
            case RESULT_COMMIT_SUCCESS:
                mCustomActionBar.setTitle("提交订单成功");
                break;
        }
    }

    final void invisibleAllView() {
        mNetworkErrorView.setVisibility(View.GONE);
        mPayResultContentView.setVisibility(View.GONE);

    }

    final void showErrorView() {
        mNetworkErrorView.setVisibility(View.VISIBLE);
        mPayResultContentView.setVisibility(View.GONE);
    }

    final void showContentView() {
        mNetworkErrorView.setVisibility(View.GONE);
        mPayResultContentView.setVisibility(View.VISIBLE);
    }

    final void updateUIWithData(OrderDetailBean4 data) {
        switch (mResultType) {
            case RESULT_PAY_SUCCESS:
                mResultStateIV.setImageResource(R.drawable.pay_success_icon);
                mDelayTipTV.setVisibility(View.VISIBLE);
                break;
            case RESULT_PAY_UNCONFIRMED:
                mResultStateIV.setImageResource(R.drawable.pay_unconfirmed_icon);
                mDelayTipTV.setVisibility(View.VISIBLE);
                break;
            case RESULT_COMMIT_SUCCESS:
                mResultStateIV.setImageResource(R.drawable.pay_success_icon);
                mDelayTipTV.setVisibility(View.GONE);
                break;
        }

        mOrderIdTV.setText("订单号：" + data.orderId);
        // The price is divided by 100 and formatted with two decimals, and "#0" keeps the leading
        // zero. For example, 12345 becomes "123.45" and 5 becomes "0.05".
        String price = new DecimalFormat("#0.00").format(data.orderPrice / 100.0);
        mOrderPriceTV.setText("应付总额：¥" + price);

        // Shopping-card orders (sale type 6) never show a send time, whatever the result type. The
        // balance tip appears instead.
        if (data.saleType == SALE_TYPE_SHOPPING_CARD) {
            mTvSendTime.setVisibility(View.GONE);
            mUseBalanceTipLayout.setVisibility(View.VISIBLE);
        } else {
            mUseBalanceTipLayout.setVisibility(View.GONE);
            // Success and commit results show the shipment time when one is available. An
            // unconfirmed result shows a processing notice. Any other type hides the line.
            if (mResultType == RESULT_PAY_SUCCESS || mResultType == RESULT_COMMIT_SUCCESS) {
                mTvSendTime.setVisibility(View.VISIBLE);
                updateSendTimeView(data.shipmentType, data.shipmentDate, data.shipmentTime);
            } else if (mResultType == RESULT_PAY_UNCONFIRMED) {
                mTvSendTime.setVisibility(View.VISIBLE);
                mTvSendTime.setText("正在处理中，可前往订单页查看支付结果");
            } else {
                mTvSendTime.setVisibility(View.GONE);
            }
        }

        // Value 2 opens the share-money dialog and reveals the share entry. Value 3 hides that
        // entry and may show an advert dialog. Other values only hide the entry.
        if (data.showShareBtn == 2) {
            ShareMoneyDialog shareMoneyDialog = new ShareMoneyDialog(getContext(), this, data.orderId);
            shareMoneyDialog.show();
            mShareGiftTV.setVisibility(View.VISIBLE);
        } else if (data.showShareBtn == 3) {
            mShareGiftTV.setVisibility(View.GONE);
            AdvertInfo info = new AdvertInfo();
            info.imgUrl = data.shareImage;
            info.url = data.sharePath;
            info.source = 3;
            // The advert dialog opens only when both the image and the link are non-empty.
            if (!StringUtil.isEmpty(info.imgUrl) && !StringUtil.isEmpty(info.url)) {
                new AdvertDialog(getContext(), info).show();
            }
        } else {
            mShareGiftTV.setVisibility(View.GONE);
        }
    }

    private void updateSendTimeView(int shipmentType, String shipmentDate, String shipmentTime) {
        // A missing date or time hides the line even after updateUIWithData has made it visible.
        if (TextUtils.isEmpty(shipmentDate) || TextUtils.isEmpty(shipmentTime)) {
            mTvSendTime.setVisibility(View.GONE);
        } else {
            mTvSendTime.setVisibility(View.VISIBLE);
            // Type 1 shows an expected delivery time and type 2 an expected pickup time. Other
            // types hide the line.
            if (shipmentType == 1) {
                mTvSendTime.setText("预计送达时间：" + shipmentDate + " " + shipmentTime);
            } else if (shipmentType == 2) {
                mTvSendTime.setText("预计自提时间：" + shipmentDate + " " + shipmentTime);
            } else {
                mTvSendTime.setVisibility(View.GONE);
            }
        }
    }

    private void sendGetOrderDetailReq() {
        // An empty order id skips the request, so the page keeps whatever views the layout shows
        // initially.
        if (!TextUtils.isEmpty(mOrderId)) {
            ApiParam apiParam = new OrderDetailParams(mOrderId);
            HttpManager.getInstance().sendRequest(ApiUrls.OrderDetail.URL, apiParam.toJsonString(), OrderDetailBean5.class, new OrderDetailRequestListener(this));
        }
    }

    private void viewOrder() {
        // Refresh events are posted before going back, so the order pages can reload with the new
        // state.
        postRefreshEvent();
        navigator.backward();
        // After going back, the order detail page opens only if it is not already on top, so
        // returning to an existing detail page does not stack a second one.
        if (!(navigator.getTopPage() instanceof DMOrderDetailsPage)) {
            DMOrderDetailsPage.actionToPage(mOrderId, 999);
        }
    }

    private void continueBuy() {
        Main.getInstance().getNavigator().forward("app://category?@animate=null&@jump=true");
    }

    private void shareGift() {
        // A statistics event is logged before the share dialog for this order opens.
        ThrdStatisticsAPI.onEvent(getContext(), "pay_success_share_envelope");

        ShareDialog shareDialog = new ShareDialog(this, "9", null, mWXShareManager, null);
        shareDialog.setOrderId(mOrderId);
        showShareDialog(shareDialog);
    }

    @Override
    public boolean onEnableBackPressed() {
        // Back posts the same refresh events as viewing the order, then defers to the base
        // handling.
        postRefreshEvent();
        return super.onEnableBackPressed();
    }

    // 支付成功或结果待确认时，通知订单列表和订单详情刷新
    final void postRefreshEvent() {
        // A commit-success result posts nothing. Only a payment outcome, confirmed or pending,
        // triggers the list and detail refresh.
        if (mResultType == RESULT_PAY_SUCCESS || mResultType == RESULT_PAY_UNCONFIRMED) {
            // 01 通知订单列表更新数据
            EventBus.getDefault().post(new OrderChangedEvent(mOrderId));
            // 02 通知订单详情更新数据
            EventBus.getDefault().post(new OrderDetailChangedEvent());
        }
    }
}
