/*
 * Shows one promotional suit: a title with its name and discount text, and its wares either as a
 * collapsed horizontal strip or as expanded rows with a price bar. setData stores the suit, the
 * page store id and the detail page that later clicks depend on, then either expands at once or
 * fills the strip. Expansion is triggered by setData, a title tap or a strip group tap, and the
 * expanded flag limits the taps to one expansion. It adds one tappable row per ware, each opening
 * that ware's detail page, plus a bar that adds the suit to the cart or shows why it cannot be
 * bought.
 */
package com.wm.priberix.views.categorypage.waredetail;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.priberix.appframework.navigator.UrlEncoder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.wm.priberix.R;
import com.priberix.waredetailapi.extendinfo.SuitDetailVo;
import com.priberix.waredetailapi.extendinfo.SuitWareVo;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.util.DisplayUtils;
import com.wm.priberix.util.DecimalUtil;
import com.wm.priberix.business.util.StringUtils;
import com.wm.priberix.waredetail.extendinfo.DMPromotionSuitDetailPage;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.homepage.HomePageManager;

import java.util.List;

public class WareSuitDetailItemView extends LinearLayout {

	@Bind(R.id.ware_suit_detail_item_title_layout)
	View mTitle;

	@Bind(R.id.ware_suit_detail_item_title_name)
	TextView mSuitName;

	@Bind(R.id.ware_suit_detail_item_title_tag)
	TextView mSuitTag;

	@Bind(R.id.ware_suit_detail_item_title_arrow)
	ImageView mExpandIcon;

	@Bind(R.id.ware_suit_detail_item_horizontal_list)
	WareSuitHorizontalScrollView mHorizontalScrollView;

	@Bind(R.id.ware_suit_detail_item_ware_detail)
	LinearLayout mWareItemLayout;

	@Bind(R.id.ware_suit_detail_item_action_layout)
	RelativeLayout mSuitActionLayout;

	private String pageStoreId;

	private DMPromotionSuitDetailPage detailPage;

	private SuitDetailVo suitDetail;

	/**
	 * Each click path sets this before calling expandSuitWares; expansion appends rows without
	 * clearing mWareItemLayout, so this flag is what stops the rows from being added twice.
	 */
	private boolean expanded;

	public WareSuitDetailItemView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.ware_suit_detail_item_layout, this);
		ButterKnife.bind(this, this);
		// The title listener exists from construction, but expandSuitWares reads suitDetail, so a
		// title tap is only valid once setData has run.
		mTitle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!expanded) {
					expanded = true;
					expandSuitWares();
				}

			}
		});
	}

	public void setData(SuitDetailVo suitDetail, boolean needExpand, String pageStoreId, DMPromotionSuitDetailPage detailPage) {
		this.pageStoreId = pageStoreId;
		this.suitDetail = suitDetail;
		this.detailPage = detailPage;
		mSuitName.setText(suitDetail.suitName);
		mSuitTag.setText(suitDetail.discountContent);
		// With needExpand the strip listener is never attached; otherwise the strip shows the
		// wares and a group tap expands once, just like a title tap.
		if (needExpand) {
			expanded = true;
			expandSuitWares();
		} else {
			mHorizontalScrollView.showSuitWares(suitDetail.suitWareList);
			mHorizontalScrollView.setOnGroupListener(new WareSuitHorizontalScrollView.OnGroupListener() {

				@Override
				public void onGroupClick(String arg0, int arg1) {
					if (!expanded) {
						expanded = true;
						expandSuitWares();
					}

				}
			});
		}

	}

	private void expandSuitWares() {
		// Expanding replaces the strip and arrow with full rows, and nothing here brings them
		// back, so the item stays expanded.
		mHorizontalScrollView.setVisibility(View.GONE);
		mExpandIcon.setVisibility(View.GONE);
		List<SuitWareVo> suitWareList = suitDetail.suitWareList;
		for (int i = 0; i < suitWareList.size(); i++) {
			final SuitWareVo suitWare = suitWareList.get(i);
			View suitWareView = View.inflate(getContext(), R.layout.ware_suit_detail_single_layout, null);

			final NetImageView wareImage = (NetImageView) suitWareView.findViewById(R.id.ware_suite_pic);
			wareImage.setScaleType(ScalingUtils.ScaleType.CENTER_CROP);
			wareImage.setImageUrl(suitWare.wareImgUrl);

			final TextView wareDesc = (TextView) suitWareView.findViewById(R.id.ware_suite_desc);
			wareDesc.setText(suitWare.skuName);

			final TextView warePrice = (TextView) suitWareView.findViewById(R.id.ware_suite_price);
			warePrice.setText(DisplayUtils.formatPrice(getContext(), suitWare.rewardPrice, R.style.cart_ware_price_laber_style, R.style.cart_ware_price_style));

			TextView wareCount = (TextView) suitWareView.findViewById(R.id.ware_suite_count);
			// A rewardQty of 2 shows as "x2".
			wareCount.setText("x" + suitWare.rewardQty);

			suitWareView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The row's image, price and title views are stored on the detail page before
					// navigating. The URL asks for the magicmove animation and carries the sku,
					// the escaped image URL and name, the reward price and the page store id.
					detailPage.magicImage = wareImage;
					detailPage.magicPrice = warePrice;
					detailPage.magicTitle = wareDesc;
					HomePageManager.getInstance().getNavigator().forward(
							"app://DMWareDetailPage?@animate=magicmove&sku=" + suitWare.skuId + "&magicImageUrl="
									+ UrlEncoder.escape(suitWare.wareImgUrl) + "&title=" + UrlEncoder.escape(suitWare.skuName) + "&price=" + suitWare.rewardPrice
									+ "&stPageType=9&pageStoreId=" + pageStoreId);
				}
			});

			mWareItemLayout.addView(suitWareView);
		}

		mSuitActionLayout.setVisibility(View.VISIBLE);
		TextView actionTip = (TextView) mSuitActionLayout.findViewById(R.id.ware_suit_detail_item_action_tip);
		RelativeLayout priceLayout = (RelativeLayout) mSuitActionLayout.findViewById(R.id.ware_suit_detail_item_price_layout);
		LinearLayout priceRed = (LinearLayout) mSuitActionLayout.findViewById(R.id.ware_suit_detail_item_price_red);
		TextView priceView = (TextView) mSuitActionLayout.findViewById(R.id.suite_detail_item_price);
		TextView originPriceView = (TextView) mSuitActionLayout.findViewById(R.id.suite_detail_item_origin_price);
		TextView soldOutView = (TextView) mSuitActionLayout.findViewById(R.id.suite_detail_item_sold_out);

		// A sellable suit gets an enabled price bar with the optional limit tip, the suit price
		// and the struck-through original price; otherwise the bar is disabled, the price parts
		// are hidden and sellContent is shown instead.
		if (suitDetail.sell) {
			if (suitDetail.displayInfo != null && !StringUtils.isEmpty(suitDetail.displayInfo.proLimitDesc)) {
				actionTip.setVisibility(View.VISIBLE);
				actionTip.setText(suitDetail.displayInfo.proLimitDesc);
			} else {
				actionTip.setVisibility(View.GONE);
			}
			priceLayout.setEnabled(true);
			priceView.setText(DisplayUtils.formatPrice(getContext(), suitDetail.suitPrice, R.style.suit_ware_price_label_white_style, R.style.suit_ware_price_price_white_style));

			// setFlags replaces all of the paint's flags, so the text keeps only strike-through
			// and anti-aliasing.
			originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			// suitOrigPrice is divided by 100 before DecimalUtil formats it, and the ¥ sign is put
			// in front.
			originPriceView.setText("¥" + DecimalUtil.formatFenToYuan(suitDetail.suitOrigPrice / 100d));
			priceRed.setVisibility(View.VISIBLE);
			soldOutView.setVisibility(View.GONE);

			priceLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Tapping the enabled bar sends an add-to-cart request for the suit code under
					// pageStoreId; the remaining arguments are fixed values.
					CartManager.getInstance(getContext()).sendAddToCartSimpleReq(pageStoreId, "", suitDetail.suitCode, 1, "4", "", "1");
				}
			});
		} else {
			actionTip.setVisibility(View.GONE);
			// A disabled view delivers no clicks, and this branch sets no listener on the bar.
			priceLayout.setEnabled(false);
			priceRed.setVisibility(View.GONE);
			soldOutView.setText(suitDetail.sellContent);
			soldOutView.setVisibility(View.VISIBLE);
		}
	}

}
