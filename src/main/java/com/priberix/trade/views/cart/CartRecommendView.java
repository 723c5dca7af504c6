/*
 * Binds one recommended product card in the cart: a thumbnail with corner tags, the name, the
 * current price, an optional struck-through original price, a tag, promotion labels and an action
 * button. setData fills every view and attaches click listeners. Those listeners read the field
 * mCartRecommendItem at click time, so they act on the most recently bound item. An image tap
 * opens a presale URL or, through forwardWarePage, the product detail page with a shared-view
 * transition. The button either sends an add-to-cart request or opens presale. fillPromotionIcons
 * shows as many labels as fit in a width budget.
 */
package com.priberix.trade.views.cart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.databury.impression.ImpressionUtils;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.PromiseTextView;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.TagsImageView;
import com.priberix.trade.R;
import com.priberix.trade.business.CartManager;
import com.priberix.trade.dto.CartRecommendItem;
import com.priberix.trade.dto.cart.manager.CartGotoManager;
import com.priberix.trade.dto.cart.model.CartRecommendModel;

import java.util.HashMap;
import java.util.List;

public class CartRecommendView extends LinearLayout {
    private TagsImageView wareImg;
    private PromiseTextView wareName;
    private LinearLayout promotionTagLayout;
    private TextView displayPrice;
    private TextView grayPrice;
    private TextView recommendTag;
    private ImageView addCart;
    private Context mContext;
    private View mViewRoot;
    private CartRecommendItem mCartRecommendItem;
    /**
     * Width budget for the promotion labels: half the screen minus 35dp. On a 1080px screen at
     * density 3 this is 540 − 105 = 435px.
     */
    private int maxPromLayoutWidth;
    /**
     * Tag text colours: goldColor for items carrying a rankTag, orangeColor otherwise.
     */
    private static int goldColor = Color.parseColor("#D9AE56");
    private static int orangeColor = Color.parseColor("#FF680A");

    public CartRecommendView(Context context) {
        super(context);
        initView(context);
    }

    public CartRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CartRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.trade_cart_recommend_layout, this);
        maxPromLayoutWidth = AndroidUtil.getScreenWidth(context) / 2 - AndroidUtil.dp2px(context, 35);
        mContext = context;

        mViewRoot = findViewById(R.id.trade_cart_recommend_root);
        wareImg = (TagsImageView) findViewById(R.id.trade_cart_recommend_ware_img);
        wareName = (PromiseTextView) findViewById(R.id.trade_cart_recommend_ware_name);
        promotionTagLayout = (LinearLayout) findViewById(R.id.cart_recommend_promotion_layout);
        displayPrice = (TextView) findViewById(R.id.cart_recommend_ware_display_price);
        grayPrice = (TextView) findViewById(R.id.cart_recommend_ware_gray_price);
        addCart = (ImageView) findViewById(R.id.cart_recommend_buy);
        recommendTag = (TextView) findViewById(R.id.trade_cart_recommend_tag);
    }

    public void setData(CartRecommendModel cartRecommendModel) {
        // Edit mode hides the card and returns before any other view or listener changes.
        if (cartRecommendModel.isEditMode()) {
            mViewRoot.setVisibility(GONE);
            return;
        }
        mViewRoot.setVisibility(View.VISIBLE);
        mCartRecommendItem = cartRecommendModel.getRecommendItem();

        // Exceptions from impression registration are swallowed so the card still renders.
        try {
            ImpressionUtils.ImpressionItem impressionItem = new ImpressionUtils.ImpressionItem(cartRecommendModel.getRecommendItem().mIndex, cartRecommendModel.getRecommendItem());
            ImpressionUtils.sList.add(impressionItem);
        }catch (Exception e){

        }

        // With a null or empty image list, the image loader is not called for this item.
        if (mCartRecommendItem.imgUrlList != null && !mCartRecommendItem.imgUrlList.isEmpty()) {
            wareImg.setImageUrl(mCartRecommendItem.imgUrlList.get(0), 0, 0);
        }
        wareImg.setImageTags(mCartRecommendItem.cornerList);
        // A presale item with a jump URL opens that URL. Every other tap, including a presale item
        // without a URL, goes through forwardWarePage.
        wareImg.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (GANavigator.getInstance().getTopPage() instanceof BasePage) {
                    ((BasePage) GANavigator.getInstance().getTopPage()).tpc = "shopcart_rec";
                }

                if (mCartRecommendItem.isPresale() && !StringUtil.isEmpty(mCartRecommendItem.preSaleJumpUrl)) {
                    GANavigator.getInstance().forward(mCartRecommendItem.preSaleJumpUrl);
                } else {
                    forwardWarePage(mCartRecommendItem);
                }
            }
        });
        if (mCartRecommendItem.isPresale()) {
            // Presale items prefix the name with the presale suffix in a highlight colour instead
            // of the shipment time.
            wareName.setText(mCartRecommendItem.preSaleWareSuffix, mCartRecommendItem.originalName, Color.parseColor("#FBA900"));
        } else {
            wareName.setText(mCartRecommendItem.shipmentTime, mCartRecommendItem.originalName);
        }
        PriceUtil.formatPrice(displayPrice, mCartRecommendItem.promotionPrice, 10, 17, 17);
        if (mCartRecommendItem.showOriginalPrice) {
            grayPrice.setVisibility(View.VISIBLE);
            // The original price is divided by 100.0 before formatting, so originalPrice 1990 is
            // passed as 19.9 to the currency_unit string.
            grayPrice.setText(mContext.getResources().getString(R.string.currency_unit, mCartRecommendItem.originalPrice / 100.0));
            // setFlags replaces all paint flags, leaving only strike-through and anti-aliasing.
            grayPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            grayPrice.setVisibility(View.GONE);
        }
        // Without a tag the view is INVISIBLE rather than GONE, so cards with and without tags
        // keep the same layout.
        if (!TextUtils.isEmpty(mCartRecommendItem.getTag())) {
            recommendTag.setVisibility(View.VISIBLE);
            recommendTag.setText(mCartRecommendItem.getTag());
            if (!TextUtils.isEmpty(mCartRecommendItem.rankTag)) {
                recommendTag.setTextColor(goldColor);
            } else {
                recommendTag.setTextColor(orangeColor);
            }
        } else {
            recommendTag.setVisibility(View.INVISIBLE);
        }
        if (mCartRecommendItem.isPresale()) {
            addCart.setImageResource(R.drawable.pre_sale_selector);
            // Presale button: with a jump URL it reports a presale click and opens that URL.
            // Without one it falls back to the detail page, like the image tap.
            addCart.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    if (!StringUtil.isEmpty(mCartRecommendItem.preSaleJumpUrl)) {
                        String url = mCartRecommendItem.preSaleJumpUrl;
                        HashMap<String, String> map = new HashMap<>();
                        map.put("sku_id", mCartRecommendItem.skuId);
                        BuryPointApi.onElementClick(url, "presale_buy", "预售购买按钮", map);
                        GANavigator.getInstance().forward(mCartRecommendItem.preSaleJumpUrl);
                    } else {
                        forwardWarePage(mCartRecommendItem);
                    }
                }
            });
        } else {
            addCart.setImageResource(R.drawable.warelist_count_add_icon_selector);

            addCart.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // The loading dialog and the tpc marker are set only when the top page is a
                    // BasePage. The add-to-cart request is sent either way, and then the click is
                    // reported with the item's 1-based position.
                    if (GANavigator.getInstance().getTopPage() instanceof BasePage) {
                        ((BasePage) GANavigator.getInstance().getTopPage()).showLoadingDialog();
                    }
                    if (GANavigator.getInstance().getTopPage() instanceof BasePage) {
                        ((BasePage) GANavigator.getInstance().getTopPage()).tpc = "shopcart_rec";
                    }
                    CartManager.getInstance().sendAddToCartSimpleReq(mCartRecommendItem.storeId, mCartRecommendItem.skuId, "", 1, "8", "", "1");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("sku_id", mCartRecommendItem.skuId);
                    map.put("layer_second_order_no", mCartRecommendItem.mIndex + 1 + "");
                    BuryPointApi.onElementClick("", "shop_rec_addcart", "购物车推荐_加购", map);
                }
            });
        }
        fillPromotionIcons(mCartRecommendItem.promotionTags);
    }

    /**
     * A null item is ignored. Name, price and image views are handed to CartGotoManager for the
     * magic-move transition before navigating. A null or empty imgUrlList gives an empty magicImageUrl.
     */
    private void forwardWarePage(CartRecommendItem cartRecommendItem) {
        if (cartRecommendItem != null) {
            CartGotoManager.getInstance().setMagicWaresNameView(wareName);
            CartGotoManager.getInstance().setMagicWaresPriceView(displayPrice);
            CartGotoManager.getInstance().setMagicWaresView(wareImg);
            // The detail-page URL carries the sku, the first image URL, the name, the raw
            // promotionPrice and the vendor and store ids. Only the image URL and the title are
            // escaped; the other fields are appended as they are.
            String url = "app://DMWareDetailPage?@animate=magicmove&sku=" + cartRecommendItem.skuId
                    + "&magicImageUrl=" + UrlEncoder.escape(cartRecommendItem.imgUrlList != null && !cartRecommendItem.imgUrlList.isEmpty() ? cartRecommendItem.imgUrlList.get(0) : "")
                    + "&title=" + UrlEncoder.escape(cartRecommendItem.originalName)
                    + "&price=" + cartRecommendItem.promotionPrice + "&stPageType=8"
                    + "&pageVenderId=" + cartRecommendItem.venderId + "&pageStoreId=" + cartRecommendItem.storeId;
            HashMap<String, String> map = new HashMap<>();
            map.put("sku_id", cartRecommendItem.skuId);
            map.put("layer_second_order_no", cartRecommendItem.mIndex + 1 + "");
            map.put("label_type", cartRecommendItem.getTagType());
            // label_type is always sent, but label_name is left out when the tag type is "3".
            if (!cartRecommendItem.getTagType().equals("3")) {
                map.put("label_name", cartRecommendItem.getTag());
            }
            BuryPointApi.onElementClick(url, "shop_rec_sku", "购物车推荐_商品", map);
            GANavigator.getInstance().forward(url);
        }
    }

    private void fillPromotionIcons(List<String> promotionTags) {
        // Old labels are removed first because setData can run more than once on the same view,
        // and labels from the previous item would otherwise stay.
        promotionTagLayout.removeAllViews();
        if (promotionTags == null || promotionTags.isEmpty()) {
            // A null or empty list hides the row as INVISIBLE, keeping its height.
            promotionTagLayout.setVisibility(View.INVISIBLE);
        } else {
            promotionTagLayout.setVisibility(View.VISIBLE);
            int totalWidth = 0;
            // Each non-empty tag costs its text width at size 9 plus 15dp. It is added only while
            // the running total stays strictly below maxPromLayoutWidth. A tag that does not fit
            // is skipped, but later, shorter tags can still be added. With a 435px budget and
            // costs 200, 250 and 150, the first is added (total 200), the second would reach 450
            // and is skipped, and the third brings the total to 350.
            for (String prom : promotionTags) {
                if (!StringUtil.isEmpty(prom)) {
                    int needNum = AndroidUtil.getCharacterWidth(mContext, prom, 9) + AndroidUtil.dp2px(mContext, 15);
                    if (totalWidth + needNum < maxPromLayoutWidth) {
                        View view = inflate(mContext, R.layout.trade_promotion_layout, null);
                        TextView tv = (TextView) view.findViewById(R.id.highlight_promotion_laber_tv);
                        tv.setTextColor(Color.parseColor("#ffffff"));
                        tv.setBackgroundResource(R.drawable.trade_promotion_label_common_bg);
                        tv.setText(prom);
                        promotionTagLayout.addView(view);
                        totalWidth += needNum;
                    }

                }
            }
        }
    }

}
