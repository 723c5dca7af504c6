/*
 * Shows a tappable promotion banner for a store: an HTML tip line and a summary line. setData
 * hides the whole banner unless a non-empty tip is given. A tap opens the given link after
 * collapsing the group cart.
 */
package com.wm.priberix.groupbuy.view;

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
import com.wm.priberix.groupbuy.resultbean.RespCartExpenseDescInfo;
import com.wm.priberix.pages.main.Main;

public class CartLightStoreAdView extends FrameLayout {
    @BindView(R.id.cart_store_root_layout)
    View mRootLayout;

    @BindView(R.id.cart_store_promotion_gather_tv)
    TextView mStorePromotionGatherTV;

    @BindView(R.id.cart_store_promotion_desc_tv)
    TextView mStorePromotionDescTV;

    public CartLightStoreAdView(Context context) {
        super(context);
        init(context);
    }

    public CartLightStoreAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.item_cart_light_store_ad, this);
        ButterKnife.bind(this, this);
    }

    /**
     * null info or an empty aroundTip hides the root layout and leaves the text and listener
     * untouched. Otherwise each call installs a new listener that captures this descInfo,
     * replacing the previous one.
     */
    public void setData(final RespCartExpenseDescInfo descInfo) {
        if (descInfo == null || TextUtils.isEmpty(descInfo.aroundTip)) {
            mRootLayout.setVisibility(View.GONE);
        } else {
            mRootLayout.setVisibility(View.VISIBLE);
            // The tip is parsed as HTML, so its markup is shown as styling rather than as raw
            // tags.
            mStorePromotionDescTV.setText(Html.fromHtml(descInfo.aroundTip));
            mStorePromotionGatherTV.setText(descInfo.aroundDesc);
            mRootLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // With an empty aroundUrl the tap is recorded but does nothing else.
                    if (!TextUtils.isEmpty(descInfo.aroundUrl)) {
                        Main.getInstance().unExpandGroupCart();
                        Main.getInstance().getGANavigator().forward(descInfo.aroundUrl);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }


}
