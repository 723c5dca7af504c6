/*
 * A tab page that lists coupons of one type, built from a layout that holds an offline-payment tip
 * bar, an empty view, the coupon list and a bottom bar outside the list. The constructor builds
 * the views and then wires the clicks. setCouponData switches between the empty state and a filled
 * list. onClick opens the rules dialog, moves to the other-coupons page, or closes the tip. The
 * tip's closed flag is static, so closing it on one tab keeps it hidden on every tab.
 */
package com.wm.priberix.pages.mine.user;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.CouponInfoBean1;
import com.wm.priberix.business.util.StringUtils;
import com.wm.priberix.views.common.EmptyView;
import com.wm.priberix.views.common.dialog.RulesDialog;
import com.wm.priberix.views.common.holder.CouponListAdapter;
import com.wm.priberix.views.homepage.HomePageManager;
import com.wm.priberix.views.my.CouponListHolder;

import java.util.ArrayList;
import java.util.List;

public class CouponTabItemView extends LinearLayout implements View.OnClickListener{
	private Context context;
	LinearLayout offlineTipLayout;
	ImageView offlineTipCloseIv;
	TextView offlineTipTv;
	private EmptyView emptyView;
	private JazzyListView couponList;
	private CouponListAdapter adapter;
	
	private View headerView;
	private View footerView;
	private TextView userRulesTv;
	private TextView checkOtherTv;
	private LinearLayout outBottomLayout;
	private TextView outCheckOtherTv;

	private int couponType;//优惠券类型，为0时列表显示使用规则头部
	/**
	 * Set by setCouponData only when the data is non-empty. The rules dialog reads both values,
	 * and for type 1 rulesContent is also the tip text.
	 */
	private String rulesTitle;
	private String rulesContent;

	/**
	 * The list object is kept across calls: it is cleared and refilled, not replaced, so after the
	 * first fill the adapter always holds this same list.
	 */
	private List<CouponInfoBean1> couponData;
	
	/**
	 * Because the flag is static, all instances in the process share it, and tabs built later also
	 * start with the tip hidden.
	 */
	private static boolean offlineTipClosed = false;//离线支付优惠券提示框是否已被关闭(仅保存在内存中)

	/**
	 * initViews must run before bindListeners, because checkOtherTv and userRulesTv are only
	 * assigned while the header and footer are inflated.
	 */
	public CouponTabItemView(Context context, int couponType) {
		super(context);
		this.context = context;
		this.couponType = couponType;
		
		initViews();
		bindListeners();
	}

	private void initViews() {
		inflate(context, R.layout.coupon_tab_item_view, this);

		offlineTipLayout = (LinearLayout) findViewById(R.id.coupon_offline_tip_layout);
		offlineTipCloseIv = (ImageView) findViewById(R.id.coupon_offline_tip_close_iv);
		offlineTipTv = (TextView) findViewById(R.id.coupon_offline_tip_tv);
		
		emptyView = (EmptyView) findViewById(R.id.item_emptyview);
		couponList = (JazzyListView) findViewById(R.id.coupon_list);
		outBottomLayout = (LinearLayout) findViewById(R.id.coupon_out_bottom_layout);
		outCheckOtherTv = (TextView) findViewById(R.id.coupon_out_check_other);
		
		// Runs before setAdapter, which is the order older ListView releases need for adding
		// header and footer views.
		initHeaderAndFooter();
		adapter = new CouponListAdapter(context);
		adapter.setHolder(CouponListHolder.class);
		couponList.setAdapter(adapter);

		// Type 0 shows the invalid-coupon link text and every other type shows the coupon-history
		// text. The in-list footer and the outside bottom bar always show the same text.
		if (couponType == 0) {
			checkOtherTv.setText(R.string.coupon_check_more_coupon_invalid);
			outCheckOtherTv.setText(R.string.coupon_check_more_coupon_invalid);
		} else {
			checkOtherTv.setText(R.string.coupon_check_more_coupon_history);
			outCheckOtherTv.setText(R.string.coupon_check_more_coupon_history);
		}
	}

	private void bindListeners() {
		offlineTipCloseIv.setOnClickListener(this);
		checkOtherTv.setOnClickListener(this);
		outCheckOtherTv.setOnClickListener(this);
		// This listener is set for every type, but only type 0 adds the header to the list, so for
		// other types this view is never shown or tapped.
		userRulesTv.setOnClickListener(this);
	}

	private void initHeaderAndFooter() {
		// Inflated with no parent, because the list lays out its own header and footer views.
		headerView = View.inflate(context, R.layout.coupon_list_header, null);
		userRulesTv = (TextView) headerView.findViewById(R.id.coupon_user_rules);
		
		footerView = View.inflate(context, R.layout.coupon_list_root, null);
		checkOtherTv = (TextView) footerView.findViewById(R.id.counpon_check_other);
		
		if (couponType == 0) {
			couponList.addHeaderView(headerView);
		}
		// The footer with the other-coupons link is added for every type. Only the header depends
		// on couponType.
		couponList.addFooterView(footerView);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.coupon_user_rules:
				showRulesDialog(rulesTitle, rulesContent);
				break;
			// The footer link and the bottom-bar link share this branch, so both open the same
			// page with this tab's couponType as the query value.
			case R.id.counpon_check_other:
			case R.id.coupon_out_check_other:
				HomePageManager.getInstance().getNavigator().forward("app://DMInvalidCouponPage?couponType=" + couponType);
				break;
			case R.id.coupon_offline_tip_close_iv:
				// The flag is set so that later setCouponData calls on any instance skip the tip.
				offlineTipClosed = true;
				offlineTipLayout.setVisibility(GONE);
				break;
			default:
				break;
		}
	}

	/**
	 * A null or empty list only shows the empty state and keeps the earlier rules and items.
	 * Otherwise it stores the rules, decides on the tip, copies the items into couponData and
	 * scrolls to the top.
	 */
	public void setCouponData(List<CouponInfoBean1> data, String rulesTitle, String rulesContent) {
		if(data == null || data.size() == 0) {
			showEmptyState();
		} else {
			emptyView.setVisibility(View.GONE);
			couponList.setVisibility(View.VISIBLE);
			outBottomLayout.setVisibility(View.GONE);
			this.rulesTitle = rulesTitle;
			this.rulesContent = rulesContent;

			//离线支付优惠券提示语
			if (!offlineTipClosed && couponType == 1 && !StringUtils.isEmpty(rulesContent)) {
				// Shown only when the tip was not closed, the type is 1 and rulesContent is
				// non-empty. For example, type 0 with content, or type 1 after a close, goes to
				// the hidden branch.
				offlineTipTv.setText(rulesContent);
				offlineTipLayout.setVisibility(VISIBLE);
			} else {
				offlineTipLayout.setVisibility(GONE);
			}
			
			// Copying means later changes to the caller's list do not reach the adapter until the
			// next call.
			if(couponData == null) {
				couponData = new ArrayList<CouponInfoBean1>();
			}else {
				couponData.clear();
			}
			if(data!=null){
				couponData.addAll(data);
			}
			adapter.setData(couponData);
			adapter.notifyDataSetChanged();
			// Goes back to the first row after each refill; for type 0 that row is the rules
			// header.
			couponList.setSelection(0);
		}
	}

	/**
	 * A new dialog is built on each tap. Its title and content stay null if no non-empty data has
	 * been set yet.
	 */
	private void showRulesDialog(String title, String content) {
		RulesDialog dialog = new RulesDialog(context);
		dialog.setTitle(title);
		dialog.setContent(content);
		dialog.show();
	}

	/**
	 * Shows only the image and the sub-content line, and shows the outside bottom bar so the
	 * other-coupons link stays reachable while the list and its footer are hidden.
	 */
	private void showEmptyState() {
		emptyView.setContentVisible(GONE);
		emptyView.setSubContentVisible(VISIBLE);
		emptyView.setButtonVisible(View.GONE);
		emptyView.setImage(R.drawable.icon_empty_no_coupon);
		emptyView.setSubContent(context.getString(R.string.coupon_data_empty_notice));
		emptyView.setVisibility(View.VISIBLE);
		couponList.setVisibility(View.GONE);
		outBottomLayout.setVisibility(View.VISIBLE);
	}
}
