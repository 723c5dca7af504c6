/*
 * Renders one recommended product card: image, name, promotion price, an optional struck-through
 * original price and a row of promotion tags. Tapping the image opens the detail page, and tapping
 * the buy icon sends an add-to-cart request. setData stores the item in a field that both click
 * listeners read at click time, so a view that is bound again acts on its latest item. The tag row
 * is capped by maxTagWidth, which is computed once in init.
 */
package com.wm.priberix.groupbuy.view;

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
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.CartRecommendItem;
import com.wm.priberix.groupbuy.GroupCartManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.pages.shopcart.CartViewRegistry;
import com.wm.priberix.pages.shopcart.DMShopcartPage;

import java.util.HashMap;
import java.util.List;

public class CartRecommendItemView extends LinearLayout {

    /**
     * Equals half the screen width minus 35 dp. For example, on a 1080 px screen where 35 dp is
     * 105 px, it is 540 - 105 = 435 px.
     */
    private int maxTagWidth;

    @BindView(R.id.cart_recommend_ware_img)
    GAImageView wareImg;
    @BindView(R.id.cart_recommend_ware_name)
    TextView wareName;
    @BindView(R.id.cart_recommend_promotion_layout)
    LinearLayout promotionTagLayout;
    @BindView(R.id.cart_recommend_ware_display_price)
    TextView displayPrice;
    @BindView(R.id.cart_recommend_ware_gray_price)
    TextView grayPrice;
    @BindView(R.id.cart_recommend_buy)
    ImageView addCart;

    /**
     * Read by the click listeners when they fire, not when they are created.
     */
    private CartRecommendItem recommendItem;
    private Context context;

    public CartRecommendItemView(Context context) {
        super(context);
        init(context);
    }

    public CartRecommendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CartRecommendItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.cart_recommend_item_layout, this);
        int screenWidth = AndroidUtil.getScreenWidth(context);
        int margin = AndroidUtil.dp2px(context, 20 + 15);
        maxTagWidth = screenWidth / 2 - margin;
        this.context = context;
        ButterKnife.bind(this, this);
    }

    /**
     * recommendItem must be non-null. adNumIndex is captured by the image listener for tracking.
     */
    public void setData(CartRecommendItem recommendItem, final int adNumIndex) {
        this.recommendItem = recommendItem;
        // If imgUrlList is null or empty, no new URL is set and the image view keeps its previous
        // content.
        if (recommendItem.imgUrlList != null && !recommendItem.imgUrlList.isEmpty()) {
            wareImg.setNormalImageUrl(recommendItem.imgUrlList.get(0));
        }
        wareImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                forwardToDetail(CartRecommendItemView.this.recommendItem, adNumIndex);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        wareName.setText(recommendItem.name);

        PriceUtil.formatPrice(displayPrice, recommendItem.promotionPrice, 10, 17, 17);
        if (recommendItem.showOriginalPrice) {
            grayPrice.setVisibility(View.VISIBLE);
            // originalPrice is divided by 100, so 1990 is shown as 19.9 through the currency_unit
            // format string.
            grayPrice.setText(context.getResources().getString(R.string.currency_unit, recommendItem.originalPrice / 100D));
            // setFlags replaces every paint flag with just strike-through and anti-aliasing.
            grayPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            grayPrice.setVisibility(View.GONE);
        }

        addCart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The loading dialog is shown only when the top page is the shopcart page.
                if (Main.getInstance().getGANavigator().getTopPage() instanceof DMShopcartPage) {
                    ((BasePage) Main.getInstance().getGANavigator().getTopPage()).showLoadingDialog();
                }
                // The store and sku come from the stored item, and the other arguments are fixed
                // literals.
                CartManager.getInstance(context).sendAddToCartSimpleReq(CartRecommendItemView.this.recommendItem.storeId,
                        CartRecommendItemView.this.recommendItem.skuId, "", 1, "8", "", "1");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        addPromotionTags(recommendItem.promotionTags);
    }

    /**
     * A null item does nothing. The name, price and image views are registered in CartViewRegistry
     * before navigation starts.
     */
    private void forwardToDetail(CartRecommendItem recommendItem, int adNumIndex) {
        if (recommendItem != null) {
            CartViewRegistry.getInstance().setAnchorView(wareName);
            CartViewRegistry.getInstance().setHintView(displayPrice);
            CartViewRegistry.getInstance().setBadgeView(wareImg);

            // The ids are concatenated into the query string without encoding. groupBuyType is
            // read from GroupCartManager at click time.
            String navURL = "app://DMWareDetailGroupBuyPage?@animate=magicmove&sku=" + recommendItem.skuId + "&pageVenderId="
                    + recommendItem.venderId + "&pageStoreId=" + recommendItem.storeId + "&groupBuyType=" + GroupCartManager.getInstance(getContext()).getSwitchType();

            HashMap<String, String> dataMap = new HashMap<String, String>();
            dataMap.put("sku_id", recommendItem.skuId);
            // Tracking ids are 1-based, so adNumIndex 0 is reported as card 1.
            BuryPointApi.onElementClick(navURL, String.format("recommend_card_%1$s", adNumIndex + 1),
                    String.format("为你推荐_卡片%1$s", adNumIndex + 1), dataMap);

            // The group cart is refreshed before forwarding to the detail page.
            GroupCartManager.getInstance(getContext()).refreshCart();
            Main.getInstance().getGANavigator().forward(navURL);
        }
    }

    /**
     * Clearing the layout first stops tags from piling up when the view is bound again.
     */
    private void addPromotionTags(List<String> promotionTags) {
        promotionTagLayout.removeAllViews();
        if (promotionTags != null && !promotionTags.isEmpty()) {
            promotionTagLayout.setVisibility(View.VISIBLE);
            int currentWidth = 0;
            for (String tagName : promotionTags) {
                if (!StringUtil.isEmpty(tagName)) {
                    // a tag is shown only if it still fits into the available width
                    int newWidth = AndroidUtil.getCharacterWidth(context, tagName, 9) + AndroidUtil.dp2px(context, 15) + currentWidth;
                    // The test is strictly less-than. For example, with a limit of 435 px, a tag
                    // 90 px wide plus 45 px of padding at currentWidth 0 gives 135 and is shown. A
                    // later tag that would pass 435 is skipped, but the loop goes on, so a shorter
                    // tag after it can still fit.
                    if (newWidth < maxTagWidth) {
                        View view = inflate(context, R.layout.category_promotion_layout, null);
                        TextView promotionTag = (TextView) view.findViewById(R.id.highlight_promotion_laber_tv);
                        promotionTag.setTextColor(Color.parseColor("#ffffff"));
                        promotionTag.setBackgroundResource(R.drawable.promotion_laber_common_bg);
                        promotionTag.setText(tagName);
                        promotionTagLayout.addView(view);
                        currentWidth = newWidth;
                    }
                }
            }
        } else {
            // INVISIBLE keeps the tag row's height, so cards without tags stay aligned with those
            // that have them.
            promotionTagLayout.setVisibility(View.INVISIBLE);
        }
    }
}
