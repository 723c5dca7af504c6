/*
 * Renders one payment-method row of a cashier list: icon, name, balance, promo label, description
 * and a selection checkbox. setData fills the row from a CashierPayTypeInfo. It greys the row and
 * disables the checkbox when the code differs from the available code, and it hides the divider on
 * the last row. User checks go to PayTypeCheckedChangeListener, which is given this view.
 * setSelectState changes the check without notifying that listener, while resetToUnavailable greys
 * the row and unchecks it.
 */
package com.wm.priberix.pages.pay.view;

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
import com.wm.priberix.business.dto.pay.CashierPayTypeInfo;
import com.wm.priberix.business.util.LogUtil;
import com.wm.priberix.pages.pay.OrderPayPage;

public class PayTypeView extends RelativeLayout {
	private final static String TAG = PayTypeView.class.getSimpleName();
	
	private Context context;
	
	private ImageView iconView;
	private TextView nameView;
	private TextView balanceView;
	private TextView labelView;
	private TextView descView;
	private CheckBox checkBox;
	private View dividerView;
	
	/**
	 * The item and listener from the last setData call. They stay null until setData runs.
	 */
	CashierPayTypeInfo payTypeInfo;
	OrderPayPage.PayWayListener payWayListener;
	
	public PayTypeView(Context context) {
		super(context);
		initView(context);
	}
	
	public PayTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context){
		this.context = context;
		
		// Inflates the layout into this view, so the findViewById calls below find its children.
		View.inflate(context, R.layout.view_pay_type, this);
		
		iconView = (ImageView) findViewById(R.id.pay_type_icon_iv);
		nameView = (TextView) findViewById(R.id.pay_type_name_tv);
		balanceView = (TextView) findViewById(R.id.pay_type_balance_tv);
		labelView = (TextView) findViewById(R.id.pay_type_laber_tv);
		descView = (TextView) findViewById(R.id.pay_type_desc_tv);
		checkBox = (CheckBox) findViewById(R.id.pay_type_select_cb);
		dividerView = findViewById(R.id.pay_type_divider_view);
		
		// The listener field is already set here, because field initializers run before the
		// constructor body that calls initView.
		checkBox.setOnCheckedChangeListener(checkedChangeListener);
	}
	
	public void setData(CashierPayTypeInfo payTypeInfo, boolean isLast, OrderPayPage.PayWayListener payWayListener){
		this.payTypeInfo = payTypeInfo;
		this.payWayListener = payWayListener;
		
		LogUtil.info(TAG, "payTypeInfo:" + payTypeInfo);
		
		// Balance and card rows pick their icon by availability, while the WeChat row has a single
		// icon. An unknown payWay leaves the icon and balance visibility from the previous bind.
		if(CashierPayTypeInfo.PAY_WAY_BALANCE.equals(payTypeInfo.payWay)){
			if(CashierPayTypeInfo.PAY_AVAILABLE.equals(payTypeInfo.code)){
				iconView.setImageResource(R.drawable.pay_type_balance_available);
				
			}else{
				iconView.setImageResource(R.drawable.pay_type_balance_unavailable);
			}
			
			balanceView.setVisibility(View.VISIBLE);
			
		}else if(CashierPayTypeInfo.PAY_WAY_CARD.equals(payTypeInfo.payWay)){
			if(CashierPayTypeInfo.PAY_AVAILABLE.equals(payTypeInfo.code)){
				iconView.setImageResource(R.drawable.pay_type_card_available);
				
			}else{
				iconView.setImageResource(R.drawable.pay_type_card_unavailable);
			}
			
			balanceView.setVisibility(View.GONE);
			
		}else if(CashierPayTypeInfo.PAY_WAY_WEIXIN.equals(payTypeInfo.payWay)){
			iconView.setImageResource(R.drawable.pay_type_weixin);
			
			balanceView.setVisibility(View.GONE);
			
		}
		
		if(CashierPayTypeInfo.PAY_AVAILABLE.equals(payTypeInfo.code)){
			nameView.setTextColor(getResources().getColor(R.color.pay_type_name_text_color));
			balanceView.setTextColor(getResources().getColor(R.color.pay_type_balance_text_color));
			// On an available row, discountFlag switches the description to the highlight color.
			if(payTypeInfo.discountFlag){
				descView.setTextColor(getResources().getColor(R.color.color_icon_background));
				
			}else{
				descView.setTextColor(getResources().getColor(R.color.pay_type_desc_text_color));
			}
			
			checkBox.setEnabled(true);
			
		}else{
			nameView.setTextColor(getResources().getColor(R.color.pay_type_disable_text_color));
			balanceView.setTextColor(getResources().getColor(R.color.pay_type_disable_text_color));
			descView.setTextColor(getResources().getColor(R.color.pay_type_disable_text_color));
			
			checkBox.setEnabled(false);
		}
		
		if(isLast){
			// INVISIBLE hides the last row's divider but keeps its space.
			dividerView.setVisibility(View.INVISIBLE);
		}else{
			dividerView.setVisibility(View.VISIBLE);
		}
		
		nameView.setText(payTypeInfo.title);
		balanceView.setText(payTypeInfo.totalFee);
		
		// The promo label appears only when it has text and the method is available.
		if(!TextUtils.isEmpty(payTypeInfo.iconContent) && 
				CashierPayTypeInfo.PAY_AVAILABLE.equals(payTypeInfo.code)){
			
			labelView.setVisibility(View.VISIBLE);
			labelView.setText(payTypeInfo.iconContent);
			
		}else{
			labelView.setVisibility(View.GONE);
		}
		
		descView.setText(payTypeInfo.official);
		
		// The listener is attached, so a change in the check here notifies it.
		if(CashierPayTypeInfo.PAY_DEFAULT_WAY.equals(payTypeInfo.isDefaultPayWay)){
			checkBox.setChecked(true);
			
		}else{
			checkBox.setChecked(false);
		}
	}
	
	/**
	 * 重新设置为不可用状态
	 */
	public void resetToUnavailable(){
		nameView.setTextColor(getResources().getColor(R.color.pay_type_disable_text_color));
		balanceView.setTextColor(getResources().getColor(R.color.pay_type_disable_text_color));
		descView.setTextColor(getResources().getColor(R.color.pay_type_disable_text_color));
		
		checkBox.setEnabled(false);
		// The listener stays attached, so unchecking a checked row notifies it.
		checkBox.setChecked(false);
	}
	
	/**
	 * 设置当前控件的选中状态，不触发选中监听
	 */
	public void setSelectState(boolean selected){
		// The listener is detached around setChecked, so this programmatic change is not reported.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(selected);
		checkBox.setOnCheckedChangeListener(checkedChangeListener);
	}
	
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new PayTypeCheckedChangeListener(this);
}
