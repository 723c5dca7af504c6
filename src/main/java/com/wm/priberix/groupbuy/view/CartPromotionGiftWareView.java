/*
 * Cart row for a promotional extra item of two kinds. Items with promotionSkuType 3 show the
 * discounted unit price in plain text; all others show the original unit price struck through.
 * setData stores the item and display flags, chooses between a normal look and an invalid-cover
 * look, and then fills the name, price, count and message views. Tapping the name or picture opens
 * the item's detail page using state stored by setData, and the delete icon reports to an
 * OnDeleteListener. The light style uses a different layout and smaller price text, and it
 * collapses the expanded group cart before navigating.
 */
package com.wm.priberix.groupbuy.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.views.span.RoundBackgroundColorSpan;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.image.main.GAImageView;
import com.priberix.image.main.TagsImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.groupbuy.GroupCartManager;
import com.wm.priberix.groupbuy.resultbean.RespCartWare;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.shopcart.CartViewRegistry;

public class CartPromotionGiftWareView extends FrameLayout {

    public interface OnDeleteListener {
        void onDelete();
    }

    @BindView(R.id.cart_ware_root_layout) View mRootView;
    @BindView(R.id.cart_ware_gift_dash_line) View dashLine;
    @BindView(R.id.cart_ware_picture_iv) TagsImageView mPictureIV;
    @BindView(R.id.cart_ware_limit_tv) TextView mLimitTV;
    @BindView(R.id.cart_ware_mark_iv) GAImageView mMarkIV;
    @BindView(R.id.cart_ware_invalid_cover_layout) View mInvalidCoverLayout;
    @BindView(R.id.cart_ware_invalid_promotion) TextView mInvalidCoverTV;
    @BindView(R.id.cart_ware_name_tv) TextView mNameTV;
    @BindView(R.id.cart_ware_price_tv) TextView mPriceTV;
    @BindView(R.id.cart_ware_invalid_tv) TextView mInvalidTV;
    @BindView(R.id.cart_ware_count_tv) TextView mCountTV;
    @BindView(R.id.cart_ware_stock_tv) TextView mStockTV;
    @BindView(R.id.cart_ware_delete_iv) ImageView mDeleteIV;

    /**
     * Copies of setData's arguments, read later at tap time by jumpToDetail and deleteWare.
     */
    private RespCartWare ware;
    private OnDeleteListener listener;
    private boolean isLightStyle;
    private int imageSize;
    private boolean showStoreNotice;
    private String noticeStoreName;
    private String sourceTag;
    private boolean clickDisabled;

    /**
     * Only this constructor sets isLightStyle, and it does so before initView reads the flag to
     * pick the layout. The XML constructor therefore always gets the regular layout.
     */
    public CartPromotionGiftWareView(Context context, boolean isLightStyle) {
        super(context);
        this.isLightStyle = isLightStyle;
        initView(context);
    }

    public CartPromotionGiftWareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, isLightStyle ? R.layout.item_cart_promotion_gift_ware_light : R.layout.item_cart_promotion_gift_ware, this);
        ButterKnife.bind(this, this);
        // 80dp converted to pixels for the current density (160px at density 2), used as both
        // width and height when the picture is loaded.
        imageSize = AndroidUtil.dp2px(context, 80);
        bindClickListeners();
    }

    private void bindClickListeners() {
        mNameTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                jumpToDetail();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mPictureIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                jumpToDetail();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * ware must be non-null because its fields are read at once. Visibility is decided in stages:
     * updateStockState sets a base state, and the message checks further down may then hide more
     * views.
     */
    public void setData(RespCartWare ware, String sourceTag, String noticeStoreName, boolean showStoreNotice, boolean clickDisabled, OnDeleteListener listener) {
        this.sourceTag = sourceTag;
        this.noticeStoreName = noticeStoreName;
        this.ware = ware;
        this.showStoreNotice = showStoreNotice;
        this.clickDisabled = clickDisabled;
        this.listener = listener;

        // The decision field depends on the item type. For type 3, any skuTradeStatus other than 8
        // gives the invalid-cover look and a #999999 tag. For other types, stockStatus 1, 2 or 5
        // does the same; for example, stockStatus 2 gives the cover, and stockStatus 3 gives the
        // normal look with a #ff680a tag.
        int color;
        if (ware.promotionSkuType == 3) {
            if (ware.skuTradeStatus != 8) {
                updateStockState(true);
                color = Color.parseColor("#999999");
            } else {
                updateStockState(false);
                color = Color.parseColor("#ff680a");
            }
        } else {
            if (ware.stockStatus == 1 || ware.stockStatus == 2 || ware.stockStatus == 5) {
                updateStockState(true);
                color = Color.parseColor("#999999");
            } else {
                updateStockState(false);
                color = Color.parseColor("#ff680a");
            }
        }
        updatePriceColor(showStoreNotice);
        loadImage();
        updateMarkAndTags();
        long price;
        String tip;
        // For type 3, localPromotionType 2 shows the dash line on a white background, and any
        // other value hides the line on a #FFF8F5 background. The other branch always shows the
        // line on white.
        if (ware.promotionSkuType == 3) {
            if (ware.localPromotionType == 2) {
                dashLine.setVisibility(VISIBLE);
                mRootView.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                dashLine.setVisibility(INVISIBLE);
                mRootView.setBackgroundColor(Color.parseColor("#FFF8F5"));
            }
            price = ware.unitDiscountPrice;
            tip = "换购";
            // The strike flag stays on the TextView across setData calls, and the gift branch sets
            // it, so it has to be cleared explicitly here.
            mPriceTV.setPaintFlags(mPriceTV.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            mRootView.setBackgroundColor(Color.parseColor("#ffffff"));
            dashLine.setVisibility(VISIBLE);
            tip = "赠品";
            price = ware.unitOriginPrice;
            mPriceTV.getPaint().setFlags(mPriceTV.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // The tip label is put in front of the name, and a rounded span covers exactly its
        // characters (0 to 2 for a two-character tip), so the name text itself stays unstyled.
        String prefix = tip + ware.name;
        SpannableString spannableString = new SpannableString(prefix);
        RoundBackgroundColorSpan span = new RoundBackgroundColorSpan(getContext(), Color.parseColor("#ffffff"), color, 7, tip, true);
        span.setTextSize(AndroidUtil.sp2px(getContext(), 11));
        spannableString.setSpan(span, 0, tip.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mNameTV.setText(spannableString);
        // Light style passes smaller text sizes to PriceUtil (11/15/15 instead of 12/16/16).
        if (isLightStyle) {
            PriceUtil.formatPrice(mPriceTV, price, 11, 15, 15);
        } else {
            PriceUtil.formatPrice(mPriceTV, price, 12, 16, 16);
        }
        // ware.count is inserted through the ware_gift_count_format string resource.
        mCountTV.setText(getContext().getString(R.string.ware_gift_count_format, ware.count));

        // An empty message hides the message views and overrides what updateStockState showed. A
        // non-empty message only sets text and keeps that visibility. For type 3 the stock line is
        // always hidden.
        if (ware.promotionSkuType == 3) {
            if (!TextUtils.isEmpty(ware.tradeConditonDesc)) {
                mInvalidTV.setText(ware.tradeConditonDesc);
                mInvalidCoverTV.setText(ware.tradeConditonDesc);
            } else {
                mInvalidTV.setVisibility(INVISIBLE);
                mInvalidCoverLayout.setVisibility(INVISIBLE);
            }
            mStockTV.setVisibility(GONE);
        } else {
            if (!TextUtils.isEmpty(ware.remainStockMsg)) {
                mInvalidTV.setText(ware.remainStockMsg);
                mInvalidCoverTV.setText(ware.remainStockMsg);
                mStockTV.setText(ware.remainStockMsg);
            } else {
                mInvalidTV.setVisibility(INVISIBLE);
                mInvalidCoverLayout.setVisibility(INVISIBLE);
                mStockTV.setVisibility(GONE);
            }
        }


        // A non-empty limit message only sets text, so it stays hidden when updateStockState chose
        // the invalid-cover look.
        if (!TextUtils.isEmpty(ware.limitBuyCountMsg)) {
            mLimitTV.setText(ware.limitBuyCountMsg);
        } else {
            mLimitTV.setVisibility(GONE);
        }
    }

    /**
     * true gives the invalid cover, an annotation-coloured name, hidden price and count, and a
     * visible delete icon. false gives the opposite and removes the delete icon. Both branches set
     * the same eight views, so the result does not depend on earlier calls.
     */
    private void updateStockState(boolean inStock) {
        if (!inStock) {
            mInvalidCoverLayout.setVisibility(INVISIBLE);
            mLimitTV.setVisibility(VISIBLE);
            mNameTV.setTextColor(getResources().getColor(R.color.color_title_important));
            mPriceTV.setVisibility(VISIBLE);
            mInvalidTV.setVisibility(INVISIBLE);
            mCountTV.setVisibility(VISIBLE);
            mStockTV.setVisibility(VISIBLE);
            mDeleteIV.setVisibility(GONE);
        } else {
            mInvalidCoverLayout.setVisibility(VISIBLE);
            mLimitTV.setVisibility(GONE);
            mNameTV.setTextColor(getResources().getColor(R.color.color_text_annotation));
            mPriceTV.setVisibility(INVISIBLE);
            mInvalidTV.setVisibility(VISIBLE);
            mCountTV.setVisibility(INVISIBLE);
            mStockTV.setVisibility(GONE);
            mDeleteIV.setVisibility(VISIBLE);
        }
    }

    private void updatePriceColor(boolean enable) {
        if (enable) {
            mPriceTV.setTextColor(getResources().getColor(R.color.cart_delivery_color));
        } else {
            mPriceTV.setTextColor(getResources().getColor(R.color.cart_delivery_color));
        }
    }

    /**
     * Requests a square picture of imageSize with framework_icon_default passed as the default
     * drawable.
     */
    private void loadImage() {
        mPictureIV.setImageUrl(ware.absoluteImgUrl, imageSize, imageSize, R.drawable.framework_icon_default);
    }

    /**
     * The mark image is always hidden here; corner marks are passed to the picture view as tags
     * instead.
     */
    private void updateMarkAndTags() {
        mMarkIV.setVisibility(GONE);
        mPictureIV.setImageTags(ware.cornerMarkImgList);
    }

    /**
     * Returns before setData has run or when clicks are disabled. Otherwise it builds the detail
     * URL from the sku, vender id, store id and the group cart's switch type, refreshes the cart,
     * and forwards to the URL.
     */
    private void jumpToDetail() {
        if (ware == null || clickDisabled) {
            return;
        }
        // The name, price and picture views are registered with CartViewRegistry before
        // navigating, and the URL requests the magicmove animation.
        CartViewRegistry.getInstance().setAnchorView(mNameTV);
        CartViewRegistry.getInstance().setHintView(mPriceTV);
        CartViewRegistry.getInstance().setBadgeView(mPictureIV);
        String url = "app://DMWareDetailGroupBuyPage?@animate=magicmove&sku=" + ware.sku
                + "&pageVenderId=" + ware.venderId
                + "&pageStoreId=" + ware.storeId
                + "&groupBuyType=" + GroupCartManager.getInstance(getContext()).getSwitchType();
        // The store name is added only when showStoreNotice is false, and it is passed through
        // UrlEncoder.escape before being appended.
        if (!showStoreNotice) {
            url += "&noticeStoreName=" + UrlEncoder.escape(noticeStoreName);
        }
        // In light style the group cart is collapsed through Main before the cart refresh and
        // navigation.
        if (isLightStyle) {
            Main.getInstance().unExpandGroupCart();
        }
        GroupCartManager.getInstance(getContext()).refreshCart();
        Main.getInstance().getGANavigator().forward(url);
    }

    /**
     * Wired to the delete icon by the binding class. It does nothing when setData received no
     * listener.
     */
    @OnClick(R.id.cart_ware_delete_iv)
    public void deleteWare() {
        if (listener != null) {
            listener.onDelete();
        }
    }
}
