/*
 * Builds the cross-store promotion block as a vertical list that is rebuilt on each setData call:
 * a thin top divider, a white spacer, one inflated row per promotion in the business's promotion
 * group, and a thin bottom divider. Each row shows the promotion tag and slogan plus an action
 * link. The link is hidden in edit mode, and when tapped with a non-empty URL it reports the click
 * with the promotion sub-type and navigates to that URL.
 */
package com.priberix.trade.views.cart;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.trade.R;
import com.wm.priberix.business.dto.cart.RespCartBusiness;
import com.wm.priberix.business.dto.cart.RespCartPromotion;
import com.priberix.trade.dto.cart.model.CartCrossStoreCopyModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.HashMap;

/**
 * 跨店促销活动
 *
 */
public class CartCrossStorePromotionCopyView extends LinearLayout {
    private Context mContext;
    private boolean mIsEditMode; //是否编辑模式
    private View mRootLayout; //根布局
    private RespCartBusiness mRespCartBusiness;


    public CartCrossStorePromotionCopyView(Context context) {
        super(context);
        init(context);
    }

    public CartCrossStorePromotionCopyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Vertical orientation stacks the dividers and rows, and the 8dp horizontal padding insets
     * every child, with no vertical padding.
     */
    private void init(Context context) {
        this.mContext = context;
        this.setOrientation(VERTICAL);
        int padding = AndroidUtil.dp2px(mContext, 8);
        this.setPadding(padding, 0, padding, 0);
    }

    public void setData(CartCrossStoreCopyModel model) {
        mIsEditMode = model.isEditMode();
        // Clearing first makes repeated setData calls replace the block instead of appending
        // another copy.
        removeAllViews();
        View topLine = new View(getContext());
        topLine.setBackgroundColor(Color.parseColor("#ffeeeeee"));
        // A 0.5dp line, converted to pixels by dp2px for the current screen density.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtil.dp2px(getContext(), 0.5f));
        addView(topLine, lineParams);
        View topSpace = new View(getContext());
        topSpace.setBackgroundColor(Color.parseColor("#ffffff"));
        LinearLayout.LayoutParams topSpaceParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtil.dp2px(getContext(), 16));
        addView(topSpace, topSpaceParams);
        mRespCartBusiness = model.getRespCartBusiness();
        // The model must carry a business whose promotionGroup and promotionList are non-null; an
        // empty list leaves just the two dividers and the spacer.
        for (final RespCartPromotion respCartPromotion : mRespCartBusiness.promotionGroup.promotionList) {
            // Passing this as the parent without attaching lets the row's root layout attributes
            // be read as LinearLayout params, which addView then uses.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.trade_cart_cross_store_item, this, false);
            TextView proTag = (TextView) view.findViewById(R.id.trade_cart_cross_store_pro_tag);
            TextView proSlogan = (TextView) view.findViewById(R.id.trade_cart_cross_store_pro_slogan);
            TextView proActiondesc = (TextView) view.findViewById(R.id.trade_cart_cross_store_pro_action);
            proTag.setText(respCartPromotion.displayInfo.proTag);
            proSlogan.setText(respCartPromotion.displayInfo.proSlogan);
            // Edit mode hides only the action link; the tag and slogan stay visible.
            if (mIsEditMode) {
                proActiondesc.setVisibility(GONE);
            } else {
                proActiondesc.setVisibility(VISIBLE);
            }
            proActiondesc.setText(respCartPromotion.displayInfo.proActLinkDesc);
            addView(view);
            proActiondesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Rows with an empty or null action URL ignore taps, sending neither the
                    // report nor the navigation.
                    if (!TextUtils.isEmpty(respCartPromotion.displayInfo.proActUrl)) {
                        String aInAddress = respCartPromotion.displayInfo.proActUrl
                                + "";
                        HashMap<String, String> maps = new HashMap<>();
                        // The promotion sub-type goes out as the "type" extra with the click
                        // report, which is sent before navigating.
                        maps.put("type", respCartPromotion.promotionSubType);
                        BuryPointApi.onElementClick(aInAddress, "addonItem", "去凑单", maps);
                        GANavigator.getInstance().forward(respCartPromotion.displayInfo.proActUrl);

                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        View bottomLine = new View(getContext());
        bottomLine.setBackgroundColor(Color.parseColor("#ffeeeeee"));
        LinearLayout.LayoutParams bottomLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtil.dp2px(getContext(), 0.5f));
        addView(bottomLine, bottomLineParams);
    }

}
