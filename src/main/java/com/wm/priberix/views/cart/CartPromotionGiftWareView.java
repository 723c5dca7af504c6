/*
 * Cart row for a promotion item, either the default kind or, when promotionSkuType is 3, a kind
 * priced at its discount, shown in a normal or a light layout chosen at construction. setData is
 * the single entry point: it stores the ware and context flags, decides validity, then sets
 * background, label span, price, count and notice texts. Taps on the name or picture open the item
 * detail page from the stored ware. The delete icon, visible only on invalid rows, calls the
 * WareDeleteListener.
 */
package com.wm.priberix.views.cart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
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

public class CartPromotionGiftWareView extends FrameLayout {

    private String shopName;
    private String noticeStoreName;
    @BindView(R.id.cart_ware_root_layout)
    View mRootView;
    @BindView(R.id.cart_ware_gift_dash_line)
    View dashLine;
    @BindView(R.id.cart_ware_picture_iv)
    TagsImageView mPictureIV;

    @BindView(R.id.cart_ware_limit_tv)
    TextView mLimitTV;

    @BindView(R.id.cart_ware_mark_iv)
    GAImageView mMarkIV;

    @BindView(R.id.cart_ware_invalid_cover_layout)
    View mInvalidCoverLayout;
    @BindView(R.id.cart_ware_invalid_promotion)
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

    @BindView(R.id.cart_ware_delete_iv)
    ImageView mDeleteIV;

    /**
     * Pixel size for the picture request, computed once from 80 dp in initView and used for both
     * width and height.
     */
    private int imageSize;

    private RespCartWare ware;
    /**
     * readOnly blocks navigation to the detail page; inStore decides whether the notice store name
     * is added to that link.
     */
    private boolean readOnly;
    private boolean inStore;
    /**
     * Selects the light layout and smaller price sizes, and makes a detail tap collapse the smart
     * cart first. Only the Context/boolean constructor sets it; the AttributeSet constructor
     * leaves it false.
     */
    private boolean light;

    private WareDeleteListener deleteListener;

    public interface WareDeleteListener {
        void onDeleteClick();
    }

    public CartPromotionGiftWareView(Context context, boolean light) {
        super(context);
        // Assigned before initView because initView picks the layout from it.
        this.light = light;

        initView(context);
    }

    public CartPromotionGiftWareView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {

        inflate(context, light ? R.layout.item_cart_promotion_gift_ware_light : R.layout.item_cart_promotion_gift_ware, this);
        ButterKnife.bind(this, this);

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

    public void setData(RespCartWare ware, String shopName, String noticeStoreName, boolean inStore, boolean readOnly, WareDeleteListener listener) {
        this.shopName = shopName;
        this.noticeStoreName = noticeStoreName;
        this.ware = ware;
        this.inStore = inStore;
        this.readOnly = readOnly;
        this.deleteListener = listener;

        // Label background color: one color for invalid rows, another for valid ones.
        int bg_tag;
        // Validity depends on the kind: a type-3 row is valid only when skuTradeStatus is 8, and
        // other rows are invalid when stockStatus is 1, 2 or 5. For example, a default row with
        // stockStatus 2 gets the invalid state and the delete icon.
        if(ware.promotionSkuType == 3){
            if(ware.skuTradeStatus != 8){
                updateValidState(false);
                bg_tag = Color.parseColor("#999999");
            }
            else{
                updateValidState(true);
                bg_tag = Color.parseColor("#ff680a");
            }
        }
        else{
            if (ware.stockStatus == 1 || ware.stockStatus == 2 || ware.stockStatus == 5) {
                updateValidState(false);
                bg_tag = Color.parseColor("#999999");
            } else {
                updateValidState(true);
                bg_tag = Color.parseColor("#ff680a");
            }
        }

        // updateValidState has already run, so the text branches below can override the visibility
        // defaults it set.
        updatePriceColor(inStore);
        loadImage();
        updateCornerMarks();

        long price = 0;
        String promotion = "赠品";
        // A type-3 row shows unitDiscountPrice without strikethrough on a tinted background,
        // switched to white with the dash line when localPromotionType is 2. Other rows show
        // unitOriginPrice struck through, on white, with the dash line visible.
        if(ware.promotionSkuType == 3){
            promotion = "换购";
            price = ware.unitDiscountPrice;

            mRootView.setBackgroundColor(Color.parseColor("#FFF8F5"));
            dashLine.setVisibility(View.INVISIBLE);

            if(ware.localPromotionType == 2){
                dashLine.setVisibility(View.VISIBLE);
                mRootView.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            mPriceTV.setPaintFlags(mPriceTV.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }
        else{
            mRootView.setBackgroundColor(Color.parseColor("#ffffff"));
            dashLine.setVisibility(View.VISIBLE);

            price = ware.unitOriginPrice;

            mPriceTV.getPaint().setFlags(mPriceTV.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // The label is put before the name, and the rounded span covers exactly the label's
        // characters: with a two-character label and the name "Milk", the text has six characters
        // and the span covers indices 0 to 2.
        SpannableString spannableString = new SpannableString(promotion + ware.name);

        RoundBackgroundColorSpan span = new RoundBackgroundColorSpan(getContext(), Color.parseColor("#ffffff"), bg_tag, 7, promotion, true);
        span.setTextSize(AndroidUtil.sp2px(getContext(), 11));
        spannableString.setSpan(span, 0, promotion.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        mNameTV.setText(spannableString);

        // The light layout passes smaller sizes to the price formatter.
        if(light){
            PriceUtil.formatPrice(mPriceTV, price, 11, 15, 15);
        }
        else{
            PriceUtil.formatPrice(mPriceTV, price, 12, 16, 16);
        }
        mCountTV.setText(getContext().getString(R.string.ware_gift_count_format, ware.count));

        // For type-3 rows the condition description fills both invalid texts and the stock text is
        // always hidden. For other rows remainStockMsg fills the invalid texts and the stock text.
        // An empty message hides the invalid text and cover even when updateValidState showed
        // them.
        if(ware.promotionSkuType == 3){
            if(!TextUtils.isEmpty(ware.tradeConditonDesc)){
                mInvalidTV.setText(ware.tradeConditonDesc);
                mInvalidCoverTV.setText(ware.tradeConditonDesc);
            }
            else {
                mInvalidTV.setVisibility(View.INVISIBLE);
                mInvalidCoverLayout.setVisibility(View.INVISIBLE);
            }
            mStockTV.setVisibility(View.GONE);
        }
        else{
            if (!TextUtils.isEmpty(ware.remainStockMsg)) {
                mInvalidTV.setText(ware.remainStockMsg);
                mInvalidCoverTV.setText(ware.remainStockMsg);
                mStockTV.setText(ware.remainStockMsg);
            } else {
                mInvalidTV.setVisibility(View.INVISIBLE);
                mInvalidCoverLayout.setVisibility(View.INVISIBLE);

                mStockTV.setVisibility(View.GONE);
            }
        }

        // An empty limit message hides the limit text even on a valid row.
        if (!TextUtils.isEmpty(ware.limitBuyCountMsg)) {
            mLimitTV.setText(ware.limitBuyCountMsg);
        } else {
            mLimitTV.setVisibility(GONE);
        }
    }

    /**
     * Toggles paired views between the two states. An invalid row shows the cover, invalid text
     * and delete icon, hides price, count, stock and limit, and switches the name to the
     * annotation color; a valid row does the reverse.
     */
    private void updateValidState(boolean valid) {
        if (valid) {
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

    private void updatePriceColor(boolean inRange) {
        if (inRange) {
            mPriceTV.setTextColor(getResources().getColor(R.color.cart_delivery_color));
        } else {
            mPriceTV.setTextColor(getResources().getColor(R.color.cart_delivery_color));
        }
    }

    /**
     * Requests a square image of imageSize with the default icon as placeholder; it reads ware, so
     * it runs only after setData stores it.
     */
    private void loadImage() {
        mPictureIV.setImageUrl(ware.imgUrl, imageSize, imageSize, R.drawable.framework_icon_default);
    }

    /**
     * The single mark view is always hidden; corner marks come only from the tag list drawn on the
     * picture.
     */
    private void updateCornerMarks() {
        mMarkIV.setVisibility(GONE);
        mPictureIV.setImageTags(ware.cornerMarkImgList);
    }

    /**
     * Returns early before any setData call and on read-only rows. Otherwise it registers the
     * name, price and picture views with CartViewRegistry, then forwards. Image URL, tag list,
     * name and notice store name are escaped, while sku, price and ids are added as they are. The
     * link always carries unitDiscountPrice, even on rows that display unitOriginPrice.
     */
    private void jumpToDetail() {
        if (ware == null) return;

        if(readOnly){
            return;
        }

        CartViewRegistry.getInstance().setAnchorView(mNameTV);
        CartViewRegistry.getInstance().setHintView(mPriceTV);
        CartViewRegistry.getInstance().setBadgeView(mPictureIV);

        String url = "app://DMWareDetailPage" +
                "?@animate=magicmove" +
                "&sku=" + ware.sku +
                "&magicImageUrl=" + UrlEncoder.escape(ware.imgUrl) +
                "&magicTagUrls=" + UrlEncoder.escape(StringUtil.list2String(ware.cornerMarkImgList, ",")) +
                "&title=" + UrlEncoder.escape(ware.name) +
                "&price=" + ware.unitDiscountPrice +
                "&stPageType=15" +
                "&pageVenderId=" + ware.venderId +
                "&pageStoreId=" + ware.storeId;

        if(!inStore){
            url += "&noticeStoreName=" + UrlEncoder.escape(noticeStoreName);
        }

        if(light){
            Main.getInstance().unExpandSmartCart();
        }

        Main.getInstance().getGANavigator().forward(url);
    }

    /**
     * Reached through the binding's debounced listener on the delete icon; it does nothing when no
     * listener was given.
     */
    @OnClick(R.id.cart_ware_delete_iv)
    public void deleteWare() {
        if (deleteListener != null) {
            deleteListener.onDeleteClick();
        }
    }
}
