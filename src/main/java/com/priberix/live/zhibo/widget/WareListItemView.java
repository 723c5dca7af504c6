/*
 * Renders one product row in the live room product list and routes its taps to the detail page,
 * cart requests and a feedback action. update fills image, name, prices and the hot image or rank
 * label, then setWareStatus picks among four states: sell false (want-buy button), invalid
 * (disabled buy button with status text), a positive count from LiveRunService.getWareCount
 * (quantity stepper), or otherwise an enabled buy button. Listeners read the cartView and
 * posInList fields that update stores, and every click report uses the 1-based position.
 */
package com.priberix.live.zhibo.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.databury.BuryPointHelper;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.GradientButton;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.animation.DropBoxAnimation;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.TagsImageView;
import com.priberix.live.R;
import com.priberix.live.R2;
import com.priberix.live.zhibo.bean.PromotionDetail;
import com.priberix.live.zhibo.bean.PromotionDto;
import com.priberix.live.zhibo.module.LiveRunService;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.HashMap;
import java.util.List;

public class WareListItemView extends FrameLayout
{
	@BindView(R2.id.iv_ware_img)
	TagsImageView ivWareImg;
	@BindView(R2.id.iv_ware_hot)
	ImageView ivWareHot;
	@BindView(R2.id.v_ware_divider)
	View vWareDivider;
	@BindView(R2.id.tv_ware_name)
	PromiseTextView tvWareName;
	@BindView(R2.id.tv_ware_price)
	TextView tvWarePrice;
	@BindView(R2.id.tv_ware_price_orig)
	TextView tvWarePriceOrig;
	@BindView(R2.id.tv_ware_label)
	TextView tvWareLabel;
	@BindView(R2.id.tv_ware_invalid)
	TextView tvWareInvalid;
	@BindView(R2.id.tv_ware_unsupport)
	TextView tvWareUnsupport;
	@BindView(R2.id.bt_ware_num)
	NumberAddButton btWareNum;
	@BindView(R2.id.bt_to_buy)
	GradientButton btToBuy;
	@BindView(R2.id.rl_ware_invalid)
	ViewGroup rlWareInvalid;
	@BindView(R2.id.ll_ware_promotion)
	LinearLayout llWarePromotion;
	@BindView(R2.id.tv_want_buy)
	TextView tvWantBuy;

	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Side length in pixels of the product image request, 80dp converted once in init.
	 */
	private int imgWidth;
	/**
	 * Target view for the drop animation when a unit is added; replaced on every update.
	 */
	private View cartView;
	/**
	 * Zero-based row index from the caller; reports add 1, so row 0 is reported with suffix _1.
	 */
	private int posInList;

	public WareListItemView(Context context)
	{
		super(context);
		init(context);
	}

	public WareListItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public WareListItemView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Shared by the three constructors: inflates the row layout into this view, binds the fields
	 * and makes the whole row clickable for the detail tap.
	 */
	private void init(Context context)
	{
		mContext = context;
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.live_view_ware_item, this);
		ButterKnife.bind(this, this);
		setClickable(true);

		imgWidth = AndroidUtil.dp2px(context, 80);
	}

	/**
	 * Listeners read cartView and posInList from the fields set here, so they see the values from
	 * the latest call. Every call also replaces the row click listener with one bound to this
	 * promotionDto.
	 */
	public void update(final PromotionDto promotionDto, boolean isDividerShowing, View cartView, int posInList)
	{
		this.cartView = cartView;
		this.posInList = posInList;

		// Requests a square image, imgWidth by imgWidth.
		ivWareImg.setImageUrl(promotionDto.imgUrl, imgWidth, imgWidth);
		ivWareImg.setImageTags(promotionDto.cornerSign);

		ivWareHot.setVisibility(promotionDto.hot ? View.VISIBLE : View.GONE);

		vWareDivider.setVisibility(isDividerShowing ? View.VISIBLE : View.GONE);
		tvWareName.setText(promotionDto.timeStamp, promotionDto.name);
		PriceUtil.formatPrice(tvWarePrice, promotionDto.promotionPrice, 12, 16, 16);
		// The original price shows only when it is non-empty and differs from the promotion price
		// ignoring case, so equal prices leave a single price visible.
		if (!StringUtil.isEmpty(promotionDto.price))
		{
			if (promotionDto.price.equalsIgnoreCase(promotionDto.promotionPrice))
			{
				tvWarePriceOrig.setVisibility(View.GONE);
			}
			else
			{
				tvWarePriceOrig.setVisibility(View.VISIBLE);
				PriceUtil.formatOriginalPrice(tvWarePriceOrig, promotionDto.price);
			}
		}
		else
		{
			tvWarePriceOrig.setVisibility(View.GONE);
		}


		// A hot item shows the hot image and hides the rank label; otherwise the label shows sort
		// as text.
		if (promotionDto.hot)
		{
			ivWareHot.setVisibility(View.VISIBLE);
			tvWareLabel.setVisibility(View.GONE);
		}
		else
		{
			ivWareHot.setVisibility(View.GONE);
			tvWareLabel.setVisibility(View.VISIBLE);
			tvWareLabel.setText(promotionDto.sort + "");
		}

		setWareStatus(promotionDto);

		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// Rows with sell false ignore row taps; only sellable rows report the click and
				// open the detail page.
				if (promotionDto.sell)
				{
					HashMap<String, String> params = new HashMap<>();
					params.put("is_hot", promotionDto.hot ? "1" : "0");
					params.put("sku_id", promotionDto.sku);
					params.put("element_store_id", promotionDto.storeId);
					params.put("element_vender_id", promotionDto.venderId);
					BuryPointApi.onElementClick("", "live_list_detail_" + (posInList + 1), "直播间商品列表查看商详_" + (posInList + 1), params);

                    // Image URL and name are escaped because they sit inside query values; sku,
                    // storeId and venderId are appended as they are.
                    String url = "app://DMWareDetailPage?@animate=magicmove&sku=" + promotionDto.sku
                            + "&magicImageUrl=" + UrlEncoder.escape(promotionDto.imgUrl) + "&pageStoreId=" + promotionDto.storeId
                            + "&pageVenderId=" + promotionDto.venderId + "&title=" + UrlEncoder.escape(promotionDto.name);
                    String tpcParam = BuryPointHelper.getTopPageTpc();
                    // tpc is appended only when the top page supplies a non-empty value.
                    if (!StringUtil.isEmpty(tpcParam))
                    {
                        url = url + "&tpc=" + tpcParam;
                    }
					GANavigator.getInstance().forward(url);
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	/**
	 * Clears the container first so repeated updates do not stack labels, then adds one inflated
	 * label per entry with a non-empty subTypeName; a null or empty list leaves the container
	 * empty.
	 */
	private void fillPromotionIcons(List<PromotionDetail> promotionList)
	{
		llWarePromotion.removeAllViews();
		if (promotionList != null && promotionList.size() > 0)
		{
			for (int i = 0; i < promotionList.size(); i++)
			{
				PromotionDetail bean = promotionList.get(i);
				if (!TextUtils.isEmpty(bean.subTypeName))
				{
					View itemView = View.inflate(mContext, R.layout.live_view_promotion_item, null);
					TextView tvLabel = (TextView) itemView.findViewById(R.id.tv_promotion_label);
					tvLabel.setText(bean.subTypeName);
					llWarePromotion.addView(itemView);
				}
			}
		}
	}

	/**
	 * Each branch sets the visibility of every status view it uses, so a later update for a
	 * different item does not keep the earlier state. The sellable branch ends with opaque name
	 * and price colors, while the other branch uses the same colors with partial alpha.
	 */
	private void setWareStatus(PromotionDto promotionDto)
	{
		if (promotionDto.sell)
		{
			llWarePromotion.setVisibility(VISIBLE);
			tvWareUnsupport.setVisibility(GONE);
			fillPromotionIcons(promotionDto.promotionList);
			tvWantBuy.setVisibility(GONE);

			// Invalid items show a disabled buy button with gray text plus the wareStatusDesc
			// text, and never query the cart count.
			if (promotionDto.isInvalid())
			{
				btWareNum.setVisibility(View.GONE);
				btToBuy.setVisibility(View.VISIBLE);
				btToBuy.setEnabled(false);
				btToBuy.setTextColor(Color.parseColor("#999999"));
				rlWareInvalid.setVisibility(View.VISIBLE);
				tvWareInvalid.setVisibility(View.VISIBLE);
				tvWareInvalid.setText(promotionDto.wareStatusDesc);
			}
			else
			{
				rlWareInvalid.setVisibility(View.GONE);

				// A positive count shows the stepper set to that number; zero or less shows the
				// buy button instead.
				int wareCount = LiveRunService.getInstance().getWareCount(promotionDto.storeId, promotionDto.sku);
				if (wareCount > 0)
				{
					btWareNum.setVisibility(View.VISIBLE);
					btToBuy.setVisibility(View.GONE);
					btToBuy.setEnabled(false);
					btToBuy.setTextColor(Color.parseColor("#999999"));

					btWareNum.setNumber(wareCount);
					// Adding sends a request for one more unit and plays the drop animation from
					// the product image to cartView; subtracting only sends the update request
					// with store and sku, without a count.
					NumberAddButton.OnNumberChangeListener numberChangeListener = new NumberAddButton.OnNumberChangeListener()
					{
						@Override
						public void onAdd()
						{
							btWareNum.expandAnimation();
							LiveRunService.getInstance().sendAddToCartSimpleReq(promotionDto.storeId, promotionDto.sku, 1);
							DropBoxAnimation.animate(ivWareImg, cartView);
							HashMap<String, String> params = new HashMap<>();
							params.put("is_hot", promotionDto.hot ? "1" : "0");
							params.put("sku_id", promotionDto.sku);
							params.put("element_store_id", promotionDto.storeId);
							params.put("element_vender_id", promotionDto.venderId);
							BuryPointApi.onElementClick("", "live_list_plus_" + (posInList + 1), "直播间商品列表增加数量_" + (posInList + 1), params);
						}

						@Override
						public void onSubtract()
						{
							LiveRunService.getInstance().sendUpdateCartSimpleReq(promotionDto.storeId, promotionDto.sku);
							HashMap<String, String> params = new HashMap<>();
							params.put("is_hot", promotionDto.hot ? "1" : "0");
							params.put("sku_id", promotionDto.sku);
							params.put("element_store_id", promotionDto.storeId);
							params.put("element_vender_id", promotionDto.venderId);
							BuryPointApi.onElementClick("", "live_list_minus_" + (posInList + 1), "直播间商品列表减少数量_" + (posInList + 1), params);
						}
					};
					btWareNum.setNumberChangeListener(numberChangeListener);
				}
				else
				{
					btWareNum.setVisibility(View.GONE);
					btToBuy.setVisibility(View.VISIBLE);
					btToBuy.setEnabled(true);
					btToBuy.setTextColor(Color.WHITE);
					// Buy adds one unit, animates toward cartView and reports with the addtocart
					// element id; it does not switch to the stepper itself, which appears only on
					// a later update that finds a positive count.
					btToBuy.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							NBSActionInstrumentation.onClickEventEnter(v, this);
							LiveRunService.getInstance().sendAddToCartSimpleReq(promotionDto.storeId, promotionDto.sku, 1);
							DropBoxAnimation.animate(ivWareImg, cartView);
							HashMap<String, String> params = new HashMap<>();
							params.put("is_hot", promotionDto.hot ? "1" : "0");
							params.put("sku_id", promotionDto.sku);
							params.put("element_store_id", promotionDto.storeId);
							params.put("element_vender_id", promotionDto.venderId);
							BuryPointApi.onElementClick("", "live_list_addtocart_" + (posInList + 1), "直播间商品列表立即购买_" + (posInList + 1), params);
							NBSActionInstrumentation.onClickEventExit();
						}
					});
				}
			}
			tvWareName.setTextColor(Color.parseColor("#FF222222"));
			tvWarePrice.setTextColor(Color.parseColor("#FFFF680A"));
			tvWarePriceOrig.setTextColor(Color.parseColor("#FF999999"));
		}
		else
		{
			// Rows with sell false hide promotions and cart controls and show supportDesc plus the
			// want-buy button; rlWareInvalid stays visible but its invalid text is hidden.
			llWarePromotion.setVisibility(GONE);
			tvWareUnsupport.setVisibility(VISIBLE);
			tvWareUnsupport.setText(promotionDto.supportDesc);
			rlWareInvalid.setVisibility(VISIBLE);
			tvWareInvalid.setVisibility(GONE);
			btWareNum.setVisibility(GONE);
			btToBuy.setVisibility(GONE);
			tvWantBuy.setVisibility(VISIBLE);
			tvWantBuy.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					NBSActionInstrumentation.onClickEventEnter(v, this);
					ToastUtil.showNormalToast(getContext(),"收到您的反馈，示例平台已联系相关商家，竭力保障您的购物体验", 0);

					HashMap<String, String> params = new HashMap<>();
					params.put("is_hot", promotionDto.hot ? "1" : "0");
					params.put("sku_id", promotionDto.sku);
					params.put("element_store_id", promotionDto.storeId);
					params.put("element_vender_id", promotionDto.venderId);
					BuryPointApi.onElementClick("", "live_list_nondelivery_" + (posInList + 1), "直播间商品列表点击我想买_" + (posInList + 1), params);
					NBSActionInstrumentation.onClickEventExit();
				}
			});

			// The B3 and 80 alpha prefixes fade the same RGB colors used for sellable rows.
			tvWareName.setTextColor(Color.parseColor("#B3222222"));
			tvWarePrice.setTextColor(Color.parseColor("#80FF680A"));
			tvWarePriceOrig.setTextColor(Color.parseColor("#80999999"));
		}
	}
}
