/*
 * Renders one cart row for a ware and turns taps on it into cart actions, with behaviour split by
 * the edit flag passed to setData. setData must run before any click is handled, because the
 * select and count handlers read mWare directly. In edit mode, selection and count changes are
 * written only into the bound RespWare's edit fields and reported through
 * OnWareStateChangeListener. Otherwise, a progress dialog is shown and CartManager.updateCart is
 * sent the new checked state or count. ChooseCountView only proposes counts through countResult,
 * and this class decides what happens to each one.
 */
package com.wm.priberix.cart.view;

import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.wm.priberix.R;
import com.wm.priberix.activity.my.AddShoppingTrolleyActivity;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.dto.cart.RespWare;
import com.wm.priberix.manager.CartManager;
import com.wm.priberix.preference.Store;
import com.wm.priberix.util.DecimalUtil;
import com.wm.priberix.util.XutilsImageLoader;

public class CartWareView extends RelativeLayout {
	private static final String TAG = CartWareView.class.getSimpleName();

	private BaseActivity mActivity;

	private RespWare mWare;

	private String mStoreId;

	private String mStoreName;

	private boolean mIsEdit;

	private OnWareStateChangeListener mStateChangeListener;

	private View mSelectLayout;

	private CheckBox mSelectCB;

	private CheckBox mEditSelectCB;

	private ImageView mPictureIV;

	private TextView mNameTV;

	private TextView mPriceTV;

	private ChooseCountView mChooseCountView;

	private TextView mMsgTV;

	private TextView mOosTV;

	private TextView mInvalidTV;

	private View mBottomDividerView;

	public CartWareView(BaseActivity activity) {
		// The view's own context is the application context, while inflation at init uses the
		// activity.
		super(activity.getApplicationContext());
		init(activity);
	}

	public CartWareView(BaseActivity activity, AttributeSet attrs) {
		super(activity.getApplicationContext(), attrs);
		init(activity);
	}

	private void init(BaseActivity activity) {
		mActivity = activity;
		View.inflate(mActivity, R.layout.item_cart_ware, this);

		mSelectLayout = findViewById(R.id.ware_select_layout);
		mSelectCB = (CheckBox) findViewById(R.id.ware_select_cb);
		mEditSelectCB = (CheckBox) findViewById(R.id.ware_edit_select_cb);
		mPictureIV = (ImageView) findViewById(R.id.ware_picture_iv);
		mPriceTV = (TextView) findViewById(R.id.ware_price_tv);
		mNameTV = (TextView) findViewById(R.id.ware_name_tv);
		mChooseCountView = (ChooseCountView) findViewById(R.id.ware_choose_count_view);
		mMsgTV = (TextView) findViewById(R.id.ware_msg_tv);
		mOosTV = (TextView) findViewById(R.id.ware_oos_tv);
		mInvalidTV = (TextView) findViewById(R.id.ware_invalid_tv);
		mBottomDividerView = findViewById(R.id.ware_bottom_divider_view);

		setListener();
	}

	private void setListener() {
		mNameTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpToWareDetailActivity();
			}
		});

		mPictureIV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpToWareDetailActivity();
			}
		});

		mSelectLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 如果在编辑状态点击了checkbox
				if (mIsEdit) {
					// Flips the edit checkbox from its current on-screen state, so every tap
					// toggles it.
					boolean isSelected = !mEditSelectCB.isChecked() ? true : false;
					mEditSelectCB.setChecked(isSelected);
					// Storing the state on the ware lets a later setData restore the checkbox from
					// isEditChecked.
					mWare.isEditChecked = mEditSelectCB.isChecked();
					if (mStateChangeListener != null) {
						mStateChangeListener.onWareEditCheckedChanged(mWare.sku, mWare.isEditChecked);
					}
				} else {
					// Out-of-stock (1) and off-the-shelf (2) wares cannot be toggled outside edit
					// mode. Taps on them are ignored.
					if ((mWare.status != 2) && (mWare.status != 1)) {
						// The ware's own checked flag is not changed here, and the new state is
						// only sent to CartManager. Only the checked value differs from the
						// current cart entry, since the count is resent unchanged.
						boolean checked = !mWare.checked ? true : false;
						mActivity.showDialog();
						CartManager.getInstance(mActivity).updateCart(mWare.sku, mWare.count, checked,
								mStoreId);
					}
				}
			}
		});

		mChooseCountView.setOnCountListener(new ChooseCountView.OnCountListener() {
			@Override
			public void countResult(int count) {
				if (mIsEdit) {
					// Edit mode updates the counter at once. The normal branch never calls
					// setChooseValue, so its display changes only when setData binds fresh data.
					mWare.isEditCountChanged = true;
					mWare.editCount = count;
					mChooseCountView.setChooseValue(count);
					// setData must have been given a listener before counts are edited in edit
					// mode, since it is called here without a check.
					mStateChangeListener.onWareEditCountChanged();
				} else {
					mActivity.showDialog();
					MobclickAgent.onEvent(mActivity, "cart_edit_count");
					// Counts from the input dialog reach here without a range check by
					// ChooseCountView, so they are capped to stock. For example, stock 5 and an
					// entry of 8 sends 5 and shows the no-more toast. Edit mode applies no such
					// cap.
					if (count > mWare.stock) {
						count = mWare.stock;
						mActivity.showToastSafe(mActivity.getString(R.string.no_more_ware), 0);
					}
					CartManager.getInstance(mActivity).updateCart(mWare.sku, count, mWare.checked,
							mStoreId);
				}
			}
		});
	}

	public void setData(RespWare ware, String storeId, String storeName, boolean isEdit,
			OnWareStateChangeListener listener) {
		mWare = ware;
		mStoreId = storeId;
		mStoreName = storeName;
		mIsEdit = isEdit;
		mStateChangeListener = listener;

		// 0: normal, 1: out of stock, 2: off the shelf, 3: stock not enough
		switch (ware.status) {
		case 0:
			updateUI(true, isEdit);
			// A normal ware whose count exceeds stock still gets the stock message. For example,
			// count 7 and stock 5 shows the message formatted with 5.
			if (ware.count > ware.stock) {
				mMsgTV.setText(String.format(mActivity.getString(R.string.ware_stock_format),
						ware.stock));
			} else {
				mMsgTV.setVisibility(GONE);
			}
			break;
		case 1:
			updateUI(false, isEdit);
			mOosTV.setText(mActivity.getString(R.string.ware_oos));
			mOosTV.setTextColor(mActivity.getResources().getColor(R.color.gray_mm));
			break;
		case 2:
			updateUI(false, isEdit);
			mOosTV.setText(mActivity.getString(R.string.ware_under_carriage));
			mOosTV.setTextColor(mActivity.getResources().getColor(R.color.red));
			break;
		case 3:
			updateUI(true, isEdit);
			mMsgTV.setText(String.format(mActivity.getString(R.string.ware_stock_format),
					ware.stock));
			break;
		default:
			break;
		}

		mNameTV.setText(ware.name);
		// promotionPrice is divided by 100.0 before formatting. For example, 1299 passes 12.99.
		mPriceTV.setText(String.format(mActivity.getString(R.string.cart_price_format),
				DecimalUtil.formatFenToYuan(ware.promotionPrice / 100.0)));
		mSelectCB.setChecked(ware.checked);
		mEditSelectCB.setChecked(ware.isEditChecked);

		XutilsImageLoader.getInstance(mActivity)
				.display(mPictureIV, ware.imgUrl, 1);

		// The counter's limit comes from stock. It shows the pending edit count only in edit mode
		// after that ware's count was edited, and otherwise the cart count.
		mChooseCountView.setNumber(ware.stock,
				isEdit && ware.isEditCountChanged ? ware.editCount : ware.count);
		mChooseCountView.setActivity(mActivity);
	}

	public void setBottomDividerVisibility(int visibility) {
		mBottomDividerView.setVisibility(visibility);
	}

	/**
	 * hasWare rows show price, counter and message. Other rows show the unavailable label instead.
	 * Outside edit mode unavailable rows hide both checkboxes and show the invalid label, while
	 * edit mode shows the edit checkbox so they can still be selected.
	 */
	private void updateUI(boolean hasWare, boolean isEdit) {
		if (hasWare) {
			mPriceTV.setVisibility(View.VISIBLE);
			mChooseCountView.setVisibility(View.VISIBLE);
			mMsgTV.setVisibility(View.VISIBLE);
			mOosTV.setVisibility(View.INVISIBLE);

			if (!isEdit) {
				mSelectCB.setVisibility(View.VISIBLE);
				mEditSelectCB.setVisibility(View.INVISIBLE);
			} else {
				mSelectCB.setVisibility(View.INVISIBLE);
				mEditSelectCB.setVisibility(View.VISIBLE);
			}
			mInvalidTV.setVisibility(View.INVISIBLE);
		} else {
			mPriceTV.setVisibility(View.INVISIBLE);
			mChooseCountView.setVisibility(View.INVISIBLE);
			mMsgTV.setVisibility(View.INVISIBLE);
			mOosTV.setVisibility(View.VISIBLE);

			mSelectCB.setVisibility(View.INVISIBLE);
			if (!isEdit) {
				mEditSelectCB.setVisibility(View.INVISIBLE);
				mInvalidTV.setVisibility(View.VISIBLE);
			} else {
				mEditSelectCB.setVisibility(View.VISIBLE);
				mInvalidTV.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 非编辑状态时，点击跳转到商品详情页
	 */
	private void jumpToWareDetailActivity() {
		// Navigation happens only once a ware is bound and only outside edit mode.
		if (mWare != null && !mIsEdit) {
			String currentStoreId = Store.getInstance(mActivity).getStoreId();

			// 如果是当前选择的门店
			if (TextUtils.equals(currentStoreId, mStoreId)) {
				AddShoppingTrolleyActivity.actionToAddShopTrollAct(mActivity, "", mWare.sku, 1,
						mStoreId);
			} else {
				// 如果不是当前选择的门店，提示不是当前门店
				String toastMsg = String.format(
						mActivity.getString(R.string.other_store_ware_tip_format), mStoreName);
				mActivity.showToastSafe(toastMsg, 0);
			}
		}
	}

	/**
	 * Both callbacks are fired only from edit-mode handlers.
	 */
	public interface OnWareStateChangeListener {
		public void onWareEditCheckedChanged(String sku, boolean checked);

		public void onWareEditCountChanged();
	}

}
