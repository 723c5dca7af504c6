/*
 * Binds the views of a CartCommonWareView to its fields and wires its three click handlers, and
 * unbind undoes both. Each lookup in the constructor goes through findRequiredView, which throws
 * when the id is absent and quotes the field text in the message; castView then checks the view
 * type. The picture, name and delete views get DebouncingOnClickListener instances that call the
 * target's handlers between NBSActionInstrumentation enter and exit calls. These three views are
 * also kept in their own fields, so unbind can still remove their listeners after it has cleared
 * the target's fields.
 */
package com.wm.priberix.groupbuy.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.priberix.image.main.TagsImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class CartCommonWareView_ViewBinding implements Unbinder {
	/**
	 * Set in the constructor and cleared by unbind; a null value marks the bindings as released.
	 */
	private CartCommonWareView target;
	private View picturePressView;
	private View namePressView;
	private View deletePressView;

	public CartCommonWareView_ViewBinding(CartCommonWareView target,
			View source) {
		this.target = target;

		View view;
		target.mRootLayout = Utils.findRequiredView(source,
				R.id.cart_ware_root_layout, "field 'mRootLayout'");
		target.mCommonLayout = Utils.findRequiredView(source,
				R.id.cart_ware_common_layout, "field 'mCommonLayout'");
		target.mSelectLayout = Utils.findRequiredView(source,
				R.id.cart_ware_select_layout, "field 'mSelectLayout'");
		target.mSelectCB = Utils.findRequiredViewAsType(source,
				R.id.cart_ware_select_cb, "field 'mSelectCB'",
				CheckBox.class);
		// A single lookup serves both the field and the click handler, so the error text names
		// both before the cast to TagsImageView.
		view = Utils.findRequiredView(
				source, R.id.cart_ware_picture_iv, "field 'mPictureIV' and method 'forwardWarePageAsPicClicked'");
		target.mPictureIV = Utils.castView(view,
				R.id.cart_ware_picture_iv, "field 'mPictureIV'",
				TagsImageView.class);
		picturePressView = view;
		// DebouncingOnClickListener ignores further clicks until its re-enable, posted to the main
		// thread, has run, so a double tap opens the detail page only once.
		picturePressView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				NBSActionInstrumentation.onClickEventEnter(p0, this);
				target.forwardWarePageAsPicClicked();
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		target.mMarkIV = Utils.findRequiredViewAsType(source,
				R.id.cart_ware_mark_iv, "field 'mMarkIV'",
				GAImageView.class);
		target.mLimitTV = Utils.findRequiredViewAsType(source,
				R.id.cart_ware_limit_tv, "field 'mLimitTV'",
				TextView.class);
		target.mInvalidCoverLayout = Utils.findRequiredView(
				source, R.id.cart_ware_invalid_cover_layout,
				"field 'mInvalidCoverLayout'");
		target.mInvalidCoverTV = Utils.findRequiredViewAsType(source,
				R.id.cart_ware_invalid_cover_tv, "field 'mInvalidCoverTV'",
				TextView.class);
		view = Utils.findRequiredView(
				source, R.id.cart_ware_name_tv, "field 'mNameTV' and method 'forwardWarePageAsNameClicked'");
		target.mNameTV = Utils.castView(view,
				R.id.cart_ware_name_tv, "field 'mNameTV'",
				TextView.class);
		namePressView = view;
		// The name view gets the same debounced forwarding as the picture, so both taps lead to
		// forwardWarePage.
		namePressView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				NBSActionInstrumentation.onClickEventEnter(p0, this);
				target.forwardWarePageAsNameClicked();
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		target.mPriceTV = Utils.findRequiredViewAsType(source,
				R.id.cart_ware_price_tv, "field 'mPriceTV'",
				TextView.class);
		target.mInvalidTV = Utils.findRequiredViewAsType(source,
				R.id.cart_ware_invalid_tv, "field 'mInvalidTV'",
				TextView.class);
		target.mChooseCountView = Utils.findRequiredViewAsType(source,
				R.id.cart_ware_choose_count_view, "field 'mChooseCountView'",
				ChooseCountView.class);

		target.mStockPop = Utils.findRequiredViewAsType(source,
				R.id.cart_ware_count_tip_pop, "field 'mStockPop'",
				TextView.class);
		target.mStockTV = Utils.findRequiredViewAsType(source,
				R.id.cart_ware_stock_tv, "field 'mStockTV'",
				TextView.class);
		view = Utils.findRequiredView(
				source, R.id.cart_ware_delete_iv,
				"field 'mDeleteIV' and method 'deleteWare'");
		target.mDeleteIV = Utils.castView(view,
				R.id.cart_ware_delete_iv, "field 'mDeleteIV'",
				ImageView.class);
		deletePressView = view;
		// Debounced as well, so one quick double tap reaches deleteWare only once.
		deletePressView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				NBSActionInstrumentation.onClickEventEnter(p0, this);
				target.deleteWare();
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		target.mWideDividerView = Utils.findRequiredView(source,
				R.id.cart_ware_wide_divider_view, "field 'mWideDividerView'");
		target.mGiftLayout = Utils.findRequiredViewAsType(source,
				R.id.cart_ware_gift_layout, "field 'mGiftLayout'",
				LinearLayout.class);
		target.mSingleWareCount = Utils.findRequiredViewAsType(source,
				R.id.cart_ware_single_count_view, "field 'mSingleWareCount'",
				TextView.class);
		target.dashLineUp = Utils.findRequiredView(source,
				R.id.cart__common_ware_up_dash_line, "field 'dashLineUp'");
		target.dashLineDown = Utils.findRequiredView(source,
				R.id.cart__common_ware_down_dash_line, "field 'dashLineDown'");
		target.mSingleLimitTv = Utils.findRequiredViewAsType(source,
				R.id.cart_ware_single_limit, "field 'mSingleLimitTv'",
				TextView.class);
		target.mSingleLimitTv2 = Utils.findRequiredViewAsType(source,
				R.id.cart_ware_single_limit2, "field 'mSingleLimitTv2'",
				TextView.class);
	}

	@Override
	public void unbind() {
		CartCommonWareView target = this.target;
		// A second unbind throws; target is nulled before the fields are cleared so later calls
		// fail fast.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Dropping the field references stops the target from holding views of a released layout.
		target.mRootLayout = null;
		target.mCommonLayout = null;
		target.mSelectLayout = null;
		target.mSelectCB = null;
		target.mPictureIV = null;
		target.mMarkIV = null;
		target.mLimitTV = null;
		target.mInvalidCoverLayout = null;
		target.mInvalidCoverTV = null;
		target.mNameTV = null;
		target.mPriceTV = null;
		target.mInvalidTV = null;
		target.mChooseCountView = null;
		target.mStockPop = null;
		target.mStockTV = null;
		target.mDeleteIV = null;
		target.mWideDividerView = null;
		target.mGiftLayout = null;
		target.mSingleWareCount = null;
		target.dashLineUp = null;
		target.dashLineDown = null;
		target.mSingleLimitTv = null;
		target.mSingleLimitTv2 = null;

		// Removing the listeners keeps a tap after unbind from reaching the target, whose handlers
		// would read fields cleared above.
		picturePressView.setOnClickListener(null);
		picturePressView = null;
		namePressView.setOnClickListener(null);
		namePressView = null;
		deletePressView.setOnClickListener(null);
		deletePressView = null;
	}
}
