/*
 * A quantity picker for a product: minus and plus buttons around a number field, and an optional
 * tap area that opens InputCountDialog for typed entry. setmMaxNumber derives the upper limit from
 * stock and resets the count to 1, or to an empty out-of-stock state. setChooseValue shows a given
 * count and enables or disables the buttons against that limit. Button taps and dialog
 * confirmations do not write the field; they pass the proposed count to the OnCountListener. A
 * text watcher copies whatever the field shows into the current count.
 */
package com.wm.priberix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.wm.priberix.R;
import com.wm.priberix.business.util.LogUtil;

public class ChooseCountView extends LinearLayout implements View.OnClickListener,
		InputCountDialog.InputConfirmCallBack {
	private static final String TAG = ChooseCountView.class.getSimpleName();
	private Context mContext;
	private boolean isClickable = false;
	private int inputWidth = 0;
	private int inputHeight = 0;
	/**
	 * Upper limit for the chosen count: the stock capped at 99, or 0 when there is no stock.
	 */
	private int mMaxNumber;// 最大值
	private int totalProCount = 0;// 商品总库存
	/**
	 * Kept in step with the field's text by EtTextWatcher and read back by getCurrentValue.
	 */
	private int mCurrentNum = 0;// 当前选中数量
	private EditText etInputNumber;
	private LayoutInflater mInflater;
	private LinearLayout.LayoutParams mLayoutParams;
	private OnCountListener mClickListener;
	private LinearLayout llRootLayout;
	private LinearLayout llLessLayout;
	private LinearLayout llPlusLayout;
	private ImageView ivLessimg;  // 减号
	private ImageView ivPlusimg;  // 加号
	private LinearLayout inputClickLayout;
	private RelativeLayout inputFlayout;
	private ImageView ivLess;
	private ImageView ivPluss;
	private InputCountDialog mCountDialog;
	private View rootLayout;

	public int getmMaxNumber() {
		return mMaxNumber;
	}

	/**
	 * 动态设置商品库存量
	 * 
	 * @param prCount
	 */
	public void setmMaxNumber(int prCount) {
		totalProCount = prCount;

		// Negative stock only zeroes the maximum; the count, the text and the buttons stay as they
		// were.
		if (totalProCount < 0) {
			mMaxNumber = 0;

		} else if (totalProCount != 0) {
			// Example: stock 150 gives a maximum of 99, count 1, minus disabled and plus enabled;
			// stock 1 gives a maximum of 1 with both buttons disabled.
			if (totalProCount >= 99) {
				mMaxNumber = 99;
			} else {
				mMaxNumber = totalProCount;
			}
			mCurrentNum = 1;
			etInputNumber.setText("1");
			updateLessState(false);
			if (mMaxNumber == 1) {
				updatePlussState(false);
			} else {
				updatePlussState(true);
			}

		} else {
			// Zero stock empties the field so that its hint shows, and disables both buttons.
			mMaxNumber = 0;
			mCurrentNum = 0;
			etInputNumber.setText("");
			etInputNumber.setHint("无货");
			updateLessState(false);
			updatePlussState(false);
		}
		LogUtil.i(TAG, "____mMaxNumber>>>>>>>1: " + mMaxNumber);
	}

	/**
	 * 传递默认值
	 * 
	 * @param newValue
	 */
	public void setChooseValue(int newValue) {
		mCurrentNum = newValue;
		etInputNumber.setText(new StringBuilder(String.valueOf(newValue))
				.toString());

		// Only a value of exactly 1 disables minus, so 0 still leaves it enabled. Example: with a
		// maximum of 5, the value 5 enables minus and disables plus.
		if (mCurrentNum == 1) {
			updateLessState(false);
		} else {
			updateLessState(true);
		}

		if (mCurrentNum >= mMaxNumber) {
			updatePlussState(false);
		} else {
			updatePlussState(true);
		}
	}

	/**
	 * 获取当前值
	 */
	public int getCurrentValue() {
		return mCurrentNum;
	}

	public ChooseCountView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Indexes 0 and 1 are the first two attributes of the styleable. When they are absent,
		// width and height fall back to the dimension resources.
		TypedArray taArray = context.obtainStyledAttributes(attrs,
				R.styleable.ChooseCountView);

		inputWidth = taArray.getDimensionPixelSize(
				0, context
						.getResources().getDimensionPixelSize(
								R.dimen.choose_count_width));
		
		inputHeight = taArray.getDimensionPixelSize(
				1, context
						.getResources().getDimensionPixelSize(
								R.dimen.choose_count_height));

		taArray.recycle();
		// Order matters: initData creates the layout params that addView uses, and the views must
		// exist before initListener attaches to them.
		initData(context);
		initVivew(context);
		initListener();
	}

	public ChooseCountView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChooseCountView(Context context) {
		this(context, null);
	}

	/**
	 * 设置接口监听器
	 * 
	 * @param countListener
	 */
	public void setOnCountListener(OnCountListener countListener) {
		mClickListener = countListener;
	}

	private void initVivew(Context context) {
		mContext = context;
		setOrientation(LinearLayout.HORIZONTAL);
		rootLayout = View.inflate(mContext, R.layout.choose_count_view_layout,
				null);
		llLessLayout = (LinearLayout) rootLayout
				.findViewById(R.id.number_less_input_layout);
		llPlusLayout = (LinearLayout) rootLayout
				.findViewById(R.id.number_plus_input_layout);
		ivLessimg = (ImageView) rootLayout
				.findViewById(R.id.number_less_input_img);
		ivPlusimg = (ImageView) rootLayout
				.findViewById(R.id.number_plus_input_img);
		etInputNumber = (EditText) rootLayout
				.findViewById(R.id.number_input_edit);

		inputFlayout = (RelativeLayout) rootLayout
				.findViewById(R.id.input_f_layout);
		inputClickLayout = (LinearLayout) rootLayout
				.findViewById(R.id.input_click_layout);
		initInputSize();
		// The tap-to-type area starts hidden, so the dialog cannot open until setOnClickable(true)
		// is called.
		setOnClickable(false);

		addView(rootLayout, mLayoutParams);

	}

	private void initInputSize() {
		// The cast requires the frame's parent in the inflated layout to be a LinearLayout. Width
		// and height come from the constructor's attributes.
		LayoutParams inputParams = (LayoutParams) inputFlayout
				.getLayoutParams();
		inputParams.width = inputWidth;
		inputParams.height = inputHeight;
		inputFlayout.setLayoutParams(inputParams);
	}

	/**
	 * listener
	 */
	private void initListener() {
		etInputNumber.addTextChangedListener(new EtTextWatcher());
		llLessLayout.setOnClickListener(this);
		llPlusLayout.setOnClickListener(this);
		inputClickLayout.setOnClickListener(this);

	}

	private void initData(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

	}

	public void setOnClickable(boolean isClick) {
		isClickable = isClick;
		if (isClickable) {
			inputClickLayout.setVisibility(View.VISIBLE);
			inputClickLayout.setClickable(true);
			inputClickLayout.setOnClickListener(this);// for easy click
		} else {
			inputClickLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * set background for less when least
	 * 
	 * @param less
	 */
	private void updateLessState(boolean less) {
		if (less) {
			llLessLayout.setClickable(true);
			llLessLayout.setEnabled(true);
			ivLessimg.setBackgroundResource(R.drawable.cart_btn_minus_hl);
		} else {
			llLessLayout.setClickable(false);
			llLessLayout.setEnabled(false);
			ivLessimg.setBackgroundResource(R.drawable.cart_btn_minus_nor);
		}
	}

	/**
	 * set background for plus when max
	 * 
	 * @param pluss
	 */
	private void updatePlussState(boolean pluss) {
		if (pluss) {
			llPlusLayout.setClickable(true);
			llPlusLayout.setEnabled(true);
			ivPlusimg.setBackgroundResource(R.drawable.cart_btn_plus_hl);
		} else {
			llPlusLayout.setClickable(false);
			llPlusLayout.setEnabled(false);
			ivPlusimg.setBackgroundResource(R.drawable.cart_btn_plus_nor);
		}
	}

	@Override
	public void onClick(View v) {
		int number;
		switch (v.getId()) {
		case R.id.number_less_input_layout:
			// Empty or non-numeric text parses as 0.
			try {
				number = Integer.parseInt(etInputNumber.getEditableText()
						.toString().trim());
			} catch (Exception e) {
				number = 0;
				Log.e(TAG, "数目解析出错!");
			}
			// The decrement stops at 1. The listener still receives a result when nothing changed:
			// 1 stays 1, and empty text gives 0. The field's text is not rewritten here.
			if (number - 1 >= 1) {
				number--;
				if (number == 1) {
					updateLessState(false);
				} else {
					updateLessState(true);
				}
			} else {
				updateLessState(false);
			}
			if (mClickListener != null) {
				mClickListener.countResult(number);
			}
			etInputNumber.setSelection(etInputNumber.getEditableText()
					.toString().length());
			break;

		case R.id.number_plus_input_layout:
			try {
				number = Integer.parseInt(etInputNumber.getEditableText()
						.toString().trim());
			} catch (Exception e) {
				number = 0;
				Log.e(TAG, "数目解析出错!");
			}
			// Example: with a maximum of 3 and text 2, the view reports 3 and disables plus; at 3
			// this test fails and a toast explains the limit.
			if (number + 1 <= mMaxNumber) {// <商品总库存 <=动态库存
				number++;
				if (number == mMaxNumber) {
					updatePlussState(false);
				} else {
					updatePlussState(true);
				}
				LogUtil.e(TAG, "mMaxNumber: " + mMaxNumber + "  plusnumber: "
						+ number);
				if (mClickListener != null) {
					mClickListener.countResult(number);
				}
				etInputNumber.setSelection(etInputNumber.getEditableText()
						.toString().length());
			} else {
				updatePlussState(false);
				// Stock below 99 means the stock set the limit; otherwise the 99 cap did. With no
				// stock the field is empty, parses as 0, and shows the stock message.
				if (99 > totalProCount) {
					Toast.makeText(mContext, "不能大于当前库存数量",Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(mContext, "一次性购买数量不能超过99件",Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		case R.id.input_click_layout:
			// 显示输入框
			showInputCountDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示输入框
	 */
	private void showInputCountDialog() {
		// A new dialog is built on each tap with the current maximum and stock, and it reports
		// back through OnConfirm.
		mCountDialog = new InputCountDialog(mContext, R.style.ConfirmDialog,
				mMaxNumber,totalProCount, this);
		mCountDialog.setCanceledOnTouchOutside(true);
		mCountDialog.show();
	}

	@Override
	public void OnConfirm(int count) {
		// The confirmed count is only forwarded; this view's field and current count are not
		// changed here.
		if (mClickListener != null) {
			mClickListener.countResult(count);
		}
	}

	class EtTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			LogUtil.i(TAG, "onTextChanged: " + s.toString());

			// Runs for every text change, including those made by setChooseValue and
			// setmMaxNumber. Empty text, as in the out-of-stock state, yields 0.
			int number;
			try {
				number = Integer.parseInt(s.toString().trim());
			} catch (Exception e) {
				number = 0;
				Log.e(TAG, "数目解析出错!");
			}
			/*
			 * change currentNum to change lessLayout
			 */
			mCurrentNum = number;
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	/**
	 * Receives each count the view proposes, whether it comes from minus, plus or the dialog.
	 */
	public interface OnCountListener {
		/*
		 * 抽象接口，把获取的参数，传递出去
		 */
		public void countResult(int count);

	}

}
