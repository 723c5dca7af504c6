/*
 * Shows a promotion row inside a cart ware group: a tag label, a slogan and an optional link text
 * that can open the promotion's page. The group overload checks that the group carries real
 * promotion display info and hides the row otherwise. The display-info overload then sets
 * visibility, background, texts and click handling. Each path that shows the row sets the dash
 * line, triangle, link visibility and root click listener, so nothing from an earlier bind carries
 * over on those paths.
 */
package com.wm.priberix.groupbuy.view;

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
import com.wm.priberix.business.tracking.CartEvent;
import com.wm.priberix.groupbuy.resultbean.RespCartPromotionDisplayInfo;
import com.wm.priberix.groupbuy.resultbean.RespCartWareGroup;
import com.wm.priberix.pages.main.Main;

public class CartPromotionView2 extends FrameLayout
{
    /**
     * Kept so the click listener created in setData can build the CartEvent with it.
     */
    private Context context;

    @BindView(R.id.cart_promotion_root_layout)
    View            mRootLayout;
    @BindView(R.id.cart_promotion_triangle_tag)
    View            mTriangleLayout;
    /**
     * Bound to the select-layout id, but setData uses it only as a divider whose visibility
     * depends on select mode.
     */
    @BindView(R.id.cart_ware_select_layout)
    View            mDashLine;

    @BindView(R.id.cart_promotion_laber_tv)
    TextView        mPromotionLaberTV;
    @BindView(R.id.cart_promotion_satisfy_tv)
    TextView        mSatisfyDescTV;
    @BindView(R.id.cart_promotion_desc_tv)
    TextView        mPromotionDescTV;

    public CartPromotionView2(Context context,
            AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public CartPromotionView2(Context context)
    {
        super(context);
        init(context);
    }

    /**
     * Inflation must come before ButterKnife.bind, because bind looks up the ids among the
     * children that inflate has just added to this view.
     */
    private void init(Context context)
    {
        this.context = context;
        inflate(context, R.layout.item_cart_promotion2, this);
        ButterKnife.bind(this, this);
    }

    /**
     * group must be non-null. This overload always passes isSelectMode as false, so the triangle
     * and tinted background never appear through it.
     */
    public void setData(RespCartWareGroup group, boolean isEditMode)
    {
        // The null checks run after isRealPromotion and short-circuit, so a missing promotion or
        // displayInfo hides the row instead of throwing.
        if (group.isRealPromotion() && group.promotion != null && group.promotion.displayInfo != null)
        {
            setData(group.promotion.displayInfo, isEditMode, false);
        }
        else
        {
            mRootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * displayInfo must be non-null. isSelectMode drives the divider, triangle and background, and
     * isEditMode drives the link text and the click.
     */
    public void setData(final RespCartPromotionDisplayInfo displayInfo, boolean isEditMode, boolean isSelectMode)
    {
        // A row that is not a real promotion is hidden, and all other setup is skipped.
        if (!displayInfo.isRealPromotion())
        {
            mRootLayout.setVisibility(View.GONE);
            return;
        }
        mRootLayout.setVisibility(View.VISIBLE);

        // In select mode the divider is INVISIBLE, so it keeps its space.
        if (isSelectMode)
        {
            mDashLine.setVisibility(View.INVISIBLE);

            // With a selected trade sku the row is white and shows the triangle. Without one it
            // gets the tinted background, and the triangle keeps its space while hidden.
            if (displayInfo.hasSelectedTradeSku)
            {
                mRootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                mTriangleLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                mRootLayout.setBackgroundColor(Color.parseColor("#FFF8F5"));
                mTriangleLayout.setVisibility(View.INVISIBLE);
            }
        }
        else
        {
            // In normal mode the triangle is GONE and takes no space.
            mDashLine.setVisibility(View.VISIBLE);
            mRootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            mTriangleLayout.setVisibility(View.GONE);
        }

        // A null or empty proTag falls back to the default label string resource.
        if (!TextUtils.isEmpty(displayInfo.proTag))
        {
            mPromotionLaberTV.setText(displayInfo.proTag);
        }
        else
        {
            mPromotionLaberTV.setText(getContext().getResources().getString(R.string.promotin_default_laber));
        }

        // Both texts are always assigned, and only the link text's visibility changes below.
        mPromotionDescTV.setText(displayInfo.proSlogan);
        mSatisfyDescTV.setText(displayInfo.proActLinkDesc);

        // Edit mode hides the link text and drops any click from an earlier bind.
        if (isEditMode)
        {
            mSatisfyDescTV.setVisibility(View.GONE);
            mRootLayout.setOnClickListener(null);
        }
        else
        {
            // The link text shows only when proActLinkDesc is non-empty. The row is clickable only
            // when proActUrl is also non-empty.
            if (!TextUtils.isEmpty(displayInfo.proActLinkDesc))
            {
                mSatisfyDescTV.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(displayInfo.proActUrl))
                {
                    mRootLayout.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            // The instrumentation enter and exit calls bracket the whole click
                            // body.
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            new CartEvent(context).cartClick("凑单促销");
                            // 未展开组件
                            try
                            {
                                Main.getInstance().unExpandGroupCart();
                                Main.getInstance().getGANavigator().forward(displayInfo.proActUrl);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
                else
                {
                    // With link text but no URL, the text shows but the row does nothing on tap.
                    mRootLayout.setOnClickListener(null);
                }
            }
            else
            {
                mSatisfyDescTV.setVisibility(View.GONE);
                mRootLayout.setOnClickListener(null);
            }
        }
    }
}
