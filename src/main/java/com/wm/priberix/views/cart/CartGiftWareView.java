/*
 * Renders one gift item row in the cart. setData stores the item, store name, source page and
 * flags, then picks the normal or invalid row state from the stock status. It then loads the
 * picture and corner tags, builds the name with a rounded gift label, and fills the struck-through
 * price, count, stock and limit texts. Clicks on the name or picture run jumpToDetail, which reads
 * the fields setData stored. Until setData has run, ware is null and those clicks do nothing.
 */
package com.wm.priberix.views.cart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.span.RoundBackgroundColorSpan;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.image.main.GAImageView;
import com.priberix.image.main.TagsImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.cart.RespCartWare;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.shopcart.CartViewRegistry;

public class CartGiftWareView extends FrameLayout {
    @BindView(R.id.cart_ware_picture_iv)
    TagsImageView mPictureIV;

    @BindView(R.id.cart_ware_limit_tv)
    TextView mLimitTV;

    @BindView(R.id.cart_ware_mark_iv)
    GAImageView mMarkIV;

    @BindView(R.id.cart_ware_invalid_cover_layout)
    View mInvalidCoverLayout;

    @BindView(R.id.cart_ware_invalid_cover_tv)
    TextView mInvalidCoverTV;

    @BindView(R.id.cart_ware_name_tv)
    TextView mNameTV;

    @BindView(R.id.cart_ware_price_tv)
    TextView mPriceTV;

    @BindView(R.id.cart_ware_invalid_tv)
    TextView mInvalidTV;

    @BindView(R.id.cart_ware_count_tv)
    TextView mCountTV;

    @BindView(R.id.cart_ware_stock_tv)
    TextView mStockTV;

    /**
     * Only changed from outside through setDashLineVisibility, so the parent decides whether this
     * row shows its divider.
     */
    @BindView(R.id.cart_ware_gift_dash_line)
    View mDashLihe;

    private RespCartWare ware;

    private String sourcePage;

    private String storeName;

    /**
     * Pixel size of the picture, converted from 65dp once in initView and passed as both width and
     * height on every image load.
     */
    private int pictureSize;

    /**
     * isSameStore decides whether the detail URL carries the store name; disabled blocks
     * navigation entirely.
     */
    private boolean isSameStore, disabled;

    /**
     * Only the first constructor sets this, so views inflated from XML through the AttributeSet
     * constructor keep false and never collapse the smart cart on click.
     */
    private boolean fromSmartCart;

    public CartGiftWareView(Context context, boolean fromSmartCart) {
        super(context);
        this.fromSmartCart = fromSmartCart;
        initView(context);
    }

    public CartGiftWareView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    private void initView(Context context) {
        // Inflation must come before binding, because ButterKnife looks up the bound ids among the
        // children just added to this view.
        inflate(context, R.layout.item_cart_gift_ware, this);
        ButterKnife.bind(this, this);

        pictureSize = AndroidUtil.dp2px(context, 65);

        setClickListeners();
    }

    /**
     * Name and picture share one behaviour; each handler wraps jumpToDetail between the
     * instrumentation enter and exit calls.
     */
    private void setClickListeners() {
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
     * updateStockState runs before the message checks below, so those checks can hide views it
     * just made visible. For example, stockStatus 3 with an empty remainStockMsg first shows
     * mStockTV, then the else branch sets it to GONE.
     */
    public void setData(RespCartWare ware, String sourcePage, String storeName, boolean isSameStore, boolean disabled) {
        this.sourcePage = sourcePage;
        this.storeName = storeName;
        this.ware = ware;
        this.isSameStore = isSameStore;
        this.disabled = disabled;

        int labelColor;
        // Statuses 1, 2 and 5 give the grey label and the invalid layout. Every other value,
        // including 0, takes the normal path with the accent label colour.
        if (ware.stockStatus == 1 || ware.stockStatus == 2 || ware.stockStatus == 5) {
            labelColor = Color.parseColor("#999999");
            updateStockState(true);
        } else {
            labelColor = Color.parseColor("#ff680a");
            updateStockState(false);
        }

        updatePriceColor(isSameStore);
        loadPicture();
        updateCornerMarks();

        //赠品标签
        SpannableString spannableString = new SpannableString("赠品" + ware.name);
        RoundBackgroundColorSpan span = new RoundBackgroundColorSpan(getContext(),
                Color.parseColor("#ffffff"), labelColor, 7, "赠品", true);
        span.setTextSize(AndroidUtil.sp2px(getContext(), 9));
        // The range 0 to 2 must match the length of the prefix added above; changing the prefix
        // means changing the end index too.
        spannableString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mNameTV.setText(spannableString);

        // OR-ing keeps the paint's existing flags and adds strike-through, so the original unit
        // price is shown crossed out.
        mPriceTV.getPaint().setFlags(mPriceTV.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        PriceUtil.formatPrice(mPriceTV, ware.unitOriginPrice, 10, 14, 14);
        mCountTV.setText(getContext().getString(R.string.ware_gift_count_format, ware.count));

        // A non-empty message is written into all three views; which of them actually shows was
        // already decided by updateStockState.
        if (!TextUtils.isEmpty(ware.remainStockMsg)) {
            mInvalidTV.setText(ware.remainStockMsg);
            mInvalidCoverTV.setText(ware.remainStockMsg);
            mStockTV.setText(ware.remainStockMsg);
        } else {
            mInvalidTV.setVisibility(View.INVISIBLE);
            mInvalidCoverLayout.setVisibility(View.INVISIBLE);
            mStockTV.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(ware.limitBuyCountMsg)) {
            mLimitTV.setText(ware.limitBuyCountMsg);
        } else {
            mLimitTV.setVisibility(View.GONE);
        }
    }

    /**
     * Invalid rows show the cover and the invalid text in place of the price and count. Views set
     * INVISIBLE keep their layout space, while those set GONE collapse it.
     */
    private void updateStockState(boolean invalid) {
        if (!invalid) {
            mInvalidCoverLayout.setVisibility(View.INVISIBLE);
            mLimitTV.setVisibility(View.VISIBLE);
            mNameTV.setTextColor(getResources().getColor(R.color.color_title_important));
            mPriceTV.setVisibility(View.VISIBLE);
            mInvalidTV.setVisibility(View.INVISIBLE);
            mCountTV.setVisibility(View.VISIBLE);
            mStockTV.setVisibility(View.VISIBLE);
        } else {
            mInvalidCoverLayout.setVisibility(View.VISIBLE);
            mLimitTV.setVisibility(View.GONE);
            mNameTV.setTextColor(getResources().getColor(R.color.color_text_annotation));
            mPriceTV.setVisibility(View.INVISIBLE);
            mInvalidTV.setVisibility(View.VISIBLE);
            mCountTV.setVisibility(View.INVISIBLE);
            mStockTV.setVisibility(View.GONE);
        }
    }

    private void updatePriceColor(boolean isSameStore) {
        if (isSameStore) {
            mPriceTV.setTextColor(getResources().getColor(R.color.cart_delivery_color));
        } else {
            mPriceTV.setTextColor(getResources().getColor(R.color.cart_delivery_color));
        }
    }

    private void loadPicture() {
        mPictureIV.setImageUrl(ware.imgUrl, pictureSize, pictureSize, R.drawable.framework_icon_default);
    }

    /**
     * The separate mark view is always hidden; corner marks are drawn as tags on the picture
     * itself instead.
     */
    private void updateCornerMarks() {
        mMarkIV.setVisibility(View.GONE);
        mPictureIV.setImageTags(ware.cornerMarkImgList);
    }

    /**
     * The null check covers clicks that arrive before setData has run.
     */
    private void jumpToDetail() {
        if (ware != null && !disabled) {
            // The name, price and picture views are handed to the shared registry before
            // navigation starts, so they are registered when forward runs.
            CartViewRegistry.getInstance().setAnchorView(mNameTV);
            CartViewRegistry.getInstance().setHintView(mPriceTV);
            CartViewRegistry.getInstance().setBadgeView(mPictureIV);

            // Free-text parts (image URL, comma-joined tag URLs, title) are escaped before being
            // appended; sku, price and the vender and store ids are appended as they are.
            String targetUrl = "app://DMWareDetailPage?@animate=magicmove&sku=" + ware.sku
                    + "&magicImageUrl=" + UrlEncoder.escape(ware.imgUrl)
                    + "&magicTagUrls=" + UrlEncoder.escape(StringUtil.list2String(ware.cornerMarkImgList, ","))
                    + "&title=" + UrlEncoder.escape(ware.name)
                    + "&price=" + ware.unitDiscountPrice
                    + "&stPageType=" + 15
                    + "&pageVenderId=" + ware.venderId
                    + "&pageStoreId=" + ware.storeId;
            // Only items from a different store carry the store name, escaped like the other text
            // values.
            if (!this.isSameStore) {
                targetUrl += "&noticeStoreName=" + UrlEncoder.escape(this.storeName);
            }

            // When the row lives in the smart cart, that cart is collapsed before forwarding to
            // the detail page.
            if (fromSmartCart) {
                Main.getInstance().unExpandSmartCart();
            }
            Main.getInstance().getGANavigator().forward(targetUrl);
        }
    }

    public void setDashLineVisibility(int visibility) {
        mDashLihe.setVisibility(visibility);
    }
}
