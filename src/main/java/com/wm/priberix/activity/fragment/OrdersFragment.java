/*
 * Shows one tab of the user's orders as a paged, pull-to-refresh list, and lets each row pay for,
 * cancel, delete, confirm or re-buy an order. createInstance stores the status and type filters in
 * the fragment arguments, and onCreate reads them back, or reads them from saved state. loadMain
 * fetches pages into mOderList, which OrderAdapter renders by reference. Pull-down (onRefresh)
 * replaces the list starting from page 1, and pull-up (onLoad) appends the next page until the
 * server total is reached. After a successful cancel, delete or confirm request the list reloads
 * from page 1, while buy-again refreshes the cart instead; no request is sent until
 * setCurrentPage(true) has been called.
 */
package com.wm.priberix.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.material.widget.PaperButton;
import com.umeng.analytics.MobclickAgent;
import com.wm.priberix.R;
import com.wm.priberix.activity.MainActivity;
import com.wm.priberix.activity.my.MyOrderMainActivity;
import com.wm.priberix.activity.my.OrderDetailActivity;
import com.wm.priberix.activity.pay.ChoosePayTypeActivity;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.base.BaseFragment;
import com.wm.priberix.dto.BaseDto;
import com.wm.priberix.dto.OrderListBean2;
import com.wm.priberix.dto.OrderListBean3;
import com.wm.priberix.dto.cart.RespCart;
import com.wm.priberix.dto.cart.RespCartPrice;
import com.wm.priberix.manager.CartManager;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.StringUtil;
import com.wm.priberix.util.http.ApiData;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.util.http.param.CancelOrderParams;
import com.wm.priberix.util.http.param.OrderListParams;
import com.wm.priberix.util.http.param.OrderParams;
import com.wm.priberix.util.http.param.ScalOrderConfirmParams;
import com.wm.priberix.view.LoadingPage;
import com.wm.priberix.view.OrderHoriListLayout;
import com.wm.priberix.view.RefreshLayout;
import com.wm.priberix.view.dialog.CommonDialog;

import java.util.ArrayList;

public class OrdersFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
		RefreshLayout.OnLoadListener, MyOrderMainActivity.OrderStatus, AdapterView.OnItemClickListener,
		CartManager.CartObserver {

	// 下拉刷新
	public static final int PULL_DOWN_REFRESH = 1;
	// 上拉加载
	public static final int PULL_UP_REFRESH = 2;

	private static final String TAG = OrdersFragment.class.getSimpleName();

	private static final String TAG_ORDER_TYPE = "order_type";
	private static final String TAG_ORDER_STATUS = "order_status";
	private static final String TAG_TYPE = "type";
	private static final String TAG_TITLE_ONE = "title_one";
	private static final String TAG_TITLE_TWO = "title_two";

	/**
	 * Backing list for the rows. OrderAdapter holds this same instance, so clearing or adding here
	 * and then calling notifyDataSetChanged is how the list on screen is updated.
	 */
	private final ArrayList<OrderListBean2> mOderList = new ArrayList<OrderListBean2>();

	private RefreshLayout mRefreshLayout;
	private OrderAdapter mOrderAdapter;
	private ListView mOrderListView;
	private Button mButton;
	private int mOrderType;
	private int mOrderStatus;
	int mType = -100;
	String mTitleOne;
	String mTitleTwo;
	/**
	 * Next page number to request. A successful pull-down sets it to 2, and each successful
	 * pull-up advances it by one.
	 */
	private int mCurrentPage = 1;
	/**
	 * Total order count reported by the server's pageInfo; onLoad compares the loaded size against
	 * it to decide whether another page exists.
	 */
	private int mTotalCount = 0;
	/**
	 * Mode used by the next loadMain call. The request captures it at send time as reqType, and an
	 * error resets it to PULL_DOWN_REFRESH.
	 */
	private int fresType = PULL_DOWN_REFRESH;

	/**
	 * Stays true until createLoadedView assigns mRefreshLayout. The response handlers check it so
	 * they do not touch the refresh layout before it exists.
	 */
	private boolean isFirstLoad = true;
	/**
	 * Gate for loadMain: requests go out only while this is true, and only setCurrentPage changes
	 * it.
	 */
	private boolean isCurrentPage = false;

	/**
	 * Start of the timing recorded as the order_duration analytics value in createLoadedView;
	 * onCreate and onLoad both reset it.
	 */
	private long startTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startTime = System.currentTimeMillis();
		Bundle bundle = getArguments();
		if (bundle != null) {
			// A missing key yields -100. Any negative value makes the second branch below take the
			// filters from savedInstanceState instead of the arguments.
			mOrderType = bundle.getInt(TAG_ORDER_TYPE, -100);
			if (mOrderType >= 0) {
				// 由param创建
				initArgsValueFromBundle(bundle);
			}
		}
		// 由savedInstanceState创建
		if (mOrderType < 0) {
			initArgsValueFromBundle(savedInstanceState);
		}
		mOrderAdapter = new OrderAdapter(mActivity, mOderList);
	}

	/**
	 * Copies every filter and title field from the bundle. Bundle.getInt returns 0 for absent
	 * keys, so a bundle without TAG_TYPE leaves mType at 0, which shows the empty-view button.
	 */
	private void initArgsValueFromBundle(Bundle bundle) {
		mOrderType = bundle.getInt(TAG_ORDER_TYPE);
		mOrderStatus = bundle.getInt(TAG_ORDER_STATUS);
		mType = bundle.getInt(TAG_TYPE);
		mTitleOne = bundle.getString(TAG_TITLE_ONE);
		mTitleTwo = bundle.getString(TAG_TITLE_TWO);
	}

	public static OrdersFragment createInstance(Context pContext, int pType, String pTitleone, String pTitletwo,
			int pOrderstatus, int pOrdertype) {
		// Creates the fragment through Fragment.instantiate and passes the filters as arguments,
		// which the system keeps across recreation; onCreate reads them back with the same keys.
		OrdersFragment fragment = (OrdersFragment) instantiate(pContext, OrdersFragment.class.getCanonicalName());
		Bundle bundle = new Bundle();
		saveArgs2Bundle(bundle, pType, pTitleone, pTitletwo, pOrderstatus, pOrdertype);
		fragment.setArguments(bundle);
		return fragment;
	}

	private static void saveArgs2Bundle(Bundle pBundle, int pType, String pTitleone, String pTitletwo,
			int pOrderstatus, int pOrdertype) {
		pBundle.putInt(TAG_TYPE, pType);
		pBundle.putString(TAG_TITLE_ONE, pTitleone);
		pBundle.putString(TAG_TITLE_TWO, pTitletwo);
		pBundle.putInt(TAG_ORDER_STATUS, pOrderstatus);
		pBundle.putInt(TAG_ORDER_TYPE, pOrdertype);
	}

	@Override
	protected View createEmptyView() {
		// The empty view depends on mType and the two titles, so it must be built after onCreate
		// has read them.
		return initEmtyViewGroup(mType, mTitleOne, mTitleTwo);
	}

	private ViewGroup initEmtyViewGroup(int type, String aTitleone, String aTitletwo) {
		// Only type 0 keeps the go-shopping button and the first title. Any other type shows just
		// the image and the second title. The button opens MainActivity on tab index 1.
		LinearLayout parent = (LinearLayout) View.inflate(mActivity, R.layout.common_empty_layout, null);
		PaperButton button = (PaperButton) parent.findViewById(R.id.goto_choose_pro);
		ImageView imageView = (ImageView) parent.findViewById(R.id.empty_nodata_img);
		TextView title1 = (TextView) parent.findViewById(R.id.empty_title_one);
		TextView title2 = (TextView) parent.findViewById(R.id.empty_title_two);
		title1.setText(aTitleone);
		title2.setText(aTitletwo);
		imageView.setImageResource(R.drawable.myorder_ico_empty_order); // 空订单
		if (type != 0) {
			button.setVisibility(View.GONE);
			title1.setVisibility(View.GONE);
		}
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.startAction(mActivity, 1);
			}
		});
		return parent;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Writes the same keys createInstance uses, so a recreated fragment whose arguments are
		// missing or carry a negative order type can restore its filters in onCreate.
		saveArgs2Bundle(outState, mType, mTitleOne, mTitleTwo, mOrderStatus, mOrderType);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onLoad() {
		startTime = System.currentTimeMillis();
		DMLog.i(TAG, "商品总数：" + mTotalCount);
		// Stops loading once every order is held. For example, 20 loaded of a total of 20 only
		// clears the loading indicator, while 20 of 35 requests page mCurrentPage in append mode.
		if (mOderList.size() >= mTotalCount) { // 加载完毕
			mRefreshLayout.setLoading(false);
		} else {
			fresType = PULL_UP_REFRESH;
			loadMain();
		}
	}

	@Override
	public void onRefresh() {
		// Restarts from the first page; the success branch then replaces the whole list instead of
		// appending to it.
		mCurrentPage = 1;
		fresType = PULL_DOWN_REFRESH;
		loadMain();
	}

	@Override
	protected void initWhenViewCreated() {
		// Builds the initial view through the base class's showMain; this fragment's own request
		// is issued by loadMain.
		showMain();
	}

	public void setCurrentPage(boolean isCurrentPage) {
		this.isCurrentPage = isCurrentPage;
	}

	@Override
	protected void loadMain() {
		DMLog.e(TAG, "loadMain>>>");
		// When this tab is not the visible one, nothing is requested and the list keeps whatever
		// it already holds.
		if (isCurrentPage) {
			final int reqType = fresType;
			// 获取订单列表
			ApiManager.getInstance(mActivity).send(
					new ApiRequest<OrderListBean3>(mActivity, ApiData.OrderList.URL,
							OrderListBean3.class,
							ApiData.OrderList.setParams(new OrderListParams(mOrderStatus, mOrderType),
									mCurrentPage + ""), new OnResultListener<OrderListBean3>() {
								@Override
								public void onResult(OrderListBean3 result) {
									if (result != null) {
										// The mode is captured when the request is sent, so a mode
										// change while a request is in flight does not change
										// whether the page replaces or extends the list.
										switch (reqType) {
										// 下拉刷新
										case PULL_DOWN_REFRESH:
											// Replaces the list rather than appending, because a
											// pull-down always asks for page 1.
											mOderList.clear();
											mOderList.addAll(result.orderList);
											mOrderAdapter.notifyDataSetChanged();
											if (result.pageInfo != null) {
												mTotalCount = result.pageInfo.total;
												DMLog.i(TAG, "订单总数： " + mTotalCount);
											}
											// 数据加载完毕
											if (mOderList.size() != 0) {
												// State 99 is set when rows exist and state 4 when
												// the list is empty. The empty-result check below
												// sets state 4 again for the same case.
												mContentView.setState(99);
												DMLog.e(TAG, "loadMain__1");
											} else {
												mContentView.setState(4);
												DMLog.e(TAG, "loadMain__2");
											}

											if (!isFirstLoad) {
												mRefreshLayout.setRefreshing(false);
												mRefreshLayout.setLoading(false);
											}
											if (result.orderList.size() == 0) {
												mContentView.setState(4);
											}
											// Page 1 has just been loaded, so the next pull-up
											// asks for page 2.
											mCurrentPage = 2;
											break;
										// 加载更多
										case PULL_UP_REFRESH:
											// A null orderList in a pull-up response appends
											// nothing, but the indicators are still cleared and
											// the page still advances.
											if (result.orderList != null) {
												for (int i = 0; i < result.orderList.size(); i++) {
													mOderList.add(result.orderList.get(i));
												}
												mOrderAdapter.notifyDataSetChanged();
											}
											mRefreshLayout.setRefreshing(false);
											mRefreshLayout.setLoading(false);
											// The page counter advances only after a successful
											// append; a failure keeps it for the next pull-up.
											mCurrentPage++;
											break;
										}
									} else {
										// A null result is treated like an empty list: the view
										// switches to state 4 whatever the mode was.
										mContentView.setState(4);
									}
								}

								@Override
								public void onResultError(String error, int errorCode) {
									if (reqType == PULL_DOWN_REFRESH) {
										if (!isFirstLoad) {
											mRefreshLayout.setRefreshing(false);
											mRefreshLayout.setLoading(false);
										}
										// Only a failed pull-down switches the content view to
										// state 3. A failed pull-up leaves the rows already shown
										// in place.
										mContentView.setState(3);
									} else { // PULL_UP_REFRESH
										if (!isFirstLoad) {
											mRefreshLayout.setRefreshing(false);
											mRefreshLayout.setLoading(false);
										}
									}
									// A failed pull-down resets to page 1; a failed pull-up keeps
									// the page so the next pull-up requests it again.
									if (reqType == PULL_DOWN_REFRESH) {
										mCurrentPage = 1;
									}
									// After any error the next loadMain defaults to replace mode
									// unless onLoad sets append mode again.
									fresType = PULL_DOWN_REFRESH;
								}
							}));
		}
	}

	@Override
	protected LoadingPage.LoadResult load() {
		// Returns EMPTY without fetching anything; the order data comes only from the request sent
		// in loadMain.
		return LoadingPage.LoadResult.EMPTY;
	}

	@Override
	protected View createLoadedView() {
		DMLog.e(TAG, "createLoadedView>>>");
		// Wires refresh and load-more callbacks to this fragment and attaches the shared adapter.
		// The item-click listener set here only logs, because row navigation is handled by the
		// touch and click listeners in getView.
		View view = View.inflate(mActivity, R.layout.order_fragment_layout, null);
		mRefreshLayout = (RefreshLayout) view.findViewById(R.id.order_refresh_layout);
		mRefreshLayout.setColorSchemeResources(R.color.red);

		mOrderListView = (ListView) view.findViewById(R.id.orders_list);
		mOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DMLog.e(TAG, "onItemClick onClick!!!!!!!!!!position:" + position);
			}
		});
		mRefreshLayout.setOnRefreshListener(this);
		mRefreshLayout.setOnLoadListener(this);
		mOrderListView.setAdapter(mOrderAdapter);
		// From this point the response handlers may safely drive mRefreshLayout.
		isFirstLoad = false;

		// 统计各个Tab订单情况
		MobclickAgent.onEventValue(mActivity, "order_duration", null, (int) (System.currentTimeMillis() - startTime));

		// Registers for cart events so this fragment is notified of the getCart call made after a
		// buy-again.
		CartManager.getInstance(mActivity).registerObserver(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	private void setOrderPrice(TextView view, String aPrice, boolean aIsred) {
		if (aIsred) {
			view.setText(Html.fromHtml("共计:<font color=#FF5F60>\u00a5" + aPrice + "</font>"));
		} else {
			view.setText("共计:\u00a5" + aPrice);
		}
	}

	/**
	 * Renders each order from the shared list. Each row reuses a ViewHolder and resets the
	 * buttons, price style and listeners for the status of the order at that position.
	 */
	class OrderAdapter extends BaseAdapter {

		private final BaseActivity mContext;
		private final ArrayList<OrderListBean2> mTestBeans;
		private final LayoutInflater mInflater;

		public OrderAdapter(BaseActivity context, ArrayList<OrderListBean2> pBeans) {
			mContext = context;
			mTestBeans = pBeans;
			// The return value is unused; the inflater actually used comes from
			// LayoutInflater.from on the next line.
			context.getLayoutInflater();
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return mTestBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return mTestBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are plain positions, so ids shift when the list is replaced.
			return position;
		}

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder = null;
			// Views are recycled: a new row inflates and caches its children in the tag, and a
			// reused row takes them back from the tag.
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.order_item_layout, parent, false);
				mHolder.tvShopName = (TextView) convertView.findViewById(R.id.order_shoping_name);
				mHolder.tvOrderState = (TextView) convertView.findViewById(R.id.order_state);
				mHolder.tvOderPrice = (TextView) convertView.findViewById(R.id.order_total_price);
				mHolder.mGotopay = (Button) convertView.findViewById(R.id.order_goto_pay);
				mHolder.mOderType = (Button) convertView.findViewById(R.id.order_state_type);
				mHolder.mHoriListLayout = (OrderHoriListLayout) convertView
						.findViewById(R.id.order_list_view_layout);
				mHolder.ivArrow = (ImageView) convertView.findViewById(R.id.order_item_arrow);
				mHolder.ivScaleState = (TextView) convertView.findViewById(R.id.scale_order_state);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			final OrderListBean2 mOrderListBean2 = (OrderListBean2) this.getItem(position);
			// Hidden first because recycled rows may still show it from an earlier order; only
			// statuses 1, 4 and 6 make it visible again.
			mHolder.mGotopay.setVisibility(View.GONE);
			mHolder.tvShopName.setText("订单编号: " + mOrderListBean2.orderId);
			// orderPrice is divided by 100.0 before formatting, so a value of 1234 becomes 12.34.
			// setOrderPrice overwrites this text for statuses 1, 2, 3, 4 and 6.
			mHolder.tvOderPrice.setText(Html.fromHtml("共计:<font color=#FF5F60>\u00a5"
					+ StringUtil.get2Decimals(mOrderListBean2.orderPrice / 100.0d) + "</font>"));
			mHolder.mHoriListLayout.addOrderMultiView(mOrderListBean2.itemList, position);
			mHolder.tvOrderState.setText(mOrderListBean2.orderStatusName);
			// Decides which action buttons a status shows. Status 4 and 6 rows show only delete
			// for orderType 3, and show re-buy plus delete for other types.
			switch (mOrderListBean2.orderStatus) {
			case 1: // 待付款
				mHolder.mGotopay.setVisibility(View.VISIBLE);
				mHolder.mOderType.setVisibility(View.GONE);
				mHolder.ivScaleState.setVisibility(View.GONE);
				mHolder.mGotopay.setText("去付款");
				setOrderPrice(mHolder.tvOderPrice, StringUtil.get2Decimals(mOrderListBean2.orderPrice / 100.0d), true);
				break;
			case 2: // 待发货
				mHolder.mGotopay.setVisibility(View.GONE);
				mHolder.mOderType.setVisibility(View.GONE);
				mHolder.ivScaleState.setVisibility(View.GONE);
				setOrderPrice(mHolder.tvOderPrice, StringUtil.get2Decimals(mOrderListBean2.orderPrice / 100.0d), true);
				break;
			case 3: // 待收货
				mHolder.mGotopay.setVisibility(View.GONE);
				mHolder.mOderType.setVisibility(View.GONE);
				mHolder.ivScaleState.setVisibility(View.GONE);
				setOrderPrice(mHolder.tvOderPrice, StringUtil.get2Decimals(mOrderListBean2.orderPrice / 100.0d), true);
				break;
			case 4: // 交易完成
				mHolder.mOderType.setVisibility(View.VISIBLE); // 删除订单
				mHolder.ivScaleState.setVisibility(View.GONE);
				setOrderPrice(mHolder.tvOderPrice, StringUtil.get2Decimals(mOrderListBean2.orderPrice / 100.0d), false);
				if (mOrderListBean2.orderType == 3) { // 交易完成 线下单
					mHolder.mGotopay.setVisibility(View.GONE);
					mHolder.mOderType.setVisibility(View.VISIBLE);
					mHolder.mOderType.setText("删除订单");
				} else {
					mHolder.mGotopay.setVisibility(View.VISIBLE);
					mHolder.mOderType.setVisibility(View.VISIBLE);
					mHolder.mOderType.setText("删除订单");
					mHolder.mGotopay.setText("再次购买"); // 线上单
				}
				break;
			case 6: // 订单取消
				setOrderPrice(mHolder.tvOderPrice, StringUtil.get2Decimals(mOrderListBean2.orderPrice / 100.0d), false);
				if (mOrderListBean2.orderType == 3) { // 订单取消 线下单
					mHolder.mGotopay.setVisibility(View.GONE);
					mHolder.mOderType.setVisibility(View.VISIBLE);
					mHolder.ivScaleState.setVisibility(View.VISIBLE);
					mHolder.mOderType.setText("删除订单");
				} else {
					mHolder.mGotopay.setVisibility(View.VISIBLE);
					mHolder.mOderType.setVisibility(View.VISIBLE);
					mHolder.ivScaleState.setVisibility(View.GONE);
					mHolder.mGotopay.setText("再次购买"); // 线上单
					mHolder.mOderType.setText("删除订单");
				}
				break;
			case 7: // 待提交
				mHolder.mGotopay.setVisibility(View.GONE);
				mHolder.mOderType.setVisibility(View.VISIBLE);
				mHolder.ivScaleState.setVisibility(View.VISIBLE);
				mHolder.mOderType.setText("提交");
				break;
			case 8: // 已提交
				mHolder.mGotopay.setVisibility(View.GONE);
				mHolder.mOderType.setVisibility(View.GONE);
				mHolder.ivScaleState.setVisibility(View.VISIBLE);
				break;
			}
			// Applied after the switch, so orderType alone decides the scan-state label: shown for
			// type 3, hidden for every other type. This overrides what the status cases set.
			if (mOrderListBean2.orderType == 3) {
				mHolder.ivScaleState.setVisibility(View.VISIBLE);
			} else {
				mHolder.ivScaleState.setVisibility(View.GONE);
			}
			// Opens the detail screen only when the gesture ends; returning false leaves the event
			// to the strip's own handling.
			mHolder.mHoriListLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						DMLog.e(TAG, "进入订单详情");
						OrderDetailActivity.actionToOrderDetailAct(mActivity, mOrderListBean2.orderId);
					}
					return false;
				}
			});
			// Listeners are set again on every bind so that each one captures the order currently
			// in this row, not the one a recycled view showed before.
			mHolder.mGotopay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Status 1 opens the payment screen with the order id and the raw integer
					// orderPrice. Statuses 4 and 6 re-add the order's items to the cart; other
					// statuses do nothing.
					switch (mOrderListBean2.orderStatus) {
					case 1:
						ChoosePayTypeActivity.actionToChoosePayTypeAct(mActivity, mOrderListBean2.orderId, 1, 1,
								mOrderListBean2.orderPrice);
						break;
					case 4: // 交易完成
					case 6: // 交易取消
						orderBuyAgain(mOrderListBean2.orderId);
						break;
					default:
						break;

					}
				}
			});

			mHolder.mOderType.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Cancel and delete first go through a confirmation dialog, using action codes
					// 5 and 4. Status 3 opens the dialer with the staff phone number only when
					// disStaffInfo exists. Status 7 confirms immediately without a dialog.
					switch (mOrderListBean2.orderStatus) {
					case 1: // 待付款
						// 取消订单
						confirmDialog("确定要取消订单吗?", "暂不取消", "确定", mOrderListBean2.orderId, 5);
						break;
					case 2: // 待发货
						// 进入订单详情页
						OrderDetailActivity.actionToOrderDetailAct(mActivity, mOrderListBean2.orderId);
						break;
					case 3: // 待收货 拨打电话给 骑手
						if (mOrderListBean2.disStaffInfo != null) {
							Intent callPhoneintent = new Intent(Intent.ACTION_DIAL, Uri
									.parse("tel:" + mOrderListBean2.disStaffInfo.tel));
							mActivity.startActivity(callPhoneintent);
						}
						break;
					case 4: // 交易完成 删除订单
					case 6: // 订单取消
						confirmDialog("确定要删除订单吗?", "取消", "删除订单", mOrderListBean2.orderId, 4);
						break;
					case 7: // 待提交
						scaleOrderConfirm(mOrderListBean2.orderId);
						break;
					}
				}
			});

			// The position passed to onImgClick is ignored; any image opens the detail screen for
			// the whole order.
			mHolder.mHoriListLayout.setOnImgClickListener(new OrderHoriListLayout.OnImgClickListener() {

				@Override
				public void onImgClick(int position) {
					OrderDetailActivity.actionToOrderDetailAct(mActivity, mOrderListBean2.orderId);
				}
			});
			mHolder.ivArrow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					OrderDetailActivity.actionToOrderDetailAct(mActivity, mOrderListBean2.orderId);
				}
			});
			return convertView;
		}

	}

	/**
	 * Maps a status code to its label and sets the text colour as a side effect: red for statuses
	 * 1, 2, 3, 7 and 8, gray for 4 and 6. Status 0 and unknown codes return an empty string and
	 * leave the colour unchanged.
	 */
	private String getOrderState(int orderstate, TextView tvState) {

		String result = "";
		DMLog.i(TAG, "mOrderListBean2.orderStatus getOrderState: " + orderstate);
		switch (orderstate) {
		case 0:
			break;
		case 1:
			tvState.setTextColor(getResources().getColor(R.color.btn_color_red));
			result = "待付款"; // 待付款
			break;
		case 2:
			tvState.setTextColor(getResources().getColor(R.color.btn_color_red));
			result = "待发货"; // 待发货
			break;
		case 3:
			tvState.setTextColor(getResources().getColor(R.color.btn_color_red));
			result = "待收货"; // 待收货
			break;
		case 4:
			tvState.setTextColor(getResources().getColor(R.color.gray_mm));
			result = "交易完成"; // 交易完成
			break;
		case 6:
			tvState.setTextColor(getResources().getColor(R.color.gray_mm));
			result = "订单取消"; // 订单取消
			break;
		case 7:
			tvState.setTextColor(getResources().getColor(R.color.btn_color_red));
			result = "待提交"; // 待提交 扫码订单
			break;
		case 8:
			tvState.setTextColor(getResources().getColor(R.color.btn_color_red));
			result = "已提交"; // 已提交 扫码订单
			break;
		}
		return result;
	}

	/**
	 * Caches the row's child views so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		LinearLayout orderRootLayout;
		TextView tvShopName;
		TextView tvOrderState;
		TextView tvOderPrice;
		TextView tvScaleOrderState; // 扫描订单状态
		Button mGotopay;
		Button mOderType;
		TextView ivScaleState;
		OrderHoriListLayout mHoriListLayout;
		ImageView ivArrow;

	}

	/**
	 * 提示信息
	 */
	private void confirmDialog(String content, String leftTitle, String rightTitle, final String OrderId, final int Type) {
		// Type selects the action of the right button: 3 opens MainActivity on tab index 2, 4
		// deletes and 5 cancels the order. OrderId is used only by 4 and 5, so type 3 is called
		// with null. Either button dismisses the dialog.
		final CommonDialog commonDialog = new CommonDialog(mActivity);
		commonDialog.setContent(content);
		commonDialog.setLeftButtonColor(mActivity.getColor(R.color.red));
		commonDialog.setRightButtonColor(mActivity.getColor(R.color.red));
		commonDialog.setLeftButton(0, leftTitle, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				commonDialog.dismiss();
			}
		});
		commonDialog.setRightButton(0, rightTitle, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				switch (Type) {
				case 3: // 复购
					MainActivity.startAction(mActivity, 2);
					break;
				case 4: // 删除
					deleteOrder(OrderId);
					break;

				// 线上订单 - 取消
				case 5:
					cancelOrder(OrderId);
					break;
				}
				commonDialog.dismiss();
			}
		});
		commonDialog.show();
	}

	/**
	 * 线上订单-取消订单
	 * 
	 * @param orderId
	 */
	private void cancelOrder(String orderId) {
		// 取消线上订单
		DMLog.i(TAG, "取消订单的id : " + orderId);
		// Each order request shows a blocking dialog that both callbacks dismiss. On success it
		// calls onRefresh, which reloads from page 1 so the changed status appears; on error it
		// shows the server message for 2000 ms.
		mActivity.showNewDialog();
		ApiManager.getInstance(mActivity).send(
				new ApiRequest<BaseDto>(mActivity, "https://appapi.shop.example/app/apporder/ordercancel", BaseDto.class,
						ApiData.CancelOrder.setParams(new CancelOrderParams(orderId, null, null)),
						new OnResultListener<BaseDto>() {

							@Override
							public void onResult(BaseDto result) {
								mActivity.dismissDialog();
								onRefresh(); // 更新
							}

							@Override
							public void onResultError(String error, int errorCode) {
								mActivity.dismissDialog();
								mActivity.showToastSafe(error, 2000);
							}
						}));
	}

	/**
	 * 扫码订单-确认订单
	 */
	private void scaleOrderConfirm(String orderId) {
		DMLog.i(TAG, "线下扫码订单ID: " + orderId);
		// Used for status 7 orders. A successful confirmation reloads the list, which is how the
		// row moves on to its next status.
		mActivity.showNewDialog();
		ApiManager.getInstance(mActivity).send(
				new ApiRequest<BaseDto>(mActivity, "https://appapi.shop.example/app/apporder/confirm", BaseDto.class,
						ApiData.ScaleOrderConfirm.setParams(new ScalOrderConfirmParams(orderId)),
						new OnResultListener<BaseDto>() {

							@Override
							public void onResult(BaseDto result) {
								mActivity.dismissDialog();
								onRefresh();
							}

							@Override
							public void onResultError(String error, int errorCode) {
								mActivity.dismissDialog();
								mActivity.showToastSafe(error, 2000);
							}
						}));
	}

	/**
	 * 通用 - 删除订单
	 * 
	 * @param orderId
	 */
	private void deleteOrder(String orderId) {
		// A successful delete reloads from page 1 rather than removing the row locally, so the
		// list and mTotalCount come from the server.
		mActivity.showNewDialog();
		ApiManager.getInstance(mActivity).send(
				new ApiRequest<BaseDto>(mActivity, "https://appapi.shop.example/app/apporder/deleteOrder", BaseDto.class,
						ApiData.DeleteOrder.setParams(new OrderParams(orderId)), new OnResultListener<BaseDto>() {

					@Override
					public void onResult(BaseDto result) {
						mActivity.dismissDialog();
						onRefresh();
					}

					@Override
					public void onResultError(String error, int errorCode) {
						mActivity.dismissDialog();
						mActivity.showToastSafe(error, 2000);
					}
				}));
	}

	/**
	 * 通用 - 再次购买
	 * 
	 * @param orderId
	 */
	private void orderBuyAgain(String orderId) {
		// A successful request re-fetches the cart through CartManager and then offers a dialog
		// whose right button (type 3) opens MainActivity on tab index 2.
		mActivity.showNewDialog();
		ApiManager.getInstance(mActivity).send(
				new ApiRequest<BaseDto>(mActivity, "https://appapi.shop.example/app/cart/buyAgain", BaseDto.class,
						ApiData.BuyAgainOrder.setParams(new OrderParams(orderId)),
						new OnResultListener<BaseDto>() {

							@Override
							public void onResult(BaseDto result) {
								mActivity.dismissDialog();
								CartManager.getInstance(mActivity).getCart();
								confirmDialog("商品已加入购物车", "留在此页", "前往购物车", null, 3);
							}

							@Override
							public void onResultError(String error, int errorCode) {
								mActivity.dismissDialog();
								mActivity.showToastSafe(error, 2000);
							}
						}));
	}

	/**
	 * Two scan-order state codes, each held as a distinct constant value.
	 */
	public interface ScaleOrderState {
		/**
		 * 待提交
		 */
		public final static int WAIT_CONFIRM_ORDER = 0x100;

		/**
		 * 已提交
		 */
		public final static int HAVE_CONFIRM_ORDER = 0x200;
	}

	@Override
	public void onCartMerge(RespCart aInfo) {
	}

	@Override
	public void onCartAdd(RespCart aInfo) {
	}

	@Override
	public void onCartRemove(RespCart aInfo) {
	}

	@Override
	public void onCartUpdate(RespCart aInfo) {
	}

	@Override
	public void onCartQuery(RespCart aInfo) {
	}

	@Override
	public void onCartCalculate(RespCartPrice aInfo) {
	}

	@Override
	public void onCartError(String aError, int aCode) {
	}
}
