/*
 * Renders one payment-method row from a CashierPayTypeInfo and reports check changes to the pay
 * screen. setData picks the icon from the pay way and availability code. When the code is not the
 * available one, it greys the texts and disables the checkbox. It also hides the divider on the
 * last row, fills the texts and checks the box for the default way. Check changes go through one
 * shared listener to the PayCallback, together with the info and this view; setSelectState changes
 * the box without that notification, while setData and disableState notify whenever the box state
 * actually flips.
 */
package com.wm.priberix.activity.pay.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.activity.pay.OrderPayActivity;
import com.wm.priberix.dto.pay.CashierPayTypeInfo;
import com.wm.priberix.util.AppLog;

/**
 * 支付方式view
 */
public class PayTypeView extends RelativeLayout {

	private static final String TAG = PayTypeView.class.getSimpleName();

	private Context context;
	private ImageView iconView;
	private TextView nameView;
	private TextView balanceView;
	private TextView labelView;
	private TextView descView;
	private CheckBox selectCheckBox;
	private View dividerView;

	/**
	 * Set by setData and handed back unchanged in every check-change notification, so the callback
	 * can tell which method row changed.
	 */
	CashierPayTypeInfo payTypeInfo;
	OrderPayActivity.PayCallback payCallback;

	public PayTypeView(Context context) {
		super(context);
		initView(context);
	}

	public PayTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		View.inflate(this.context, R.layout.view_pay_type, this);
		iconView = (ImageView) findViewById(R.id.pay_type_icon_iv);
		nameView = (TextView) findViewById(R.id.pay_type_name_tv);
		balanceView = (TextView) findViewById(R.id.pay_type_balance_tv);
		labelView = (TextView) findViewById(R.id.pay_type_laber_tv);
		descView = (TextView) findViewById(R.id.pay_type_desc_tv);
		selectCheckBox = (CheckBox) findViewById(R.id.pay_type_select_cb);
		dividerView = findViewById(R.id.pay_type_divider_view);

		// Installed before any data arrives; until setData assigns payCallback, check changes are
		// dropped by the null check in the listener.
		selectCheckBox.setOnCheckedChangeListener(checkedChangeListener);
	}

	public void setData(CashierPayTypeInfo payTypeInfo, boolean isLast,
			OrderPayActivity.PayCallback payCallback) {
		this.payTypeInfo = payTypeInfo;

		// Assigned before the checkbox is set at the end of this method, so that setChecked call
		// already notifies this callback whenever it changes the box state.
		this.payCallback = payCallback;
		
		AppLog.log(TAG, "payTypeInfo:" + payTypeInfo);

		// Only the balance and card ways vary the icon by availability and decide the balance
		// text's visibility; an unmatched pay way leaves both as an earlier setData call left
		// them.
		if (CashierPayTypeInfo.PAY_WAY_BALANCE.equals(payTypeInfo.payWay)) {
			if (CashierPayTypeInfo.PAY_AVAILABLE.equals(payTypeInfo.code)) {
				// 可用状态
				iconView.setImageResource(R.drawable.pay_type_balance_available);
			} else {
				// 不可用状态
				iconView.setImageResource(R.drawable.pay_type_balance_unavailable);
			}
			balanceView.setVisibility(View.VISIBLE);
		} else if (CashierPayTypeInfo.PAY_WAY_CARD.equals(payTypeInfo.payWay)) {
			if (CashierPayTypeInfo.PAY_AVAILABLE.equals(payTypeInfo.code)) {
				// 可用状态
				iconView.setImageResource(R.drawable.pay_type_card_available);
			} else {
				// 不可用状态
				iconView.setImageResource(R.drawable.pay_type_card_unavailable);
			}
			balanceView.setVisibility(View.GONE);
		} else if (CashierPayTypeInfo.PAY_WAY_WEIXIN
				.equals(payTypeInfo.payWay)) {
			iconView.setImageResource(R.drawable.pay_type_weixin);
			balanceView.setVisibility(View.GONE);
		}

		// Availability is decided apart from the pay way, so for example an unavailable wechat row
		// keeps its single icon but still gets the disabled colors and a disabled box.
		if (CashierPayTypeInfo.PAY_AVAILABLE.equals(payTypeInfo.code)) {
			nameView.setTextColor(getResources().getColor(R.color.pay_type_name_text_color));
			balanceView.setTextColor(getResources().getColor(R.color.pay_type_balance_text_color));
			descView.setTextColor(getResources().getColor(R.color.pay_type_desc_text_color));
			selectCheckBox.setEnabled(true);
		} else {
			nameView.setTextColor(getResources().getColor(R.color.pay_type_disable_text_color));
			balanceView.setTextColor(getResources().getColor(R.color.pay_type_disable_text_color));
			descView.setTextColor(getResources().getColor(R.color.pay_type_disable_text_color));
			selectCheckBox.setEnabled(false);
		}

		if (isLast) {
			// INVISIBLE rather than GONE keeps the divider's space in the layout on the last row.
			dividerView.setVisibility(View.INVISIBLE);
		} else {
			dividerView.setVisibility(View.VISIBLE);
		}
		
		nameView.setText(payTypeInfo.title);
		balanceView.setText(payTypeInfo.totalFee);
		// The label shows only when iconContent is non-null and non-empty; otherwise GONE removes
		// it from the layout.
		if (!TextUtils.isEmpty(payTypeInfo.iconContent)) {
			labelView.setVisibility(View.VISIBLE);
			labelView.setText(payTypeInfo.iconContent);
		} else {
			labelView.setVisibility(View.GONE);
		}
		descView.setText(payTypeInfo.official);

		if (CashierPayTypeInfo.PAY_DEFAULT_WAY
				.equals(payTypeInfo.isDefaultPayWay)) {
			selectCheckBox.setChecked(true);

		} else {
			selectCheckBox.setChecked(false);
		}
	}
	
	/**
	 * Forces the disabled look without new data; unchecking here notifies the callback if the box
	 * was checked and payCallback is set.
	 */
	public void disableState() {
		nameView.setTextColor(getResources().getColor(
				R.color.pay_type_disable_text_color));
		balanceView.setTextColor(getResources().getColor(
				R.color.pay_type_disable_text_color));
		descView.setTextColor(getResources().getColor(
				R.color.pay_type_disable_text_color));
		selectCheckBox.setEnabled(false);
		selectCheckBox.setChecked(false);
	}
	
	/**
	 * Detaching the listener around setChecked lets a caller set this box silently, so a callback
	 * that updates other rows cannot set off its own notification again.
	 */
	public void setSelectState(boolean isSelected) {
		selectCheckBox.setOnCheckedChangeListener(null);
		selectCheckBox.setChecked(isSelected);
		selectCheckBox.setOnCheckedChangeListener(checkedChangeListener);
	}

	/**
	 * One listener instance is shared by initView and setSelectState, so reattaching restores
	 * exactly the same behavior.
	 */
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(payCallback != null) {
				payCallback.onCheckStateChanged(isChecked, payTypeInfo, PayTypeView.this);
			}
		}
	};
}
