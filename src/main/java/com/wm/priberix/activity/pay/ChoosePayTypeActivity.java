/*
 * Shows the payment screen for one order and starts a WeChat payment for it. initData reads the
 * order id, type, source and price from the launching intent, and initView needs the id it stores.
 * A TYPE_LOAD handler message fetches the order detail over HTTP and swaps the child layers of
 * mainLayer between loading, error and main. The pay button calls PayManager.WXpay. A broadcast
 * receiver, registered in initData and unregistered in onDestroy, closes the screen when a
 * payment-result broadcast carries code 0.
 */
package com.wm.priberix.activity.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.activity.my.MyOrderMainActivity;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.dto.OrderDetailBean5;
import com.wm.priberix.manager.PayManager;
import com.wm.priberix.preference.CachePreference;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.StringUtil;
import com.wm.priberix.util.http.ApiData;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.util.http.param.OrderDetailParams;
import com.wm.priberix.view.dialog.CommonDialog;

public class ChoosePayTypeActivity extends BaseActivity {

  private Button mPayBtn;
  private PayManager mPayManager;
  /**
   * Price from the PAY_PRICE extra, 0.0 when absent; it is only used when caching, divided by 100,
   * e.g. 1234 becomes 12.34 before get2Decimals formats it.
   */
  private double mPayPrice;
  private ImageView ivWxTag;
  private static final String TAG = ChoosePayTypeActivity.class.getSimpleName();
  private RelativeLayout rlWxPayLayout;
  private ViewGroup mainLayer;
  private TextView tvId, tvPrice, tvPayPrice;
  private static final String PAY_ORDER_ID = "PAY_ORDER_ID";
  private static final String PAY_ORDER_TAYPE = "PAY_ORDER_TAYPE";
  private static final String PAY_SOURCE = "PAY_SOURCE";
  private static final String PAY_PRICE = "PAY_PRICE";

  /**
   * A null or empty channel means none is chosen, and the pay button then stops at a toast; the
   * channel row click toggles it between null and "WECHATPAY".
   */
  private String mPayChannel;
  /**
   * Holds the PAY_ORDER_TAYPE extra (-1 when absent) and is passed unchanged to WXpay, as is
   * mSource.
   */
  private int mPayType;
  private int mSource;
  private String mOrderId;

  /**
   * Starts this screen with the four extras under the same keys initData reads back.
   */
  public static void actionToChoosePayTypeAct(Context context, String oderId, int orderType, int source, double price) {
    Intent mIntent = new Intent(context, ChoosePayTypeActivity.class);
    mIntent.putExtra(PAY_ORDER_ID, oderId);
    mIntent.putExtra(PAY_ORDER_TAYPE, orderType);
    mIntent.putExtra(PAY_SOURCE, source);
    mIntent.putExtra(PAY_PRICE, price);
    context.startActivity(mIntent);
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.choose_pay_layout;
  }

  @Override
  protected void setToolbar(Toolbar toolbar) {
    toolbar.setTitle("支付订单");
    toolbar.setBackgroundResource(R.drawable.common_white_noround_bg);
    toolbar.setTitleTextColor(getResources().getColor(R.color.text_black_normal));
  }

  @Override
  protected void initData() {
    mPayManager = PayManager.getInstance(this);
    mIntent = getIntent();
    if (mIntent != null) {
      mOrderId = mIntent.getStringExtra(PAY_ORDER_ID);
      // Missing extras fall back to 0.0 and -1; mOrderId stays null when its extra is absent.
      mPayPrice = mIntent.getDoubleExtra(PAY_PRICE, 0.0);
      mPayType = mIntent.getIntExtra(PAY_ORDER_TAYPE, -1);
      mSource = mIntent.getIntExtra(PAY_SOURCE, -1);
      DMLog.e(TAG, "mOrderId: " + mOrderId + " mPayType: " + mPayType + " mSource: " + mSource + " mPayPrice: " + mPayPrice);
    }
    // Preselects WeChat so the user can pay without touching the channel row.
    mPayChannel = "WECHATPAY";
    // Must be balanced by the unregisterReceiver in onDestroy, or the registration outlives the
    // activity.
    registReceiver();
  }

  @Override
  protected void initView() {
    mainLayer = (ViewGroup) findViewById(R.id.pay_main_layer);
    View mainView = mainLayer.findViewById(R.id.pay_main);
    tvId = (TextView) mainView.findViewById(R.id.order_number);
    tvPrice = (TextView) mainView.findViewById(R.id.order_price);
    tvPayPrice = (TextView) mainView.findViewById(R.id.final_pay_money);
    mPayBtn = (Button) mainView.findViewById(R.id.confrim_pay_btn);
    ivWxTag = (ImageView) mainView.findViewById(R.id.wx_choose_tag);
    rlWxPayLayout = (RelativeLayout) mainView.findViewById(R.id.wx_paytype_layout);
    tvId.setText(mOrderId);
    // Loading goes through the handler rather than a direct call so the retry button can cancel a
    // pending TYPE_LOAD before queuing a new one.
    mHandler.sendEmptyMessage(TYPE_LOAD);
  }

  @Override
  protected void initListener() {
    mPayBtn.setOnClickListener(this);
    rlWxPayLayout.setOnClickListener(this);
    // The retry button sits inside the error layer, so it can only be tapped while showErrorView
    // is in effect.
    mainLayer.findViewById(R.id.loading_page_error).findViewById(R.id.paper_button).setOnClickListener(this);
  }

  private final BroadcastReceiver receiveResultReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      if (null == intent) {
        return;
      }
      String action = intent.getAction();
      if (!"com.wm.priberix.ACTIONI_NOTICE_PAY_RESULT".equals(action)) {
        return;
      }

      //支付结果反馈
      DMLog.i(TAG, "支付配送结果");
      // A missing code gives -999, which reaches the default branch and is logged; 0 closes the
      // screen, while -1 and -2 keep it open so the user can try again.
      int respCode = intent.getIntExtra("PAY_RESULT_CODE", -999);
      switch (respCode) {
        case 0:
          finish();
          break;
        case -2:
        case -1:
          break;
        default:
          DMLog.e(TAG, "错误的返回码: " + respCode);
          break;
      }
    }
  };

  private void registReceiver() {
    IntentFilter mFilter = new IntentFilter();
    mFilter.addAction("com.wm.priberix.ACTIONI_NOTICE_PAY_RESULT");
    registerReceiver(receiveResultReceiver, mFilter);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // Returning true consumes Up, so the activity only closes if the user picks the right-hand
      // button in the dialog.
      confirmDialog("确定要放弃支付订单?", "继续支付", "放弃支付", null, 0);
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Back is handled the same way as Up, with a different right-hand label.
      confirmDialog("确定要放弃支付订单?", "继续支付", "暂不支付", null, 0);
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.wx_paytype_layout:
        // The tick icon's visibility is the selection state: hiding it clears the channel, showing
        // it restores "WECHATPAY".
        if (ivWxTag.getVisibility() == View.VISIBLE) {
          ivWxTag.setVisibility(View.GONE);
          mPayChannel = null;
        } else {
          ivWxTag.setVisibility(View.VISIBLE);
          mPayChannel = "WECHATPAY";
        }

        break;
      case R.id.confrim_pay_btn:
        if (StringUtil.isEmpty(mPayChannel)) {
          showToastSafe("请选择支付渠道", 1000);
          return;
        }

        // The checks run in order: channel chosen, WeChat installed, WeChat supports the pay API,
        // order id numeric; each failure shows a toast and returns before any UI is locked.
        DMLog.e(TAG, "isWXAppInstalled: " + mPayManager.isWXAppInstalled());
        if (!mPayManager.isWXAppInstalled()) {
          showToastSafe("请先安装最新的微信客户端", 2000);
          return;
        }
        if (!mPayManager.isWXAppSupportAPI()) {
          showToastSafe("您安装的微信客服端不支持微信支付，请安装最新的微信客户端", 2000);
          return;
        }
        long orderid = -1;
        try {
          // A non-numeric id such as "A12" throws here, and the method returns before the progress
          // dialog appears or the button is disabled.
          orderid = Long.parseLong(mOrderId);
        } catch (Exception e) {
          showToastSafe("订单编号有误", 1000);
          return;
        }

        showDialog("正在跳转至微信...");
        // Disabling the button blocks a second submission until WXpay's callback enables it again
        // and dismisses the dialog.
        mPayBtn.setEnabled(false);
        CachePreference mPreference = CachePreference.getInstance(ctx);
        if (mPreference != null) {
          mPreference.saveCurrentOderPayOrderPrice(StringUtil.get2Decimals(mPayPrice / 100), mOrderId);
        }
        mPayManager.WXpay(orderid, mPayChannel, mPayType, mSource, new PayManager.GetPayParamsCallBack() {
          @Override
          public void ParamsCallBack() {
            mPayBtn.setEnabled(true);
            dismissDialog();
          }
        });

        break;
      case R.id.paper_button:
        // Removing any queued TYPE_LOAD first means rapid taps leave at most one load pending.
        mHandler.removeMessages(TYPE_LOAD);
        mHandler.sendEmptyMessage(TYPE_LOAD);
        break;
    }
  }

  /**
   * The left button only closes the dialog; the right one closes this screen and opens the order
   * list with argument 0.
   */
  private void confirmDialog(String content, String leftTitle, String rightTitle, String orderId, int Type) {
    final CommonDialog commonDialog = new CommonDialog(this);
    commonDialog.setContent(content);
    commonDialog.setLeftButtonColor(getColor(R.color.red));
    commonDialog.setRightButtonColor(getColor(R.color.red));
    commonDialog.setLeftButton(0, leftTitle, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        commonDialog.dismiss();
      }
    });
    commonDialog.setRightButton(0, rightTitle, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        commonDialog.dismiss();
        finish();
        MyOrderMainActivity.actionToMyOrderMainAct(ctx, 0);
      }
    });
    commonDialog.show();
  }

  @Override
  protected void refreshData(int flag) {

  }

  @Override
  protected void onDestroy() {
    // Pending TYPE_LOAD messages are dropped before teardown, so load() cannot run on a destroyed
    // activity.
    mHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
    if (receiveResultReceiver != null) {
      unregisterReceiver(receiveResultReceiver);
    }

  }

  // ----------------------------------------- 加载与显示 --------------------------------------------

  private final int TYPE_LOAD = 100;

  /**
   * Created with the no-argument constructor while the activity is being constructed, so it is
   * bound to the looper of that thread.
   */
  private final Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case TYPE_LOAD:
          load();
          break;
        default:
          super.handleMessage(msg);
          break;
      }
    }
  };

  /**
   * Shows the loading layer, then sends the order id, parsed as an int, to the order-detail
   * endpoint; success shows the main layer with the price and failure shows the error layer.
   */
  private void load() {
    // request the order detail from the network
    showLoadingView();
    ApiManager.getInstance(this).send(//
        new ApiRequest<OrderDetailBean5>(this, "https://appapi.shop.example/app/apporder/orderdetail", OrderDetailBean5.class, ApiData.OrderDetail.setParams(new OrderDetailParams(Integer.parseInt(mOrderId))), new OnResultListener<OrderDetailBean5>() {
          @Override
          public void onResult(OrderDetailBean5 response) {
            // The cast to long drops any fraction, e.g. 1999.7 becomes 1999, before the value is
            // formatted.
            showMainView((long) response.frontOrderVO.orderPrice);
          }

          @Override
          public void onResultError(String msg, int code) {
            showErrorView();
          }
        }));
  }
  // ----------------------------------------- 加载与显示 --------------------------------------------

  // ----------------------------------------- View --------------------------------------------
  private void bindPriceView(long orderPeice) {
    // The order price and the final amount show the same value, both formatted by
    // get2DecimalsWithFen with a "¥" prefix.
    tvPrice.setText("¥" + StringUtil.get2DecimalsWithFen(orderPeice));
    tvPayPrice.setText("¥" + StringUtil.get2DecimalsWithFen(orderPeice));
  }

  protected void showMainView(long orderPeice) {
    bindPriceView(orderPeice);
    showSomeView(R.id.pay_main);
  }

  /**
   * Returns early if the target layer is already visible; otherwise each child of mainLayer is
   * made visible only if its id matches and is set to GONE otherwise, so one layer shows at a
   * time.
   */
  private void showSomeView(int visibleViewId) {
    View visibleView = mainLayer.findViewById(visibleViewId);
    if (visibleView.getVisibility() == View.VISIBLE) {
      return;
    }
    View child;
    for (int i = 0, count = mainLayer.getChildCount(); i < count; i++) {
      child = mainLayer.getChildAt(i);
      if (child != null) {
        child.setVisibility(visibleViewId == child.getId() ? View.VISIBLE : View.GONE);
      }
    }
  }

  protected void showErrorView() {
    showSomeView(R.id.loading_page_error);
  }

  protected void showLoadingView() {
    showSomeView(R.id.pay_loading);
  }

  // ----------------------------------------- View --------------------------------------------
}
