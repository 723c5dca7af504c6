/*
 * Draws a two-tab selector on the checkout page: left and right tabs, each with an optional tip
 * line, plus a savings tag on the right. setData either hides the root or restyles both tabs from
 * the tab index, giving the selected one the select background, orange text and zero top margin
 * and pushing the other down. A tap on the unselected tab calls the stored listener and sends two
 * tracking events, whose extra parameters come from getExtraParams. A tap with no listener set
 * does nothing.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DecimalUtil;
import com.priberix.framework.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.tracking.CheckoutEvent;
import com.wm.priberix.pages.main.Main;

import java.util.HashMap;
import java.util.Map;

public class CheckoutTabView extends LinearLayout {

	@BindView(R.id.order_confirm_tab_root)
	View root;

	@BindView(R.id.order_confirm_tab_left_layout)
	ViewGroup leftLayout;

	@BindView(R.id.order_confirm_tab_right_layout)
	ViewGroup rightLayout;

	@BindView(R.id.order_confirm_tab_left)
	TextView tvTabLeft;

	@BindView(R.id.order_confirm_tab_right)
	TextView tvTabRight;

	@BindView(R.id.order_confirm_tab_left_tips)
	TextView tvTabLeftTips;

	@BindView(R.id.order_confirm_tab_right_tips)
	TextView tvTabRightTips;

	@BindView(R.id.order_confirm_tab_right_tag)
	TextView tvTabRightTag;

	@BindView(R.id.ll_left_content)
	LinearLayout llLeftContent;
	@BindView(R.id.ll_right_content)
	LinearLayout llRightContent;

	/**
	 * Holds 7dp converted to pixels, computed once in init. It is used as the top margin of
	 * whichever tab is not selected.
	 */
	int selectedTab;
	private Context context;
	/**
	 * Assigned at the end of setData. The click handlers read it at tap time, so it is already set
	 * by the time a tap arrives.
	 */
	private OnTabSelectedListener listener;

	public CheckoutTabView(Context context) {
		super(context);
		init(context);
	}

	public CheckoutTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		inflate(context, R.layout.order_confirm_list_item_layout1, this);
		ButterKnife.bind(this, this);
		selectedTab = AndroidUtil.dp2px(getContext(), 7);
	}

	/**
	 * tab is 0 when the left tab is selected and any other value when the right one is. savePrice
	 * is in fen and is divided by 100 for the tag. When visible is false, only the root is hidden,
	 * but the listener is still replaced.
	 */
	public void setData(boolean visible, final int tab, long savePrice, String rightTip, String leftTip, String tpickETATip, final OnTabSelectedListener listener) {
		String tipTxt = null;

		if (visible) {
			root.setVisibility(VISIBLE);
			tvTabLeftTips.setTextColor(context.getResources().getColor(R.color.color_999999));
			RelativeLayout.LayoutParams wrapl = (RelativeLayout.LayoutParams) llLeftContent.getLayoutParams();// 取控件当前的布局参数
			// With a tip, the content block sits bottom-centered 4dp above the edge so the tip
			// fits beneath it. Without one, the block is centered in the parent with no margin.
			// Each branch removes the other branch's rules, so alternating calls with and without
			// a tip leave no conflicting rules.
			if (!StringUtil.isEmpty(leftTip)) {
				tvTabLeftTips.setVisibility(View.VISIBLE);
				tvTabLeftTips.setText(leftTip);
				wrapl.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				wrapl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				wrapl.removeRule(RelativeLayout.CENTER_IN_PARENT);
				wrapl.bottomMargin = AndroidUtil.dp2px(getContext(), 4);
			} else {
				tvTabLeftTips.setVisibility(View.GONE);
				wrapl.removeRule(RelativeLayout.CENTER_HORIZONTAL);
				wrapl.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				wrapl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				wrapl.bottomMargin = AndroidUtil.dp2px(getContext(), 0);
			}
			// Reassigning the params and requesting a layout pass makes the changed rules take
			// effect.
			llLeftContent.setLayoutParams(wrapl);// 使上面设置的规则生效
			llLeftContent.requestLayout();

			// The pickup ETA tip takes priority over rightTip and is always shown in color_999999.
			// rightTip uses color_666666 when the left tab is selected and color_ff680a otherwise.
			// With both empty, tipTxt stays null and the right tip is hidden below.
			if (!StringUtil.isEmpty(tpickETATip)) {
				tipTxt = tpickETATip;
				tvTabRightTips.setTextColor(context.getResources().getColor(R.color.color_999999));
			} else if (!StringUtil.isEmpty(rightTip)) {
				if (tab == 0) {
					tvTabRightTips.setTextColor(context.getResources().getColor(R.color.color_666666));
				} else {
					tvTabRightTips.setTextColor(context.getResources().getColor(R.color.color_ff680a));
				}
				tipTxt = rightTip;
			}

			// Same bottom-versus-center placement as the left content, decided by the chosen
			// tipTxt.
			RelativeLayout.LayoutParams wrapr = (RelativeLayout.LayoutParams) llRightContent.getLayoutParams();// 取控件当前的布局参数
			if (!StringUtil.isEmpty(tipTxt)) {
				tvTabRightTips.setVisibility(View.VISIBLE);
				tvTabRightTips.setText(tipTxt);
				wrapr.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				wrapr.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				wrapr.removeRule(RelativeLayout.CENTER_IN_PARENT);
				wrapr.bottomMargin = AndroidUtil.dp2px(getContext(), 4);
			} else {
				tvTabRightTips.setVisibility(View.GONE);
				wrapr.removeRule(RelativeLayout.CENTER_HORIZONTAL);
				wrapr.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				wrapr.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				wrapr.bottomMargin = AndroidUtil.dp2px(getContext(), 0);
			}
			llRightContent.setLayoutParams(wrapr);// 使上面设置的规则生效
			llRightContent.requestLayout();

			// The selected tab gets the select background, color_ff680a text and top margin 0. The
			// other tab gets its side's background, color_666666 text and the selectedTab margin,
			// so it sits lower.
			if (tab == 0) {
				leftLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_checkout_tab_select));
				LinearLayout.LayoutParams param = (LayoutParams) leftLayout.getLayoutParams();
				param.topMargin = 0;
				leftLayout.setLayoutParams(param);
				tvTabLeft.setTextColor(context.getResources().getColor(R.color.color_ff680a));

				rightLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_checkout_tab_right));
				LinearLayout.LayoutParams rparam = (LayoutParams) rightLayout.getLayoutParams();
				rparam.topMargin = selectedTab;
				rightLayout.setLayoutParams(rparam);
				tvTabRight.setTextColor(context.getResources().getColor(R.color.color_666666));
			} else {
				leftLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_checkout_tab_left));
				LinearLayout.LayoutParams param = (LayoutParams) leftLayout.getLayoutParams();
				param.topMargin = selectedTab;
				leftLayout.setLayoutParams(param);
				tvTabLeft.setTextColor(context.getResources().getColor(R.color.color_666666));

				rightLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_checkout_tab_select));
				LinearLayout.LayoutParams rparam = (LayoutParams) rightLayout.getLayoutParams();
				rparam.topMargin = 0;
				rightLayout.setLayoutParams(rparam);
				tvTabRight.setTextColor(context.getResources().getColor(R.color.color_ff680a));
			}
			// The tag shows only for a positive saving when no ETA tip occupies the right tab. For
			// example, savePrice 1500 passes 15.0 to the formatter and, being over 1000, gets a
			// 10dp right margin, while savePrice 800 passes 8.0 and gets 17dp.
			if (savePrice > 0 && StringUtil.isEmpty(tpickETATip)) {
				tvTabRightTag.setVisibility(View.VISIBLE);
				tvTabRightTag.setText("省"+DecimalUtil.formatFenToYuanDelZero(savePrice / 100d)+"元");
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvTabRightTag.getLayoutParams();
				params.rightMargin = AndroidUtil.dp2px(getContext(), savePrice > 1000 ? 10 : 17);
				tvTabRightTag.setLayoutParams(params);
			} else {
				tvTabRightTag.setVisibility(View.GONE);
			}
			leftLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					// Tapping the left tab while it is already selected makes the matching exit
					// call and returns. Otherwise the listener receives ("1", 2), followed by two
					// tracking calls.
					if (CheckoutTabView.this.listener != null) {
						if (tab == 0) {
							NBSActionInstrumentation.onClickEventExit();
							return;
						}
						// 多点配送
						CheckoutTabView.this.listener.onTabSelected("1", 2);
						new CheckoutEvent(CheckoutTabView.this.context).checkoutClick("多点配送");
						BuryPointApi.onElementClick("", "ordercomfirm_tab_1", "多点配送",getExtraParams());
					}
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			rightLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					// Mirrors the left handler: ignored when tab is 1, otherwise reports ("2", 1).
					// A tab value other than 0 or 1 styles the right tab as selected, yet both
					// tabs still fire.
					if (CheckoutTabView.this.listener != null) {
						if (tab == 1) {
							NBSActionInstrumentation.onClickEventExit();
							return;
						}
						// 门店自提
						CheckoutTabView.this.listener.onTabSelected("2", 1);
						new CheckoutEvent(CheckoutTabView.this.context).checkoutClick("门店自提");
						BuryPointApi.onElementClick("", "ordercomfirm_tab_2", "门店自提",getExtraParams());
					}
					NBSActionInstrumentation.onClickEventExit();
				}
			});

		} else {
			root.setVisibility(GONE);
		}
		this.listener = listener;
	}

	/**
	 * Copies only the trade_type and page_vender_id entries from the top page's extraParams. When
	 * the top page is not a BasePage, the map comes back empty.
	 */
	private HashMap<String, String> getExtraParams() {
		HashMap<String, String> extraParams = new HashMap<>();
		if(Main.getInstance().getGANavigator().getTopPage() instanceof BasePage){
			for (Map.Entry<String, String> entry : ((BasePage) Main.getInstance().getGANavigator().getTopPage
					()).extraParams.entrySet
					()) {
				if(entry.getKey().equals("trade_type")||entry.getKey().equals("page_vender_id")){
					extraParams.put(entry.getKey(), entry.getValue());
				}
			}
		}
		return  extraParams;
	}

	/**
	 * tab is the string code the handlers send ("1" for left, "2" for right), and tabType is its
	 * paired number (2 for left, 1 for right).
	 */
	public interface OnTabSelectedListener {
		void onTabSelected(String tab, int tabType);
	}
}
