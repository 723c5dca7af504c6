/*
 * Renders a promotion header from a group's promotion display info in one of two styles. The plain
 * style shows a dashed separator. The bound style hides the separator, and its background and
 * triangle marker follow whether a trade sku is selected. The group overload draws only when the
 * group is a real promotion with display info, and it always picks the plain style; otherwise the
 * row is hidden. Outside edit mode, when a link description and URL are both present, a click on
 * the row records a cart event, collapses the smart cart and opens the promotion URL.
 */
package com.wm.priberix.views.cart;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.cart.RespCartPromotionDisplayInfo;
import com.wm.priberix.business.dto.cart.RespCartWareGroup;
import com.wm.priberix.business.tracking.CartEvent;
import com.wm.priberix.pages.main.Main;

public class CartPromotionView2 extends FrameLayout {
    @BindView(R.id.cart_promotion_root_layout)
    View mRootLayout;
    
    @BindView(R.id.cart_promotion_triangle_tag)
    View mTriangleLayout;
    
    @BindView(R.id.cart_ware_select_layout)
    View mDashLine;
    
    @BindView(R.id.cart_promotion_laber_tv)
    TextView mPromotionLaberTV;
    
    @BindView(R.id.cart_promotion_satisfy_tv)
    TextView mSatisfyDescTV;
    
    @BindView(R.id.cart_promotion_desc_tv)
    TextView mPromotionDescTV;
    
    /**
     * Kept for building the CartEvent in the row click handler.
     */
    private Context context;
    
    public CartPromotionView2(Context context) {
        super(context);
        initView(context);
    }
    
    public CartPromotionView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    
    private void initView(Context context) {
        this.context = context;
        View.inflate(context, R.layout.item_cart_promotion2, this);
        ButterKnife.bind(this, this);
    }

    public void setData(RespCartWareGroup group, boolean editMode) {
        // A null promotion or display info hides the row instead of throwing.
        if (group.isRealPromotion() && group.promotion != null && group.promotion.displayInfo != null) {
            setData(group.promotion.displayInfo, editMode, false);
            return;
        }
        mRootLayout.setVisibility(View.GONE);
    }
    
    public void setData(final RespCartPromotionDisplayInfo info, boolean editMode, boolean promotionBind) {
        // Callers of this overload skip the group checks, so info must be non-null.
        if (!info.isRealPromotion()) {
            mRootLayout.setVisibility(View.GONE);
            return;
        } else {
            mRootLayout.setVisibility(View.VISIBLE);
        }
        
        // In the plain style the triangle is GONE. In the bound style with no selected trade sku
        // it is only INVISIBLE, so it still takes its space in the layout.
        if (promotionBind) {
            mDashLine.setVisibility(INVISIBLE);
            if (info.hasSelectedTradeSku) {
                mRootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                mTriangleLayout.setVisibility(VISIBLE);
            } else {
                mRootLayout.setBackgroundColor(Color.parseColor("#FFF8F5"));
                mTriangleLayout.setVisibility(INVISIBLE);
            }
        } else {
            mDashLine.setVisibility(VISIBLE);
            mRootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            mTriangleLayout.setVisibility(GONE);
        }
        
        if (!TextUtils.isEmpty(info.proTag)) {
            mPromotionLaberTV.setText(info.proTag);
        } else {
            mPromotionLaberTV.setText(getContext().getResources().getString(R.string.promotin_default_laber));
        }
        
        mPromotionDescTV.setText(info.proSlogan);
        mSatisfyDescTV.setText(info.proActLinkDesc);
        
        // Edit mode hides the link text. Any earlier click listener is cleared unless
        // proActLinkDesc and proActUrl are both non-empty.
        if (editMode) {
            mSatisfyDescTV.setVisibility(GONE);
            mRootLayout.setOnClickListener(null);
        } else if (!TextUtils.isEmpty(info.proActLinkDesc)) {
            mSatisfyDescTV.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(info.proActUrl)) {
                mRootLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Records the click under a fixed event label before navigating.
                        new CartEvent(context).cartClick("\u51d1\u5355\u4fc3\u9500");

                        // The smart cart is collapsed before forwarding. Any exception from either
                        // call is printed and swallowed so the instrumentation exit still runs.
                        try {
                            Main.getInstance().unExpandSmartCart();
                            Main.getInstance().getGANavigator().forward(info.proActUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                mRootLayout.setOnClickListener(null);
            }
        } else {
            mSatisfyDescTV.setVisibility(GONE);
            mRootLayout.setOnClickListener(null);
        }
    }
}
