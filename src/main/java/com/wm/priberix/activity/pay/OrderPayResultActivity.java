/*
 * Shows the outcome of a payment, picked by the integer extra given to start: 0, which is also the
 * default when the extra is missing, shows the success layout, and 1 shows the failure layout. Any
 * other value shows neither. Order number and amount come from CachePreference. The order id for
 * the detail request is read from SharedPrefUtil under "result_order_id" in initBaseArgs and
 * cleared in onDestroy. On success an order-detail request is queued, and showDeliveryTime writes
 * an expected delivery text from an order detail. The buttons open the order list or the main
 * screen, or send a new WeChat pay request built from the app's stored pay info.
 */
package com.wm.priberix.activity.pay;

import android.content.Context;
import android.content.Intent;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.activity.MainActivity;
import com.wm.priberix.activity.my.MyOrderMainActivity;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.preference.CachePreference;
import com.wm.priberix.business.storage.SharedPrefUtil;
import com.wm.priberix.dto.OrderDetailBean5;
import com.wm.priberix.wxapi.WxPayManager;
import com.wm.priberix.util.DateUtils;
import com.wm.priberix.util.ToastUtil;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.HttpClient;
import com.wm.priberix.util.http.builder.AppApiBuilder;
import com.wm.priberix.util.http.param.OrderDetailParams;

/**
 * 支付结果界面
 */
public class OrderPayResultActivity extends BaseActivity {
    private static final String TAG = OrderPayResultActivity.class.getSimpleName();

    private Toolbar toolbar;
    /*** 支付成功或者失败的详情*/
    private View rootLayout;
    /*** 延迟发货提示 */
    private TextView delayTipView;
    /*** 订单号 */
    private TextView orderIdView;
    private TextView orderPriceView;
    /*** 支付结果图标 */
    private ImageView stateIcon;

    /*** 查看订单按钮 */
    private Button viewOrderButton;
    /*** 继续购物按钮 */
    private Button continueBrowseButton;
    /*** 重新支付按钮 */
    private Button repayButton;
    private TextView sendTimeView;
    /*** 支付结果*/
    private int resultType;
    /**
     * 订单号
     */
    private String orderId;

    /**
     * Only the result type travels in the intent; the order id is read from SharedPrefUtil
     * instead, so it has to be stored there beforehand for the detail request to run.
     */
    public static void start(Context context, int resultType) {
        Intent intent = new Intent(context, OrderPayResultActivity.class);
        intent.putExtra("result_type", resultType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected void setToolbar(Toolbar toolbar) {
        // The title starts as the success text; showPaySuccess and showPayFailure overwrite it
        // whenever this toolbar has been set before they run.
        toolbar.setTitle("支付成功");
        this.toolbar = toolbar;
        toolbar.setBackgroundResource(R.drawable.common_white_noround_bg);
        toolbar.setTitleTextColor(getResources().getColor(R.color.text_black_normal));
    }

    @Override
    protected void initBaseArgs() {
        orderId = SharedPrefUtil.getString("result_order_id");
    }

    @Override
    protected void initView() {
        rootLayout = findViewById(R.id.pay_result_root_layout);
        delayTipView = (TextView) findViewById(R.id.pay_result_delay_tip_tv);
        orderIdView = (TextView) findViewById(R.id.pay_result_orderid_tv);
        orderPriceView = (TextView) findViewById(R.id.pay_result_order_price_tv);
        stateIcon = (ImageView) findViewById(R.id.pay_result_state_icon);
        viewOrderButton = (Button) findViewById(R.id.pay_result_view_order_btn);
        continueBrowseButton = (Button) findViewById(R.id.pay_result_continue_browse_btn);
        repayButton = (Button) findViewById(R.id.pay_result_repay_btn);
        sendTimeView = (TextView) findViewById(R.id.text_send_time);


        // With no intent or no extra, resultType is 0, so the screen falls back to success; values
        // other than 0 and 1 match no case and leave the layout as inflated.
        if (getIntent() != null) resultType = getIntent().getIntExtra("result_type", 0);
        switch (resultType) {
            case 0:
                showPaySuccess();
                break;
            case 1:
                showPayFailure();
                break;
        }
    }

    /**
     * 请求订单详情
     */
    private void requestOrderDetail() {
        // A null or empty id skips the request, so no delivery time is shown.
        if (orderId != null && orderId.length() != 0) {
            HttpClient.getInstance(this).addRequest(new ApiRequest(this,
                    "https://appapi.shop.example/app/apporder/orderdetail",
                    OrderDetailBean5.class,
                    AppApiBuilder.build(new OrderDetailParams(Integer.valueOf(orderId))),
                    new OrderDetailCallback(this)));
        }
    }

    void showDeliveryTime(OrderDetailBean5 orderDetail) {
        String deliveryTime = DateUtils.format(orderDetail.frontOrderVO.shipmentDate, "yyyy-MM-dd HH:mm");
        // The pattern gives "yyyy-MM-dd HH:mm"; dropping the first five characters removes the
        // year and its dash, leaving "MM-dd HH:mm" inside the "预计（…）送达" text.
        String deliveryTimeFinal = deliveryTime.substring(5, deliveryTime.length());
        // The view is made visible only here, once a delivery time is available.
        if (sendTimeView != null) {
            sendTimeView.setVisibility(View.VISIBLE);
            sendTimeView.setText("预计" + "（" + deliveryTimeFinal + "）" + "送达");
        }

    }

    @Override
    protected void initListener() {
        viewOrderButton.setOnClickListener(this);
        continueBrowseButton.setOnClickListener(this);
        repayButton.setOnClickListener(this);
        toolbar.setNavigationOnClickListener(new ToolbarBackListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.pay_result_view_order_btn:           //查看订单
                MyOrderMainActivity.actionToMyOrderMainAct(context, 0);
                finish();
                break;
            case R.id.pay_result_continue_browse_btn:      //继续购物
                MainActivity.startAction(context, 1);
                finish();
                break;
            case R.id.pay_result_repay_btn:
                WxPayManager weixinManager = WxPayManager.getInstance();
                // The payment info kept on the application object is sent again. With none, a
                // toast reports bad pay info, and in both cases this screen finishes.
                if (null != app.payInfo) {
                    weixinManager.sendPayRequest(app.payInfo);
                } else {
                    ToastUtil.show(context, "支付信息有误", 0);
                }
                finish();    //重新支付
                break;
        }
    }

    /**
     * Does nothing for any flag.
     */
    protected void onStatusChanged(int flag) {
    }

    /**
     * 显示支付成功页面
     */
    private void showPaySuccess() {
        if (toolbar != null) {
            toolbar.setTitle("支付成功");
        }
        rootLayout.setVisibility(View.VISIBLE);
        delayTipView.setVisibility(View.VISIBLE);
        stateIcon.setImageResource(R.drawable.pay_success_icon);
        showOrderInfo(true);
        continueBrowseButton.setVisibility(View.VISIBLE);
        repayButton.setVisibility(View.GONE);
        requestOrderDetail();
    }

    /**
     * 显示支付失败页面
     */
    private void showPayFailure() {
        ToastUtil.show(context, "支付失败，请稍后重试", 0);
        if (toolbar != null) {
            toolbar.setTitle("支付失败");
        }
        rootLayout.setVisibility(View.VISIBLE);
        delayTipView.setVisibility(View.GONE);
        stateIcon.setImageResource(R.drawable.pay_failed_icon);
        showOrderInfo(false);
        continueBrowseButton.setVisibility(View.GONE);
        repayButton.setVisibility(View.VISIBLE);
    }

    /**
     * 显示订单信息
     */
    private void showOrderInfo(boolean needClear) {
        // needClear is true only on success, so a success shows the cached number and price once
        // and then clears them, while a failure keeps them cached; a null cache leaves both labels
        // unset.
        CachePreference payCache = CachePreference.getInstance(context);
        if (payCache != null) {
            orderIdView.setText("订单编号：" + payCache.getCurrentOrderId());
            orderPriceView.setText("支付金额：" + "¥" + payCache.getCurrentOrderPrice());
            if (needClear) {
                payCache.ClearPayOrderInfo();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // After the default back handling finishes this screen, the main activity is opened with
        // argument 3.
        super.onBackPressed();
        MainActivity.startAction(this, 3);
    }

    @Override
    protected void onDestroy() {
        // Clearing the stored id keeps a later result screen from reusing this order's id for its
        // detail request.
        SharedPrefUtil.putString("result_order_id", null);
        super.onDestroy();
    }
}
