/*
 * Renders one cart mode header from a RespCartMode. It switches between a display view with the
 * name and optional tips, and an edit view with a checkbox. Views are looked up by id after the
 * layout is inflated, and setData picks visibility and contents from the mode and three flags.
 */
package com.wm.priberix.views.cart;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.cart.RespCartMode;

public class CartModeView extends LinearLayout {

	private View mRootLayout;
	private View mDisplayView;
	private TextView mDisplayNameTV;
	private TextView mDescTV;
	private View mEditView;
	private View mSelectLayout;
	CheckBox mSelectCB;
	private TextView mEditNameTV;

	private Context mContext;
	ModeStateChangeListener mStateChangeListener;

	public CartModeView(Context context) {
		super(context);
		initView(context);
	}

	public CartModeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		inflate(context, R.layout.item_cart_mode, this);

		mRootLayout = findViewById(R.id.mode_root_layout);
		mDisplayView = findViewById(R.id.mode_display_view);
		mDisplayNameTV = (TextView) findViewById(R.id.mode_display_name_tv);
		mDescTV = (TextView) findViewById(R.id.mode_desc_tv);
		mEditView = findViewById(R.id.mode_edit_view);
		mSelectLayout = findViewById(R.id.mode_select_layout);
		mSelectCB = (CheckBox) findViewById(R.id.mode_select_cb);
		mEditNameTV = (TextView) findViewById(R.id.mode_edit_name_tv);

		// Clicks on the select layout go to ModeSelectClickListener, which receives this view.
		// mSelectCB and mStateChangeListener are package-visible.
		mSelectLayout.setOnClickListener(new ModeSelectClickListener(this));
	}

	public void setData(RespCartMode mode, boolean isFirstMode, boolean isLastDeliveryMode, boolean editMode) {
		// Shown when the mode has wares, or has only recommendations outside edit mode, and hidden
		// when it has neither. For example, a mode with recommendations but no wares disappears in
		// edit mode.
		if((mode.hasWare() || mode.hasRecommend()) && (mode.hasWare() || !editMode)){
			mRootLayout.setVisibility(View.VISIBLE);
			// 设置模式名称
			if(mode.groupName.length() == 2){
				char w1 = mode.groupName.charAt(0);
				char w2 = mode.groupName.charAt(1);
				mDisplayNameTV.setText(w1 + "  " + w2);
			}else{
				mDisplayNameTV.setText(mode.groupName);
			}
			mEditNameTV.setText(mode.groupName);

			// 设置模式描述
			if(isFirstMode && !TextUtils.isEmpty(mode.groupTips)){
				mDescTV.setVisibility(View.VISIBLE);
				mDescTV.setText(mode.groupTips);
			}else{
				mDescTV.setVisibility(View.GONE);
			}

			// 设置模式选择按钮背景状态选择器
			if(isLastDeliveryMode){
				mSelectCB.setButtonDrawable(R.drawable.selector_cart_delivery_check);
			}else{
				mSelectCB.setButtonDrawable(R.drawable.selector_cart_notdelivery_check);
			}

			// 根据模式判断是否需要显示选择view，或者显示view
			if(editMode){
				mEditView.setVisibility(View.VISIBLE);
				mDisplayView.setVisibility(View.GONE);
				// The checkbox state is refreshed only in edit mode; outside it, the box keeps its
				// last value.
				mSelectCB.setChecked(mode.isEditChecked);
			}else{
				mEditView.setVisibility(View.GONE);
				mDisplayView.setVisibility(View.VISIBLE);
			}
		}else{
			mRootLayout.setVisibility(View.GONE);
		}
	}

	public void setOnModeStateChangeListener(ModeStateChangeListener listener){
		mStateChangeListener = listener;
	}

	public interface ModeStateChangeListener{
		public void onCheckedChanged(boolean isChecked);
	}

}
