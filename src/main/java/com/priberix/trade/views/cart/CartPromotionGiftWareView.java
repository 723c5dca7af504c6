/*
 * Binds one gift, exchange or raise-price ware row in the cart from an ICartModelForItemView. The
 * public setData passes the ware, store and edit flag to the private overload. That overload first
 * picks an out-of-stock or available state through updateUIByIsOos, then adjusts the prefix tag,
 * price style, stock and limit texts and the spacer. Taps on the name or picture open the ware
 * detail page. A long press or the delete icon removes the ware through CartManager, and the long
 * press asks for confirmation first. The fields hold the last bound ware and flags, which the
 * click handlers read later.
 */
package com.priberix.trade.views.cart;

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

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.span.RoundBackgroundColorSpan;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.base.ImageCornerType;
import com.priberix.image.main.GAImageView;
import com.priberix.image.main.TagsImageView;
import com.priberix.trade.R;
import com.priberix.trade.business.CartManager;
import com.wm.priberix.business.dto.cart.RespCartBusiness;
import com.wm.priberix.business.dto.cart.RespCartStore;
import com.wm.priberix.business.dto.cart.RespCartWare;
import com.priberix.trade.dto.cart.manager.CartGotoManager;
import com.priberix.trade.dto.cart.model.CartFullGiftModel;
import com.priberix.trade.dto.cart.model.CartRaisePriceWareModel;
import com.priberix.trade.dto.cart.model.CartStoreExchangeModel;
import com.priberix.trade.dto.cart.model.ICartModelForItemView;
import com.priberix.ui.dialog.CommonDialog;

import java.util.HashMap;

/**
 * 购物车中赠品系列View
 *
 */
public class CartPromotionGiftWareView extends FrameLayout {
    private Context mContext;
    private View mRootView;
    private View mDashLineNormal;
    private View mDashLinePadding;
    private View mOccupyView;
    private TagsImageView mPictureIV;
    private TextView mLimitTV;
    private GAImageView mMarkIV;
    private View mInvalidCoverLayout;
    private TextView mInvalidCoverTV;
    private TextView mNameTV;
    private TextView mPriceTV;
    private TextView mInvalidTV;
    private TextView mCountTV;
    private TextView mStockTV;
    private ImageView mDeleteIV;
    private View mNarrowDividerView;

    /**
     * Image request size in pixels, from 80dp, used for both width and height of the picture.
     */
    private int widthAndHeight;

    private String mStoreId;
    private String mStoreName;
    private RespCartWare mWare;
    private boolean mIsServiceable;
    /**
     * Read by the long-press and detail-page handlers, so edit mode turns both off after binding.
     */
    private boolean mIsEditMode;
    /**
     * Set in the public setData; the long-press handler and the type checks in binding read it.
     */
    private ICartModelForItemView mCartModel;

    public CartPromotionGiftWareView(Context context, boolean forSuit) {
        super(context);
        init(context);
    }

    public CartPromotionGiftWareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View.inflate(context, R.layout.trade_item_cart_promotion_gift_ware, this);
        mRootView = this.findViewById(R.id.trade_cart_gift_ware_root_layout);
        mDashLineNormal = this.findViewById(R.id.trade_cart_gift_ware_dash_line);
        mDashLinePadding = this.findViewById(R.id.trade_cart_gift_ware_dash_line2);
        mPictureIV = (TagsImageView) this.findViewById(R.id.trade_cart_gift_ware_picture_iv);
        mLimitTV = (TextView) this.findViewById(R.id.trade_cart_gift_ware_limit_tv);
        mMarkIV = (GAImageView) this.findViewById(R.id.trade_cart_gift_ware_mark_iv);
        mInvalidCoverLayout = this.findViewById(R.id.trade_cart_gift_ware_invalid_cover_layout);
        mInvalidCoverTV = (TextView) this.findViewById(R.id.trade_cart_gift_ware_invalid_promotion);
        mNameTV = (TextView) this.findViewById(R.id.trade_cart_gift_ware_name_tv);
        mPriceTV = (TextView) this.findViewById(R.id.trade_cart_gift_ware_price_tv);
        mInvalidTV = (TextView) this.findViewById(R.id.trade_cart_gift_ware_invalid_tv);
        mCountTV = (TextView) this.findViewById(R.id.trade_cart_gift_ware_count_tv);
        mStockTV = (TextView) this.findViewById(R.id.trade_cart_gift_ware_stock_tv);
        mDeleteIV = (ImageView) this.findViewById(R.id.trade_cart_gift_ware_delete_iv);
        mOccupyView = this.findViewById(R.id.trade_cart_gift_occupy);
        // Converted once here because the density does not change for this view's context.
        widthAndHeight = AndroidUtil.dp2px(context, 80);
        mNarrowDividerView = this.findViewById(R.id.trade_cart_gift_ware_narrow_divider);
        setListener();

        mRootView.setLongClickable(true);
        mRootView.setClickable(true);
        // Returning false leaves the long press unconsumed, so full-gift rows and rows in edit
        // mode get no delete dialog.
        mRootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mCartModel instanceof CartFullGiftModel){
                    return false;
                }
                if (mIsEditMode) {
                    return false;
                }
                final RespCartWare ware = mCartModel.getRespCartWare();
                final RespCartStore store = mCartModel.getRespCartStore();
                final RespCartBusiness business = mCartModel.getRespCartBusiness();
                // The long press passes an empty suit id, so this dialog deletes a single ware by
                // its sku, store, business type, promotion type and promotion id; a missing
                // business sends -1 as the type.
                showConfirmDeleteWareDialog(mContext.getString(R.string.cart_delete_confirm), mContext.getString(R.string.cart_delete_cancel), mContext.getString(R.string.cart_delete_sure),
                        ware.sku, "", ware.count, ware.checked, store.storeId, business != null ? business.businessType : -1, ware.promotionSkuType, ware.proId);
                return true;
            }
        });
    }

    /**
     * The delete icon calls deleteWare directly with no confirmation, while the name and picture
     * both lead to the detail page.
     */
    private void setListener() {
        mDeleteIV.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteWare();
            }
        });

        mNameTV.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                jumpToWareDetailActivity();
            }
        });

        mPictureIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToWareDetailActivity();
            }
        });

    }

    /**
     * Serviceable is always passed as true here, and the store must be non-null because its id and
     * name are read directly.
     */
    public void setData(ICartModelForItemView cartModel) {
        mCartModel = cartModel;
        RespCartStore respCartStore = cartModel.getRespCartStore();
        boolean isEditMode = cartModel.isEditMode();
        setData(cartModel.getRespCartWare(), respCartStore.storeId, respCartStore.storeName, true, isEditMode);
    }

    private void setData(RespCartWare ware, String storeId, String storeName, boolean serviceable, boolean isEditMode) {
        mStoreId = storeId;
        mStoreName = storeName;
        mWare = ware;
        mIsServiceable = serviceable;
        mIsEditMode = isEditMode;
        //0:普通商品1:赠品 2:加价购商品 3.全款预售活动商品
        int leftAndNameColor;
        // Full-price presale wares, type 3, count as available only when skuTradeStatus is 8; any
        // other status greys the row.
        if (ware.promotionSkuType == 3) {
            if (ware.skuTradeStatus != 8) {
                leftAndNameColor = Color.parseColor("#999999");
                updateUIByIsOos(true);
            } else {
                leftAndNameColor = Color.parseColor("#ff680a");
                updateUIByIsOos(false);
            }
        } else {
            // For other types, only stock statuses 1, 2 and 5 grey the row. Status 3 and any other
            // value take the available branch.
            int stockStatus = mWare.stockStatus;
            if (stockStatus == 1 || stockStatus == 2 || stockStatus == 5) {// 1添件2下架3无货5无仓配
                leftAndNameColor = Color.parseColor("#999999");
                updateUIByIsOos(true);
            } else {
                leftAndNameColor = Color.parseColor("#ff680a");
                updateUIByIsOos(false);
            }
        }
        // The picture and tags are refreshed on every bind so a reused view never shows the
        // previous ware's image.
        updateWarePicture();
        updateMarkImg();

        String leftDesc;
        long price;
        // Hidden by default here; only the last item of a store-exchange group turns it back on
        // below.
        mNarrowDividerView.setVisibility(View.GONE);
        if (mCartModel instanceof CartStoreExchangeModel) {
            mDashLineNormal.setVisibility(View.INVISIBLE);
            mRootView.setBackgroundColor(Color.parseColor("#ffffff"));
            leftDesc = "换购";
            price = ware.unitDiscountPrice;
            // Exchange rows show the discounted price, so the strike-through flag is cleared in
            // case this view last showed a gift with a struck price.
            mPriceTV.setPaintFlags(mPriceTV.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            CartStoreExchangeModel storeExchangeModel = (CartStoreExchangeModel) mCartModel;
            if(storeExchangeModel.isLastItem()) {
                mNarrowDividerView.setVisibility(View.VISIBLE);
            }
        } else if (mCartModel instanceof CartRaisePriceWareModel) {
            mDashLineNormal.setVisibility(View.VISIBLE);
            leftDesc = "换购";
            mRootView.setBackgroundColor(Color.parseColor("#ffffff"));
            price = ware.unitDiscountPrice;
            mPriceTV.setPaintFlags(mPriceTV.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }else {
            mRootView.setBackgroundColor(Color.parseColor("#ffffff"));
            mDashLineNormal.setVisibility(View.VISIBLE);
            leftDesc = "赠品";
            price = ware.unitOriginPrice;
            // Gift rows show the original price struck through, since the gift itself costs
            // nothing.
            mPriceTV.getPaint().setFlags(mPriceTV.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // The prefix tag and the ware name share one string. The rounded span covers only the tag:
        // for a two-character tag it covers indexes 0 to 2, and the name text follows without the
        // background.
        SpannableString spannableString = new SpannableString(leftDesc + ware.name);
        RoundBackgroundColorSpan span = new RoundBackgroundColorSpan(getContext(),
                Color.parseColor("#ffffff"), leftAndNameColor, 7, leftDesc, true);
        span.setTextSize(AndroidUtil.sp2px(getContext(), 10));
        spannableString.setSpan(span, 0, leftDesc.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mNameTV.setText(spannableString);
        PriceUtil.formatPrice(mPriceTV, price, 12,15,15);

        // Formats the ware count through a string resource, so the count text comes from
        // resources.
        mCountTV.setText(getContext().getString(R.string.ware_gift_count_format, ware.count));

        // 无库存或无货 达到换购条件后过期：前端显示提示后背框置灰置灰
        if (ware.promotionSkuType == 3) {
            if (!TextUtils.isEmpty(ware.tradeConditonDesc)) {
                mInvalidTV.setText(ware.tradeConditonDesc);
                mInvalidCoverTV.setText(ware.tradeConditonDesc);
            } else {
                mInvalidTV.setVisibility(View.INVISIBLE);
                mInvalidCoverLayout.setVisibility(View.INVISIBLE);
            }
            mStockTV.setVisibility(View.GONE);
        } else {
            // One stock message feeds three views: the invalid text, the cover text and the stock
            // line. An empty message hides all three.
            if (!TextUtils.isEmpty(ware.remainStockMsg)) {
                // 库存显示
                mInvalidTV.setText(ware.remainStockMsg);
                mInvalidCoverTV.setText(ware.remainStockMsg);
                mStockTV.setText(ware.remainStockMsg);
            } else {
                mInvalidTV.setVisibility(View.INVISIBLE);
                mInvalidCoverLayout.setVisibility(View.INVISIBLE);
                mStockTV.setVisibility(View.GONE);
            }
        }

        // An available ware gets its limit text when there is one; a greyed ware keeps the limit
        // hidden, as set by updateUIByIsOos, even if a message exists.
        if (!TextUtils.isEmpty(ware.limitBuyCountMsg)) {
            mLimitTV.setText(ware.limitBuyCountMsg);
        } else {
            mLimitTV.setVisibility(View.GONE);
        }

        // Must run after every visibility step above. If the stock line is hidden, the spacer
        // takes its place and the padded dash line copies the normal dash line's visibility, so
        // both lines stay in step.
        if (mStockTV.getVisibility() == View.VISIBLE) {
            mOccupyView.setVisibility(View.GONE);
        } else {
            mOccupyView.setVisibility(View.VISIBLE);
            mDashLinePadding.setVisibility(mDashLineNormal.getVisibility());
        }
    }

    /**
     * Sets the base visibility of each child for the two states; the later steps in setData can
     * only hide or fill these views. The delete icon starts hidden on each bind.
     */
    private void updateUIByIsOos(boolean isOos) {
        mDeleteIV.setVisibility(View.GONE);
        if (!isOos) {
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
            // Only greyed exchange or raise-price wares get the delete icon; greyed gifts never
            // show it.
            if (mCartModel instanceof CartStoreExchangeModel || mCartModel instanceof CartRaisePriceWareModel) {
                mDeleteIV.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateWarePicture() {
        // Loads at the fixed 80dp size with rounded corners on all sides of 4dp, and uses the
        // default framework icon as placeholder.
        mPictureIV.setImageUrl(mWare.imgUrl, widthAndHeight, widthAndHeight, AndroidUtil.dp2px(getContext(), 4), ImageCornerType.ALL, R.drawable.framework_icon_default);
    }

    private void updateMarkImg() {
        // The separate mark view is always hidden; corner marks are drawn as tags on the picture
        // instead.
        mMarkIV.setVisibility(View.GONE);
        mPictureIV.setImageTags(mWare.cornerMarkImgList);
    }

    private void jumpToWareDetailActivity() {
        // Ignored before any ware is bound and in edit mode. The name, price and picture views are
        // handed to CartGotoManager before navigation for the magic-move animation.
        if (mWare != null && !mIsEditMode) {
            CartGotoManager.getInstance().setMagicWaresNameView(mNameTV);
            CartGotoManager.getInstance().setMagicWaresPriceView(mPriceTV);
            CartGotoManager.getInstance().setMagicWaresView(mPictureIV);
            // Image URL, tag list and title are escaped because they can contain characters that
            // would break the query string; sku, price, vender and store ids are added as they
            // are.
            String url = "app://DMWareDetailPage?@animate=magicmove&sku=" + mWare.sku + "&magicImageUrl=" + UrlEncoder.escape(mWare.imgUrl)
                    + "&magicTagUrls=" + UrlEncoder.escape(StringUtil.list2String(mWare.cornerMarkImgList, ","))
                    + "&title=" + UrlEncoder.escape(mWare.name)
                    + "&price=" + mWare.unitDiscountPrice + "&stPageType=15" + "&pageVenderId=" + mWare.venderId
                    + "&pageStoreId=" + mWare.storeId;

            // The store name is added only for a non-serviceable ware.
            if (!mIsServiceable) {
                url = url + "&noticeStoreName=" + UrlEncoder.escape(mStoreName);
            }
            GANavigator.getInstance().forward(url);
        }
    }

    /**
     * Uses the bound ware's own store id and business type, unlike the long-press path, which
     * takes the store id and business type from the cart model.
     */
    public void deleteWare() {
        CartManager.getInstance().deleteWare(mWare.sku, mWare.suitId, mWare.count, mWare.checked, mWare.storeId, mWare.businessType,mWare.promotionSkuType,mWare.proId);
    }


    // 删除组合确认删除弹窗
    private void showConfirmDeleteWareDialog(String confirmText,
                                             String cancelText, String okText, final String sku,
                                             final String suitId, final int count, final int checked,
                                             final String storeId, final int businessCode, final int skuType, final String proId) {
        final CommonDialog commonDialog = new CommonDialog(mContext);
        // A non-empty suit id shows the confirmation text in a custom suit layout; otherwise the
        // dialog's plain content text is used.
        if (!StringUtil.isEmpty(suitId)) {
            View view = View.inflate(getContext(), R.layout.trade_suit_delete_comfirm_dialog, null);
            TextView textView = (TextView) view.findViewById(R.id.trade_suit_delete_big_text);
            textView.setText(confirmText);
            commonDialog.setContainerView(view);
        } else {
            commonDialog.setContent(confirmText);
        }
        commonDialog.setLeftButtonColor(mContext.getResources().getColor(R.color.color_ff680a));
        commonDialog.setRightButtonColor(mContext.getResources().getColor(R.color.color_ff680a));
        commonDialog.setLeftButton(cancelText, new OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });

        commonDialog.setRightButton(okText, new OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                // The loading dialog goes on the current top page before the delete request, and
                // is skipped if there is no top page.
                BasePage topPage = (BasePage) GANavigator.getInstance().getTopPage();
                if (topPage != null) {
                    topPage.showLoadingDialog();
                }
                CartManager.getInstance().deleteWare(sku, suitId, count, checked, storeId, businessCode, skuType, proId);
                // The tracking event reports the sku, or the suit id when the sku is empty.
                String skuId = !StringUtil.isEmpty(sku) ? sku : suitId;
                HashMap<String, String> map = new HashMap<>();
                map.put("sku_id", skuId);
                BuryPointApi.onElementClick("", "delect", "删除", map);
            }
        });
        commonDialog.show();
    }
}
