/*
 * Shows the user's coupons, switching between a usable list (type 0) and an unusable list (type 1)
 * fetched from the server. Just before the page appears, it builds the list adapter with a header
 * (rules link) and a footer (toggle link), wires the clicks and shows the loading view. Once
 * shown, it requests usable coupons. Each request goes through HttpManager with a
 * CouponListCallback that is given this page and the requested type. The package-level final
 * methods are the update points for the loading state, the ad image and the list data. mCouponType
 * records which list was last shown, so a toggle click can load the other one.
 */
package com.wm.priberix.pages.mine.user;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.CouponInfoBean1;
import com.wm.priberix.business.dto.my.CouponInfoBean2;
import com.wm.priberix.business.dto.my.CouponInfoBean3;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.CouponListParams;
import com.wm.priberix.business.util.LogUtil;
import com.wm.priberix.business.util.ParamUtils;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.pages.web.CommonWebViewPage;
import com.wm.priberix.views.common.CustomActionBar;
import com.wm.priberix.views.common.EmptyView;
import com.wm.priberix.views.common.dialog.ContentDialog;
import com.wm.priberix.views.common.holder.HolderAdapter;
import com.wm.priberix.views.my.CouponListHolder;

import java.util.ArrayList;
import java.util.List;

public class CouponListPage extends BasePage implements View.OnClickListener, CustomActionBar.BackListener, CustomActionBar.MenuTitleListener {
	
	private Context mContext;

	static final String TAG = CouponListPage.class.getSimpleName();
	
	/**************************** 数据变量  ******************************/
	private int fromPageType;
	/**
	 * Type of the list last displayed. It is set only by updateCouponTypeState, when state 2 or 3
	 * is shown, and the toggle click reads it to request the opposite type. It starts at 0, so a
	 * toggle before any load asks for unusable coupons.
	 */
	int mCouponType = 0;

	/**
	 * Title and body of the dialog opened from the header's rules link.
	 */
	String useInstructionsTitle;
	String useManual;
	
	
	/**
	 * Set from the ad bean's url in setAdCouponInfo and opened in a web page when the ad image is
	 * tapped.
	 */
	private String mTopAdUrl;
	
	/**
	 * Both lists are created on first use and then cleared and refilled, so the instance handed to
	 * the adapter stays the same.
	 */
	private List<CouponInfoBean1> mEffectiveCoupons;  	//可用优惠券列表
	private List<CouponInfoBean1> mInvalidCoupons;		//不可用优惠券列表
	
	/**************************** UI变量  ******************************/
	private EmptyView mEmptyView;				//异常显示处理View
	private CustomActionBar mActionBar;			//优惠券预览actionBar
	private NetImageView mTopImg;				//优惠券广告展示区域
	private JazzyListView mConponList;			//优惠券列表
	
	
	private View headerView;
	private View rootView;

	private TextView tvRuels;					//查看规则
	private TextView tvOthers;					//查看不可用优惠券
	private TextView tvOutCheckOther;			//查看更多优惠券,为空时
	
	private HolderAdapter mHolderAdapter;		//优惠券列表适配器
	private LinearLayout llOutMoreLayout;		//没有数据了点击按钮	
	
	public CouponListPage(Context context) {
		super(context);
		mContext = context;
	}
	
	@Override
	public View getActionBarView() {
		return mActionBar;
	}
	
	
	@Override
	public void onPageWillForwardToMe() {
		super.onPageWillForwardToMe();
		
		mActionBar.setMenuVisible(false);
		
		// A new adapter is built each time the page is forwarded to, and it renders its rows with
		// CouponListHolder.
		mHolderAdapter = new HolderAdapter(getContext());
		mHolderAdapter.setHolderType(CouponListHolder.class);
		
		// Header and footer are added before setAdapter, because older ListView versions reject
		// headers added after an adapter is set.
		iniListHeaderAndRooter();
		
		mConponList.setAdapter(mHolderAdapter);
		
		// Must run after iniListHeaderAndRooter, since it registers clicks on tvRuels and tvOthers
		// found in the inflated header and footer.
		setOnListener();
		mEmptyView.setRefreshButtonClickLinstener(new CouponRefreshListener(this));
		
		// State 1 ignores the coupon type, so 0 here only fills the parameter.
		changeLoadViewState(0, 1);
	}
	
	/**
	 * 初始化列表的头部与尾部
	 */
	private void iniListHeaderAndRooter() {
		headerView = View.inflate(getContext(), R.layout.coupon_list_header, null);
		tvRuels = (TextView) headerView.findViewById(R.id.coupon_user_rules);
		
		rootView = View.inflate(getContext(), R.layout.coupon_list_root, null);
		tvOthers = (TextView) rootView.findViewById(R.id.counpon_check_other);
		
		mConponList.addHeaderView(headerView);
		mConponList.addFooterView(rootView);
	}
	
	@Override
	public void onPageDidShown() {
		super.onPageDidShown();
		
		// The first request is always for usable coupons, and the loading view is already showing
		// from onPageWillForwardToMe.
		loadCouponData(0);
	}
	
	private void setOnListener() {
		mActionBar.setMenuTitleListener(this);
		tvRuels.setOnClickListener(this);
		mActionBar.setBackListener(this);
		tvOthers.setOnClickListener(this);
		tvOutCheckOther.setOnClickListener(this);
		mTopImg.setOnClickListener(this);
		
	}

	
	@Override
	public void back() {
		LogUtil.debug(TAG, "back");
		navigator.backward();
	}

	@Override
	public void clickMenuTitle() {
		LogUtil.debug(TAG, "clickMenuTitle");
		
		// When fromPageType is 1, the menu title acts as a back button. Otherwise it opens the
		// scan page.
		if (fromPageType == 1) {
			back();
			
		} else { 	// 跳转扫码页面
			getNavigator().forward("app://ScanPage");
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coupon_user_rules:
			showRulesDialog(useInstructionsTitle ,useManual);
			
			break;
		// The footer link inside the list and the outer link shown when the list is empty both
		// toggle between the two lists.
		case R.id.counpon_check_other:
		case R.id.coupon_out_check_other:
			LogUtil.debug(TAG, "mCouponType: " + mCouponType);
			
			// Loading is shown before the request. For example, while usable coupons show
			// (mCouponType 0), a tap calls loadCouponData(1).
			changeLoadViewState(0, 1);
			if (mCouponType == 0) {
				// 查看不可用优惠券
				loadCouponData(1);
				
			} else if (mCouponType == 1) {
				// 查看可用 优惠券
				loadCouponData(0);
			}
			
			
			break;
		
		case R.id.coupon_image:
			CommonWebViewPage.actionToHomePageAct( navigator, mTopAdUrl, 
					   5, "", "");
			break;
		
		default:
			break;
		}
		
	}

	/**
	 * 加载新的优惠券列表
	 * @param couponType 0 可用的，1 不可用的
	 */
	final void loadCouponData(final int couponType) {
		
		// The request body is the type serialized to JSON. The reply is parsed as CouponInfoBean2
		// and passed with the same type, so the callback knows which list it belongs to.
		CouponListParams params = new CouponListParams(couponType);
		
		HttpManager.getInstance().request(ApiEndpoints.Coupon.LIST, params.toJsonString(), 
						 CouponInfoBean2.class, 
						new CouponListCallback(this, couponType));
		
		
	}
	
	/**
	 * 切换加载状态的显示
	 * @param couponType 优惠券类型，0:可用，1: 不可用
	 * @param loadState 1 加载中，2 显示列表，3 没有数据，4 网络错误
	 */
	final void changeLoadViewState(int couponType, int loadState) {
		// Only states 2 and 3 update mCouponType and the toggle texts. After a network error (4),
		// the toggle still refers to the last list that loaded.
		switch (loadState) {
		case 1: 	// 正在加载 
			LogUtil.debug(TAG, "加载状态!!!!!!");
			mEmptyView.showLoading();
			
			mEmptyView.setVisibility(View.VISIBLE);
			mConponList.setVisibility(View.GONE);
			llOutMoreLayout.setVisibility(View.GONE);
			break;
			
		case 2:
			mEmptyView.hideLoading();			//隐藏loadView
			mEmptyView.setVisibility(View.GONE);
			mConponList.setVisibility(View.VISIBLE);
			llOutMoreLayout.setVisibility(View.GONE);
			// The menu is hidden when the page opens and shown again once a load ends in state 2,
			// 3 or 4.
			mActionBar.setMenuVisible(true);
			updateCouponTypeState(couponType);
			break;
			
		case 3:
			mEmptyView.hideLoading();
			mEmptyView.setContentVisible(View.GONE);
			mEmptyView.setSubContentVisible(View.VISIBLE);
			mEmptyView.setButtonVisible(View.GONE);
			mEmptyView.setImage(R.drawable.coupon_data_empty);
			mEmptyView.setSubContent(getString(R.string.coupon_data_empty_notice));
			
			mEmptyView.setVisibility(View.VISIBLE);
			mConponList.setVisibility(View.GONE);
			// The list holding the footer link is hidden here, so the outer link is shown in its
			// place to keep the toggle reachable.
			llOutMoreLayout.setVisibility(View.VISIBLE);
			mActionBar.setMenuVisible(true);
			updateCouponTypeState(couponType);
			break;
			
		case 4:
			mEmptyView.hideLoading();
			mEmptyView.setVisibility(View.VISIBLE);
			// The retry button shown here uses the CouponRefreshListener set in
			// onPageWillForwardToMe.
			mEmptyView.setImage(R.drawable.network_error_icon);
			mEmptyView.setButtonVisible(View.VISIBLE);
			mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
			mEmptyView.setSubContentVisible(View.GONE);
			mEmptyView.setPbText(getString(R.string.collection_load_error_label));
			mActionBar.setMenuVisible(true);
			
			mConponList.setVisibility(View.GONE);
			llOutMoreLayout.setVisibility(View.GONE);
			break;
			
		default:
			break;
		}
		
	}
	
	/**
	 * 设置广告图片信息
	 * @param bean 	广告信息，图片地址为空则隐藏广告图片
	 */
	final void setAdCouponInfo(CouponInfoBean3 bean) {
		LogUtil.debug(TAG, "Ad info: " + bean);
		
		// Returning early keeps the previous ad URL and the image's visibility unchanged.
		if (bean == null || mTopImg == null) return;
		// The URL is stored even when there is no image to show.
		mTopAdUrl = bean.url;
		if (!ParamUtils.isEmpty(bean.imgUrl)) {
			showTopAdImgState(true);
			mTopImg.setImageUrl(bean.imgUrl, HttpManager.getImageLoader());
		} else {
			showTopAdImgState(false);
			mTopImg.setVisibility(View.GONE);
		}
		
	}
	
	private void showTopAdImgState(boolean show) {
		if (show) {
			// The entrance animation replays each time an ad with an image arrives.
			Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.view_translate_alpha_animtion_1);
			mTopImg.setVisibility(View.VISIBLE);
			mTopImg.startAnimation(animation);
			
		} else {
			mTopImg.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 更新优惠券类型显示状态
	 * @param couponType 优惠券所属状态，0:可用，1: 不可用
	 */
	private void updateCouponTypeState(int couponType) {
		// The link text names the other category, so after usable coupons (0) it offers the
		// unusable ones. Any other value changes nothing.
		if (couponType == 0) {
				 tvOthers.setText(getString(R.string.coupon_checck_more_uncoupon));
				 tvOutCheckOther.setText(getString(R.string.coupon_checck_more_uncoupon));
				 mCouponType = 0;
				
			} else if (couponType == 1) {
				tvOthers.setText(getString(R.string.coupon_check_more_coupon));
				tvOutCheckOther.setText(getString(R.string.coupon_check_more_coupon));
				mCouponType = 1;
			}
		
	}
	
	/**
	 * 更新不同类型的列表数据
	 * @param couponType 参数为 0 为有效优惠券，1 为无用优惠券
	 * @param coupons	 指定类型的优惠券列表
	 */
	final void updateCouponTypeData(int couponType, List<CouponInfoBean1> coupons) {
		
		// A type other than 0 or 1 skips both cases, but the adapter is still notified and the
		// list scrolled.
		switch (couponType) {
		// 更新可用优惠券列表数据
		case 0:
			if (mEffectiveCoupons == null) {
				mEffectiveCoupons = new ArrayList<>();
			} else {
				mEffectiveCoupons.clear();
			}
			
			// A null list of coupons leaves an empty list, which the adapter still receives.
			if (coupons != null) {
				mEffectiveCoupons.addAll(coupons);
			}
			mHolderAdapter.setItems(mEffectiveCoupons);
			break;
		
		// 更新不可用优惠券列表数据
		case 1:
			if (mInvalidCoupons == null) {
				mInvalidCoupons = new ArrayList<>();
			} else {
				mInvalidCoupons.clear();
			}
			
			if (coupons != null) {
				mInvalidCoupons.addAll(coupons);
			}
			mHolderAdapter.setItems(mInvalidCoupons);
			break;
		}
		
		mHolderAdapter.notifyDataSetChanged();
		// Scrolls back to the first row, the header, after each refill.
		mConponList.setSelection(0);
	}
	
	private void showRulesDialog(String title, String content) {
		 
		ContentDialog dialog = new ContentDialog(getContext());
		dialog.setTitleText(title);
		dialog.setContentText(content);
		dialog.show();
	}
}
