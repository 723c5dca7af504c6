/*
 * Shows a tappable tip row built from RespCartExpenseDescInfo. The row is visible only when info
 * is non-null and has a non-empty aroundTip. The tip is rendered as HTML next to aroundDesc.
 * Tapping collapses the smart cart and forwards to aroundUrl when one is present.
 */
package com.wm.priberix.views.cart;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.cart.RespCartExpenseDescInfo;
import com.wm.priberix.pages.main.Main;

/**
 * 购物车凑单说明
 */
public class CartLightStoreAdView extends FrameLayout {

    @BindView(R.id.cart_store_root_layout)
    View mRootLayout;

    @BindView(R.id.cart_store_promotion_gather_tv)
    TextView mStorePromotionGatherTV;

    @BindView(R.id.cart_store_promotion_desc_tv)
    TextView mStorePromotionDescTV;

    public CartLightStoreAdView(Context context) {
        super(context);
        initView(context);
    }

    public CartLightStoreAdView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.item_cart_light_store_ad, this);
        ButterKnife.bind(this, this);
    }

    public void setData(final RespCartExpenseDescInfo info) {
        // A null info or an empty tip hides the whole row, so the same view can be rebound to an
        // empty state.
        if (info != null && !TextUtils.isEmpty(info.aroundTip) ) {
            mRootLayout.setVisibility(View.VISIBLE);

            // Html.fromHtml turns markup in the tip into styled text instead of showing the tags
            // literally.
            mStorePromotionDescTV.setText(Html.fromHtml(info.aroundTip));
            mStorePromotionGatherTV.setText(info.aroundDesc);

            // Each setData call replaces the listener, so the click always uses the latest info
            // captured here.
            mRootLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // With an empty URL the tap does nothing beyond the instrumentation calls; the
                    // smart cart stays expanded.
                    if (!TextUtils.isEmpty(info.aroundUrl)) {
                        Main.getInstance().unExpandSmartCart();
                        Main.getInstance().getGANavigator().forward(info.aroundUrl);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            mRootLayout.setVisibility(View.GONE);
        }
    }
}
