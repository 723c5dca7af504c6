/*
 * Builds, in code, one home-page cell that shows either a product (image, title, promotion tags,
 * prices and an add button) or a single image filling the cell. setData chooses the mode by
 * whether the config carries an additional sku. It first calls computeItemSize, so the item width
 * and image size fields are set before images load and tags are laid out. The config's numeric
 * type drives the cell width, the title height, whether the add button appears and which row holds
 * the original price. Taps on the cell go to HomePageGotoManager; the add button either does the
 * same or runs addToCart.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.garouter.animation.DropBoxAnimation;
import com.priberix.image.main.GAImageView;
import com.priberix.image.main.TagsImageView;
import com.priberix.run.GARun;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.dto.homepage.PromotionListPo;
import com.wm.priberix.business.tracking.HomeLayerEvent;
import com.wm.priberix.business.util.PromotionTagViews;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.PromiseTextView;
import com.wm.priberix.views.cart.CartDropAnimation;

import java.util.List;

/**
 * FrameLayout draws later children over earlier ones, and children are added in this order:
 * containerLayout, infoLayout, rankImage, then presaleTag, addButton, and finally netImage on top.
 */
public class HomePageListItemViewChild extends FrameLayout implements View.OnClickListener {
	protected TagsImageView productImage;
	protected PromiseTextView titleText;
	protected LinearLayout infoLayout;
	protected TextView promotionPriceText;
	protected TextView originalPriceText;//原价
	protected TextView originalPriceAltText;
	protected LinearLayout containerLayout;
	protected LinearLayout promotionTagLayout;
	protected ImageView presaleTag;
	protected ImageView addButton;
	protected ImageView videoIcon;
	protected GAImageView netImage;
	protected GAImageView rankImage;

	/**
	 * Last config bound by setData; the click handlers, adjustTitleHeight and addToCart all read
	 * whatever was stored most recently.
	 */
	private IndexConfigPo configPo;
	/**
	 * Store id used by addToCart: the config's own storeId if non-empty, else the one passed to
	 * setData.
	 */
	private String storeId;
	/**
	 * Cell width in pixels from computeItemSize, used to cap the promotion tag row; it persists
	 * across calls, so a type with no case there reuses the previous value (0 before any).
	 */
	private int itemWidth;
	/**
	 * Pixel size handed to the image loaders: square from setWareImageParams, or inset by 10dp
	 * from setNetImageViewParams.
	 */
	private int imageWidth;
	private int imageHeight;
	private int itemType;
	private BusinessInfo businessInfo;

	public HomePageListItemViewChild(Context context) {
		super(context);
		initViews();
		// Descendants cannot take focus, and the cell listens to its own clicks, so a tap outside
		// the add button reaches onClick.
		this.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		this.setOnClickListener(this);
	}

	private void initViews() {
		initTextViews();
		presaleTag = new ImageView(getContext());
		presaleTag.setImageResource(R.drawable.presale_tag);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = AndroidUtil.dp2px(getContext(), 6);
		lp.leftMargin = AndroidUtil.dp2px(getContext(), 6);
		addView(presaleTag, lp);
		// Stays hidden until setData finds skuType 2 together with isShowPresellTag 1.
		presaleTag.setVisibility(View.GONE);

		addButton = new ImageView(getContext());
		addButton.setImageResource(R.drawable.warelist_count_add_icon_selector);
		addButton.setPadding(AndroidUtil.dp2px(getContext(), 4), AndroidUtil.dp2px(getContext(), 4),
				AndroidUtil.dp2px(getContext(), 4), AndroidUtil.dp2px(getContext(), 4));
		// The button has its own listener, so its taps are handled here and not by the cell's
		// onClick.
		addButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// setData is the only place that makes the button visible, so configPo is set by
				// then; pre-sale (book) items take the same goto path as a cell tap instead of
				// adding to the cart.
				if (configPo != null && configPo.additional != null && configPo.additional.book) {
					trackCartClick();
				} else {
					addToCart();
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Pinned to the bottom-right corner, 5dp from the right and 3dp from the bottom, drawn
		// over the product content.
		lp1.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		lp1.rightMargin = AndroidUtil.dp2px(getContext(), 5);
		lp1.bottomMargin = AndroidUtil.dp2px(getContext(), 3);
		addView(addButton, lp1);
		addButton.setVisibility(View.GONE);

		// Added last, so it draws above every other child; showNetImageView and showProductView
		// toggle its visibility.
		netImage = new GAImageView(getContext());
		addView(netImage, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private void initTextViews() {
		containerLayout = new LinearLayout(getContext());
		addView(containerLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		containerLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		containerLayout.setOrientation(LinearLayout.VERTICAL);

		// Starts at 68dp square; setWareImageParams replaces this size for each type that
		// computeItemSize handles.
		productImage = new TagsImageView(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AndroidUtil.dp2px(getContext(), 68),
				AndroidUtil.dp2px(getContext(), 68));
		lp.topMargin = AndroidUtil.dp2px(getContext(), 5);
		lp.leftMargin = AndroidUtil.dp2px(getContext(), 5);
		lp.rightMargin = AndroidUtil.dp2px(getContext(), 5);
		containerLayout.addView(productImage, lp);

		infoLayout = new LinearLayout(getContext());
		FrameLayout.LayoutParams infoLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		infoLp.gravity = Gravity.BOTTOM;
		infoLp.bottomMargin = AndroidUtil.dp2px(getContext(), 10);
		// infoLayout sits directly in the frame, not in containerLayout, so it stays pinned 10dp
		// above the bottom; showNetImageView hides it separately.
		addView(infoLayout, infoLp);
		infoLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		infoLayout.setOrientation(LinearLayout.VERTICAL);

		videoIcon = new ImageView(getContext());
		LinearLayout.LayoutParams videoIconLp = new LinearLayout.LayoutParams(AndroidUtil.dp2px(getContext(), 25),
				AndroidUtil.dp2px(getContext(), 25));
		videoIconLp.gravity = Gravity.CENTER_HORIZONTAL;
		videoIconLp.bottomMargin = AndroidUtil.dp2px(getContext(), 6);
		infoLayout.addView(videoIcon, videoIconLp);
		videoIcon.setImageResource(R.drawable.ic_video_ware);
		videoIcon.setScaleType(ScaleType.FIT_XY);
		videoIcon.setVisibility(View.GONE);

		// adjustTitleHeight sets the height and line count per type, overriding the single-line
		// setting made here.
		titleText = new PromiseTextView(getContext());
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp2.leftMargin = AndroidUtil.dp2px(getContext(), 8);
		lp2.rightMargin = AndroidUtil.dp2px(getContext(), 8);
		lp2.gravity = Gravity.LEFT;
		infoLayout.addView(titleText, lp2);
		titleText.setTextColor(getResources().getColor(R.color.color_title_important));
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		titleText.setSingleLine(true);
		titleText.setEllipsize(TruncateAt.END);

		promotionTagLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp6.topMargin = AndroidUtil.dp2px(getContext(), 3);
		lp6.leftMargin = AndroidUtil.dp2px(getContext(), 6);
		lp6.rightMargin = AndroidUtil.dp2px(getContext(), 6);
		infoLayout.addView(promotionTagLayout, lp6);
		promotionTagLayout.setOrientation(LinearLayout.HORIZONTAL);

		// A second slot for the original price, on its own row above the price row; setData shows
		// either this or originalPriceText, depending on the type.
		originalPriceAltText = new TextView(getContext());
		LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp5.topMargin = AndroidUtil.dp2px(getContext(), 4);
		lp5.leftMargin = AndroidUtil.dp2px(getContext(), 8);
		lp5.rightMargin = AndroidUtil.dp2px(getContext(), 8);
		infoLayout.addView(originalPriceAltText, lp5);
		originalPriceAltText.setTextColor(getResources().getColor(R.color.color_text_annotation));
		originalPriceAltText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		originalPriceAltText.setSingleLine(true);
		originalPriceAltText.setEllipsize(TruncateAt.END);

		// Horizontal row holding the promotion price followed by the original price,
		// bottom-aligned so the 15dp and 11dp texts line up at the bottom.
		LinearLayout priceLeftLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp4.topMargin = AndroidUtil.dp2px(getContext(), 4);
		lp4.leftMargin = AndroidUtil.dp2px(getContext(), 8);
		lp4.rightMargin = AndroidUtil.dp2px(getContext(), 8);
		infoLayout.addView(priceLeftLayout, lp4);
		priceLeftLayout.setGravity(Gravity.BOTTOM);
		priceLeftLayout.setOrientation(LinearLayout.HORIZONTAL);

		promotionPriceText = new TextView(getContext());
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		priceLeftLayout.addView(promotionPriceText, lp3);
		promotionPriceText.setTextColor(getResources().getColor(R.color.color_main_orange));
		promotionPriceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		promotionPriceText.setSingleLine(true);
		promotionPriceText.setEllipsize(TruncateAt.END);

		originalPriceText = new TextView(getContext());
		LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp7.leftMargin = AndroidUtil.dp2px(getContext(), 4);
		priceLeftLayout.addView(originalPriceText, lp7);
		originalPriceText.setTextColor(getResources().getColor(R.color.color_text_annotation));
		originalPriceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		originalPriceText.setSingleLine(true);
		originalPriceText.setEllipsize(TruncateAt.END);

		// Square rank badge at the top-right, sized from ScreenDimens; it sits in the frame, so it
		// overlays the product image.
		rankImage = new GAImageView(getContext());
		FrameLayout.LayoutParams rankLayoutParams = new FrameLayout.LayoutParams(ScreenDimens.getInstance().rankIconSize,
				ScreenDimens.getInstance().rankIconSize);
		rankLayoutParams.topMargin = ScreenDimens.getInstance().rankIconMargin;
		rankLayoutParams.rightMargin = ScreenDimens.getInstance().rankIconMargin;
		rankLayoutParams.gravity = Gravity.RIGHT;
		addView(rankImage, rankLayoutParams);
	}

	/**
	 * Leaves addButton and presaleTag alone; setData sets their visibility right after calling
	 * this.
	 */
	public void showProductView() {
		netImage.setVisibility(View.GONE);
		containerLayout.setVisibility(View.VISIBLE);
		infoLayout.setVisibility(View.VISIBLE);
		rankImage.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides every product view, including the add button and presale tag, so only the full image
	 * remains.
	 */
	public void showNetImageView() {
		netImage.setVisibility(View.VISIBLE);
		containerLayout.setVisibility(View.GONE);
		infoLayout.setVisibility(View.GONE);
		addButton.setVisibility(View.GONE);
		presaleTag.setVisibility(View.GONE);
		rankImage.setVisibility(View.GONE);
	}

	/**
	 * Delegates with virtualClassify 20, which matters only for type 67 in computeItemSize.
	 */
	public synchronized void setData(String storeId, IndexConfigPo configPo, BusinessInfo businessInfo) {
		setData(storeId, configPo, businessInfo, 20);
	}

	public void setType(int itemType) {
		this.itemType = itemType;
	}

	/**
	 * configPo is dereferenced directly, so it must not be null; product mode needs additional.sku
	 * to be non-null, and any other config falls to the image-only mode.
	 */
	public synchronized void setData(String storeId, IndexConfigPo configPo, BusinessInfo businessInfo, int virtualClassify) {
		// A config-level storeId overrides the caller's: a caller value A with configPo.storeId B
		// stores B.
		if (TextUtils.isEmpty(configPo.storeId)) {
			this.storeId = storeId;
		} else {
			this.storeId = configPo.storeId;
		}
		this.configPo = configPo;
		this.businessInfo = businessInfo;
		boolean hasSku = false;
		String url = configPo.spImgUrl;
		if (configPo.additional != null && configPo.additional.sku != null) {
			hasSku = true;
		}
		// Must run before the image loads below, because it sets itemWidth, imageWidth and
		// imageHeight, which the loaders and tag layout read.
		computeItemSize(configPo.type, hasSku, virtualClassify);
		if (hasSku) {
			showProductView();
			// Type 29 gets a 13dp title; every other type is set back to 12dp, so a cell bound
			// earlier as type 29 does not keep the larger size.
			if (configPo.type == 29) {
				titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			} else {
				titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			}

			if (configPo.additional.book) {// 是否是预售
				// A non-empty preSaleWareSuffix is passed to the title with a fixed colour;
				// otherwise the title is built from timeStamp and name, as for a normal item.
				if (!TextUtils.isEmpty(configPo.additional.preSaleWareSuffix)) {
					String preSaleWareSuffix = configPo.additional.preSaleWareSuffix;
					titleText.setText(preSaleWareSuffix, configPo.additional.name, Color.parseColor("#FBA900"));
				} else {
					titleText.setText(configPo.timeStamp, configPo.additional.name);
				}
				// The pre-sale icon is restored to the normal one in the else branch, so a cell
				// bound earlier to a pre-sale item gets the plain add icon back.
				addButton.setImageResource(R.drawable.pre_sale_selector);
			} else {// 非预售
				titleText.setText(configPo.timeStamp, configPo.additional.name);
				addButton.setImageResource(R.drawable.warelist_count_add_icon_selector);
			}
			//普通，预售 显示标价
			PriceUtil.formatPrice(promotionPriceText, configPo.additional.promotionPrice, 10, 15);
			// For type 84 the original price shows only if it is non-empty, differs from the
			// promotion price, and both strings are at most 5 characters. For example, 12.90
			// against 9.90 shows; 129.90 (6 characters) clears the text.
			if (configPo.type == 84) {
				//显示原价或者不显示
				if (!TextUtils.isEmpty(configPo.additional.price) && !configPo.additional.price.equals(configPo.additional.promotionPrice)
						&& configPo.additional.price.length() <= 5 && configPo.additional.promotionPrice.length() <= 5) {
					PriceUtil.formatOriginalPrice(originalPriceText, configPo.additional.price);
				} else {
					originalPriceText.setText("");
				}
			} else {
				PriceUtil.formatOriginalPrice(originalPriceText, configPo.additional.price);
			}
			// Loads at the square size set by setWareImageParams, with a default drawable.
			productImage.setImageUrl(url, imageWidth, imageHeight, R.drawable.framework_icon_default);
			productImage.setImageTags(configPo.additional.cornerSign);
			rankImage.setNormalImageUrl(configPo.rankUrl, ScreenDimens.getInstance().rankIconSize,
					ScreenDimens.getInstance().rankIconSize);
			// The video icon shows only when videoInfo is non-null and non-empty.
			if (configPo.additional.videoInfo != null && configPo.additional.videoInfo.size() > 0) {
				videoIcon.setVisibility(VISIBLE);
			} else {
				videoIcon.setVisibility(GONE);
			}
			// promotionTag
			List<PromotionListPo> promotionList = configPo.additional.promotionList;
			// Tags may use the cell width less 12dp, which matches the 6dp side margins on
			// promotionTagLayout.
			int maxWidth = itemWidth - AndroidUtil.dp2px(getContext(), 12);
			PromotionTagViews.fillPromotionTags(getContext(), promotionTagLayout, maxWidth, promotionList);

			// The title height depends on whether any tags were supplied, so the title shrinks to
			// leave room for the tag row.
			adjustTitleHeight(promotionList != null && promotionList.size() > 0);

			// The presale corner tag needs both skuType 2 and isShowPresellTag 1; the book flag
			// alone does not show it.
			if (configPo.additional.skuType == 2 && configPo.additional.isShowPresellTag == 1) {
				presaleTag.setVisibility(VISIBLE);
			} else {
				presaleTag.setVisibility(GONE);
			}

			// 仅这些类型显示加购按钮
			if (configPo.type == 29 || configPo.type == 26 || configPo.type == 28 || configPo.type == 42
					|| configPo.type == 45 || configPo.type == 49 || configPo.type == 67 || configPo.type == 70) {
				addButton.setVisibility(View.VISIBLE);
			} else {
				addButton.setVisibility(View.GONE);
			}
			// 这些类型的原价显示在单独一行
			if (configPo.type == 28 || configPo.type == 26 || configPo.type == 49 || configPo.type == 67
					|| configPo.type == 70) {
				// For these types originalPriceText keeps whatever was set above but is hidden,
				// and the alt row shows the price instead.
				PriceUtil.formatOriginalPrice(originalPriceAltText, configPo.additional.price);
				originalPriceAltText.setVisibility(View.VISIBLE);
				originalPriceText.setVisibility(View.GONE);
			} else {
				originalPriceAltText.setVisibility(View.GONE);
				originalPriceText.setVisibility(View.VISIBLE);
			}

			containerLayout.setPadding(0, 0, 1, 1);
		} else {
			// In image-only mode, imageWidth and imageHeight come from setNetImageViewParams: the
			// cell size less 10dp.
			showNetImageView();
			netImage.setNormalImageUrl(url, imageWidth, imageHeight);
		}
	}

	/**
	 * Sets the title's fixed height and line count per type. With a tag row, each type branch is
	 * 13dp shorter (43 to 30, 48 to 35, 45 to 32); the fallback drops from two lines in 30dp to
	 * one line in 16dp.
	 */
	private void adjustTitleHeight(boolean hasPromotionTag) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleText.getLayoutParams();
		if (configPo.type == 25 || configPo.type == 26 || configPo.type == 28 || configPo.type == 49
				|| configPo.type == 70) {
			params.height = AndroidUtil.dp2px(getContext(), hasPromotionTag ? 30 : 43);
			titleText.setSingleLine(false);
			titleText.setMaxLines(2);
			titleText.setEllipsize(TruncateAt.END);
		} else if (configPo.type == 29) {
			params.height = AndroidUtil.dp2px(getContext(), hasPromotionTag ? 35 : 48);
			titleText.setSingleLine(false);
			titleText.setMaxLines(2);
			titleText.setEllipsize(TruncateAt.END);
		} else if (configPo.type == 84) {
			params.height = AndroidUtil.dp2px(getContext(), hasPromotionTag ? 32 : 45);
			titleText.setSingleLine(false);
			titleText.setMaxLines(2);
			titleText.setEllipsize(TruncateAt.END);
		} else if (hasPromotionTag) {
			params.height = AndroidUtil.dp2px(getContext(), 16);
			titleText.setSingleLine(false);
			titleText.setMaxLines(1);
			titleText.setEllipsize(TruncateAt.END);
		} else {
			params.height = AndroidUtil.dp2px(getContext(), 30);
			titleText.setSingleLine(false);
			titleText.setMaxLines(2);
			titleText.setEllipsize(TruncateAt.END);
		}
		// The params object is edited in place, but setLayoutParams is what requests a new layout
		// with the new height.
		titleText.setLayoutParams(params);
	}

	// 按类型计算条目宽度和图片尺寸
	private void computeItemSize(int viewType, boolean hasImage, int virtualClassify) {
		// Width comes from the screen or from ScreenDimens. With an image, the product image is a
		// square 10dp narrower than the cell; without one, the net image height follows a fixed
		// ratio. For example, type 42 on a 1080px screen gives width 540 and height 540*514/375 =
		// 740.
		int itemHeight = 0;
		int screenWidth = AndroidUtil.getScreenWidth(getContext());
		int margin = 10;
		// Unlisted types reach default and change nothing, leaving the sizes from the previous
		// binding in place.
		switch (viewType) {
		case 42:
		case 45:
			itemWidth = screenWidth / 2;
			if (hasImage) {
				setWareImageParams(itemWidth - AndroidUtil.dp2px(getContext(), margin));
			} else {
				itemHeight = proportionalValue(375, 514, itemWidth);
				setNetImageViewParams(itemWidth, itemHeight);
			}
			break;
		case 17:
		case 41:
			itemWidth = screenWidth / 3;
			if (hasImage) {
				setWareImageParams(itemWidth - AndroidUtil.dp2px(getContext(), margin));
			} else {
				itemHeight = proportionalValue(125, 164, itemWidth);
				setNetImageViewParams(itemWidth, itemHeight);
			}
			break;
		case 25:
		case 28:
		case 49:
			// The screen width less 32dp, split into thirds; 1080px at density 3 gives (1080-96)/3
			// = 328.
			itemWidth = (screenWidth - AndroidUtil.dp2px(getContext(), 32)) / 3;
			if (hasImage) {
				setWareImageParams(itemWidth - AndroidUtil.dp2px(getContext(), 10));
			} else {
				itemHeight = proportionalValue(118, 225, itemWidth);
				setNetImageViewParams(itemWidth, itemHeight);
			}
			break;
		case 84:
			// Width comes from ScreenDimens.getItemWidth(20, 3.6f); the net image height is a
			// fixed 214dp rather than a ratio.
			itemWidth = ScreenDimens.getInstance().getItemWidth(20, 3.6f);
			if (hasImage) {
				setWareImageParams(itemWidth - AndroidUtil.dp2px(getContext(), 10));
			} else {
				itemHeight = AndroidUtil.dp2px(getContext(), 214);
				setNetImageViewParams(itemWidth, itemHeight);
			}
			break;
		case 62:
		case 70:
			itemWidth = AndroidUtil.dp2px(getContext(), 110);
			if (hasImage) {
				setWareImageParams(itemWidth - AndroidUtil.dp2px(getContext(), margin));
			} else {
				itemHeight = AndroidUtil.dp2px(getContext(), 214);
				setNetImageViewParams(itemWidth, itemHeight);
			}
			break;
		case 26:
			itemWidth = ScreenDimens.getInstance().getItemWidth(30, 3.0f);
			if (hasImage) {
				setWareImageParams(itemWidth - AndroidUtil.dp2px(getContext(), margin));
			} else {
				itemHeight = proportionalValue(125, 230, itemWidth);
				setNetImageViewParams(itemWidth, itemHeight);
			}
			break;
		case 67:
			// The only case that uses virtualClassify, through ScreenDimens.getContentWidth,
			// divided into thirds.
			itemWidth = ScreenDimens.getInstance().getContentWidth(virtualClassify) / 3;
			if (hasImage) {
				setWareImageParams(itemWidth - AndroidUtil.dp2px(getContext(), 10));
			} else {
				int netHeight = proportionalValue(125, 213, itemWidth);
				setNetImageViewParams(itemWidth, netHeight);
			}
			break;
		case 29:
			// Two columns from the screen width less 26dp; 1080px at density 3 gives (1080-78)/2 =
			// 501.
			itemWidth = (screenWidth - AndroidUtil.dp2px(getContext(), 26)) / 2;
			if (hasImage) {
				setWareImageParams(itemWidth - AndroidUtil.dp2px(getContext(), 10));
			} else {
				int netHeight = proportionalValue(174, 267, itemWidth);
				setNetImageViewParams(itemWidth, netHeight);
			}
			break;
		default:
			break;

		}
	}

	/**
	 * Square product image: the loader size and both layout dimensions all take the same width.
	 */
	public void setWareImageParams(int width) {
		imageWidth = width;
		imageHeight = width;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) productImage.getLayoutParams();
		params.width = width;
		params.height = width;
		productImage.setLayoutParams(params);
	}

	/**
	 * The net image is inset 5dp on every side, so the image plus margins fills w; at density 2,
	 * w=540 gives a 520px image with 10px margins.
	 */
	public void setNetImageViewParams(int w, int h) {
		imageWidth = w - AndroidUtil.dp2px(getContext(), 10);
		imageHeight = h - AndroidUtil.dp2px(getContext(), 10);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) netImage.getLayoutParams();
		params.width = imageWidth;
		params.height = imageHeight;
		params.topMargin = AndroidUtil.dp2px(getContext(), 5);
		params.bottomMargin = AndroidUtil.dp2px(getContext(), 5);
		params.leftMargin = AndroidUtil.dp2px(getContext(), 5);
		params.rightMargin = AndroidUtil.dp2px(getContext(), 5);
		netImage.setLayoutParams(params);
	}

	//	按布局参数的宽高重新设置视图尺寸
	/**
	 * A plain white background, with no divider drawn around the cell.
	 */
	public void setNoDividerBg() {
		setBackgroundColor(Color.WHITE);
	}

	public void applyLayoutSize(final FrameLayout.LayoutParams params) {
		ViewSizeHelper.setSize(this, params.width, params.height);
	}

	@Override
	public void onClick(View v) {
		// A tap on the whole cell passes the config and business info on through trackCartClick.
		NBSActionInstrumentation.onClickEventEnter(v, this);
		trackCartClick();
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * Registers the image, title and promotion price views on the shared HomePageGotoManager
	 * before handleGoto, so the manager holds this cell's views when it handles the config.
	 */
	private void trackCartClick() {
		HomePageGotoManager.getInstance().setMiddleView(productImage);
		HomePageGotoManager.getInstance().setTopView(titleText);
		HomePageGotoManager.getInstance().setBottomView(promotionPriceText);
		HomePageGotoManager.getInstance().handleGoto(configPo, this.businessInfo);
	}

	public void addToCart() {
		// The drop animation targets Main's target view when it has one, else the cart icon in the
		// nav bar.
		if (Main.getInstance().getTargetAnimView() != null) {
			DropBoxAnimation.animate(productImage, Main.getInstance().getTargetAnimView());
		} else {
			CartDropAnimation.startDrop(productImage, Main.getInstance().getNavBarView().getShopcartIcon());
		}
		// Cart request type code: 31 for type 70, 33 for type 67, 1 otherwise.
		String type = "1";
		if (configPo.type == 70) {
			type = "31";
		} else if (configPo.type == 67) {
			type = "33";
		}

		// The request is made by name through GARun, passing the resolved storeId, the sku, the
		// type code and fixed values.
		GARun.run("Priberix", "CartManager", "sendAddToCartSimpleReq", new Object[] { storeId, configPo.additional.sku, "", 1, type, "1", "1" });
		// Then sends a HomeLayerEvent with 2 for the top page, which is cast to BasePage.
		new HomeLayerEvent((BasePage) Main.getInstance().getGANavigator().getTopPage(), configPo, "2", "").send();
	}

	/**
	 * Returns base scaled by e/s, truncated toward zero; (125, 164, 360) gives 360*164/125 =
	 * 472.32, so 472.
	 */
	protected int proportionalValue(int s, int e, int base) {
		synchronized (this) {
			return Double.valueOf(Integer.valueOf(e).doubleValue() * base / s).intValue();
		}
	}
}
