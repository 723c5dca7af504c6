/*
 * Renders one ware row of the group-buy cart and passes the user's edits to GroupCartManager. The
 * constructor inflates the light or standard layout and binds its views. setData then stores the
 * ware with its vender and store ids and derives the visible state from the RespCartWare: invalid
 * cover by stock status, limit tips, price, count editor or fixed count, dash lines and gift rows.
 * The click and count listeners registered in initView read the stored wareData and ids, so
 * setData must run before the user touches the row.
 */
package com.wm.priberix.groupbuy.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.image.main.GAImageView;
import com.priberix.image.main.TagsImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.groupbuy.GroupCartManager;
import com.wm.priberix.groupbuy.resultbean.RespCartWare;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.shopcart.CartViewRegistry;

public class CartCommonWareView extends FrameLayout {
	@BindView(R.id.cart_ware_root_layout)
	View          mRootLayout;
	@BindView(R.id.cart_ware_common_layout)
	View          mCommonLayout;
	@BindView(R.id.cart_ware_select_layout)
	View          mSelectLayout;
	@BindView(R.id.cart_ware_select_cb)
	CheckBox      mSelectCB;
	@BindView(R.id.cart_ware_picture_iv)
	TagsImageView  mPictureIV;
	@BindView(R.id.cart_ware_mark_iv)
	GAImageView   mMarkIV;
	@BindView(R.id.cart_ware_limit_tv)
	TextView      mLimitTV;
	@BindView(R.id.cart_ware_invalid_cover_layout)
	View          mInvalidCoverLayout;
	@BindView(R.id.cart_ware_invalid_cover_tv)
	TextView      mInvalidCoverTV;
	@BindView(R.id.cart_ware_name_tv)
	TextView      mNameTV;
	@BindView(R.id.cart_ware_price_tv)
	TextView      mPriceTV;
	@BindView(R.id.cart_ware_invalid_tv)
	TextView      mInvalidTV;
	@BindView(R.id.cart_ware_choose_count_view)
	ChooseCountView mChooseCountView;
	@BindView(R.id.cart_ware_count_tip_pop)
	TextView      mStockPop;
	@BindView(R.id.cart_ware_stock_tv)
	TextView      mStockTV;
	@BindView(R.id.cart_ware_delete_iv)
	ImageView     mDeleteIV;
	@BindView(R.id.cart_ware_wide_divider_view)
	View          mWideDividerView;
	@BindView(R.id.cart_ware_gift_layout)
	LinearLayout  mGiftLayout;
	@BindView(R.id.cart_ware_single_count_view)
	TextView      mSingleWareCount;
	@BindView(R.id.cart__common_ware_up_dash_line)
	View          dashLineUp;
	@BindView(R.id.cart__common_ware_down_dash_line)
	View          dashLineDown;
	@BindView(R.id.cart_ware_single_limit)
	TextView      mSingleLimitTv;
	@BindView(R.id.cart_ware_single_limit2)
	TextView      mSingleLimitTv2;

	private String venderId;
	private String storeId;

	private int position;

	private String  noticeStoreName;
	private boolean showStoreName;

	private WareActionListener actionListener;

	/**
	 * Square size, in pixels, requested for the ware picture: 80dp converted for the screen
	 * density, for example 240 at density 3.0.
	 */
	private int imageSize;

	private RespCartWare wareData;

	/**
	 * Only the two-argument constructor sets this; the XML constructor leaves it false, so that
	 * path always inflates the standard layout and uses the larger price sizes.
	 */
	private boolean lightMode;

	public CartCommonWareView(Context context, boolean lightMode) {
		super(context);
		// Must be assigned before initView, which picks the layout and the count-view mode from
		// this flag.
		this.lightMode = lightMode;
		initView(context);
	}

	public CartCommonWareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		View.inflate(context, lightMode ? R.layout.item_cart_common_ware_group_light : R.layout.item_cart_common_ware, this);
		// Fills the @BindView fields and hooks up the @OnClick methods through
		// CartCommonWareView_ViewBinding; it must come before setListeners, which dereferences the
		// bound views.
		ButterKnife.bind(this, CartCommonWareView.this);
		setListeners();
		imageSize = AndroidUtil.dp2px(context, 80);
	}

	private void setListeners() {
		mSelectLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// Statuses 2 and 5 here, and 1 just below, are the invalid statuses, and a tap on
				// them does nothing; every early return calls onClickEventExit so the enter and
				// exit calls stay paired.
				if (wareData.stockStatus == 2 || wareData.stockStatus == 5) {
					NBSActionInstrumentation.onClickEventExit();
					return;
				}
				if (wareData.stockStatus == 1) {
					NBSActionInstrumentation.onClickEventExit();
					return;
				}

				// Toggles the selection: checked 1 becomes 0, and any other value, such as 0,
				// becomes 1.
				int checked;
				if (wareData.checked == 1) {
					checked = 0;
				} else {
					checked = 1;
				}

				// The checkbox is not changed here; updateStockState sets it from wareData.checked
				// the next time setData runs.
				GroupCartManager.getInstance(getContext()).setWareChecked(venderId, storeId, wareData, checked);
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		mChooseCountView.setOnCountListener(new ChooseCountView.CountChangeListener() {
			@Override
			public void onCountChanged(int count, boolean byUser) {
				// Every count change is logged and sent to the manager, whether byUser is true or
				// false.
				ThrdStatisticsAPI.onEvent(getContext(), "cart_edit_count");
				GroupCartManager.getInstance(getContext()).updateWareCount(venderId, storeId, wareData, count);
			}
		}, lightMode ? 0 : 1);
	}

	/**
	 * Callbacks through which the host list handles a delete tap and a tap on the limit tip.
	 */
	public interface WareActionListener {
		void onDeleteRequested();

		void onLimitTipClicked(boolean overBatchLimit);
	}

	@OnClick(R.id.cart_ware_name_tv)
	public void forwardWarePageAsNameClicked() {
		forwardWarePage();
	}

	@OnClick(R.id.cart_ware_picture_iv)
	public void forwardWarePageAsPicClicked() {
		forwardWarePage();
	}

	@OnClick(R.id.cart_ware_delete_iv)
	public void deleteWare() {
		if (actionListener != null) {
			actionListener.onDeleteRequested();
		}
		if (wareData != null) {
			GroupCartManager.getInstance(getContext()).addWare(venderId, storeId, wareData);
		}
	}

	private void forwardWarePage() {
		// Does nothing before setData or when skuType is null or 5.
		if (wareData == null || wareData.skuType == null || wareData.skuType == 5) {
			return;
		}

		// The name, price and picture views of this row are handed to CartViewRegistry before
		// navigating.
		CartViewRegistry.getInstance().setAnchorView(mNameTV);
		CartViewRegistry.getInstance().setHintView(mPriceTV);
		CartViewRegistry.getInstance().setBadgeView(mPictureIV);

		String giftProps = "&pageVenderId=" + wareData.venderId + "&pageStoreId=" + wareData.storeId;
		int groupbyType = GroupCartManager.getInstance(getContext()).getSwitchType();
		String groupParam = "&groupBuyType="+groupbyType;

		String openUri = String.format("app://DMWareDetailGroupBuyPage?@animate=magicmove&sku=%s%s%s", wareData.sku, giftProps,groupParam);
		// The store name is added, escaped by UrlEncoder, only when the row does not show it
		// already.
		if (!showStoreName) {
			openUri = openUri + "&noticeStoreName=" + UrlEncoder.escape(noticeStoreName);
		}

		// In light mode the expanded group cart is collapsed before the cart refresh and the
		// forward.
		if (lightMode) {
			Main.getInstance().unExpandGroupCart();
		}

		GroupCartManager.getInstance(getContext()).refreshCart();

		Main.getInstance().getGANavigator().forward(openUri);
	}

	public void setData(RespCartWare wareData,
			String venderId,
			String storeId,
			int position,
			String noticeStoreName,
			boolean showStoreName,
			DividerType mDividerType,
			DashLineType dashLineType,
			WareActionListener actionListener) {
		// Stored first because updateStockState, loadPicture and updateCornerMarks all read this
		// field rather than take it as a parameter.
		this.wareData = wareData;

		this.venderId = venderId;
		this.storeId = storeId;
		this.position = position;
		this.noticeStoreName = noticeStoreName;
		this.showStoreName = showStoreName;

		this.actionListener = actionListener;

		boolean invalid;
		switch (wareData.stockStatus) {
			// stock statuses 1, 2 and 5 show the ware as invalid
			case 1:
			case 2:
			case 5:
				invalid = true;
				// editable is passed as false on both paths, so the checkbox always reflects
				// wareData.checked == 1 here.
				updateStockState(invalid, false, wareData.stockStatus);
				break;
			default:
				invalid = false;
				updateStockState(invalid, false, wareData.stockStatus);

				break;
		}

		loadPicture();
		updateCornerMarks();
		mNameTV.setText(wareData.name);

		// The batch tip wins when both flags are 1; with batch 0 and single 1 the single tip is
		// shown and the click reports false.
		if (1 == wareData.hasOverBatchLimit || 1 == wareData.hasOverSingleLimit) {
			mSingleLimitTv.setVisibility(VISIBLE);
			mSingleLimitTv.setText(1 == wareData.hasOverBatchLimit ? wareData.overBatchLimitTip : wareData.overSingleLimitTip);

			mSingleLimitTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					if (CartCommonWareView.this.actionListener != null) {
						CartCommonWareView.this.actionListener.onLimitTipClicked(1 == wareData.hasOverBatchLimit);
					}
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		} else {
			mSingleLimitTv.setVisibility(GONE);
		}

		if (TextUtils.isEmpty(wareData.minSingleSkuCountDesc)) {
			mSingleLimitTv2.setVisibility(GONE);
		} else {
			mSingleLimitTv2.setVisibility(VISIBLE);
			mSingleLimitTv2.setText(wareData.minSingleSkuCountDesc);
		}

		if (lightMode) {
			// Same value in both modes; only the three size arguments differ.
			PriceUtil.formatPrice(mPriceTV, wareData.unitSingleDiscountPrice.longValue(), 11, 15, 15);
		} else {
			PriceUtil.formatPrice(mPriceTV, wareData.unitSingleDiscountPrice.longValue(), 12, 16, 16);
		}
		// Type 4 rows cannot be selected or edited: they show a fixed count, for example "x3" for
		// count 3, which is hidden when the ware is invalid.
		if (wareData.promotionSkuType == 4) {
			mSelectLayout.setVisibility(View.INVISIBLE);
			if (invalid == false) {
				mSingleWareCount.setVisibility(View.VISIBLE);
				mSingleWareCount.setText("x" + wareData.count);
			} else {
				mSingleWareCount.setVisibility(GONE);
			}
			mChooseCountView.setVisibility(View.INVISIBLE);
			mStockPop.setVisibility(View.GONE);
		} else {
			mSelectLayout.setVisibility(View.VISIBLE);
			mSingleWareCount.setVisibility(GONE);
			// Other types get the editable count view, starting at the ware's current count.
			mChooseCountView.setGroupNumber(999999, wareData.count, 999999);
		}
		// Resets any pending edited count to the bound count on every bind.
		wareData.editCount = wareData.count;

		mWideDividerView.setVisibility(View.VISIBLE);
		boolean hasGift = false;
		// hasGift is true for DOWN and ALL and sets the dash-line visibility of each gift row
		// below.
		switch (dashLineType) {
			case UP:

				dashLineUp.setVisibility(View.VISIBLE);
				dashLineDown.setVisibility(View.GONE);
				hasGift = false;
				break;
			case DOWN:
				dashLineUp.setVisibility(View.GONE);
				dashLineDown.setVisibility(View.VISIBLE);
				hasGift = true;
				break;
			case ALL:
				dashLineUp.setVisibility(View.VISIBLE);
				dashLineDown.setVisibility(View.VISIBLE);
				hasGift = true;
				break;
			case NONE:
				dashLineUp.setVisibility(View.GONE);
				dashLineDown.setVisibility(View.GONE);
				hasGift = false;
				break;
		}

		// The same status message goes to four views, and their visibility stays as
		// updateStockState left it. An empty message hides them all, including the invalid cover
		// shown for invalid wares.
		if (!TextUtils.isEmpty(wareData.skuStatusMsg)) {
			mInvalidTV.setText(wareData.skuStatusMsg);
			mInvalidCoverTV.setText(wareData.skuStatusMsg);
			mStockTV.setText(wareData.skuStatusMsg);
			mStockPop.setText(wareData.skuStatusMsg);
		} else {
			mInvalidTV.setVisibility(View.INVISIBLE);
			mInvalidCoverLayout.setVisibility(View.INVISIBLE);
			mStockTV.setVisibility(GONE);
			mStockPop.setVisibility(GONE);
		}

		if (!TextUtils.isEmpty(wareData.limitBuyCountMsg)) {
			mLimitTV.setText(wareData.limitBuyCountMsg);
		} else {
			mLimitTV.setVisibility(View.GONE);
		}

		if (wareData.giftWares != null && !wareData.giftWares.isEmpty()) {
			mGiftLayout.setVisibility(View.VISIBLE);
			// Cleared first so binding a reused row again does not stack extra gift rows.
			mGiftLayout.removeAllViews();
			for (int i = 0; i < wareData.giftWares.size(); i++) {
				CartGiftWareView mGiftWareView = new CartGiftWareView(getContext(), lightMode);
				mGiftWareView.setData(wareData.giftWares.get(i), storeId, noticeStoreName, showStoreName, false);
				mGiftWareView.setDashLineVisibility(hasGift ? View.VISIBLE : View.GONE);
				mGiftLayout.addView(mGiftWareView);
			}
		} else {
			mGiftLayout.setVisibility(View.GONE);
		}

		// measure(0, 0) passes UNSPECIFIED specs. The selection column is then given the measured
		// height of the content so it spans the whole row.
		mCommonLayout.measure(0, 0);
		int height = mCommonLayout.getMeasuredHeight();
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mSelectLayout.getLayoutParams();
		if (rlp != null) {
			rlp.height = height;
			mSelectLayout.requestLayout();
		}
	}

	/**
	 * Invalid wares get the cover, a grey name and the delete icon, with price, count and stock
	 * views hidden. Valid wares show price and count, plus the stock text for status 3 or the
	 * stock popup for status 4 or 6.
	 */
	private void updateStockState(boolean invalid, boolean editable, int stockStatus) {
		if (invalid) {
			mInvalidCoverLayout.setVisibility(View.VISIBLE);
			mLimitTV.setVisibility(View.GONE);
			mNameTV.setTextColor(getResources().getColor(R.color.color_text_annotation));

			mPriceTV.setVisibility(View.INVISIBLE);
			mInvalidTV.setVisibility(View.VISIBLE);
			mChooseCountView.setVisibility(View.INVISIBLE);
			mStockPop.setVisibility(View.GONE);
			mStockTV.setVisibility(GONE);

			mDeleteIV.setVisibility(View.VISIBLE);

			if (editable) {
				mSelectCB.setButtonDrawable(R.drawable.selector_cart_delivery_check);
			} else {
				mSelectCB.setButtonDrawable(R.drawable.cart_check_invalid);

			}
		} else {
			mSelectCB.setButtonDrawable(R.drawable.selector_cart_delivery_check);

			mInvalidCoverLayout.setVisibility(View.INVISIBLE);
			mLimitTV.setVisibility(View.VISIBLE);
			mNameTV.setTextColor(getResources().getColor(R.color.color_title_important));

			mPriceTV.setVisibility(View.VISIBLE);
			mInvalidTV.setVisibility(View.INVISIBLE);
			mChooseCountView.setVisibility(View.VISIBLE);

			if (stockStatus == 3) {
				mStockPop.setVisibility(View.GONE);
				mStockTV.setVisibility(View.VISIBLE);

			} else if (stockStatus == 4 || stockStatus == 6) {
				mStockPop.setVisibility(View.VISIBLE);
				mStockTV.setVisibility(GONE);
			}

			mDeleteIV.setVisibility(View.INVISIBLE);
		}

		// Editable mode would use the local edit selection; otherwise the server's checked flag
		// decides.
		if (editable) {
			this.mSelectCB.setChecked(wareData.isEditChecked);
		} else {
			this.mSelectCB.setChecked(wareData.checked == 1);
		}
	}

	private void loadPicture() {
		mPictureIV.setImageUrl(wareData.absoluteImgUrl, imageSize, imageSize, R.drawable.framework_icon_default);

	}

	/**
	 * The separate mark view is always hidden; corner marks are drawn as tags on the picture
	 * instead.
	 */
	private void updateCornerMarks() {
		mMarkIV.setVisibility(View.GONE);
		mPictureIV.setImageTags(wareData.cornerMarkImgList);
	}

	public enum DividerType {
		NONE,
		NARROW,
		WIDE
	}

	public enum DashLineType {
		UP,
		DOWN,
		ALL,
		NONE
	}

}
