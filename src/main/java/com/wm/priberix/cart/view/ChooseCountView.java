/*
 * Shows a count stepper with minus, value and plus areas. Tapping the value opens an
 * InputCountDialog. Taps never change the shown value themselves: each proposed value goes to
 * OnCountListener, and the owner must call setChooseValue or setNumber to display it. setNumber
 * fixes the upper limit at the smaller of stock and 99. setActivity must be called before the
 * value is tapped, since the dialog is built from mActivity.
 */
package com.wm.priberix.cart.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.view.InputCountDialog;

public class ChooseCountView extends LinearLayout implements View.OnClickListener,
		InputCountDialog.InputConfirmCallBack {

	private static final String TAG = ChooseCountView.class.getSimpleName();

	private Activity mActivity;

	private InputCountDialog mCountDialog;

	private View mSubtractLayout;

	private ImageView mSubtractIV;

	private View mValueLayout;

	private TextView mValueTV;

	private View mAddLayout;

	private ImageView mAddIV;

	private int mProductStock;
	
	private int mCurrentNumber;

	private int mMaxNumber;

	private OnCountListener mClickListener;

	public ChooseCountView(Context context) {
		super(context);
		init(context);
	}

	public ChooseCountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		initVivew(context);
		initListener();
	}

	private void initVivew(Context context) {
		View.inflate(context, R.layout.view_cart_choose_count, this);
		mSubtractLayout = findViewById(R.id.choose_count_subtract_layout);
		mSubtractIV = (ImageView) findViewById(R.id.choose_count_subtract_iv);
		mValueLayout = findViewById(R.id.choose_count_value_layout);
		mValueTV = (TextView) findViewById(R.id.choose_count_value_tv);
		mAddLayout = findViewById(R.id.choose_count_add_layout);
		mAddIV = (ImageView) findViewById(R.id.choose_count_add_iv);
	}

	private void initListener() {
		mSubtractLayout.setOnClickListener(this);
		mValueLayout.setOnClickListener(this);
		mAddLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_count_subtract_layout:
			// 1 is the lower bound, so at 1 the minus tap does nothing.
			if (mCurrentNumber > 1) {
				if (mClickListener != null) {
					mClickListener.countResult(mCurrentNumber -1);
				}
			}
			break;
		case R.id.choose_count_value_layout:
			showInputCountDialog();
			break;
		case R.id.choose_count_add_layout:
			// At the limit the plus tap is ignored. For example, with stock 120 the limit is 99
			// and 99 cannot go up.
			if (mCurrentNumber < mMaxNumber) {
				if (mClickListener != null) {
					mClickListener.countResult(mCurrentNumber + 1);
				}
			}
			break;
		default:
			break;
		}
	}

	public void setActivity(Activity activity) {
		this.mActivity = activity;
	}

	public void setOnCountListener(OnCountListener countListener) {
		this.mClickListener = countListener;
	}

	/**
	 * 设置库存和数值
	 * @param maxNumber
	 * @param chooseValue
	 */
	public void setNumber(int maxNumber, int chooseValue) {
		mProductStock = maxNumber;

		// 最多可选 99 件
		if (mProductStock >= 99) {
			mMaxNumber = 99;
		} else {
			mMaxNumber = mProductStock;
		}
		setChooseValue(chooseValue);
	}

	public void setChooseValue(int chooseValue) {
		mCurrentNumber = chooseValue;
		mValueTV.setText(String.valueOf(mCurrentNumber));

		// Each button is disabled by turning off both clickable and enabled, with its icon swapped
		// to match.
		updateSubtractState(mCurrentNumber > 1);
		updateAddState(mCurrentNumber < mMaxNumber);
	}

	@Override
	public void OnConfirm(int count) {
		// The dialog's count is forwarded unchanged, and any range limit is left to the dialog,
		// which receives both the limit and the raw stock.
		if (mClickListener != null) {
			mClickListener.countResult(count);
		}
	}

	private void updateSubtractState(boolean isAvailable) {
		mSubtractLayout.setClickable(isAvailable);
		mSubtractLayout.setEnabled(isAvailable);
		mSubtractIV.setBackgroundResource(isAvailable ? R.drawable.cart_btn_minus_hl
				: R.drawable.cart_btn_minus_nor);
	}

	private void updateAddState(boolean isAvailable) {
		mAddLayout.setClickable(isAvailable);
		mAddLayout.setEnabled(isAvailable);
		mAddIV.setBackgroundResource(isAvailable ? R.drawable.cart_btn_plus_hl
				: R.drawable.cart_btn_plus_nor);
	}

	private void showInputCountDialog() {
		// A new dialog is built on each tap, so it always starts from the current limit and stock.
		mCountDialog = new InputCountDialog(mActivity, R.style.ConfirmDialog, mMaxNumber,
				mProductStock, this);
		mCountDialog.setCanceledOnTouchOutside(true);
		mCountDialog.show();
	}

	public interface OnCountListener {
		public void countResult(int count);
	}
}
