/*
 * Binds one promotion row of the cart from a CartPromotionCopyModel and its promotion display
 * info. The public setData stores the model and edit flag, then the private overload sets the
 * divider lines, the tag and slogan texts and the link text, and decides whether the row is
 * clickable. A row only gets a click listener outside edit mode when it has both link text and a
 * target URL; on click it sends a tracking event and then opens that URL through GANavigator. init
 * must run first, because every binding step uses the child views it caches.
 */
package com.priberix.trade.views.cart;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.trade.R;
import com.wm.priberix.business.dto.cart.RespCartPromotionDisplayInfo;
import com.priberix.trade.dto.cart.model.CartPromotionCopyModel;
import com.priberix.trade.dto.cart.model.CartStoreExchangeModel;
import com.priberix.trade.dto.cart.model.DashLineType;

import java.util.HashMap;

public class CartPromotionCopyView extends FrameLayout {

    private View mRootLayout;
    private View mDashLine;
    private TextView mPromotionLabelTV;
    private TextView mSatisfyDescTV;
    private TextView mPromotionDescTV;
    private View mNarrowDivider;
    private View mContentLayout;

    /**
     * Kept in a field because the click listener reads it when the click happens, so a tap reports
     * the model bound at that moment.
     */
    private CartPromotionCopyModel mCartPromotionCopyModel;

    private boolean mIsEditMode;

    public CartPromotionCopyView(Context context) {
        super(context);
        init(context);
    }

    public CartPromotionCopyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates the layout into this FrameLayout and caches its children, so setData needs no
     * repeated lookups.
     */
    private void init(Context context) {
        View.inflate(context, R.layout.trade_item_cart_promotion_copy, this);
        mRootLayout = this.findViewById(R.id.trade_cart_promotion_root_layout);
        mDashLine = this.findViewById(R.id.trade_cart_ware_select_layout);
        mPromotionLabelTV = (TextView) this.findViewById(R.id.trade_cart_promotion_label);
        mSatisfyDescTV = (TextView) this.findViewById(R.id.trade_cart_promotion_satisfy_tv);
        mPromotionDescTV = (TextView) this.findViewById(R.id.trade_cart_promotion_desc_tv);
        mNarrowDivider = this.findViewById(R.id.trade_cart_narrow_divider_view);
        mContentLayout = this.findViewById(R.id.trade_cart_promotion_content_layout);
    }

    /**
     * Needs a non-null model whose promotionDisplayInfo is also non-null, since both are
     * dereferenced without checks.
     */
    public void setData(CartPromotionCopyModel cartPromotionCopyModel) {
        mCartPromotionCopyModel = cartPromotionCopyModel;
        RespCartPromotionDisplayInfo data = cartPromotionCopyModel.promotionDisplayInfo;
        mIsEditMode = cartPromotionCopyModel.isEditMode();
        setData(data);
    }

    private void setData(final RespCartPromotionDisplayInfo promotionDisplayInfo) {
        // Every visibility and listener below is set again on each bind, so a row reused for
        // another promotion keeps nothing from its last data.
        mRootLayout.setVisibility(View.VISIBLE);
        // 细虚线
        if(mCartPromotionCopyModel.isStoreExchange()){
            if(mCartPromotionCopyModel.getNextCartModel() instanceof CartStoreExchangeModel) {
                mNarrowDivider.setVisibility(View.GONE);
            } else {
                mNarrowDivider.setVisibility(View.VISIBLE);
            }
        } else {
            mNarrowDivider.setVisibility(View.GONE);
        }
        //虚线
        if (mCartPromotionCopyModel.dashLineType() == DashLineType.NONE) {
            // INVISIBLE keeps the dash line's space in the layout, so the row height stays the
            // same with or without the line.
            mDashLine.setVisibility(View.INVISIBLE);
        } else {
            mDashLine.setVisibility(View.VISIBLE);
            mRootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        // An empty or null tag falls back to the default label string, so the label is never
        // blank.
        if (!TextUtils.isEmpty(promotionDisplayInfo.proTag)) {
            mPromotionLabelTV.setText(promotionDisplayInfo.proTag);
        } else {
            mPromotionLabelTV.setText(getContext().getResources().getString(R.string.promotin_default_laber));
        }

        mPromotionDescTV.setText(promotionDisplayInfo.proSlogan);
        mSatisfyDescTV.setText(promotionDisplayInfo.proActLinkDesc);
        // In edit mode the link text is hidden and the row is made non-clickable, whatever link
        // data the promotion has.
        if (mIsEditMode) {
            mSatisfyDescTV.setVisibility(View.GONE);
            mRootLayout.setOnClickListener(null);
        } else {
            // The row stays clickable only if both the link text and the URL are non-empty; with
            // text but no URL the text is shown but the listener is cleared.
            if (!TextUtils.isEmpty(promotionDisplayInfo.proActLinkDesc)) {
                mSatisfyDescTV.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(promotionDisplayInfo.proActUrl)) {
                    mRootLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String jumpUrl = promotionDisplayInfo.proActUrl;
                            HashMap<String, String> map = new HashMap<>();
                            String forward = "addonItem";
                            String elementContent = "去凑单";
                            // The tracking values depend on the kind of promotion: store exchange,
                            // then add-price purchase, else the default add-on case, which alone
                            // adds a "type" entry to the map.
                            if(mCartPromotionCopyModel.isStoreExchange()) {
                                forward = "charge_order";
                                elementContent = "整单维度换购按钮";
                            } else if(mCartPromotionCopyModel.isAddPriceBuy()) {
                                forward = "charge_Item";
                                elementContent = "商品维度换购按钮";
                            } else {
                                map.put("type",mCartPromotionCopyModel.getType());
                            }
                            BuryPointApi.onElementClick(jumpUrl,forward,elementContent, map);
                            // Navigation errors are caught and only printed, so a bad URL cannot
                            // crash the click handler.
                            try {
                                GANavigator.getInstance().forward(jumpUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    mRootLayout.setOnClickListener(null);
                }
            } else {
                mSatisfyDescTV.setVisibility(View.GONE);
                mRootLayout.setOnClickListener(null);
            }
        }
        adjustDashLine();
    }

    private void adjustDashLine() {
    }

}
