/*
 * Shows the shopping cart screen: it fetches the cart, priced against the locally stored goods,
 * and a list of hot promotions, then builds the list, totals and select-all controls from the
 * returned CartInfo. load() must run before createLoadedView(), because updataCartList() reads
 * mCartInfo.cart directly. Every user edit (check, count change, delete, select-all) shows a
 * progress dialog and hands LocalGood records to CartManager. Each CartManager observer callback
 * dismisses that dialog, replaces mCartInfo and re-renders through updataCartList(), so the view
 * is always drawn from the latest server result. Logged-out users edit their stored LocalGood
 * rows; logged-in users send fresh LocalGood objects built from the cart item.
 */
package com.wm.priberix.activity.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.material.widget.PaperButton;
import com.twotoasters.jazzylistview.JazzyListView;
import com.umeng.analytics.MobclickAgent;
import com.wm.priberix.R;
import com.wm.priberix.activity.car.OrderConfirmActivity;
import com.wm.priberix.activity.mainpage.PromotionDetailActivity;
import com.wm.priberix.activity.my.AddShoppingTrolleyActivity;
import com.wm.priberix.activity.my.UserLoginActivity;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.base.BaseFragment;
import com.wm.priberix.base.BaseListAdapter;
import com.wm.priberix.db.model.LocalGood;
import com.wm.priberix.dto.CartInfo;
import com.wm.priberix.dto.CartInfo1;
import com.wm.priberix.dto.CartInfo2;
import com.wm.priberix.dto.HotInfo;
import com.wm.priberix.manager.CartManager;
import com.wm.priberix.business.util.LogUtil;
import com.wm.priberix.util.StringUtil;
import com.wm.priberix.util.VerticalImageSpan;
import com.wm.priberix.util.XutilsImageLoader;
import com.wm.priberix.util.http.ApiData;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.util.http.param.GoodsLocalParam;
import com.wm.priberix.view.ChooseCountView;
import com.wm.priberix.view.LoadingPage;
import com.wm.priberix.view.SearchSingleView;
import com.wm.priberix.view.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as a CartManager observer in createLoadedView(), so all cart changes made
 * through the manager come back here.
 */
public class SPcarFragment extends BaseFragment implements CartManager.CartObserver {
	private TextView tv_all_price;
	private LinearLayout ll_all_check;
	private PaperButton pb_settle;
	private SearchSingleView search_his_hot_list;

	private HotInfo mHotInfo;
	private JazzyListView jlv_cart;
	private ImageView iv_all_check;
	/**
	 * Created in the activity constructor, or lazily in createLoadedView() when the no-argument
	 * constructor was used.
	 */
	private CartListAdapter mCartListAdapter;
	/**
	 * The latest cart from the server, in groups (cart) of items (groupList) plus prices in
	 * hundredths. It is replaced wholesale by each observer callback.
	 */
	private CartInfo mCartInfo;
	private TextView tv_privilege;
	private LinearLayout ll_settle;
	private LinearLayout ll_tip;

	private static final String TAG = "SPcarFragment";
	private TextView tv_unlogin;
	/**
	 * Set at the start of load() and read in createLoadedView() to report how long the cart took
	 * to appear.
	 */
	private long startTime;
	
	public SPcarFragment() {
	}
	
	public SPcarFragment(BaseActivity ctx) {
		super(ctx);
		mCartListAdapter = new CartListAdapter(mActivity);
		
	}

	/**
	 * Handles the settle button. Settling needs at least one checked item, and a logged-in user,
	 * or the login screen opens instead of order confirmation.
	 */
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.pb_settle:
			if(checkCount() == 0){
				mActivity.showToastSafe("未选择商品", Toast.LENGTH_SHORT);
				return;
			} else{
				if(mActivity.app.getUserInfo() == null){
					UserLoginActivity.animtionToLogin(mActivity);
				}else{
					MobclickAgent.onEvent(mActivity, "cart_settle");
					OrderConfirmActivity.startAction(mActivity);
				}
			}
			break;
		}
	}
	
	/**
	 * True when every group in the cart is fully checked. It is recomputed in updataCartList() and
	 * flipped by the select-all row before the server confirms.
	 */
	private boolean mAllCheck = true;
	
	/**
	 * Counts checked items across all groups, not groups. For example, groups holding 2 and 1
	 * checked items give 3, and an empty cart gives 0.
	 */
	private int checkCount(){
		int count = 0;
		for (int i = 0; i < mCartInfo.cart.size(); i++) {
			CartInfo1 item = mCartInfo.cart.get(i);
			
			for (int j = 0; j < item.groupList.size(); j++) {
				CartInfo2 subItem = item.groupList.get(j);
				if(subItem.checked){
					count ++;
				}
			}
		}
		return count;
	}
	
	protected void loadMain() {
		
	}

	/**
	 * Runs two requests one after the other. The cart request is parameterised with every stored
	 * LocalGood, so a logged-out cart is priced by the server. Only the cart result decides
	 * success: a failed hot request just leaves mHotInfo null, which the view code checks before
	 * use.
	 */
	protected LoadingPage.LoadResult load() {
		 startTime = System.currentTimeMillis();
		List<LocalGood> skuList = LocalGood.findAll(LocalGood.class);
		ApiManager.getInstance(mActivity).sendSyn(
				new ApiRequest<CartInfo>(mActivity, "http://appapi.cartapp.example:80/app/cart/cartInfo", CartInfo.class, 
						ApiData.CartList.setParams(new GoodsLocalParam(skuList)), new OnResultListener<CartInfo>() {

					@Override
					public void onResult(CartInfo response) {
						mCartInfo = response;
					}

					@Override
					public void onResultError(String error, int errorCode) {

					}
				}));
		ApiManager.getInstance(mActivity).sendSyn(
				new ApiRequest<HotInfo>(mActivity, "http://appapi.cartapp.example:80/app/hot/hotInfo", HotInfo.class,
						new OnResultListener<HotInfo>() {

							@Override
							public void onResult(HotInfo response) {
								mHotInfo = response;
							}

							@Override
							public void onResultError(String error,
									int errorCode) {

							}
						}));
		// The error callbacks leave the fields untouched, so the page reports ERROR only while
		// mCartInfo has never been set.
		return mCartInfo == null ? LoadingPage.LoadResult.ERROR : LoadingPage.LoadResult.SUCCEED;
	}
	
	/**
	 * Clickable span placed over the login wording of the hint text; tapping it records an
	 * analytics event and opens login.
	 */
	private class LoginSpan extends ClickableSpan implements View.OnClickListener{
		public LoginSpan(){
		}
		
		public void onClick(View widget) {
			MobclickAgent.onEvent(mActivity, "cart_login");
			UserLoginActivity.animtionToLogin(mActivity);
		}
		
	}

	/**
	 * Builds the view once the data is loaded, wires the controls, then fills them via
	 * updataCartList().
	 */
	protected View createLoadedView() {
		// Registered here rather than in the constructor, so callbacks arrive only once the views
		// they update exist.
		CartManager.getInstance(mActivity).registerObserver(this);
		
		View view = View.inflate(mActivity, R.layout.fragment_cart, null);
		
		tv_unlogin = (TextView) view.findViewById(R.id.tv_unlogin);
		LoginSpan loginSpan = new LoginSpan();
		String text = "温馨提示：现在登录，您可以同步手机购物车中的商品。";
		SpannableString spanString = new SpannableString(text);
		Drawable d =  mActivity.getResources().getDrawable(R.drawable.cart_btn_login);
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		ImageSpan imageSpan = new VerticalImageSpan(d);
		// “登录”二字显示为可点击的登录按钮图片
		spanString.setSpan(imageSpan, 7, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanString.setSpan(loginSpan, 7, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_unlogin.setText(spanString);
		// Without LinkMovementMethod the TextView would not forward touches to the ClickableSpan.
		tv_unlogin.setMovementMethod(LinkMovementMethod.getInstance());
		search_his_hot_list = (SearchSingleView) view.findViewById(R.id.search_his_hot_list);
		// The promotions grid is filled only if the hot request succeeded; its item listener
		// indexes mHotInfo.promotionList by position.
		if(mHotInfo != null)
		search_his_hot_list.addDataLayout(mHotInfo.promotionList, 2);
		search_his_hot_list.setOnItemClickListener(new SearchSingleView.OnItemClickListener() {
			
			@Override
			public void onItemResult(int position, int clickPosition) {
				PromotionDetailActivity.actionToPromotionDetailAct(
						mActivity, mHotInfo.promotionList.get(position).promotionId,
								-1);
			}
		});
		jlv_cart = (JazzyListView) view.findViewById(R.id.jlv_cart);
		ImageView iv_empty = (ImageView) view.findViewById(R.id.iv_empty);
		// With an empty adapter the list shows iv_empty instead.
		jlv_cart.setEmptyView(iv_empty);
		
		iv_all_check = (ImageView) view.findViewById(R.id.iv_all_check);
		ll_all_check = (LinearLayout) view.findViewById(R.id.ll_all_check);
		tv_all_price = (TextView) view.findViewById(R.id.tv_all_price);
		tv_privilege = (TextView) view.findViewById(R.id.tv_privilege);
		pb_settle = (PaperButton) view.findViewById(R.id.pb_settle);
		pb_settle.setOnClickListener(SPcarFragment.this);
		ll_settle = (LinearLayout) view.findViewById(R.id.ll_settle);
		ll_tip = (LinearLayout) view.findViewById(R.id.ll_tip);
		if(mCartListAdapter == null){
			mCartListAdapter = new CartListAdapter(mActivity);
		}
		jlv_cart.setAdapter(mCartListAdapter);
		updataCartList();
		// Reports elapsed milliseconds since load() began as an analytics value.
		MobclickAgent.onEventValue(mActivity, "cart_duration", null, (int)(System.currentTimeMillis()-startTime));
		return view;
	}

	/**
	 * Re-renders everything that depends on mCartInfo; every observer callback calls it after
	 * replacing the cart.
	 */
	private void updataCartList(){
		if(mActivity.app.getUserInfo() == null){
			tv_unlogin.setVisibility(View.VISIBLE);
		} else{
			tv_unlogin.setVisibility(View.GONE);
		}
		if (mCartInfo.cart.size() > 0) {
			// Prices are in hundredths. A wareTotalPrice of 5800 gives 58.0 and shows ll_tip; 5900
			// gives 59.0 and hides it.
			if((double)mCartInfo.cartprice.wareTotalPrice / 100 < 59){
				ll_tip.setVisibility(View.VISIBLE);
			} else{
				ll_tip.setVisibility(View.GONE);
			}
			search_his_hot_list.setVisibility(View.GONE);
			ll_settle.setVisibility(View.VISIBLE);
			updateTotal(mCartInfo);
			// Reset before the loop so each group can only clear it. All groups must be fully
			// checked for the select-all box to show selected.
			mAllCheck = true;
			for (int i = 0; i < mCartInfo.cart.size(); i++) {
				CartInfo1 item = mCartInfo.cart.get(i);
				
				// Out-of-stock items are skipped when deciding a group's check. Any in-stock
				// unchecked item clears it. For example, [oos, checked, unchecked] gives false,
				// while [oos, checked] stays true.
				boolean groupCheck = true;
				int oos = 0;
				for (int j = 0; j < item.groupList.size(); j++) {
					CartInfo2 subItem = item.groupList.get(j);
					if(subItem.oos) oos ++;
					else{
						if(subItem.checked == false){
							groupCheck = false;
							break;
						}
					}
				}
				// A group whose items are all out of stock cannot count as checked, even though
				// its loop never cleared groupCheck.
				if(oos == item.groupList.size()){
					groupCheck = false;
				}
				item.isChecked = groupCheck;
				mAllCheck = mAllCheck && item.isChecked;
			}
			if(mAllCheck){
				iv_all_check.setImageResource(R.drawable.cart_ico_ckb_slt);
			} else{
				iv_all_check.setImageResource(R.drawable.cart_ico_ckb);
			}
			// Reattached on every refresh so the handler always reads the current mCartInfo.
			ll_all_check.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					// Counts groups that hold at least one item with wareStatus 0 or 3, which are
					// the states that show a checkbox. If there are none, select-all does nothing.
					int oos = 0;
					for (int i = 0; i < mCartInfo.cart.size(); i++) {
						CartInfo1 item = mCartInfo.cart.get(i);
						
						for (int j = 0; j < item.groupList.size(); j++) {
							CartInfo2 subItem = item.groupList.get(j);
							if(subItem.wareStatus == 0 || subItem.wareStatus == 3){
								oos ++;
								break;
							}
						}
					}
					if(oos == 0){
						return;
					}
					// Flips the flag locally, then asks the server to apply the new state to every
					// item in every group, keeping each item's count.
					mAllCheck = !mAllCheck;
					
					List<LocalGood> goods = new ArrayList<LocalGood>();
					for (int i = 0; i < mCartInfo.cart.size(); i++) {
						for (int j = 0; j < mCartInfo.cart.get(i).groupList.size(); j++) {
							CartInfo2 item = mCartInfo.cart.get(i).groupList.get(j);
							LocalGood good = new LocalGood();
							good.setChecked(mAllCheck);
							good.setCount(item.count);
							good.setSku(item.sku);
							goods.add(good);
						}
					}
					mActivity.showDialog();
					CartManager.getInstance(mActivity).checkGroup(goods);
				}
			});
			
		} else{
			// With an empty cart, the promotions grid shows only when there is at least one
			// promotion; the settle bar is hidden either way.
			if(mHotInfo != null && mHotInfo.promotionList != null && mHotInfo.promotionList.size() > 0){
				search_his_hot_list.setVisibility(View.VISIBLE);
			} else{
				search_his_hot_list.setVisibility(View.GONE);
			}
			ll_settle.setVisibility(View.GONE);
		}
		if(mCartListAdapter != null){
			// The adapter gets the new group list on both the empty and non-empty paths.
			mCartListAdapter.setList(mCartInfo.cart);
		}
	}
	
	/**
	 * Fills the totals bar from server-computed prices, dividing by 100 for two-decimal display;
	 * for example, orderPrice 12345 shows 123.45. The count on the settle button is the number of
	 * checked items. Each view is null-checked, so this is harmless before the layout exists.
	 */
	public void updateTotal(CartInfo info){
		int count = 0;
		for (int i = 0; i < info.cart.size(); i++) {
			CartInfo1 group = info.cart.get(i);
			for (int j = 0; j < group.groupList.size(); j++) {
				CartInfo2 item = group.groupList.get(j);
				if(item.checked){
					count++;
				}
			}
		}
		if(tv_privilege != null)
		tv_privilege.setText("总额:￥" + StringUtil.get2Decimals((double)info.cartprice.wareTotalPrice / 100) + 
				" 优惠:￥" + StringUtil.get2Decimals((double)info.cartprice.promotionPrice / 100));
		if(tv_all_price != null)
		tv_all_price.setText("合计:￥" + StringUtil.get2Decimals((double)info.cartprice.orderPrice / 100));
		if(pb_settle != null)
		pb_settle.setText("结算(" + count + ")");
	}

	@Override
	public void onCartUpdate(CartInfo result) {
		mActivity.dismissDialog();
		mCartInfo = result;
		updataCartList();
	}

	/**
	 * Only dismisses the dialog and, if an activity is in the foreground, shows a toast; the
	 * current cart and view are kept.
	 */
	@Override
	public void onCartError(String error, int errorCode) {
		mActivity.dismissDialog();
		if (mActivity.mForegroundActivity != null){
			Toast.makeText(mActivity, "失败，网络异常请稍后再试", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onCartMerge(CartInfo result) {
		mActivity.dismissDialog();
		mCartInfo = result;
		updataCartList();
	}
	
	@Override
	public void onCartAdd(CartInfo result) {
		mActivity.dismissDialog();
		mCartInfo = result;
		updataCartList();
	}

	@Override
	public void onCartRemove(CartInfo result) {
		mActivity.dismissDialog();
		mCartInfo = result;
		updataCartList();
	}

	@Override
	public void onCartQuery(CartInfo result) {
		mActivity.dismissDialog();
		mCartInfo = result;
		updataCartList();
	}
	
	@Override
	public void onCartCalculate(CartInfo result) {
		mActivity.dismissDialog();
		mCartInfo = result;
		updataCartList();
	}
	
	/**
	 * Each list row is one group; getView builds one sub-row per item in that group.
	 */
	public class CartListAdapter extends BaseListAdapter<CartInfo1> {

		public CartListAdapter(Context ctx) {
			super(ctx);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LogUtil.d(TAG, "CartListAdapter getView");
			ViewHolder holder;
			// Recycled rows keep their holder in the tag, so the container lookup is done once per
			// inflated row.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = View.inflate(ctx,
						R.layout.fragment_cart_item, null);
				holder.ll_cart_item_container = (LinearLayout) convertView.findViewById(R.id.ll_cart_item_container);
				convertView.setTag(holder);
			} else{
				holder = (ViewHolder) convertView.getTag();
			}
			// Sub-rows are rebuilt on every call, so the recycled container is cleared first to
			// avoid stacking old items.
			holder.ll_cart_item_container.removeAllViews();
			
			final CartInfo1 item = (CartInfo1) getItem(position);
			
			List<CartInfo2> subItems = item.groupList;
			
			for (int i = 0; i < subItems.size(); i++) {
				View view = View.inflate(ctx, R.layout.fragment_cart_item_sub, null);
				ImageView iv_check = (ImageView) view.findViewById(R.id.iv_check);
				ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
				TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
				ImageView iv_remove = (ImageView) view.findViewById(R.id.iv_remove);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				ChooseCountView ccv = (ChooseCountView) view.findViewById(R.id.ccv);
				TextView tv_oos = (TextView) view.findViewById(R.id.tv_oos);
				TextView tv_disabled = (TextView) view.findViewById(R.id.tv_disabled);
				TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
				holder.ll_cart_item_container.addView(view);
				final CartInfo2 subItem = subItems.get(i);
				// wareStatus 1 and 2 hide the checkbox, price and counter and show a status label.
				// Status 0 is the normal item. Status 3 always shows the remaining-stock note.
				if(subItem.wareStatus == 1){
					//暂时缺货
					tv_oos.setVisibility(View.VISIBLE);
					ccv.setVisibility(View.GONE);
					iv_check.setVisibility(View.INVISIBLE);
					tv_price.setVisibility(View.INVISIBLE);
					tv_disabled.setVisibility(View.VISIBLE);
					tv_msg.setVisibility(View.GONE);
					tv_oos.setText("暂时缺货");
					tv_oos.setTextColor(mActivity.getColor(R.color.gray_mm));
				} else if(subItem.wareStatus == 2){
					//商品已下架
					tv_oos.setVisibility(View.VISIBLE);
					ccv.setVisibility(View.GONE);
					iv_check.setVisibility(View.INVISIBLE);
					tv_price.setVisibility(View.INVISIBLE);
					tv_disabled.setVisibility(View.VISIBLE);
					tv_msg.setVisibility(View.GONE);
					tv_oos.setText("商品已下架");
					tv_oos.setTextColor(mActivity.getColor(R.color.red));
				} else if(subItem.wareStatus == 0){
					//正常
					tv_oos.setVisibility(View.GONE);
					ccv.setVisibility(View.VISIBLE);
					iv_check.setVisibility(View.VISIBLE);
					tv_price.setVisibility(View.VISIBLE);
					tv_disabled.setVisibility(View.INVISIBLE);
					// Status 0 shows the stock note only when the requested count exceeds stock.
					// For example, count 5 with stock 3 shows it, and count 3 with stock 3 does
					// not.
					if(subItem.count > subItem.stock){
						tv_msg.setVisibility(View.VISIBLE);
						tv_msg.setText("仅剩" + subItem.stock + "件");
					} else{
						tv_msg.setVisibility(View.GONE);
					}
				}else if(subItem.wareStatus == 3){
					tv_oos.setVisibility(View.GONE);
					ccv.setVisibility(View.VISIBLE);
					iv_check.setVisibility(View.VISIBLE);
					tv_price.setVisibility(View.VISIBLE);
					tv_disabled.setVisibility(View.INVISIBLE);
					tv_msg.setVisibility(View.VISIBLE);
					tv_msg.setText("仅剩" + subItem.stock + "件");
				}
				tv_price.setText("￥" + StringUtil.get2Decimals((double)subItem.price/100));
				
				// The counter's maximum is the item's stock, and it starts at the current count.
				ccv.setmMaxNumber(subItem.stock);
				ccv.setChooseValue(subItem.count);
				ccv.setOnClickable(true);
				ccv.setOnCountListener(new ChooseCountView.OnCountListener() {

					@Override
					public void countResult(int number) {
						MobclickAgent.onEvent(mActivity, "cart_edit_count");
						// Logged out, the stored LocalGood for this sku is updated in place. If no
						// row matches, nothing is sent and no dialog is shown.
						if(mActivity.app.getUserInfo() == null){
							List<LocalGood> results = LocalGood.where("sku =?", subItem.sku).find(LocalGood.class);
							if(results != null && results.size() > 0){
								LocalGood result = results.get(0);
								result.setCount(number);
								mActivity.showDialog();
								CartManager.getInstance(ctx).update(result);
							}
						} else{
							// Logged in, a fresh LocalGood carries the sku, the new count and the
							// current checked state to the server.
							LocalGood netResult = new LocalGood();
							netResult.setChecked(subItem.checked);
							netResult.setCount(number);
							netResult.setSku(subItem.sku);
							mActivity.showDialog();
							CartManager.getInstance(ctx).update(netResult);
						}
					}
				});
				iv_pic.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						AddShoppingTrolleyActivity.actionToAddShopTrollAct(
								ctx, "", subItem.sku, 1);
					}
				});
				// Item picture and name both open the item screen for this sku with the same
				// arguments.
				XutilsImageLoader.getInstance(ctx).display(iv_pic, subItem.imgUrl, 1);
				// Deletion asks for confirmation first; only the right button sends the delete.
				iv_remove.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						final CommonDialog commonDialog = new CommonDialog(ctx);
						commonDialog.setContent("是否确认删除该商品?");
						commonDialog.setLeftButtonColor(mActivity.getColor(R.color.red));
						commonDialog.setRightButtonColor(mActivity.getColor(R.color.red));
						commonDialog.setLeftButton(0, "取消",
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										commonDialog.dismiss();
									}
								});
						commonDialog.setRightButton(0, "确定",
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										commonDialog.dismiss();
										// As with count changes, logged-out deletes act on the
										// stored row found by sku; logged-in deletes send only the
										// sku.
										if(mActivity.app.getUserInfo() == null){
											List<LocalGood> results = LocalGood.where("sku =?", subItem.sku).find(LocalGood.class);
											if(results != null && results.size() > 0){
												LocalGood result = results.get(0);
												mActivity.showDialog();
												CartManager.getInstance(ctx).delete(result);
											}
										} else{
											MobclickAgent.onEvent(mActivity, "cart_delete");
											LocalGood netResult = new LocalGood();
											netResult.setSku(subItem.sku);
											mActivity.showDialog();
											CartManager.getInstance(ctx).delete(netResult);
										}
									}
								});
						commonDialog.show();
					}
				});
				
				tv_name.setText(subItem.name);
				tv_name.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						AddShoppingTrolleyActivity.actionToAddShopTrollAct(
								ctx, "", subItem.sku, 1);
					}
				});
				// The checkbox image reflects the item's checked flag as last returned by the
				// server.
				if(subItem.checked){
					iv_check.setImageResource(R.drawable.cart_ico_ckb_slt);
				} else{
					iv_check.setImageResource(R.drawable.cart_ico_ckb);
				}
				iv_check.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The flag is flipped on the in-memory item before the request, so
						// checkCount() sees it at once. The image itself changes only when the
						// callback re-renders the list.
						subItem.checked = !subItem.checked;
						LocalGood good = new LocalGood();
						good.setChecked(subItem.checked);
						good.setCount(subItem.count);
						good.setSku(subItem.sku);
						mActivity.showDialog();
						CartManager.getInstance(ctx).update(good);
					}
				});
				
			}
			return convertView;
		}
		
		/**
		 * Only ll_cart_item_container is looked up when a row is inflated.
		 */
		class ViewHolder{
			ImageView iv_group_check;
			LinearLayout ll_cart_item_container;
			TextView tv_group_name;
		}
		
	}
}
