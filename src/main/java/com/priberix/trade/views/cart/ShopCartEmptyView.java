/*
 * Shows the shopping-cart empty state: a GAEmptyView set up with a fixed image, tip text and a
 * button that opens the home route, plus an optional ad strip below it. The constructors inflate
 * the layout and wire the ad strip's click listener once. setData then fills the empty view and,
 * when the model carries a CartAdInfo, shows the strip and records an impression. The ad from the
 * latest setData call is kept in mCartAdInfo, and the click listener reads it at click time.
 */
package com.priberix.trade.views.cart;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.databury.impression.ImpressionUtils;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.CommonTextUtils;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.priberix.trade.R;
import com.wm.priberix.business.dto.cart.CartAdInfo;
import com.priberix.trade.dto.cart.model.CartEmptyWithAdModel;
import com.priberix.ui.widget.GAEmptyView;

import java.util.HashMap;

public class ShopCartEmptyView extends LinearLayout {

    private GAEmptyView mEmptyView;

    private GAImageView mLogoImg;

    private TextView mContentTv;

    private RelativeLayout mCartEmptyAdLayout;

    /**
     * Ad from the latest setData call. It is null when that call had no ad, and then a click on
     * the strip does nothing.
     */
    private CartAdInfo mCartAdInfo;

    /**
     * Returns the inner empty view, which init binds once and never replaces.
     */
    public GAEmptyView getEmptyView() {
        return mEmptyView;
    }

    public ShopCartEmptyView(Context context) {
        this(context, null);
    }

    public ShopCartEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so init runs once per instance.
     */
    public ShopCartEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout to this view, so the findViewById
        // calls below search the inflated children.
        View view = inflate(getContext(), R.layout.trade_view_shopcart_empty, this);
        mEmptyView = (GAEmptyView) view.findViewById(R.id.emptyView);
        mLogoImg = (GAImageView) view.findViewById(R.id.logoImg);
        mContentTv = (TextView) view.findViewById(R.id.contentTv);
        mCartEmptyAdLayout = (RelativeLayout) view.findViewById(R.id.trade_cart_empty_ad_layout);
        mCartEmptyAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until setData supplies an ad with a non-empty url. The
                // tracking call is wrapped so that if it throws, the error is printed and
                // navigation still happens.
                if (mCartAdInfo != null && !TextUtils.isEmpty(mCartAdInfo.url)) {
                    try {
                        BuryPointApi.onElementClick(null, "shopcart_yyw", "空购物车-运营位");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    GANavigator.getInstance().forward(mCartAdInfo.url);
                }
            }
        });
    }

    /**
     * The model must be non-null. Every empty-view property is set again on each call, but the
     * logo image is only replaced when the new ad has a non-empty image url.
     */
    public void setData(CartEmptyWithAdModel cartEmptyWithAdModel) {
        mEmptyView.setImage(R.drawable.common_ic_empty_shop_cart);
        mEmptyView.setContent(getContext().getString(R.string.cart_no_ware_tip));
        mEmptyView.getSubContentView().setVisibility(GONE);
        mEmptyView.setButtonVisible(VISIBLE);
        mEmptyView.setPbText(getContext().getString(R.string.cart_goto_buy));
        // The button sends the same home route to tracking and to the navigator.
        mEmptyView.setRefreshButtonClickLinstener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BuryPointApi.onElementClick("app://home?@animate=null&@jump=true", "emptycart_gg", "空购物车-去逛逛", new HashMap<String, String>());
                GANavigator.getInstance().forward("app://home?@animate=null&@jump=true");
            }
        });
        mEmptyView.setBackgroundColor(Color.parseColor("#fff5f5f5"));
        //运营位
        CartAdInfo cartAdInfo = cartEmptyWithAdModel.getCartAdInfo();
        // Stored before the null check, so a model without an ad clears the earlier ad and turns
        // clicks off.
        mCartAdInfo = cartAdInfo;
        if (cartAdInfo != null) {
            mCartEmptyAdLayout.setVisibility(VISIBLE);
            String logoImgUrl = cartEmptyWithAdModel.getCartAdInfo().imgUrl;
            String content = cartEmptyWithAdModel.getCartAdInfo().title;
            if (!TextUtils.isEmpty(logoImgUrl)) {
                mLogoImg.setCornerImageUrl(logoImgUrl, AndroidUtil.dp2px(getContext(), 4));
            }
            CommonTextUtils.setText(mContentTv, content);
            try {
                // The impression position is this model's index in the shared
                // ImpressionUtils.listData, or -1 if it is absent. The item is appended to the
                // shared sList, and any exception from this bookkeeping is swallowed so the view
                // still renders.
                int position = ImpressionUtils.listData.indexOf(cartEmptyWithAdModel);
                ImpressionUtils.ImpressionItem item = new ImpressionUtils.ImpressionItem(position, cartAdInfo);
                ImpressionUtils.sList.add(item);
            } catch (Exception e) {

            }
        }else{
            mCartEmptyAdLayout.setVisibility(GONE);
        }
    }
}
