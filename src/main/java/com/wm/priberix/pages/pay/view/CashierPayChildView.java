/*
 * Renders one payment method row in a cashier list: setData takes a CashierPayTypeInfo and fills
 * in the icon, title, coupon label, promotions and a bank card picker, plus a grid of instalment
 * plans for a checked method that has bill plans. Choices made in the card picker and the plan
 * grid are written back into the shared CashierPayTypeInfo objects (lastUsed, isSelect and checked
 * flags) and announced as EventBus events. A later setData on the same data therefore shows them.
 * Every listener is attached inside setData and reads the payTypeInfo stored there.
 */
package com.wm.priberix.pages.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.pay.CashierPayTypeInfo;
import com.wm.priberix.business.dto.pay.CashierPayTypeItemInfo;
import com.wm.priberix.business.dto.pay.CashierPromotionInfo;
import com.wm.priberix.business.dto.pay.PayCouponDetail;
import com.wm.priberix.business.dto.pay.PayStagesBaitiaoBillItemInfo;
import com.wm.priberix.business.event.OrderPayBankCardEvent;
import com.wm.priberix.business.event.PayStagesDuoXiangFuEvent;
import com.wm.priberix.views.common.SelfGridView;
import com.wm.priberix.views.dialog.BankCardChooseDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CashierPayChildView extends LinearLayout {
	private LinearLayout contentLayout;
	private GAImageView iconView;
	private TextView nameText;
	private TextView descText;
	private CheckBox selectCheckBox;
	private LinearLayout promotionLayout;
	private LinearLayout bankCardLayout;
	private TextView bankCardNameText;
	private ImageView bankCardArrow;
	private View horizontalLine;

	private CashierPayTypeInfo payTypeInfo;
	private GANavigator navigator;

	/**
	 * Icon edge in pixels: 30dp converted once in init and reused for every image load.
	 */
	private int iconSize;
	private BankCardChooseDialog payItemDialog;
	/**
	 * The card shown in bankCardLayout and its position in payItemInfoList; set by refreshBankCard
	 * and by the picker callback, and used to preselect the picker.
	 */
	private CashierPayTypeItemInfo selectedPayItem;
	private int selectedPayItemIndex;

	private LinearLayout stagesLayout;
	private SelfGridView stagesGridView;
	private Context context;
	private CashierPayStagesAdapter stagesAdapter;
	/**
	 * The plan last tapped in the grid; it stays null until a tap and is passed to the coupon
	 * dialog for payWay 373.
	 */
	private PayStagesBaitiaoBillItemInfo selectedStagesBillItem;
	/**
	 * The coupon matched to the tapped plan by selectCouponByPlan, and sent with
	 * PayStagesDuoXiangFuEvent.
	 */
	private PayCouponDetail selectedCoupon;
	private TextView couponsText;
	private PayDuoXiangFuCouponsDialogView duoXiangFuCouponsDialog;

	public CashierPayChildView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;

		// Inflates the row layout with this view as its parent, so the findViewById calls below
		// search the inflated children.
		inflate(context, R.layout.view_pay_type, this);
		contentLayout = (LinearLayout) findViewById(R.id.pay_type_content_view);
		iconView = (GAImageView) findViewById(R.id.pay_type_icon_iv);
		nameText = (TextView) findViewById(R.id.pay_type_name_tv);
		descText = (TextView) findViewById(R.id.pay_type_desc_tv);
		selectCheckBox = (CheckBox) findViewById(R.id.pay_type_select_cb);
		couponsText = (TextView) findViewById(R.id.pay_coupons_text);
		promotionLayout = (LinearLayout) findViewById(R.id.pay_type_promotion_layout);
		bankCardLayout = (LinearLayout) findViewById(R.id.pay_bank_card_sublayout);
		bankCardNameText = (TextView) findViewById(R.id.pay_bank_card_name);
		bankCardArrow = (ImageView) findViewById(R.id.pay_bank_card_arrow);
		horizontalLine = findViewById(R.id.pay_type_horizontal_line);
		stagesLayout = (LinearLayout) findViewById(R.id.ll_pay_many_stage);
		stagesGridView = (SelfGridView) findViewById(R.id.gv_pay_many_stage);
		iconSize = AndroidUtil.dp2px(getContext(), 30);
	}

	/**
	 * Binds one payment method. size and index give its place in the list, and hasGroup also feeds
	 * the corner shape; together they decide the divider and the corner shape. It can run again on
	 * the same view: promotions are rebuilt and listeners replaced.
	 */
	public void setData(CashierPayTypeInfo payTypeInfo, GANavigator navigator,
			int size, int index, boolean hasGroup) {
		this.payTypeInfo = payTypeInfo;
		this.navigator = navigator;
		updateIconAndColors();
		refreshPromotions();
		refreshBankCard();
		// Example: title "X" with totalFee "12.50" shows "X（¥ 12.50）"; an empty fee shows the
		// title alone.
		if (TextUtils.isEmpty(payTypeInfo.totalFee)) {
			nameText.setText(payTypeInfo.title);
		} else {
			nameText.setText(String.format("%1$s（¥ %2$s）", payTypeInfo.title,
					payTypeInfo.totalFee));
		}

		// The coupon label shows the first checked detail, using couponInfo for payWay 373 and
		// payCouponTitle otherwise; with no checked detail it keeps the default label set here.
		if (payTypeInfo.payCoupon != null) {
			couponsText.setVisibility(VISIBLE);
			String couponName = "暂不使用";
			for (PayCouponDetail payCouponDetail : payTypeInfo.payCoupon.payCouponDetails) {
				if (payCouponDetail.checked) {
					couponName = payTypeInfo.payWay == 373 ? payCouponDetail.couponInfo : payCouponDetail.payCouponTitle;
					break;
				}
			}
			couponsText.setText(couponName);
			couponsText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					showCouponsDialog();
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		} else {
			couponsText.setVisibility(GONE);
		}

		// Without a description line the promotion block moves up, with a 55dp top margin instead
		// of 65dp; the cast requires the block's layout params to be RelativeLayout params.
		if (TextUtils.isEmpty(payTypeInfo.official)) {
			descText.setVisibility(GONE);
			RelativeLayout.LayoutParams promotionLayoutParams = (RelativeLayout.LayoutParams) promotionLayout.getLayoutParams();
			promotionLayoutParams.topMargin = AndroidUtil.dp2px(getContext(), 55);
			promotionLayout.setLayoutParams(promotionLayoutParams);
		} else {
			descText.setVisibility(VISIBLE);
			descText.setText(payTypeInfo.official);
			RelativeLayout.LayoutParams promotionLayoutParams = (RelativeLayout.LayoutParams) promotionLayout.getLayoutParams();
			promotionLayoutParams.topMargin = AndroidUtil.dp2px(getContext(), 65);
			promotionLayout.setLayoutParams(promotionLayoutParams);
		}
		selectCheckBox.setChecked(payTypeInfo.isChecked);
		// The divider is hidden only on the last row (index size - 1); the plan grid below may
		// hide it as well.
		horizontalLine.setVisibility(index == size - 1 ? GONE : VISIBLE);

		// The plan grid appears only when bill plans exist and this method is checked; each call
		// builds a new adapter from billInfos.
		if (this.payTypeInfo.billInfos != null
				&& this.payTypeInfo.billInfos.size() > 0) {
			if (this.payTypeInfo.isChecked) {
				stagesLayout.setVisibility(VISIBLE);
				horizontalLine.setVisibility(GONE);
				stagesAdapter = new CashierPayStagesAdapter(
						this.payTypeInfo.billInfos);
				stagesGridView.setAdapter(stagesAdapter);
				stagesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,	View view, int position, long l) {
						NBSActionInstrumentation.onItemClickEnter(view, position, this);
						// On a tap: record the index, clear every isSelect flag so that only this
						// index is highlighted, match a coupon to the plan number (converted to a
						// string for comparison), redraw, then post the event with the matched
						// coupon.
						stagesAdapter.setSelectedIndex(position);
						selectedStagesBillItem = (PayStagesBaitiaoBillItemInfo) stagesAdapter.getItem(position);
						clearBillSelection();
						selectCouponByPlan(((PayStagesBaitiaoBillItemInfo) stagesAdapter.getItem(position)).plan+"");
						stagesAdapter.notifyDataSetChanged();
						EventBus.getDefault().post(new PayStagesDuoXiangFuEvent(position, selectedCoupon, (PayStagesBaitiaoBillItemInfo) stagesAdapter.getItem(position), payTypeInfo));
						NBSActionInstrumentation.onItemClickExit();
					}
				});
			} else {
				stagesLayout.setVisibility(GONE);
			}
		} else {
			stagesLayout.setVisibility(GONE);
		}

		updateBackground(size, index, hasGroup);
	}


	/**
	 * Opens a coupon picker as a DialogFragment, so the view's context must be a FragmentActivity
	 * or the cast throws ClassCastException. payWay 373 gets the plan-aware dialog, fed the last
	 * tapped plan, which may still be null.
	 */
	private void showCouponsDialog() {
		if (payTypeInfo.payWay == 373) {
			duoXiangFuCouponsDialog = PayDuoXiangFuCouponsDialogView.newInstance(payTypeInfo, selectedStagesBillItem);
			duoXiangFuCouponsDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "CouponsPagStagesDialog");
		} else {
			PayCouponsDialogView couponsDialogView = PayCouponsDialogView.newInstance(payTypeInfo);
			couponsDialogView.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "CouponsDialog");
		}
	}


	/**
	 * Picks the icon and text colors by usability: code PAY_WAY_AVAILABLE counts as usable for
	 * every payWay, and code "10" also counts for payWay 373. Usable rows load logoUrl and color
	 * the description by discountFlag; other rows load unusableImageUrl with disabled colors on
	 * both texts.
	 */
	private void updateIconAndColors() {
		if (373 == payTypeInfo.payWay) {
			if (CashierPayTypeInfo.PAY_WAY_AVAILABLE.equals(payTypeInfo.code)
					|| "10".equals(payTypeInfo.code)) {
				iconView.setNormalImageUrl(
						payTypeInfo.logoUrl, iconSize, iconSize);
				nameText.setTextColor(getResources().getColor(
						R.color.color_title_important));
				if (payTypeInfo.discountFlag) {
					descText.setTextColor(getResources().getColor(
							R.color.color_icon_background));
				} else {
					descText.setTextColor(getResources().getColor(
							R.color.pay_type_desc_text_color));
				}
			} else {
				iconView.setNormalImageUrl(payTypeInfo.unusableImageUrl,
						iconSize, iconSize);
				nameText.setTextColor(getResources().getColor(
						R.color.pay_type_disable_text_color));
				descText.setTextColor(getResources().getColor(
						R.color.pay_type_disable_text_color));
			}
		} else {
			if (CashierPayTypeInfo.PAY_WAY_AVAILABLE.equals(payTypeInfo.code)) {
				iconView.setNormalImageUrl(
						payTypeInfo.logoUrl, iconSize, iconSize);
				nameText.setTextColor(getResources().getColor(
						R.color.color_title_important));
				if (payTypeInfo.discountFlag) {
					descText.setTextColor(getResources().getColor(
							R.color.color_icon_background));
				} else {
					descText.setTextColor(getResources().getColor(
							R.color.pay_type_desc_text_color));
				}
			} else {
				iconView.setNormalImageUrl(payTypeInfo.unusableImageUrl,
						iconSize, iconSize);
				nameText.setTextColor(getResources().getColor(
						R.color.pay_type_disable_text_color));
				descText.setTextColor(getResources().getColor(
						R.color.pay_type_disable_text_color));
			}
		}
	}

	/**
	 * Rebuilds the promotion rows from scratch, so repeated setData calls don't stack duplicates;
	 * the block is hidden when the list is null or empty.
	 */
	private void refreshPromotions() {
		promotionLayout.removeAllViews();
		if (payTypeInfo.promotionInfos == null
				|| payTypeInfo.promotionInfos.isEmpty()) {
			promotionLayout.setVisibility(GONE);
		} else {
			promotionLayout.setVisibility(VISIBLE);
			// A single params object with a 10dp bottom margin is shared by every promotion row.
			LayoutParams promotionLayoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			promotionLayoutParams.bottomMargin = AndroidUtil.dp2px(
					getContext(), 10);

			for (CashierPromotionInfo promotionInfo : payTypeInfo.promotionInfos) {
				CashierPayPromotionView promotionView = new CashierPayPromotionView(
						getContext());
				promotionView.setData(promotionInfo);
				promotionLayout
						.addView(promotionView, promotionLayoutParams);
			}
		}
	}

	/**
	 * The card picker shows only for payWay 24 or 321 with at least one item. The first item
	 * flagged lastUsed is preselected, otherwise the first item. For payWay 321 with exactly one
	 * item, the arrow is hidden and a tap posts OrderPayBankCardEvent for that item directly
	 * instead of opening the picker.
	 */
	private void refreshBankCard() {
		if ((payTypeInfo.payWay == 24 || payTypeInfo.payWay == 321)
				&& payTypeInfo.payItemInfoList != null && payTypeInfo.payItemInfoList.size() > 0) {
			bankCardLayout.setVisibility(VISIBLE);
			selectedPayItem = payTypeInfo.payItemInfoList.get(0);
			selectedPayItemIndex = 0;
			for (int i = 0; i < payTypeInfo.payItemInfoList.size(); i++) {
				CashierPayTypeItemInfo tmpItem = payTypeInfo.payItemInfoList.get(i);
				if (tmpItem.lastUsed) {
					selectedPayItem = tmpItem;
					selectedPayItemIndex = i;
					break;
				}
			}
			bankCardNameText.setText(selectedPayItem.payItemTitleForSelected);
			if (payTypeInfo.payWay == 321 && payTypeInfo.payItemInfoList.size() == 1) {
				bankCardArrow.setVisibility(View.GONE);
			} else {
				bankCardArrow.setVisibility(VISIBLE);
			}
			bankCardLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					if (payTypeInfo.payWay == 321 && payTypeInfo.payItemInfoList.size() == 1) {
						EventBus.getDefault().post(
								new OrderPayBankCardEvent(payTypeInfo.payWay,
										payTypeInfo, payTypeInfo
										.payItemInfoList.get(0)));
					} else {
						showPayItemDialog();
					}
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		} else {
			bankCardLayout.setVisibility(GONE);
		}
	}

	/**
	 * The picker is built once and reused: later calls only move its selection to
	 * selectedPayItemIndex, so the item list and listener stay those from the first call. payWay
	 * 321 hides the new-card entry.
	 */
	private void showPayItemDialog() {
		if (payItemDialog == null) {
			payItemDialog = new BankCardChooseDialog(getContext(), payTypeInfo.payItemInfoList, selectedPayItemIndex);
			if (payTypeInfo.payWay == 321) {
				payItemDialog.hideNewCardEntry();
			}
			payItemDialog.setListener(new BankCardChooseDialog.CardSelectListener() {
				@Override
				public void onCardSelected(CashierPayTypeItemInfo payTypeItem, int position) {
					bankCardNameText.setText(payTypeItem.payItemTitleForSelected);
					selectedPayItem = payTypeItem;
					selectedPayItemIndex = position;
					// Clearing every lastUsed flag before setting the chosen one leaves only the
					// chosen card flagged, and refreshBankCard reads that flag to preselect it on
					// the next setData.
					for (CashierPayTypeItemInfo itemInfo : payTypeInfo.payItemInfoList) {
						itemInfo.lastUsed = false;
					}
					payTypeItem.lastUsed = true;
					EventBus.getDefault().post(
							new OrderPayBankCardEvent(payTypeInfo.payWay, payTypeInfo, selectedPayItem));
				}

				@Override
				public void onNewCardClick() {
					// The new-card entry navigates to payTypeInfoUrl; without a navigator nothing
					// happens.
					if (navigator != null) {
						navigator.forward(payTypeInfo.payTypeInfoUrl);
					}
				}
			});
		} else {
			payItemDialog.setSelectedIndex(selectedPayItemIndex);
		}
		if (!payItemDialog.isShowing()) {
			payItemDialog.show();
		}
	}

	// 1-边界全变; 2-上方边界变; 3-下方边界变; 4-不要边界
	private static final int BG_MODE_NONE = 4;
	/**
	 * Corner modes for createCornerBackground, following the note above: all corners rounded, top
	 * only, bottom only; BG_MODE_NONE keeps square corners.
	 */
	private static final int BG_MODE_ALL = 1;
	private static final int BG_MODE_TOP = 2;
	private static final int BG_MODE_BOTTOM = 3;

	/**
	 * Rounds the outer corners of a stacked list. The first row gets top corners, the last row
	 * gets bottom corners unless hasGroup is set, and middle rows get none. Example, size 3: index
	 * 0 TOP, 1 NONE, 2 BOTTOM, or NONE with hasGroup. A single row is fully rounded, or top only
	 * with hasGroup.
	 */
	private void updateBackground(int size, int index, boolean hasGroup) {
		if (size == 1) {
			contentLayout.setBackground(createCornerBackground(hasGroup ? BG_MODE_TOP : BG_MODE_ALL));
		} else if (size == 2) {
			if (index == 0) {
				contentLayout.setBackground(createCornerBackground(BG_MODE_TOP));
			} else {
				contentLayout.setBackground(createCornerBackground(hasGroup ? BG_MODE_NONE : BG_MODE_BOTTOM));
			}
		} else {
			if (index == 0) {
				contentLayout.setBackground(createCornerBackground(BG_MODE_TOP));
			} else if (index == size - 1) {
				contentLayout.setBackground(createCornerBackground(hasGroup ? BG_MODE_NONE : BG_MODE_BOTTOM));
			} else {
				contentLayout.setBackground(createCornerBackground(BG_MODE_NONE));
			}
		}
	}

	private GradientDrawable createCornerBackground(int mode) {
		GradientDrawable cornerBackground = new GradientDrawable();
		cornerBackground.setShape(GradientDrawable.RECTANGLE); // 绘制圆角形状
		cornerBackground.setColor(Color.WHITE); // 背景色
		int radius = AndroidUtil.dp2px(getContext(), 8);

		// setCornerRadii takes x and y radii for top-left, top-right, bottom-right and bottom-left
		// in that order. The first four values therefore round the top edge and the last four the
		// bottom edge, each by 8dp.
		if (mode == BG_MODE_ALL) {
			cornerBackground.setCornerRadii(new float[] { radius, radius,
					radius, radius, radius, radius, radius, radius });
		} else if (mode == BG_MODE_TOP) {
			cornerBackground.setCornerRadii(new float[] { radius, radius,
					radius, radius, 0, 0, 0, 0 });
		} else if (mode == BG_MODE_BOTTOM) {
			cornerBackground.setCornerRadii(new float[] { 0, 0, 0, 0, radius,
					radius, radius, radius });
		} else {
			cornerBackground.setCornerRadii(new float[] { 0, 0, 0, 0, 0, 0, 0,
					0 });
		}

		return cornerBackground;
	}

	/**
	 * Resets isSelect on every bill plan, skipping null entries, so the adapter's highlight then
	 * comes only from its selectedIndex.
	 */
	private void clearBillSelection() {
		if (payTypeInfo != null && payTypeInfo.billInfos != null
				&& payTypeInfo.billInfos.size() > 0) {
			int length = payTypeInfo.billInfos.size();
			PayStagesBaitiaoBillItemInfo tmpBillInfo = null;

			for (int i = 0; i < length; i++) {
				tmpBillInfo = payTypeInfo.billInfos.get(i);
				if (tmpBillInfo != null) {
					tmpBillInfo.isSelect = false;
				}
			}
		}
	}


	/**
	 * Unchecks every coupon, then takes the first detail whose comma-separated recommendPlans
	 * contains plan exactly, stores it in selectedCoupon and shows its couponInfo. Example: plan
	 * "6" matches "3,6,12" but not "16". With no match, every coupon stays unchecked, and
	 * selectedCoupon and the label keep their previous values.
	 */
	private void selectCouponByPlan(String plan){
		if (payTypeInfo != null && payTypeInfo.payCoupon != null && payTypeInfo.payCoupon.payCouponDetails != null
				&& payTypeInfo.payCoupon.payCouponDetails.size() > 0) {
			int length = payTypeInfo.payCoupon.payCouponDetails.size();
			PayCouponDetail tmpCouponInfo = null;
			for (PayCouponDetail detail : payTypeInfo.payCoupon.payCouponDetails) {
				detail.checked = false;
			}
			for (int i = 0; i < length; i++) {
				tmpCouponInfo = payTypeInfo.payCoupon.payCouponDetails.get(i);
				if (tmpCouponInfo != null) {
					if (!TextUtils.isEmpty(tmpCouponInfo.recommendPlans)) {
						String[] split = tmpCouponInfo.recommendPlans.split(",");
						if (split != null) {
							for (int sp = 0; sp < split.length; sp++) {
								if (!TextUtils.isEmpty(split[sp]) && plan.equals(split[sp])) {
									selectedCoupon = tmpCouponInfo;
									couponsText.setText(tmpCouponInfo.couponInfo);
									return;
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Grid adapter for bill plans; as an inner class it uses the outer view's context and
	 * resources.
	 */
	class CashierPayStagesAdapter extends BaseAdapter {

		private List<PayStagesBaitiaoBillItemInfo> billInfos;
		private LayoutInflater inflater;
		/**
		 * Stays -1 until a plan is tapped, so at first only items with isSelect set are
		 * highlighted.
		 */
		private int selectedIndex = -1;

		public CashierPayStagesAdapter(List<PayStagesBaitiaoBillItemInfo> billInfos) {
			this.billInfos = billInfos;
			inflater = LayoutInflater.from(context);
		}

		public void setSelectedIndex(int checkIndex) {
			selectedIndex = checkIndex;
		}

		@Override
		public int getCount() {
			return billInfos.size();
		}

		@Override
		public Object getItem(int i) {
			return billInfos.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		/**
		 * Reuses convertView through a ViewHolder kept in its tag. Plan 1 shows itemInfo with a
		 * fixed no-fee text; other plans read like "100元 x 3期" for firstPay 100 and plan 3. An
		 * item is highlighted when isSelect is set or its position equals selectedIndex.
		 */
		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			ViewHolder holder = null;
			PayStagesBaitiaoBillItemInfo itemInfo = null;
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.pay_stages, viewGroup, false);
				holder.stagesText = (TextView) view.findViewById(R.id.tv_pay_stages);
				holder.stagesDescText = (TextView) view.findViewById(R.id.tv_pay_stages_dec);
				holder.stagesContentLayout = (LinearLayout) view.findViewById(R.id.ll_pay_stages);
				holder.selectIcon = (ImageView) view.findViewById(R.id.iv_select);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			itemInfo = billInfos.get(position);

			if (itemInfo != null) {
				if (itemInfo.plan==1){
					holder.stagesText.setText(itemInfo.itemInfo);
					holder.stagesDescText.setText("0服务费");
				}else {
					holder.stagesText.setText(itemInfo.firstPay + "元 x " + itemInfo.plan + "期");
					holder.stagesDescText.setText("含服务费" + itemInfo.planFee + "元/期");
				}
				if (itemInfo.isSelect) {
					holder.stagesContentLayout.setBackground(getResources().getDrawable(R.drawable.pay_stages_select_bg));
					holder.selectIcon.setVisibility(View.VISIBLE);
					holder.stagesText.setTextColor(Color.parseColor("#FF680A"));
					holder.stagesDescText.setTextColor(Color.parseColor("#FF680A"));
				}else if (selectedIndex==position){
					holder.stagesContentLayout.setBackground(getResources().getDrawable(R.drawable.pay_stages_select_bg));
					holder.selectIcon.setVisibility(View.VISIBLE);
					holder.stagesText.setTextColor(Color.parseColor("#FF680A"));
					holder.stagesDescText.setTextColor(Color.parseColor("#FF680A"));
				} else {
					holder.stagesContentLayout.setBackground(getResources().getDrawable(R.drawable.pay_stages_bg));
					holder.selectIcon.setVisibility(View.GONE);
					holder.stagesText.setTextColor(Color.parseColor("#222222"));
					holder.stagesDescText.setTextColor(Color.parseColor("#999999"));
				}
			}

			return view;
		}

		class ViewHolder {
			TextView stagesText;//标题
			TextView stagesDescText;//描述
			LinearLayout stagesContentLayout;//背景
			ImageView selectIcon;
		}
	}
}
