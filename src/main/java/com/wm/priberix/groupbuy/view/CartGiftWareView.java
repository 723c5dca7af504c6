/*
 * Shows one free gift item in a cart list: its picture, the tagged title, the struck-through
 * original unit price, the count, and stock and purchase-limit messages. setData takes the item
 * and store context, picks an available or unavailable layout from the stock status, and then
 * fills the text. The stored item, store name and flags are later read by gotoWareDetail when the
 * title or picture is tapped. Callers must call setData before a tap can do anything, since
 * gotoWareDetail does nothing while ware is null.
 */
package com.wm.priberix.groupbuy.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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

public class CartGiftWareView extends FrameLayout {
    /**
     * Only the two-argument Context constructor sets this, so views inflated from XML keep false
     * and never collapse the group cart on tap.
     */
    private boolean inGroupCart; //是否在团购购物车中
    /**
     * When true, taps on the title and picture are ignored. It is set on every setData call.
     */
    private boolean clickDisabled;
    /**
     * Also decides whether the detail link carries the store name.
     */
    private boolean hideStoreName; // 是否隐藏店铺名
    /**
     * The item last passed to setData. Taps before the first setData see null and do nothing.
     */
    private RespCartWare ware;
    private String storeTag;
    private String storeName;
    /**
     * Picture request size in pixels, derived once in init from 65 dp.
     */
    private int imageSize;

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

    @BindView(R.id.cart_ware_gift_dash_line)
    View mDashLihe;  // 赠品间虚线


    public CartGiftWareView(Context context, boolean inGroupCart) {
        super(context);
        this.inGroupCart = inGroupCart;
        init(context);
    }

    public CartGiftWareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates the layout into this view, then binds the fields. Binding must come after inflation
     * because it looks the child views up by id.
     */
    private void init(Context context) {
        inflate(context, R.layout.item_cart_gift_ware, this);
        ButterKnife.bind(this, this);
        imageSize = AndroidUtil.dp2px(context, 65);
        bindClickListeners();
    }

    /**
     * Title and picture share one handler. The tracking calls wrap the navigation so the click is
     * recorded around it.
     */
    private void bindClickListeners() {
        mNameTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                gotoWareDetail();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mPictureIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                gotoWareDetail();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Applies the item to the views. Stock state runs first and sets visibilities; the message
     * checks further down may then hide some of those same views. For example, an item with status
     * 0 shows the stock text, but an empty remainStockMsg then sets it to GONE.
     */
    public void setData(RespCartWare ware, String storeTag, String storeName, boolean hideStoreName, boolean clickDisabled) {
        this.storeTag = storeTag;
        this.storeName = storeName;
        this.ware = ware;
        this.hideStoreName = hideStoreName;
        this.clickDisabled = clickDisabled;
        int stockMarkBg;

        // Statuses 1, 2 and 5 get the muted tag color and the unavailable layout. Every other
        // value gets the orange tag and the available layout.
        if(ware.stockStatus == 1 || ware.stockStatus == 2 || ware.stockStatus == 5){
            stockMarkBg = Color.parseColor("#999999");
            setStockState(true);
        } else {
            stockMarkBg = Color.parseColor("#ff680a");
            setStockState(false);
        }
        updatePriceColor(hideStoreName);
        loadPicture();
        // 加载角标
        loadCornerMarks();
        // 标题
        SpannableString ss = new SpannableString("赠品" + ware.name);
        // The rounded background uses the stock-based color chosen above, so the gift tag color
        // follows availability.
        RoundBackgroundColorSpan span = new RoundBackgroundColorSpan(getContext(), Color.parseColor("#ffffff"), stockMarkBg, 7, "赠品", true);
        span.setTextSize(AndroidUtil.sp2px(getContext(), 9));
        ss.setSpan(span, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mNameTV.setText(ss);

        // The strike-through flag is ORed into the existing paint flags, which keeps any flags
        // already set.
        mPriceTV.getPaint().setFlags(mPriceTV.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // 单价原价
        PriceUtil.formatPrice(mPriceTV, ware.unitOriginPrice, 10, 14, 14);

        mCountTV.setText(getContext().getString(R.string.ware_gift_count_format, ware.count));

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
     * true selects the unavailable layout: the cover and invalid text are shown, and the limit,
     * price, count and stock text are hidden. false does the reverse, except that the cover and
     * invalid text stay invisible rather than gone.
     */
    private void setStockState(boolean status){
        if(!status){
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

    private void updatePriceColor(boolean hideStoreName){
        if(hideStoreName){
            mPriceTV.setTextColor(getResources().getColor(R.color.cart_delivery_color));
        } else {
            mPriceTV.setTextColor(getResources().getColor(R.color.cart_delivery_color));
        }

    }
    /**
     * Requests a square image of imageSize pixels on each side, with a default icon as the
     * placeholder.
     */
    private void loadPicture() {
        mPictureIV.setImageUrl(ware.absoluteImgUrl, imageSize, imageSize, R.drawable.framework_icon_default);
    }

    /**
     * The separate mark view is always hidden here; corner marks are drawn as tags on the picture
     * instead.
     */
    private void loadCornerMarks() {
        mMarkIV.setVisibility(View.GONE);
        mPictureIV.setImageTags(ware.cornerMarkImgList);
    }

    /**
     * Registers the title, price and picture views with the registry, then builds a detail URL
     * from the sku, vendor, store and the current group-buy switch type. The store name is
     * URL-escaped before it is appended. If inGroupCart is set, the group cart is collapsed first;
     * the cart is then refreshed and the navigator is sent to the URL.
     */
    private void gotoWareDetail() {
        if (ware != null) {
            if (clickDisabled) {
                return;
            }
            CartViewRegistry.getInstance().setAnchorView(mNameTV);
            CartViewRegistry.getInstance().setHintView(mPriceTV);
            CartViewRegistry.getInstance().setBadgeView(mPictureIV);
            String url = "app://DMWareDetailGroupBuyPage?@animate=magicmove&sku=" + ware.sku
                    + "&pageVenderId=" + ware.venderId
                    + "&pageStoreId=" + ware.storeId
                    + "&groupBuyType=" + GroupCartManager.getInstance(getContext()).getSwitchType();
            if (!hideStoreName) {
                url = url + "&noticeStoreName=" + UrlEncoder.escape(storeName);
            }
            if (inGroupCart) {
                Main.getInstance().unExpandGroupCart();
            }
            GroupCartManager.getInstance(getContext()).refreshCart();
            Main.getInstance().getGANavigator().forward(url);
        }
    }

    /**
     * Takes a View visibility constant for the dashed line between gifts.
     */
    public void setDashLineVisibility(int visibility) {
        mDashLihe.setVisibility(visibility);
    }
}
