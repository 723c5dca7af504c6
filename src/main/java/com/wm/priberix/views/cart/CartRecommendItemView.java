/*
 * Renders one recommended product card in the cart. setData fills the image, name, prices,
 * promotion tags and action button from a CartRecommendItem, and it wires the clicks. Image
 * clicks, and button clicks on presale items, open the item's presale URL when one is set.
 * Otherwise they go through navigateToDetail, which registers the name, price and image views with
 * CartViewRegistry, records a click event and forwards to a detail-page route. On items that are
 * not presale, the button sends an add-to-cart request for one unit through CartManager instead.
 * Each constructor runs initView, which inflates the layout, binds the fields and computes the tag
 * width budget that setData relies on.
 */
package com.wm.priberix.views.cart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.CartRecommendItem;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.pages.shopcart.CartViewRegistry;
import com.wm.priberix.pages.shopcart.DMShopcartPage;
import com.wm.priberix.views.PromiseTextView;

import java.util.HashMap;
import java.util.List;

/**
 * 购物车推荐商品 item
 */

public class CartRecommendItemView extends LinearLayout {
    /**
     * Kept for resource lookups, tag inflation and the CartManager lookup in the add-to-cart
     * listener.
     */
    private Context context;
    /**
     * Last item passed to setData. The click listeners read this field when clicked, so they act
     * on whatever item the most recent setData stored.
     */
    private CartRecommendItem item;

    @BindView(R.id.cart_recommend_ware_img)
    GAImageView wareImg;
    @BindView(R.id.cart_recommend_ware_name)
    PromiseTextView wareName;
    @BindView(R.id.cart_recommend_promotion_layout)
    LinearLayout promotionTagLayout;
    @BindView(R.id.cart_recommend_ware_display_price)
    TextView displayPrice;
    @BindView(R.id.cart_recommend_ware_gray_price)
    TextView grayPrice;
    @BindView(R.id.cart_recommend_buy)
    ImageView addCart;

    /**
     * Pixel budget for the promotion tag row, set once in initView.
     */
    private int tagMaxWidth;

    public CartRecommendItemView(Context context) {
        super(context);
        initView(context);
    }

    public CartRecommendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CartRecommendItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflating into this view makes it the layout root. Binding has to come after inflation
     * because the bound fields are looked up by id among the inflated children.
     */
    private void initView(Context context) {
        inflate(context, R.layout.cart_recommend_item_layout, this);
        // Half the screen width minus 35dp. For example, a 1080px screen at density 3 gives 540 -
        // 105 = 435px.
        tagMaxWidth = AndroidUtil.getScreenWidth(context) / 2 - AndroidUtil.dp2px(context, 35);
        this.context = context;
        ButterKnife.bind(this, this);
    }

    /**
     * The item must be non-null because it is dereferenced at once. position is zero-based and
     * only reaches the tracking labels, as position + 1. Each call replaces the image and button
     * listeners.
     */
    public void setData(final CartRecommendItem item, final int position) {
        this.item = item;
        // Only the first image URL is used. With a null or empty list the image view is not
        // touched.
        if (this.item.imgUrlList != null && !this.item.imgUrlList.isEmpty()) {
            wareImg.setNormalImageUrl(this.item.imgUrlList.get(0));
        }
        wareImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Marks the top page's tpc as "shopcart_rec" before leaving it.
                if (GANavigator.getInstance().getTopPage() instanceof BasePage) {
                    ((BasePage) GANavigator.getInstance().getTopPage()).tpc = "shopcart_rec";
                }

                // Presale items with a jump URL open that URL directly. Everything else, including
                // presale items without a URL, opens the detail page.
                if (CartRecommendItemView.this.item.isPresale()
                        && !StringUtil.isEmpty(CartRecommendItemView.this.item.preSaleJumpUrl)) {
                    GANavigator.getInstance().forward(CartRecommendItemView.this.item.preSaleJumpUrl);
                } else {
                    navigateToDetail(CartRecommendItemView.this.item, position);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        if (this.item.isPresale()) {
            // Presale names use PromiseTextView's three-argument setText, which takes the presale
            // suffix, the name and a highlight color.
            wareName.setText(this.item.preSaleWareSuffix, this.item.name, Color.parseColor("#FBA900"));
        } else {
            wareName.setText(this.item.name);
        }

        PriceUtil.formatPrice(displayPrice, this.item.promotionPrice, 10, 17, 17);

        if (this.item.showOriginalPrice) {
            grayPrice.setVisibility(View.VISIBLE);
            // originalPrice is divided by 100.0 before formatting, so 1990 becomes 19.9 in the
            // currency_unit string.
            grayPrice.setText(context.getResources().getString(R.string.currency_unit, this.item.originalPrice / 100.0));
            // setFlags replaces every paint flag with these two: strike-through and anti-aliasing.
            grayPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 设置中划线并加清晰
        } else {
            grayPrice.setVisibility(View.GONE);
        }

        // The button has two modes. Presale items get the presale icon and navigation, and all
        // other items get the add icon and a direct add-to-cart.
        if (this.item.isPresale()) {
            addCart.setImageResource(R.drawable.pre_sale_selector);
            addCart.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (!StringUtil.isEmpty(CartRecommendItemView.this.item.preSaleJumpUrl)) {
                        GANavigator.getInstance().forward(CartRecommendItemView.this.item.preSaleJumpUrl);
                    } else {
                        navigateToDetail(CartRecommendItemView.this.item, position);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            addCart.setImageResource(R.drawable.warelist_count_add_icon_selector);
            addCart.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The loading dialog is shown only when the top page of Main's navigator is a
                    // DMShopcartPage. The tpc mark below checks GANavigator.getInstance() instead.
                    if (Main.getInstance().getGANavigator().getTopPage() instanceof DMShopcartPage) {
                        ((BasePage) Main.getInstance().getGANavigator().getTopPage()).showLoadingDialog();
                    }
                    if (GANavigator.getInstance().getTopPage() instanceof BasePage) {
                        ((BasePage) GANavigator.getInstance().getTopPage()).tpc = "shopcart_rec";
                    }
                    // Requests one unit of the item's sku for its store. The other literal
                    // arguments are passed unchanged to CartManager.
                    CartManager.getInstance(context).sendAddToCartSimpleReq(CartRecommendItemView.this.item.storeId, CartRecommendItemView.this.item.skuId, "", 1, "8", "", "1");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }


        // Tags are rebuilt on every call.
        showPromotionTags(this.item.promotionTags);
    }

    /**
     * A null item does nothing. The three views are registered with CartViewRegistry before
     * forwarding, so they are in place when the detail page opens.
     */
    private void navigateToDetail(CartRecommendItem item, int position) {
        if (item != null) {
            CartViewRegistry.getInstance().setAnchorView(wareName);
            CartViewRegistry.getInstance().setHintView(displayPrice);
            CartViewRegistry.getInstance().setBadgeView(wareImg);
            // Falls back to an empty string when there is no image.
            String imageUrl = item.imgUrlList != null && !item.imgUrlList.isEmpty() ? item.imgUrlList.get(0) : "";
            // The image URL and the name are escaped. sku, price, venderId and storeId are
            // appended as they are.
            String productDetailURL = "app://DMWareDetailPage?@animate=magicmove&sku=" + item.skuId +
                    "&magicImageUrl=" + UrlEncoder.escape(imageUrl) +
                    "&title=" + UrlEncoder.escape(item.name) +
                    "&price=" + item.promotionPrice +
                    "&stPageType=8" +
                    "&pageVenderId=" + item.venderId +
                    "&pageStoreId=" + item.storeId;

            HashMap<String, String> map = new HashMap<>();
            map.put("sku_id", item.skuId);
            // The element id and label use a one-based card number, so position 0 becomes
            // "recommend_card_1".
            BuryPointApi.onElementClick(productDetailURL, String.format("recommend_card_%1$s", position + 1), String.format("为你推荐_卡片%1$s", position + 1), map);
            Main.getInstance().getGANavigator().forward(productDetailURL);
        }
    }

    /**
     * Fits tags greedily in list order. Each tag costs its text width at size 9 plus 15dp, and a
     * tag that does not fit is skipped without stopping later ones. With a 435px budget and tags
     * of 200, 250 and 150px, the first fits (200), the second is skipped (450), and the third fits
     * (350).
     */
    private void showPromotionTags(List<String> promotionTags) {
        // Clears the previous item's tags so they don't pile up when the view is reused.
        promotionTagLayout.removeAllViews();
        if (promotionTags != null && !promotionTags.isEmpty()) {
            promotionTagLayout.setVisibility(View.VISIBLE);
            int containerSumWidth = 0;
            for (String text : promotionTags) {
                if (!StringUtil.isEmpty(text)) {
                    // only tags that still fit count towards the used width
                    int nextSumWidth = AndroidUtil.getCharacterWidth(context, text, 9) + AndroidUtil.dp2px(context, 15) + containerSumWidth;
                    // The test is strict, so a tag that would land exactly on the budget is
                    // skipped.
                    if (nextSumWidth < tagMaxWidth) {
                        // Inflated with no parent and then added to the tag layout below.
                        View promotionView = inflate(context, R.layout.category_promotion_layout, null);
                        TextView highLightBenefitView = (TextView) promotionView.findViewById(R.id.highlight_promotion_laber_tv);
                        highLightBenefitView.setTextColor(Color.parseColor("#ffffff"));
                        highLightBenefitView.setBackgroundResource(R.drawable.promotion_laber_common_bg);
                        highLightBenefitView.setText(text);
                        promotionTagLayout.addView(promotionView);
                        containerSumWidth = nextSumWidth;
                    }
                }
            }
        } else {
            // INVISIBLE rather than GONE, so the row keeps its space when there are no tags.
            promotionTagLayout.setVisibility(View.INVISIBLE);
        }
    }
}
