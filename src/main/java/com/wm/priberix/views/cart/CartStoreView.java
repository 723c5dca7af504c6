/*
 * Renders the store header row of a shopping cart: business and store names, logo, a delivery-date
 * tip, a store promotion strip, a select-all checkbox and an expand/collapse toggle. The caller
 * binds a RespCartStore through setData. That call records the expand state, edit mode and
 * listener that the click handlers read later. Clicks on the select layout or the expand areas
 * flip that state and report it through StoreListener; they do not change cart data themselves.
 * Clicks on the store root and the promotion strip log a tracking event and forward a URL to the
 * app navigator.
 */
package com.wm.priberix.views.cart;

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

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.cart.RespCartExpenseDescInfo;
import com.wm.priberix.business.dto.cart.RespCartStore;
import com.wm.priberix.business.tracking.CartEvent;
import com.wm.priberix.pages.main.Main;

import java.util.HashMap;

public class CartStoreView extends FrameLayout {

    private static final String TAG = CartStoreView.class.getSimpleName();

    /**
     * Held only so the promotion click handler can build a CartEvent.
     */
    private Context context;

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

    @BindView(R.id.cart_shop_pop_iv)
    ImageView mCartShopPop;

    @BindView(R.id.cart_vender_name_layout)
    View mCartShopPopLayout;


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

    @BindView(R.id.cart_store_expand_iv_layout)
    View mExpandLayout;

    /**
     * Current expand state. Every setData call seeds it and expand() flips it, so between binds it
     * follows the user's clicks until the next setData overwrites it.
     */
    private boolean expanded;
    /**
     * Decides whether select clicks flip the checkbox locally, and which store flag sets its
     * checked state.
     */
    private boolean editMode;
    private StoreListener listener;

    public CartStoreView(Context context) {
        super(context);
        initView(context);
    }

    public CartStoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.item_cart_store, this);
        // Target and source are both this view, so the @OnClick without an id on expand() is
        // attached to the whole CartStoreView.
        ButterKnife.bind(this, this);
        findViewById(R.id.store_select_layout).setVisibility(GONE); // the layout's other store box is the older cart's (cart.view)
    }

    /**
     * In edit mode the checkbox is flipped here before reporting. Outside edit mode it is not
     * flipped, so the listener receives whatever checked state the box currently holds, such as
     * the isAllWareSelected value set by setData.
     */
    @OnClick(R.id.cart_store_select_layout)
    public void selectAll() {
        if (editMode) {
            mSelectCB.setChecked(!mSelectCB.isChecked());
        }
        if (listener != null) {
            listener.onSelectChanged(mSelectCB.isChecked());
        }
    }

    /**
     * With no id, this handler is attached to the view itself. bindExpandClick also routes the
     * expand layout here, so both toggle the same field, swap the icon and notify the listener.
     */
    @OnClick
    public void expand() {
        expanded = !expanded;
        updateExpandIcon(expanded);
        if (listener != null) {
            listener.onExpandChanged(expanded);
        }
    }

    /**
     * Each visibility here is set in both branches, so a reused view carries nothing over from a
     * previous store. The store's fields are read before bindStore's own null check. Example:
     * selected=true gives the "#FFF8F5" tinted background, and false gives white.
     */
    public void setData(RespCartStore store, boolean showDivider, boolean expanded, boolean editMode, boolean selected, StoreListener listener) {
        this.expanded = expanded;
        this.editMode = editMode;
        this.listener = listener;

        if (showDivider) {
            mDividerView.setVisibility(VISIBLE);
        } else {
            mDividerView.setVisibility(GONE);
        }
        String bgColor = selected ? "#FFF8F5" : "#ffffff";
        mShadowBackground.setBackgroundColor(Color.parseColor(bgColor));
        // The shadow divider under the header shows only while the store is expanded.
        mShadowDividerView.setVisibility(this.expanded ? VISIBLE : GONE);
        mVenderNameTV.setText(store.storeBizName);
        mNameTV.setText(store.storeName);
        mStoreLogo.setNormalImageUrl(store.storeLogo, 0, 0, R.drawable.cart_store_logo_default);
        // An empty or null deliveryDateDisplay hides both the tip text and the icon. Otherwise
        // deliveryType 2 gets blue text with the self-pick drawable as fallback image, and any
        // other type gets orange text with the delivery drawable as fallback.
        if (!TextUtils.isEmpty(store.deliveryDateDisplay)) {
            mDeliveryTipTV.setVisibility(VISIBLE);
            mDeliveryTipTV.setText(store.deliveryDateDisplay);
            mDeliveryTipIcon.setVisibility(VISIBLE);
            if(store.deliveryType == 2) {
                mDeliveryTipTV.setTextColor(Color.parseColor("#6D9DFF"));
                mDeliveryTipIcon.setNormalImageUrl(store.deliveryDateDisplayImg, 0, 0, R.drawable.shopcart_store_selfpick_icon);
            } else {
                mDeliveryTipTV.setTextColor(Color.parseColor("#FE8F4B"));
                mDeliveryTipIcon.setNormalImageUrl(store.deliveryDateDisplayImg, 0, 0, R.drawable.shopcart_store_delivery_icon);
            }
        } else {
            mDeliveryTipTV.setVisibility(GONE);
            mDeliveryTipIcon.setVisibility(GONE);
        }

        // The drawable is reapplied before the checked state is set. In edit mode the box mirrors
        // the store's edit selection; otherwise it shows whether all of the store's wares are
        // selected.
        mSelectCB.setButtonDrawable(R.drawable.selector_cart_delivery_check);
        if (editMode) {
            mSelectCB.setChecked(store.isEditChecked);
        } else {
            mSelectCB.setChecked(store.isAllWareSelected());
        }
        bindExpandClick();
        bindPromotion(store.expenseDescInfo);
        // The icon is refreshed from the parameter, which equals the field just assigned, so the
        // icon and the toggle state start in step.
        updateExpandIcon(expanded);
        bindStore(store);
    }
    /**
     * 点击展开事件
     */
    private void bindExpandClick() {
        // Replaced on every bind; it forwards to expand() inside the monitoring agent's enter/exit
        // pair.
        mExpandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                expand();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 绑定门店信息
     */
    private void bindStore(final RespCartStore store) {
        if (store == null) {
            return;
        }
        // Captured as a final local so the handler below uses the URL and store from this bind.
        final String popUrl = store.popSkipUrl;
        // The pop indicator icon shows only when a jump URL exists.
        if (TextUtils.isEmpty(popUrl)) {
            mCartShopPop.setVisibility(GONE);
        } else {
            mCartShopPop.setVisibility(VISIBLE);
        }
        // The root stays clickable even with no URL. In that case the handler returns early, still
        // closing the instrumentation call it opened.
        mRootLayout.setClickable(true);
        mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (TextUtils.isEmpty(popUrl)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Logs the click with the vendor and store ids under the "cart_pop_enter" element
                // before navigating.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("element_vender_id", store.venderId);
                params.put("element_store_id", store.storeId);
                BuryPointApi.onElementClick(popUrl, "cart_pop_enter", "购物车pop门店入口", params);

                Main.getInstance().getGANavigator().forward(popUrl);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /**
     * true shows the expanded icon, false the collapsed one.
     */
    private void updateExpandIcon(boolean expand) {
        if (expand) {
            mExpandIV.setImageResource(R.drawable.cart_store_expand_icon);
        } else {
            mExpandIV.setImageResource(R.drawable.store_collapse_icon);
        }
    }

    /**
     * 绑定门店的凑单
     */
    private void bindPromotion(final RespCartExpenseDescInfo info) {
        // The strip appears only for non-null info whose hasStoreTip() is true. aroundTip is
        // parsed as HTML, while aroundDesc is shown as plain text.
        if(info != null && info.hasStoreTip()) {
            mStorePromotionLayout.setVisibility(VISIBLE);
            mStorePromotionDescTV.setText(Html.fromHtml(info.aroundTip));
            mStorePromotionGatherTV.setText(info.aroundDesc);
            mStorePromotionLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // The click records a cart event and an element click carrying clickTrackUrl,
                    // then navigates only when aroundUrl is non-empty.
                    new CartEvent(context).cartClick("凑单门店");
                    //埋点
                    BuryPointApi.onElementClick("", "gg", "去逛逛", null, info.clickTrackUrl);

                    if (!TextUtils.isEmpty(info.aroundUrl)) {
                        Main.getInstance().getGANavigator().forward(info.aroundUrl);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            mStorePromotionLayout.setVisibility(GONE);
        }
    }

    /**
     * Callbacks fired after a select or expand click. The view only reports the new state and
     * leaves the cart data to the implementer.
     */
    public interface StoreListener {
        void onSelectChanged(boolean selected);

        void onExpandChanged(boolean expand);
    }
}
