/*
 * Draws the gift items attached to the cart row above it as a vertical list, one small inflated
 * row per gift, with 10dp white spacers at the top and bottom. Each row's texts, visibility and
 * colors depend on the gift's stock message and status, and on whether the ware in the previous
 * cart model is invalid. The previous model is always cast to CartCommonWareModel. The next model
 * decides which bottom divider shows. Tapping a row opens the ware detail page and hands its name
 * view to CartGotoManager for the transition.
 */
package com.priberix.trade.views.cart;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.trade.R;
import com.wm.priberix.business.dto.cart.RespCartWare;
import com.priberix.trade.dto.cart.manager.CartGotoManager;
import com.priberix.trade.dto.cart.model.CartCommonWareModel;
import com.priberix.trade.dto.cart.model.CartPromotionCopyModel;
import com.priberix.trade.dto.cart.model.CartSettlementModel;
import com.priberix.trade.dto.cart.model.CartSingleGiftModel;
import com.priberix.trade.dto.cart.model.CartStoreModel;
import com.priberix.trade.dto.cart.model.DashLineType;
import com.priberix.trade.dto.cart.model.DividerType;
import com.priberix.trade.dto.cart.model.ICartModelForItemView;

import java.util.List;

public class CartSingleGiftWareView extends FrameLayout {
    private View mDashLine;
    private View mWideDividerView;
    private View mNarrowDividerView;
    private View mStoreDividerView;
    private LinearLayout mGiftLayout;

    private CartSingleGiftModel mCartSingleGiftModel;

    /**
     * Both flags are read only when a row is tapped: edit mode blocks navigation, and a false
     * mIsServiceable adds the store name to the detail URL.
     */
    private boolean mIsEditMode;
    private boolean mIsServiceable;
    /**
     * Grey is used for items that are short of stock or belong to an invalid ware, dark text
     * otherwise.
     */
    private String mLackTextColor = "#999999";
    private String mNormalTextColor = "#222222";



    public CartSingleGiftWareView(Context context) {
        super(context);
        init(context);
    }

    public CartSingleGiftWareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        inflate(context, R.layout.trade_item_cart_gift_ware, this);
        mDashLine = findViewById(R.id.trade_cart_gift_ware_dash_line);
        mGiftLayout = (LinearLayout) findViewById(R.id.trade_cart_gift_layout);
        mWideDividerView = findViewById(R.id.trade_cart_gift_ware_wide_divider);
        mNarrowDividerView = findViewById(R.id.trade_cart_gift_ware_narrow_divider);
        mStoreDividerView = findViewById(R.id.trade_cart_gift_ware_store_divider);
    }

    /**
     * Rebuilds the whole list each call: old rows are removed first, so repeated calls never stack
     * duplicates.
     */
    public void setData(CartSingleGiftModel model) {
        mCartSingleGiftModel = model;
        List<RespCartWare> wares = mCartSingleGiftModel.getGiftWares();

        DashLineType dashLineType = mCartSingleGiftModel.dashLineType();
        if (dashLineType == DashLineType.NONE) {
            setDashLineVisibility(GONE);
        } else {
            setDashLineVisibility(VISIBLE);
        }

        // Runs before the rows are built; it only toggles the divider views.
        adjustBottomDivider();

        mGiftLayout.removeAllViews();

        // The top spacer is added before the rows and the bottom spacer after them, so the gifts
        // sit between two 10dp white gaps even when the list is empty.
        View topView = new View(getContext());
        topView.setBackgroundColor(Color.parseColor("#ffffff"));
        mGiftLayout.addView(topView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtil.dp2px(getContext(), 10)));

        for (final RespCartWare respCartWare : wares) {
            // Inflates with attachToRoot false, so the row is added explicitly after its data is
            // bound.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.trade_item_cart_gift_ware_single, mGiftLayout, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.tagTextView = (TextView) view.findViewById(R.id.trade_cart_gift_ware_single_tag);
            viewHolder.nameTextView = (TextView) view.findViewById(R.id.trade_cart_gift_ware_single_name);
            viewHolder.warnTextView = (TextView) view.findViewById(R.id.trade_cart_gift_ware_single_warn);
            viewHolder.countTextView = (TextView) view.findViewById(R.id.trade_cart_gift_ware_single_count);
            viewHolder.lackTextView = (TextView) view.findViewById(R.id.trade_cart_gift_ware_single_lack);

            // The listener captures this row's ware and holder, so each row opens its own gift.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToWareDetailActivity(respCartWare, viewHolder);
                }
            });

            setData(respCartWare, viewHolder);
            mGiftLayout.addView(view);
        }

        View bottomView = new View(getContext());
        bottomView.setBackgroundColor(Color.parseColor("#ffffff"));
        mGiftLayout.addView(bottomView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtil.dp2px(getContext(), 10)));
    }

    /**
     * The same visibility rules apply in both branches: a non-empty stock message with status 1 or
     * 2 shows the lack text, another non-empty message shows the warning text, and no message
     * shows the count, e.g. count 3 shows "x3".
     */
    private void setData(RespCartWare ware, ViewHolder viewHolder) {
        viewHolder.nameTextView.setText(ware.name);
        viewHolder.tagTextView.setText("赠品");

        // Throws ClassCastException unless the previous model is a CartCommonWareModel; when its
        // ware is invalid, name, tag and count are all greyed whatever the stock state.
        if (((CartCommonWareModel) mCartSingleGiftModel.getPrevCartModel()).getRespCartWare().isInvalidCommonWare()) {
            if (!TextUtils.isEmpty(ware.remainStockMsg)) {
               if (ware.stockStatus == 1 || ware.stockStatus == 2) {
                    viewHolder.lackTextView.setVisibility(View.VISIBLE);
                    viewHolder.countTextView.setVisibility(View.GONE);
                    viewHolder.warnTextView.setVisibility(View.GONE);
                    viewHolder.lackTextView.setText(ware.remainStockMsg);
                } else {
                    viewHolder.lackTextView.setVisibility(View.GONE);
                    viewHolder.countTextView.setVisibility(View.GONE);
                    viewHolder.warnTextView.setVisibility(View.VISIBLE);
                    viewHolder.warnTextView.setText(ware.remainStockMsg);
                }
            }  else {
                viewHolder.lackTextView.setVisibility(View.GONE);
                viewHolder.countTextView.setVisibility(View.VISIBLE);
                viewHolder.warnTextView.setVisibility(View.GONE);
                viewHolder.countTextView.setText("x" + ware.count);
            }
            viewHolder.nameTextView.setTextColor(Color.parseColor(mLackTextColor));
            viewHolder.tagTextView.setTextColor(Color.parseColor(mLackTextColor));
            viewHolder.countTextView.setTextColor(Color.parseColor(mLackTextColor));
        } else {
            // When the ware is valid, only the lack case greys the name and tag.
            if (!TextUtils.isEmpty(ware.remainStockMsg)) {
                if (ware.stockStatus == 1 || ware.stockStatus == 2) {
                    viewHolder.lackTextView.setVisibility(View.VISIBLE);
                    viewHolder.countTextView.setVisibility(View.GONE);
                    viewHolder.warnTextView.setVisibility(View.GONE);
                    viewHolder.lackTextView.setText(ware.remainStockMsg);
                    viewHolder.nameTextView.setTextColor(Color.parseColor(mLackTextColor));
                    viewHolder.tagTextView.setTextColor(Color.parseColor(mLackTextColor));
                } else {
                    viewHolder.lackTextView.setVisibility(View.GONE);
                    viewHolder.countTextView.setVisibility(View.GONE);
                    viewHolder.warnTextView.setVisibility(View.VISIBLE);
                    viewHolder.warnTextView.setText(ware.remainStockMsg);

                    viewHolder.nameTextView.setTextColor(Color.parseColor(mNormalTextColor));
                    viewHolder.tagTextView.setTextColor(Color.parseColor(mNormalTextColor));
                }
            } else {
                viewHolder.lackTextView.setVisibility(View.GONE);
                viewHolder.countTextView.setVisibility(View.VISIBLE);
                viewHolder.warnTextView.setVisibility(View.GONE);
                viewHolder.countTextView.setText("x" + ware.count);

                viewHolder.nameTextView.setTextColor(Color.parseColor(mNormalTextColor));
                viewHolder.tagTextView.setTextColor(Color.parseColor(mNormalTextColor));
            }
            // When the ware is valid the count color is always the normal color, including when
            // the count is hidden.
            viewHolder.countTextView.setTextColor(Color.parseColor(mNormalTextColor));
        }
    }

    /**
     * Does nothing for a null ware or while the edit flag is set.
     */
    private void jumpToWareDetailActivity(RespCartWare ware, CartSingleGiftWareView.ViewHolder viewHolder) {
        if (ware == null || mIsEditMode) {
            return;
        }

        // The name view is stored for the page transition before navigating.
        CartGotoManager.getInstance().setMagicWaresNameView(viewHolder.nameTextView);

        // Image URL, joined corner-mark list, name and store name are escaped; sku, price and ids
        // are appended as they are.
        String wareDetailU = "app://DMWareDetailPage?@animate=magicmove"
                + "&sku=" + ware.sku
                + "&magicImageUrl=" + UrlEncoder.escape(ware.imgUrl)
                + "&magicTagUrls=" + UrlEncoder.escape(StringUtil.list2String(ware.cornerMarkImgList, ","))
                + "&title=" + UrlEncoder.escape(ware.name)
                + "&price=" + ware.unitDiscountPrice
                + "&stPageType=15"
                + "&pageVenderId=" + ware.venderId
                + "&pageStoreId=" + ware.storeId;
        if (!mIsServiceable) {
            wareDetailU += "&noticeStoreName=" + UrlEncoder.escape(mCartSingleGiftModel.getRespCartStore().storeName);
        }
        GANavigator.getInstance().forward(wareDetailU);
    }

    public void setDashLineVisibility(int visible) {
        mDashLine.setVisibility(visible);
    }

    /**
     * Picks the divider from the type of the next model; unmatched or null models leave NONE. The
     * checks are separate ifs, so the last match wins.
     */
    private void adjustBottomDivider() {
        DividerType dividerType = DividerType.NONE;
        ICartModelForItemView model = mCartSingleGiftModel.getNextCartModel();

        if (model instanceof CartStoreModel) {
            dividerType = DividerType.STORE;
        }

        if (model instanceof CartPromotionCopyModel) {
            dividerType = DividerType.NARROW;
        }

        if (model instanceof CartSettlementModel) {
            dividerType = DividerType.WIDE;
        }

        // Back-to-back common wares of the same type get no divider; a change of type gets the
        // narrow one. This also casts the previous model.
        if (model instanceof CartCommonWareModel) {
            if (((CartCommonWareModel) mCartSingleGiftModel.getPrevCartModel()).getType() != ((CartCommonWareModel) model).getType()) {
                dividerType = DividerType.NARROW;
            }
        }

        // Each type shows at most one of the three divider views and hides the other two.
        if (dividerType == DividerType.NONE) {
            mWideDividerView.setVisibility(GONE);
            mNarrowDividerView.setVisibility(GONE);
            mStoreDividerView.setVisibility(GONE);
        }
        if (dividerType == DividerType.NARROW) {
            mWideDividerView.setVisibility(GONE);
            mNarrowDividerView.setVisibility(VISIBLE);
            mStoreDividerView.setVisibility(GONE);
        }
        if (dividerType == DividerType.WIDE) {
            mWideDividerView.setVisibility(VISIBLE);
            mNarrowDividerView.setVisibility(GONE);
            mStoreDividerView.setVisibility(GONE);
        }
        if (dividerType == DividerType.STORE) {
            mWideDividerView.setVisibility(GONE);
            mNarrowDividerView.setVisibility(GONE);
            mStoreDividerView.setVisibility(VISIBLE);
        }
    }

    /**
     * Caches the five text views of one gift row so the binding and click code skip repeated
     * lookups.
     */
    public static class ViewHolder {
        TextView tagTextView;
        TextView nameTextView;
        TextView warnTextView;
        TextView countTextView;
        TextView lackTextView;
    }
}
