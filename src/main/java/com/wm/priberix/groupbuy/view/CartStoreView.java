/*
 * Renders one store header row in the cart: business and store names, logo, a delivery tip with
 * icon and colour, a selection checkbox, an expand arrow and an optional nearby-promotion row.
 * setData copies expand, isEditing and the StoreActionListener into fields and redraws everything.
 * The ButterKnife click handlers then act on those fields. Tapping the select area toggles the
 * checkbox only in editing mode and reports its state; tapping the view itself flips expand,
 * redraws the arrow and reports the new value.
 */
package com.wm.priberix.groupbuy.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.tracking.CartEvent;
import com.wm.priberix.groupbuy.resultbean.RespCartExpenseDescInfo;
import com.wm.priberix.groupbuy.resultbean.RespCartStore;
import com.wm.priberix.pages.main.Main;

public class CartStoreView extends FrameLayout {

    public interface StoreActionListener {
        void onSelectChanged(boolean selected);

        void onExpandChanged(boolean expanded);
    }

    private static final String TAG = CartStoreView.class.getSimpleName();

    @BindView(R.id.cart_store_root_layout)
    View mRootLayout;

    @BindView(R.id.cart_store_divider_view)
    View mDividerView;

    @BindView(R.id.cart_store_shadow_divider)
    View mShadowDividerView;

    @BindView(R.id.cart_store_shadow_background)
    View mShadowBackground;

    @BindView(R.id.cart_store_select_cb)
    CheckBox mSelectCB;

    @BindView(R.id.cart_vender_name_tv)
    TextView mVenderNameTV;

    @BindView(R.id.cart_store_name_tv)
    TextView mNameTV;

    @BindView(R.id.cart_store_icon_img)
    GAImageView mStoreLogo;

    @BindView(R.id.cart_store_tag_icon)
    GAImageView mDeliveryTipIcon;

    @BindView(R.id.cart_store_serviceable_tv)
    TextView mDeliveryTipTV;

    @BindView(R.id.cart_store_expand_iv)
    ImageView mExpandIV;

    @BindView(R.id.cart_store_promotion_layout)
    View mStorePromotionLayout;

    @BindView(R.id.cart_store_promotion_gather_tv)
    TextView mStorePromotionGatherTV;

    @BindView(R.id.cart_store_promotion_desc_tv)
    TextView mStorePromotionDescTV;

    /**
     * isEditing decides whether selectAll flips the checkbox. expand is toggled locally by
     * expand() and overwritten by the next setData.
     */
    private boolean isEditing;
    private boolean expand;
    private StoreActionListener listener;

    public CartStoreView(Context context) {
        super(context);
        initView(context);
    }

    public CartStoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private Context context;

    private void initView(Context context) {
        this.context = context;
        View layout = inflate(context, R.layout.item_cart_store, this);
        ButterKnife.bind(this, layout);
        findViewById(R.id.store_select_layout).setVisibility(GONE); // the layout's other store box is the older cart's (cart.view)
    }

    @OnClick({R.id.cart_store_select_layout})
    public void selectAll() {
        // Outside editing the box is not toggled here, and the listener receives its current
        // state. For example, when not editing with the box checked, onSelectChanged(true) is sent
        // and the caller decides what changes.
        if (isEditing) {
            mSelectCB.setChecked(!mSelectCB.isChecked());
        }
        if (listener != null) {
            listener.onSelectChanged(mSelectCB.isChecked());
        }
    }

    // Bound to this view itself
    @OnClick
    public void expand() {
        // Flipping updates only the arrow. For example, false becomes true, the expanded icon is
        // shown and onExpandChanged(true) fires. The shadow divider follows expand only when
        // setData runs again.
        expand = !expand;
        updateExpandIcon(expand);
        if (listener != null) {
            listener.onExpandChanged(expand);
        }
    }

    /**
     * Redraws the whole header from store. expand and selected are taken as given by the caller,
     * and showDivider toggles the top divider.
     */
    public void setData(RespCartStore store, boolean showDivider, boolean expand, boolean isEditing,
                        boolean selected, StoreActionListener listener) {
        this.expand = expand;
        this.isEditing = isEditing;
        this.listener = listener;

        if (showDivider) {
            mDividerView.setVisibility(VISIBLE);
        } else {
            mDividerView.setVisibility(GONE);
        }

        // The background colour is picked from the two literals by selected alone.
        mShadowBackground.setBackgroundColor(Color
                .parseColor(selected ? "#FFF8F5" : "#ffffff"));

        // The shadow divider is visible exactly when the row is bound as expanded.
        mShadowDividerView.setVisibility(expand ? VISIBLE : GONE);

        mVenderNameTV.setText(store.storeBizName);
        mNameTV.setText(store.storeName);
        // 店铺Logo
        mStoreLogo.setNormalImageUrl(store.storeLogo, 0, 0, R.drawable.cart_store_logo_default);
        // 店铺配送信息
        if (!TextUtils.isEmpty(store.deliveryDateDisplay)) {
            mDeliveryTipTV.setVisibility(VISIBLE);
            mDeliveryTipTV.setText(store.deliveryDateDisplay);
            mDeliveryTipIcon.setVisibility(VISIBLE);
            // deliveryType equal to 2 takes the first text colour and drawable; any other value
            // takes the second pair. Both branches load the same deliveryDateDisplayImg url.
            if (store.deliveryType == 2) {
                mDeliveryTipTV.setTextColor(Color.parseColor("#6D9DFF"));
                mDeliveryTipIcon.setNormalImageUrl(store.deliveryDateDisplayImg, 0, 0,
                        R.drawable.shopcart_store_selfpick_icon);
            } else {
                mDeliveryTipTV.setTextColor(Color.parseColor("#FE8F4B"));
                mDeliveryTipIcon.setNormalImageUrl(store.deliveryDateDisplayImg, 0, 0,
                        R.drawable.shopcart_store_delivery_icon);
            }
        } else {
            // Text and icon are both hidden when the display text is empty, even if an image url
            // is set.
            mDeliveryTipTV.setVisibility(GONE);
            mDeliveryTipIcon.setVisibility(GONE);
        }

        // In editing mode the box mirrors isEditChecked; otherwise it mirrors
        // isAllGroupWareSelected.
        mSelectCB.setButtonDrawable(R.drawable.selector_cart_delivery_check);
        if (isEditing) {
            mSelectCB.setChecked(store.isEditChecked);
        } else {
            mSelectCB.setChecked(store.isAllGroupWareSelected());
        }
        updatePromotion(store.expenseDescInfo);
        updateExpandIcon(expand);
    }

    /**
     * Chooses between the two arrow drawables; it is called from both setData and expand().
     */
    private void updateExpandIcon(boolean expand) {
        if (expand) {
            mExpandIV.setImageResource(R.drawable.cart_store_expand_icon);
        } else {
            mExpandIV.setImageResource(R.drawable.store_collapse_icon);
        }
    }

    /**
     * The click listener is attached again on each visible bind, capturing the current
     * promotionInfo, so a tap always uses the latest bound data. Visibility needs a non-empty
     * aroundTip; aroundDesc alone does not show the row.
     */
    private void updatePromotion(final RespCartExpenseDescInfo promotionInfo) {
        if (promotionInfo != null && !TextUtils.isEmpty(promotionInfo.aroundTip)) {
            mStorePromotionLayout.setVisibility(VISIBLE);
            mStorePromotionDescTV.setText(Html.fromHtml(promotionInfo.aroundTip));
            mStorePromotionGatherTV.setText(promotionInfo.aroundDesc);

            mStorePromotionLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Logs the tap first, then navigates only if aroundUrl is non-empty.
                    new CartEvent(CartStoreView.this.context).cartClick("凑单门店");
                    if (!TextUtils.isEmpty(promotionInfo.aroundUrl)) {
                        Main.getInstance().getGANavigator().forward(promotionInfo.aroundUrl);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            mStorePromotionLayout.setVisibility(GONE);
        }
    }

}
