/*
 * Shows one order fetched from the server by its id, fills the detail views, then picks a
 * bottom-bar mode from the order's status, its type and how the screen was opened. The three
 * bottom buttons are routed through that single mode value, btnActionStat, to dialing, submitting
 * a scanned order, cancelling or deleting the order behind a confirmation dialog, paying, or
 * buying the items again. The item list is kept in full in mOrderListBean1s and in collapsed form
 * in mTempBean1s, and isShowMore says which one is on screen. A share icon in the custom title bar
 * opens a share dialog; the chosen platform is served either directly through the QZone manager
 * or, for the two WeChat targets, after downloading the share image on a background thread.
 * Network handlers write into the views, so refreshData is only started once every view has been
 * bound.
 */
package com.wm.priberix.activity.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.material.widget.CircularProgress;
import com.material.widget.PaperButton;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.wm.priberix.R;
import com.wm.priberix.activity.DetailShopCarActivity;
import com.wm.priberix.activity.MainActivity;
import com.wm.priberix.activity.pay.ChoosePayTypeActivity;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.dto.BaseDto;
import com.wm.priberix.dto.OrderDetailBean5;
import com.wm.priberix.dto.OrderListBean1;
import com.wm.priberix.dto.ShareInfoBean;
import com.wm.priberix.dto.TestBean;
import com.wm.priberix.dto.cart.RespCart;
import com.wm.priberix.dto.cart.RespCartPrice;
import com.wm.priberix.listener.OnShareDialogClickListener;
import com.wm.priberix.manager.CartManager;
import com.wm.priberix.preference.Store;
import com.wm.priberix.share.qzone.QZoneShareManager;
import com.priberix.share.weixin.WXShareManager;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.StringUtil;
import com.wm.priberix.util.http.ApiData;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.util.http.param.CancelOrderParams;
import com.wm.priberix.util.http.param.OrderDetailParams;
import com.wm.priberix.util.http.param.OrderParams;
import com.wm.priberix.util.http.param.ScalOrderConfirmParams;
import com.wm.priberix.view.OrderHoriListLayout;
import com.wm.priberix.view.dialog.CommonDialog;
import com.wm.priberix.view.dialog.ShareDialog;

import java.util.ArrayList;

public class OrderDetailActivity extends BaseActivity implements OrderHoriListLayout.OnImgClickListener,
		CartManager.CartObserver, OnShareDialogClickListener, IUiListener {

	private static final String TAG = OrderDetailActivity.class.getSimpleName();

	/**
	 * 确认对话框的操作类型
	 */
	private static final int CONNECT_STAFF = 1;
	private static final int SCALE_ORDER_SUBMIT = 2;
	private static final int ORDER_CONFIRM = 3; // 前往购物车
	/**
	 * Passed as the Type to confirmDialog for modes 4, 6 and 7, where it makes the right button
	 * run deleteOrder.
	 */
	private static final int CONNECT_SERVICE = 4; // 删除订单
	/**
	 * Passed as the Type to confirmDialog for mode 1, where it makes the right button run
	 * cancelOrder.
	 */
	private static final int DELETE_ORDER = 5; // 取消订单

	/**
	 * Values compared against mInType, which comes from the IN_TYPE extra; a missing extra gives
	 * 0, which matches none of them, so back and home keep their default handling.
	 */
	public interface OrderInState {
		int SUMIT_ORDER_IN = 999; // 提交订单
		int SCAL_ORDER_IN = 2; // 刚扫描的订单
		int OUTAPP_ORDER_IN = 3;
		int OUTAPP_FOREGROUND_ORDER_IN = 4;
	}

	/**
	 * Intent extra keys read back in initData; ORDER_ID is kept as a string and parsed to an int
	 * only when the request is built.
	 */
	public static final String ORDER_ID = "ORDER_ID";
	public static final String IN_TYPE = "IN_TYPE";
	private String orderId;
	private int mInType;
	private Toolbar mToolbar;
	private TextView tvTitle;
	private CircularProgress mProgress;
	private ScrollView mRootScrollView;
	private RelativeLayout rlNodataLayout;
	private RelativeLayout rlTopTitleLayout;
	private ImageView ivNodata;
	private PaperButton mPaperButton;
	private LinearLayout orderStatLayout;
	private TextView tvProTime;
	private OrderHoriListLayout mHoriListLayout;
	private LinearLayout llBottomLayout;
	private LinearLayout llMentionLayout;
	private LinearLayout llSureLayout;
	private ArrayList<TestBean> mBeans;
	private TextView tvMentionNum;
	private TextView tvOrderNumber;
	private TextView tvName;
	private TextView tvPhone;
	private TextView tvAddress;
	private TextView tvShopName;
	private TextView tvPrice;
	private TextView tvDeliveryType;
	private TextView tvDeliveryTime;
	private TextView tvInvoiceInfo;
	private LinearLayout rlMoreLayout;
	private TextView tvMoreTxt;
	private ImageView ivMoreDivedLine;
	private ImageView ivMore;
	/**
	 * Full item list from the last detail response; onImgClick indexes into it, and it is replaced
	 * on every refresh.
	 */
	private ArrayList<OrderListBean1> mOrderListBean1s;
	/**
	 * Holds only the first item of the full list for the collapsed view; the same instance is
	 * cleared and refilled on each refresh.
	 */
	private ArrayList<OrderListBean1> mTempBean1s;
	private TextView tvProPrice;
	private TextView tvPreferential;
	private TextView tvDeliveryMoney;
	private TextView tvFinalyPay;
	private TextView tvUnderListTime;
	/**
	 * True while the full item list is shown; flipped only by the more-row click handler.
	 */
	private boolean isShowMore = false;
	private Button mBtnConnect;
	private Button mBtnCancel;
	private Button mBtnGtPay;
	private String mConnectPhone;
	private TextView tvPayNotice; // 提示文字
	/**
	 * Bottom-bar mode shared by all three buttons: 1 awaiting payment, 3 awaiting delivery, 4
	 * completed, 6 cancelled, 7 scanned order, 999 after submitting. The state helpers set it and
	 * onClick switches on it; 0 is the value before any helper runs, and none of the button
	 * switches acts on it.
	 */
	private int btnActionStat = 0;
	/**
	 * Set in initData and read in initView to report the time between the two calls as the
	 * order_duration event value.
	 */
	private long startTime;
	private String storeId;
	private String storeName;
	private int orderType;
	/**
	 * Raw orderPrice from the last response, handed to the payment screen unchanged.
	 */
	private double mCurrOrderPrice;
	private TextView tvCouponPrice; // 优惠劵的价钱
	private RelativeLayout relShare;
	public QZoneShareManager mQQShareManager;
	public WXShareManager mWXShareManager;

	/**
	 * Starts the screen without IN_TYPE, so mInType stays 0 and back and home behave normally.
	 */
	public static void actionToOrderDetailAct(Context ctx, String OrderId) {
		Intent mIntent = new Intent(ctx, OrderDetailActivity.class);
		mIntent.putExtra(ORDER_ID, OrderId);
		ctx.startActivity(mIntent);
	}

	/**
	 * inType is one of the OrderInState values and decides how back and home leave the screen and
	 * whether the submit confirmation mode is shown.
	 */
	public static void actionToOrderDetailAct(Context ctx, String OrderId, int inType) {
		Intent mIntent = new Intent(ctx, OrderDetailActivity.class);
		mIntent.putExtra(ORDER_ID, OrderId);
		mIntent.putExtra(IN_TYPE, inType);
		ctx.startActivity(mIntent);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.order_detail_main_layout;
	}

	@Override
	protected void setToolbar(Toolbar toolbar) {
		mToolbar = toolbar;
		mToolbar.setTitle("");
		mToolbar.setBackgroundResource(R.drawable.common_white_noround_bg);
		mToolbar.setTitleTextColor(getResources().getColor(R.color.text_black_normal));
	}

	@Override
	protected void initData() {
		// Recorded before anything else so that the duration reported in initView covers the
		// share-manager setup and the intent parsing.
		startTime = System.currentTimeMillis();
		// The share managers must exist before the share dialog is built, because it receives both
		// of them.
		initShareManager();
		mTempBean1s = new ArrayList<OrderListBean1>();
		// mIntent is a base-class field; when the intent is null, orderId stays null and
		// refreshData falls back to id 0.
		mIntent = getIntent();
		if (mIntent != null) {
			orderId = mIntent.getStringExtra(ORDER_ID);
			mInType = mIntent.getIntExtra(IN_TYPE, 0);
			DMLog.i(TAG, "订单ID为： " + orderId);
		}
	}

	@Override
	protected void initView() {
		tvPayNotice = (TextView) findViewById(R.id.order_pay_notice);
		mProgress = (CircularProgress) findViewById(R.id.order_detail_progress);
		rlNodataLayout = (RelativeLayout) findViewById(R.id.order_detail_nodata_layout);
		ivNodata = (ImageView) findViewById(R.id.order_detail_nodata_img);
		mPaperButton = (PaperButton) findViewById(R.id.order_detail_nodata_btn);
		orderStatLayout = (LinearLayout) findViewById(R.id.order_current_state_layout);
		tvProTime = (TextView) findViewById(R.id.order_send_pro_time);
		mHoriListLayout = (OrderHoriListLayout) findViewById(R.id.order_detail_list_layout);
		mHoriListLayout.setOnImgClickListener(this);
		mRootScrollView = (ScrollView) findViewById(R.id.order_detail_scrollview);
		llBottomLayout = (LinearLayout) findViewById(R.id.order_detail_connect_layout);
		llMentionLayout = (LinearLayout) findViewById(R.id.self_from_mention_layout);
		tvMentionNum = (TextView) findViewById(R.id.self_from_mention_num);
		tvOrderNumber = (TextView) findViewById(R.id.order_number_text);
		tvName = (TextView) findViewById(R.id.order_clients_name_phone);
		tvPhone = (TextView) findViewById(R.id.order_clients_phone);
		tvAddress = (TextView) findViewById(R.id.order_clients_address);
		tvShopName = (TextView) findViewById(R.id.order_shoping_name);
		tvPrice = (TextView) findViewById(R.id.order_total_price);
		tvDeliveryType = (TextView) findViewById(R.id.detail_pay_method);
		tvDeliveryTime = (TextView) findViewById(R.id.detail_pay_time);
		tvInvoiceInfo = (TextView) findViewById(R.id.detail_pay_ticks_type);
		rlMoreLayout = (LinearLayout) findViewById(R.id.detail_more_layout);
		tvMoreTxt = (TextView) findViewById(R.id.detail_more_count);
		ivMoreDivedLine = (ImageView) findViewById(R.id.detail_more_line);
		ivMore = (ImageView) findViewById(R.id.detail_more_img);
		tvProPrice = (TextView) findViewById(R.id.shpoing_pro_price);
		tvPreferential = (TextView) findViewById(R.id.detail_youhui_price);
		tvDeliveryMoney = (TextView) findViewById(R.id.detail_shipment);
		tvFinalyPay = (TextView) findViewById(R.id.detail_real_pay_money);
		tvUnderListTime = (TextView) findViewById(R.id.detail_order_time);
		tvCouponPrice = (TextView) findViewById(R.id.detail_coupon_price);
		mBtnConnect = (Button) findViewById(R.id.detail_connect_dlievrystuff);
		mBtnCancel = (Button) findViewById(R.id.detail_cancel_order);
		mBtnGtPay = (Button) findViewById(R.id.detail_goto_pay);

		MobclickAgent.onEvent(this, "order_detail");
		// Elapsed milliseconds since initData, cast to int for the analytics call.
		MobclickAgent.onEventValue(this, "order_duration", null, (int) (System.currentTimeMillis() - startTime));

		// 设置顶部分享布局
		rlTopTitleLayout = (RelativeLayout) View.inflate(this, R.layout.orderdetail_bar_layout, null);
		// The custom title view gets its status text from updateTitleState, alongside the toolbar
		// title.
		tvTitle = (TextView) rlTopTitleLayout.findViewById(R.id.add_car_title);
		relShare = (RelativeLayout) rlTopTitleLayout.findViewById(R.id.rel_share);
		relShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing needs an order id to set on the dialog, so a tap with an empty id does
				// nothing; the dialog's result comes back through onShareDialogClickListener.
				if (!StringUtil.isEmpty(orderId)) {
					ShareDialog dilaog = new ShareDialog(OrderDetailActivity.this, "411",
							mQQShareManager, mWXShareManager);
					dilaog.setShareId(orderId);
					dilaog.setOnShareDialogClickListener(OrderDetailActivity.this);
					dilaog.show();
				}
			}
		});
		// The inflated bar is added to the base toolbar instead of using the toolbar title, and
		// the toolbar title was already cleared in setToolbar.
		mActionBarToolbar.addView(rlTopTitleLayout);
		mActionBarToolbar.setBackgroundResource(R.drawable.common_white_noround_bg);

		// Every cart observer callback in this class is empty, so the registration has no effect
		// on this screen.
		CartManager.getInstance(ctx).registerObserver(this);
		// Runs last because its result handler writes into the views bound above.
		refreshData(0);
	}

	@Override
	protected void initListener() {
		// All five views share onClick, which dispatches on the view id after calling the base
		// handler.
		mBtnConnect.setOnClickListener(this);
		mBtnGtPay.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
		rlMoreLayout.setOnClickListener(this);
		mPaperButton.setOnClickListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			// Opened from outside the app: open MainActivity with 3 and consume the event. The
			// foreground variant only finishes and still passes the event to super.
			if (mInType == OrderInState.OUTAPP_ORDER_IN) {
				MainActivity.startAction(this, 3);
				finish();
				return true;
			} else if (mInType == OrderInState.OUTAPP_FOREGROUND_ORDER_IN) {
				finish();
			}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors onOptionsItemSelected so that the back key and the toolbar home button leave the
		// screen in the same way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mInType == OrderInState.OUTAPP_ORDER_IN) {
				MainActivity.startAction(this, 3);
				finish();
				return true;
			} else if (mInType == OrderInState.OUTAPP_FOREGROUND_ORDER_IN) {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.order_detail_nodata_btn:
			// The retry button on the no-data layout simply repeats the detail request.
			refreshData(0);
			break;
		case R.id.detail_more_layout:
			// Toggles between the one-item and the full list. For example, with wareCount values
			// 2, 3 and 1, collapsing shows the first item and the text says 4 more pieces (3 plus
			// 1).
			if (isShowMore) {
				mHoriListLayout.addOrderDetialView(mTempBean1s, orderType == 3 ? true : false);
				ivMore.setBackgroundResource(R.drawable.common_down_gray_arrow);
				tvMoreTxt.setText("还有" + getAcount(1, mOrderListBean1s) + "件商品");
				tvMoreTxt.setVisibility(View.VISIBLE);
				ivMoreDivedLine.setVisibility(View.VISIBLE);
				isShowMore = false;
			} else {
				isShowMore = true;
				mHoriListLayout.addOrderDetialView(mOrderListBean1s, orderType == 3 ? true : false);
				tvMoreTxt.setVisibility(View.VISIBLE);
				tvMoreTxt.setText("收起");
				ivMoreDivedLine.setVisibility(View.GONE);
				ivMore.setBackgroundResource(R.drawable.common_up_red_arrow);
			}
			break;
		case R.id.detail_connect_dlievrystuff:
			// The connect button's meaning depends on the mode: dial the service line, dial the
			// courier, submit a scanned order, or return to the order list.
			switch (btnActionStat) {
			case 1:
				// 联系客服
				Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
				startActivity(callIntent);
				break;
			case 3:
				// 联系配送员
				Intent callIntent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mConnectPhone));
				startActivity(callIntent1);
				break;
			case 7:
				DMLog.e(TAG, "待确认扫码订单id:" + orderId);
				// Mode 7 comes from ScaleOrderWaitSubmit or ScaleOrderHaveComfirmed; in the second
				// case the connect button is hidden, so only the first can reach this branch.
				scaleOrderConfirm(orderId);
				break;
			case 999:
				// 确认扫码订单 确定按钮 跳转到订单列表
				MyOrderMainActivity.actionToMyOrderMainAct(ctx, 0);
				finish();
				break;

			default:
				break;
			}
			break;
		case R.id.detail_cancel_order:
			// Mode 1 cancels the order; modes 4, 6 and 7 delete it. Both go through a confirmation
			// dialog first.
			switch (btnActionStat) {
			case 1:
				// DELETE_ORDER makes the dialog's right button call cancelOrder, which keeps the
				// screen open and reloads it.
				confirmDialog("确定要取消订单吗?", "暂不取消", "确定", orderId, DELETE_ORDER);
				break;
			case 4:
			case 6:
			case 7:
				// CONNECT_SERVICE makes the dialog's right button call deleteOrder, which finishes
				// this screen on success.
				confirmDialog("确定要删除订单吗?", "取消", "删除订单", orderId, CONNECT_SERVICE);
				break;

			default:
				break;
			}
			break;
		case R.id.detail_goto_pay:
			switch (btnActionStat) {
			case 1:
				// 去支付
				ChoosePayTypeActivity.actionToChoosePayTypeAct(this, orderId, 1, CONNECT_STAFF, mCurrOrderPrice);
				finish();
				break;
			case 4:
			case 6:
				// Completed and cancelled normal orders can be bought again; mode 7 has no pay
				// button action.
				orderBuyAgain(orderId);
				break;

			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sums wareCount from index start to the end. start 0 gives the total piece count, and start 1
	 * gives the pieces hidden when collapsed. A null list, or one with no more than start entries,
	 * gives 0.
	 */
	private int getAcount(int start, ArrayList<OrderListBean1> list) {
		int result = 0;

		if (null != list && list.size() > start) {
			for (int i = start, count = list.size(); i < count; i++) {
				result += list.get(i).wareCount;
			}
		}

		return result;
	}

	@Override
	protected void refreshData(int flag) {

		// A null or non-numeric orderId leaves tempId at 0, and the request is still sent with
		// that value.
		int tempId = 0;
		try {
			tempId = Integer.parseInt(orderId);
		} catch (Exception e) {
		}

		ApiRequest request = new ApiRequest<OrderDetailBean5>(this, ApiData.OrderDetail.URL,
				OrderDetailBean5.class, ApiData.OrderDetail.setParams(new OrderDetailParams(tempId)),
				new OnResultListener<OrderDetailBean5>() {

					@Override
					public void onResult(OrderDetailBean5 response) {
						// A null body or a missing frontOrderVO is treated like an error and shows
						// the no-data layout.
						if (null != response && null != response.frontOrderVO) {
							storeId = response.frontOrderVO.shopId;
							storeName = response.frontOrderVO.shopName;
							orderType = response.frontOrderVO.orderType;
							if (null != response.frontOrderVO.consignee) {
								tvName.setText(response.frontOrderVO.consignee.name);
								tvPhone.setText(response.frontOrderVO.consignee.phone);
								tvAddress.setText(response.frontOrderVO.consignee.addressPrefix + " "
										+ response.frontOrderVO.consignee.addressDetail);
							}
							tvOrderNumber.setText(response.frontOrderVO.orderId);
							tvShopName.setText(response.frontOrderVO.shopName);
							mOrderListBean1s = response.frontOrderVO.itemList;
							if (null != mOrderListBean1s) {
								int size = mOrderListBean1s.size();
								// Unless the list has exactly one item, it starts collapsed: only
								// the first item is drawn and the more row counts the remaining
								// pieces.
								if (size != 1) {
									rlMoreLayout.setVisibility(View.VISIBLE);
									// Cleared before refilling so that repeated refreshes do not
									// stack copies of the first item.
									if (null != mTempBean1s && mTempBean1s.size() > 0) {
										mTempBean1s.clear();
									}
									mTempBean1s.add(mOrderListBean1s.get(0));
									mHoriListLayout.addOrderDetialView(mTempBean1s,
											orderType == 3 ? true : false);
									tvMoreTxt.setText("还有" + getAcount(1, mOrderListBean1s) + "件商品");
								} else {
									rlMoreLayout.setVisibility(View.GONE);
									mHoriListLayout.addOrderDetialView(mOrderListBean1s,
											orderType == 3 ? true : false);
								}
							}

							// totalPrice is divided by 100 before formatting; for example 12345
							// becomes 123.45, and with wareCount values 2 and 3 the text reads 5
							// pieces.
							tvPrice.setText(getAcount(0, mOrderListBean1s) + " 件商品，共计:¥"
									+ StringUtil.get2Decimals(response.frontOrderVO.totalPrice / 100D));
							// The pickup code is shown only when all three hold: shipmentType 2, a
							// non-empty selfCode and status 3.
							if (response.frontOrderVO.shipmentType == 2
									&& !StringUtil.isEmpty(response.frontOrderVO.selfCode)
									&& response.frontOrderVO.orderStatus == 3) {
								llMentionLayout.setVisibility(View.VISIBLE);
								tvMentionNum.setText(response.frontOrderVO.selfCode);
							}
							tvDeliveryType.setText(response.frontOrderVO.paymentTypeName + "\n"
									+ response.frontOrderVO.shopName + " "
									+ response.frontOrderVO.shipmentTypeName);
							tvDeliveryTime.setText(response.frontOrderVO.shipmentDate + " "
									+ response.frontOrderVO.shipmentTime);
							// invoiceFlag 0 means no invoice; any other value shows type, title
							// and content on separate lines.
							if (response.frontOrderVO.invoiceFlag == 0) {
								// 不需要发票
								tvInvoiceInfo.setText("不开发票");
							} else {
								tvInvoiceInfo.setText(response.frontOrderVO.invoiceTypeName + "\n"
										+ response.frontOrderVO.invoiceTitle + "\n"
										+ response.frontOrderVO.invoiceContent);
							}

							// 订单价钱
							tvProPrice.setText("¥"
									+ StringUtil.get2DecimalsWithFen((long) response.frontOrderVO.totalPrice));
							// These amounts go to get2DecimalsWithFen as whole units cast to long,
							// while the total line above divides by 100 itself; useCoupon is
							// passed without a cast.
							tvPreferential.setText("-¥"
									+ StringUtil.get2DecimalsWithFen((long) response.frontOrderVO.promotionPrice));
							tvCouponPrice
									.setText("-¥" + StringUtil.get2DecimalsWithFen(response.frontOrderVO.useCoupon));
							tvDeliveryMoney.setText("+¥"
									+ StringUtil.get2DecimalsWithFen((long) response.frontOrderVO.freightFee));

							tvFinalyPay.setText("¥"
									+ StringUtil.get2DecimalsWithFen((long) response.frontOrderVO.orderPrice));
							// Stored without conversion, in the same units the server sent, for
							// the payment screen.
							mCurrOrderPrice = response.frontOrderVO.orderPrice;
							tvUnderListTime.setText("下单时间： " + response.frontOrderVO.orderCreateTime);

							// 订单状态切换
							updateTitleState(response.frontOrderVO.orderStatus);

							// The state handlers below run in sequence and each one overwrites
							// btnActionStat and the button labels, so the last one that matches
							// decides the final mode.
							if (response.frontOrderVO.orderStatus == 3 && null != response.frontOrderVO.disStaffInfo) {
								// 订单状态为 待收货
								DMLog.e(TAG, "订单待收货");
								OrderReceiveState(response);
							}

							// A scanned order in status 7 gets the submit mode 7; a later match in
							// this chain can still replace it.
							if (response.frontOrderVO.orderType == 3 && response.frontOrderVO.orderStatus == 7) {
								// 扫码订单 待提交
								DMLog.e(TAG, " 扫码订单待提交");
								ScaleOrderWaitSubmit();
							}

							// Checked after the status 3 and 7 handlers, so arriving with
							// SUMIT_ORDER_IN turns a status 7 scanned order into mode 999, showing
							// the confirm button instead of submit.
							if (mInType == OrderInState.SUMIT_ORDER_IN) {
								// 提交扫码订单的时候 提醒。
								DMLog.e(TAG, "扫码订单已提交");
								OrderConfirm();
							}

							// Status 1 sets mode 1, which enables cancelling and the payment
							// screen.
							if (response.frontOrderVO.orderStatus == 1) {
								// 订单待付款
								DMLog.e(TAG, "订单待付款");
								OrderWaitPayMent();
							}
							// In status 6 the order type decides between the scanned-order delete
							// mode 7 and the cancelled-order mode 6.
							if (response.frontOrderVO.orderStatus == 6) {
								if (response.frontOrderVO.orderType == 3) {
									// 扫码订单已提交
									ScaleOrderHaveComfirmed();
								} else {
									// 订单已取消 普通订单
									OrderHaveCancel();
								}
							}
							// In status 4, scanned orders reuse the status 6 scanned handling, and
							// normal orders get mode 4.
							if (response.frontOrderVO.orderStatus == 4) {
								DMLog.e(TAG, "订单已完成");
								if (response.frontOrderVO.orderType == 3) {
									// 扫码已完成的处理同扫码已提交一致
									ScaleOrderHaveComfirmed();
								} else {
									OrderHaveComplete();
								}
							}
							// Content is revealed only after every field is set; this also hides
							// the loading spinner.
							UpdateViewState(true);
						} else {
							UpdateViewState(false);
						}
					}

					@Override
					public void onResultError(String msg, int code) {
						// The server message becomes the retry button's label, so the user sees
						// why loading failed.
						UpdateViewState(false);
						mPaperButton.setText(msg);
					}
				});
		ApiManager.getInstance(this).send(request);
	}

	/**
	 * Needs a non-null disStaffInfo, which the only caller checks before calling.
	 */
	private void OrderReceiveState(OrderDetailBean5 response) {
		// 设置配送时间
		tvProTime.setText("预计" + response.frontOrderVO.extraInfo + "到达");
		// 显示联系方式布局
		llBottomLayout.setVisibility(View.VISIBLE);
		// 订单状态为 待收货
		tvPayNotice.setVisibility(View.GONE);
		mBtnConnect.setText("联系配送员");
		mBtnCancel.setVisibility(View.GONE);
		mBtnGtPay.setVisibility(View.GONE);
		// Saved for the courier dial action that mode 3 selects in onClick.
		mConnectPhone = response.frontOrderVO.disStaffInfo.tel;
		btnActionStat = 3;
	}

	private void ScaleOrderWaitSubmit() {
		// 显示待提交
		llBottomLayout.setVisibility(View.VISIBLE);
		tvPayNotice.setVisibility(View.GONE);
		mBtnConnect.setText("提交");
		mBtnCancel.setVisibility(View.GONE);
		mBtnGtPay.setVisibility(View.GONE);
		// Mode 7 with the connect button labelled submit makes a tap call scaleOrderConfirm.
		btnActionStat = 7;
	}

	/**
	 * Reuses mode 7, but only the cancel button is visible here, so the reachable action is the
	 * delete confirmation.
	 */
	private void ScaleOrderHaveComfirmed() {
		// 显示布局
		llBottomLayout.setVisibility(View.VISIBLE);
		mBtnConnect.setVisibility(View.GONE);
		mBtnCancel.setVisibility(View.VISIBLE);
		mBtnGtPay.setVisibility(View.GONE);
		tvPayNotice.setVisibility(View.GONE);
		mBtnCancel.setText("删除订单");
		btnActionStat = 7;
	}

	/**
	 * Mode 999 makes the connect button open the order list and close this screen.
	 */
	private void OrderConfirm() {
		// 显示确认提示信息
		llBottomLayout.setVisibility(View.VISIBLE);
		tvPayNotice.setVisibility(View.GONE);
		mBtnConnect.setText("确定");
		mBtnCancel.setVisibility(View.GONE);
		mBtnGtPay.setVisibility(View.GONE);
		btnActionStat = 999;
	}

	/**
	 * Changes only the notice, the connect label and the mode; the cancel and pay buttons keep the
	 * visibility and text they already have.
	 */
	private void OrderWaitPayMent() {
		// 订单代付款状态
		llBottomLayout.setVisibility(View.VISIBLE);
		tvPayNotice.setVisibility(View.VISIBLE);
		mBtnConnect.setText("联系客服");
		btnActionStat = 1;
	}

	/**
	 * Same layout as OrderHaveComplete except for mode 6; onClick treats modes 4 and 6 alike.
	 */
	private void OrderHaveCancel() {
		// 已经取消 普通订单
		tvPayNotice.setVisibility(View.GONE);
		llBottomLayout.setVisibility(View.VISIBLE);
		mBtnConnect.setVisibility(View.GONE);
		mBtnCancel.setText("删除订单");
		mBtnGtPay.setText("再次购买");
		btnActionStat = 6;
	}

	private void OrderHaveComplete() {
		// 完成的普通订单
		llBottomLayout.setVisibility(View.VISIBLE);
		tvPayNotice.setVisibility(View.GONE);
		mBtnConnect.setVisibility(View.GONE);
		mBtnCancel.setText("删除订单");
		mBtnGtPay.setText("再次购买");
		// Mode 4 gives delete on the cancel button and buy again on the pay button.
		btnActionStat = 4;
	}

	/**
	 * false also hides the bottom bar, so no mode buttons stay visible over the no-data layout;
	 * the spinner is hidden in both cases.
	 */
	private void UpdateViewState(boolean isShow) {
		if (isShow) {
			mRootScrollView.setVisibility(View.VISIBLE);
			rlNodataLayout.setVisibility(View.GONE);
		} else {
			mRootScrollView.setVisibility(View.GONE);
			llBottomLayout.setVisibility(View.GONE);
			rlNodataLayout.setVisibility(View.VISIBLE);
		}
		mProgress.setVisibility(View.GONE);
	}

	/**
	 * 更新title 1-待付款 2-待发货 3-待收货 4-交易完成 5-扫码订单 6-已取消 7-扫码订单待提交 8-扫码订单已提交
	 */
	private void updateTitleState(int orderState) {
		// Writes the same status text to both the toolbar and the custom bar title; codes outside
		// 1 to 8 leave both unchanged.
		DMLog.e(TAG, "订单状态:  " + orderState);
		switch (orderState) {
		case 1:
			mToolbar.setTitle("待付款");
			tvTitle.setText("待付款");
			break;
		case 2:
			mToolbar.setTitle("待发货");
			tvTitle.setText("待发货");
			break;
		case 3:
			mToolbar.setTitle("待收货");
			tvTitle.setText("待收货");
			break;
		case 4:
			mToolbar.setTitle("交易完成");
			tvTitle.setText("交易完成");
			break;
		case 5:
			mToolbar.setTitle("扫码订单");
			tvTitle.setText("扫码订单");
			break;
		case 6:
			mToolbar.setTitle("已取消");
			tvTitle.setText("已取消");
			break;
		case 7:
			// 扫码订单 待提交 设置
			mToolbar.setTitle("扫码订单待提交");
			tvTitle.setText("扫码订单待提交");
			break;
		case 8:
			// 扫码订单 已经提交 设置
			mToolbar.setTitle("扫码订单已提交");
			tvTitle.setText("扫码订单已提交");
			break;
		default:
			break;
		}
	}

	@Override
	public void onImgClick(int index) {
		// Opening an item works only when the order's shop matches the current store (ignoring
		// case). index points into the full list, which also works while collapsed because the one
		// shown item is index 0.
		if (!TextUtils.isEmpty(storeId) && storeId.equalsIgnoreCase(Store.getInstance(ctx).getStoreInfo().storeId)) {
			// Items whose sku is "-1" are not opened.
			if (!"-1".equals(mOrderListBean1s.get(index).sku)) {
				AddShoppingTrolleyActivity.actionToAddShopTrollAct(this, mOrderListBean1s.get(index).wareId,
						mOrderListBean1s.get(index).sku, 1);
			}
		} else {
			// 弹出切换店铺提示
			showToastSafe(getString(R.string.order_detail_to_new_store, storeName), 2000);
		}
	}

	/**
	 * 提交扫码订单
	 * 
	 * @param orderId 订单ID
	 */
	private void scaleOrderConfirm(String orderId) {
		// Submits the scanned order. On success it broadcasts the list update, opens the order
		// list with 1 and finishes; on failure it shows the message and stays.
		DMLog.i(TAG, "线下扫码订单ID: " + orderId);
		showNewDialog();

		ApiRequest request = new ApiRequest<BaseDto>(ctx, ApiData.ScaleOrderConfirm.URL, BaseDto.class,
				ApiData.ScaleOrderConfirm.setParams(new ScalOrderConfirmParams(orderId)),
				new OnResultListener<BaseDto>() {
					@Override
					public void onResult(BaseDto response) {
						dismissDialog();
						// 更新订单列表
						sendBroadcast(new Intent("com.wm.priberix.ACTION_UPDATE_ORDER_LIST"));
						// 成功后跳转
						MyOrderMainActivity.actionToMyOrderMainAct(ctx, 1);
						finish();
					}

					@Override
					public void onResultError(String msg, int code) {
						dismissDialog();
						showToastSafe(msg, 2000);
					}
				});
		ApiManager.getInstance(ctx).send(request);
	}

	/**
	 * Cancel keeps the screen open: it reloads the details so the buttons switch to the new
	 * status, then broadcasts the list update.
	 */
	private void cancelOrder(String orderId) {
		// 取消订单
		DMLog.i(TAG, "取消订单的id : " + orderId);
		showNewDialog();

		ApiRequest request = new ApiRequest<BaseDto>(ctx, ApiData.CancelOrder.URL, BaseDto.class,
				ApiData.CancelOrder.setParams(new CancelOrderParams(orderId, null, null)),
				new OnResultListener<BaseDto>() {
					@Override
					public void onResult(BaseDto response) {
						// 刷新本界面
						refreshData(0);
						// 更新订单列表
						sendBroadcast(new Intent("com.wm.priberix.ACTION_UPDATE_ORDER_LIST"));
						dismissDialog();
					}

					@Override
					public void onResultError(String msg, int code) {
						dismissDialog();
						showToastSafe(msg, 2000);
					}
				});
		ApiManager.getInstance(ctx).send(request);

	}

	/**
	 * Deletion closes this screen after success, because the order no longer exists to show.
	 */
	private void deleteOrder(String orderId) {
		showNewDialog();

		ApiRequest request = new ApiRequest<BaseDto>(ctx, ApiData.DeleteOrder.URL, BaseDto.class,
				ApiData.DeleteOrder.setParams(new OrderParams(orderId)), new OnResultListener<BaseDto>() {
					@Override
					public void onResult(BaseDto response) {
						dismissDialog();
						// 更新订单列表
						sendBroadcast(new Intent("com.wm.priberix.ACTION_UPDATE_ORDER_LIST"));
						// 删除后销毁本界面 返回订单界面
						finish();
					}

					@Override
					public void onResultError(String msg, int code) {
						dismissDialog();
						showToastSafe(msg, 2000);
					}
				});
		ApiManager.getInstance(ctx).send(request);

	}

	/**
	 * On success it asks CartManager to reload the cart, then offers to go to the cart; the null
	 * orderId is unused by the ORDER_CONFIRM branch.
	 */
	private void orderBuyAgain(String orderId) {
		showNewDialog();
		ApiRequest request = new ApiRequest<BaseDto>(ctx, ApiData.BuyAgainOrder.URL, BaseDto.class,
				ApiData.BuyAgainOrder.setParams(new OrderParams(orderId)), new OnResultListener<BaseDto>() {
					@Override
					public void onResult(BaseDto response) {
						dismissDialog();
						// 刷新购物车后询问是否前往购物车
						CartManager.getInstance(ctx).getCart();
						confirmDialog("商品已加入购物车", "留在此页", "前往购物车", null, ORDER_CONFIRM);
					}

					@Override
					public void onResultError(String msg, int code) {
						dismissDialog();
						showToastSafe(msg, 2000);
					}
				});
		ApiManager.getInstance(ctx).send(request);
	}

	private void confirmDialog(String content, String leftTitle, String rightTitle, final String orderId,
			final int Type) {
		// The left button only dismisses. The right button runs the action picked by Type and then
		// dismisses; an unknown Type just dismisses.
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
				switch (Type) {
				case DELETE_ORDER:
					// 取消此订单
					cancelOrder(orderId);
					break;
				case CONNECT_SERVICE:
					// 删除此订单
					deleteOrder(orderId);
					break;
				case ORDER_CONFIRM:
					// Starts the cart detail screen and MainActivity with 2, one after the other.
					DetailShopCarActivity.actionDetailShopCarAct(ctx);
					MainActivity.startAction(ctx, 2);
					break;

				default:
					break;
				}
				commonDialog.dismiss();
			}
		});
		commonDialog.show();
	}

	@Override
	public void onShareDialogClickListener(String shareType, String sharePlatform, ShareInfoBean shareInfoBean) {
		// shareType is not used; only the platform and the share data decide what happens.
		shareToPlatform(sharePlatform, shareInfoBean);
	}

	public void initShareManager() {
		mQQShareManager = new QZoneShareManager(this);
		mWXShareManager = new WXShareManager(this);
	}

	public void shareToPlatform(final String sharePlatform, final ShareInfoBean shareInfoBean) {
		// QZone shares by image URL with this activity as the listener, so the result arrives in
		// onComplete, onCancel or onError.
		if ("QQZONE".equals(sharePlatform)) {
			if (mQQShareManager.isSupportShare()) {
				dismissDialog();
				mQQShareManager.shareWebPage(shareInfoBean.title, shareInfoBean.info, shareInfoBean.url,
						shareInfoBean.imgUrl, this);

			}
		} else {

			// Every other platform needs a Bitmap, so the image is downloaded off the main thread
			// and the share call is made from doInBackground.
			AsyncTask<String, String, Bitmap> task = new AsyncTask<String, String, Bitmap>() {

				protected void onPreExecute() {
					super.onPreExecute();
				};

				protected void onPostExecute(Bitmap result) {
					super.onPostExecute(result);
					dismissDialog();
				};

				@Override
				protected void onCancelled(Bitmap result) {
					super.onCancelled(result);
				}

				@Override
				protected void onCancelled() {
					super.onCancelled();
				};

				@Override
				protected Bitmap doInBackground(String... params) {

					HttpUtils http = new HttpUtils();
					// Sets the xUtils HTTP cache expiry for this request to 10 seconds.
					http.configCurrentHttpCacheExpiry(10 * 1000);
					ResponseStream responseStream = null;
					Bitmap bitmap;
					try {
						// params[0] is shareInfoBean.imgUrl, supplied when the task is executed
						// below.
						responseStream = http.sendSync(HttpRequest.HttpMethod.GET, params[0]);
						bitmap = BitmapFactory.decodeStream(responseStream.getBaseStream());
						// "WEIXIN" shares to a chat session (false) and "WEIXINPY" to the timeline
						// (true); any other value downloads the image but shares nothing.
						if ("WEIXIN".equals(sharePlatform)) {
							if (mWXShareManager.isSupportSceneSession()) {
								mWXShareManager.shareWebPage(shareInfoBean.title, shareInfoBean.info, shareInfoBean.url,
										bitmap, false);
							}
						} else if ("WEIXINPY".equals(sharePlatform)) {
							if (mWXShareManager.isSupportSceneTimeline()) {
								mWXShareManager.shareWebPage(shareInfoBean.title, shareInfoBean.info, shareInfoBean.url,
										bitmap, true);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						bitmap = null;
						showToastSafe(getResources().getString(R.string.net_share_erro), 2000);
					} finally {
						// The response stream is closed whether or not decoding succeeded, and
						// errors while closing are ignored.
						if (responseStream != null) {
							try {
								responseStream.close();
							} catch (Exception ignored) {
							}
						}
					}

					return bitmap;
				}
			};
			// Below Honeycomb, execute is used; otherwise the thread-pool executor is named
			// explicitly so the download runs in parallel with other tasks.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				task.execute(shareInfoBean.imgUrl);
			} else {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, shareInfoBean.imgUrl);
			}

		}
	}

	@Override
	public void onCancel() {
		dismissDialog();
	}

	@Override
	public void onComplete(Object response) {
		// A completed share from the QZone path shows a success toast and closes any progress
		// dialog.
		showToastSafe(getResources().getString(R.string.share_result_success), 2000);
		dismissDialog();
	}

	@Override
	public void onError(UiError error) {
		dismissDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only this request code with RESULT_OK is handed to Tencent.handleResultData, which
		// reports back through this activity's IUiListener methods.
		if (requestCode == 10104) {
			if (resultCode == RESULT_OK) {
				Tencent.handleResultData(data, this);
			}
		}
	}

	/**
	 * The cart observer callbacks are empty; the screen neither reads nor shows cart results.
	 */
	@Override
	public void onCartQuery(RespCart info) {

	}

	@Override
	public void onCartMerge(RespCart info) {

	}

	@Override
	public void onCartAdd(RespCart info) {

	}

	@Override
	public void onCartUpdate(RespCart info) {

	}

	@Override
	public void onCartRemove(RespCart info) {

	}

	@Override
	public void onCartCalculate(RespCartPrice info) {

	}

	@Override
	public void onCartError(String msg, int code) {

	}
}
