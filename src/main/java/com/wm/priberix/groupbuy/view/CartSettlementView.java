/*
 * Renders the cart's bottom settlement bar from a RespCartStore: a free-freight tip row, a
 * select-all checkbox, the discounted total and savings text, a settle button showing the checked
 * count, and a delivery-address row. initView inflates the layout and binds views once. setData
 * must run before any click on the freight row, because that handler reads the stored cartStore.
 * Select-all and settle clicks go to the SettlementActionListener passed to setData, and every
 * click is wrapped in NBSActionInstrumentation enter and exit calls.
 */
package com.wm.priberix.groupbuy.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.DecimalUtil;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.GradientButton;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.tracking.CartEvent;
import com.wm.priberix.groupbuy.resultbean.RespCartExpenseDescInfo;
import com.wm.priberix.groupbuy.resultbean.RespCartStore;
import com.wm.priberix.pages.main.Main;

public class CartSettlementView extends FrameLayout {

    @BindView(R.id.cart_settle_root_layout)
    View mRootLayout;

    @BindView(R.id.cart_settle_freight_layout)
    View mFreightLayout;

    @BindView(R.id.cart_settle_freight_desc_tv)
    TextView mFreightDescTV;

    @BindView(R.id.cart_settle_freight_gather_tv)
    TextView mFreightGatherTV;

    @BindView(R.id.cart_settle_selectall_layout)
    LinearLayout mSelectallLayout;

    @BindView(R.id.cart_settle_selectall_cb)
    CheckBox mSelectallCB;

    @BindView(R.id.cart_settle_price_tv)
    TextView mPriceTV;

    @BindView(R.id.cart_settle_privilege_tv)
    TextView mPrivilegeTV;

    @BindView(R.id.cart_settle_delivery_settle_tv)
    GradientButton mDeliverySettleTV;

    @BindView(R.id.cart_settle_nodelivery_layout)
    View mNoDeliveryLayout;

    @BindView(R.id.settle_not_delivery_address_type)
    TextView mNoDeliveryAddressAddressType;

    @BindView(R.id.settle_not_delivery_address_address_tv)
    TextView mNoDeliveryAddressAddressTV;

    /**
     * Both fields are replaced on every setData call, including a call that hides the bar, so the
     * click handlers always act on the most recent store and listener.
     */
    private RespCartStore cartStore;
    private SettlementActionListener listener;

    public CartSettlementView(Context context) {
        super(context);
        initView(context);
    }

    public CartSettlementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Kept for CartEvent inside the click handler, where this refers to the anonymous listener
     * rather than the view.
     */
    private Context context;

    private void initView(Context context) {
        this.context = context;
        View layout = inflate(context, R.layout.item_cart_settlement, this);
        // Fills the @BindView fields. The listener setup below dereferences them, so it has to
        // come after this call.
        ButterKnife.bind(this, layout);
        mFreightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The tracking event is logged on every tap, before and whether or not any
                // navigation follows.
                new CartEvent(CartSettlementView.this.context).cartClick("凑单结算");
                // Navigates only when expenseDescInfo is present and has a non-empty url;
                // otherwise the tap only records the event.
                if (cartStore.expenseDescInfo != null && !TextUtils.isEmpty(cartStore.expenseDescInfo.url)) {
                    Main.getInstance().getGANavigator().forward(cartStore.expenseDescInfo.url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mSelectallLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // With no listener set yet, a tap does nothing beyond the instrumentation calls.
                if (listener != null) {
                    listener.onSelectAll();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mDeliverySettleTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onSettle();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Binds one cart store to the bar. canSettle and hasDeliveryAddress together decide whether
     * the delivery-limited row shows. hideBottom hides the whole bar and skips every update below,
     * so the child views keep their contents from the previous call.
     */
    public void setData(RespCartStore cartStore, boolean canSettle, boolean hideBottom, SettlementActionListener listener) {
        this.cartStore = cartStore;
        this.listener = listener;
        if (hideBottom) {
            mRootLayout.setVisibility(GONE);
            return;
        }
        mRootLayout.setVisibility(VISIBLE);
        // 免运费凑单提示
        updateFreightDesc(cartStore.expenseDescInfo);
        // 全选状态
        mSelectallCB.setChecked(cartStore.isAllWareSelected());
        // 价格
        PriceUtil.formatPrice(mPriceTV, cartStore.discountPrice, 12, 16, 16);
        // 优惠文案
        mPrivilegeTV.setText(String.format(getContext().getString(R.string.settlement_promotion_format),
                DecimalUtil.formatFenToYuan(cartStore.discountPriceForUser / 100.0),
                DecimalUtil.formatFenToYuan(cartStore.discountAmountForUser / 100.0)));
        // 结算按钮
        mDeliverySettleTV.setText(String.format(getContext().getString(R.string.settlement_settle_format), cartStore.checkedCountWithoutGift));
        // 地址
        boolean hasDeliveryAddress = true;
        // Reset on each call, so a button disabled by an earlier bind does not stay disabled for a
        // store that no longer disables it.
        mDeliverySettleTV.setEnabled(true);
        // 配送
        if (cartStore.addrBean != null && !TextUtils.isEmpty(cartStore.addrBean.address)) {
            // When consigneeAddress is non-empty it is appended with no separator, e.g. address
            // "A" plus consigneeAddress "B" shows "AB".
            if (StringUtil.isEmpty(cartStore.addrBean.consigneeAddress)) {
                mNoDeliveryAddressAddressType.setText("可配送至：");
                mNoDeliveryAddressAddressTV.setText(cartStore.addrBean.address);
            } else {
                mNoDeliveryAddressAddressType.setText("可配送至：");
                mNoDeliveryAddressAddressTV.setText(cartStore.addrBean.address + cartStore.addrBean.consigneeAddress);
            }
        } else if (!TextUtils.isEmpty(cartStore.storeAddress)) {
            // Reached only when addrBean is null or its address is empty and storeAddress has
            // text.
            mNoDeliveryAddressAddressType.setText("门店地址：");
            mNoDeliveryAddressAddressTV.setText(cartStore.storeAddress);

            // Only this branch can disable the button. After the other branches it stays
            // enabled.
            if (cartStore.deliveryType == 3) {
                mDeliverySettleTV.setEnabled(false);
            }

        } else {
            // Neither address is present, so the two address TextViews keep whatever an earlier
            // call wrote. The flag then keeps mNoDeliveryLayout hidden below.
            hasDeliveryAddress = false;
        }

        // 结算状态
        updateSettleState(canSettle, hasDeliveryAddress);

        // 配送受限
        if (!canSettle && hasDeliveryAddress) {
            // Shown only when settling is blocked and some address was found. For example,
            // canSettle false with a store address makes it visible, while canSettle false with no
            // address hides it.
            mNoDeliveryLayout.setVisibility(VISIBLE);
        } else {
            mNoDeliveryLayout.setVisibility(GONE);
        }

        // The checkbox drawable is applied again on every bind.
        mSelectallCB.setButtonDrawable(R.drawable.selector_cart_delivery_check);
    }

    /**
     * The tip is parsed as HTML, and desc is set as plain text. The row is hidden whenever the
     * info is null or its tip is empty, even if desc or url are set.
     */
    private void updateFreightDesc(RespCartExpenseDescInfo expenseDescInfo) {
        if (expenseDescInfo != null && !TextUtils.isEmpty(expenseDescInfo.tip)) {
            mFreightLayout.setVisibility(VISIBLE);
            // 提示文案
            mFreightDescTV.setText(Html.fromHtml(expenseDescInfo.tip));
            mFreightGatherTV.setText(expenseDescInfo.desc);
        } else {
            // 隐藏免运费凑单
            mFreightLayout.setVisibility(GONE);
        }
    }

    private void updateSettleState(boolean canSettle, boolean hasDeliveryAddress) {
    }

    /**
     * Callbacks for the two taps the bar forwards to its owner. Neither passes any data, so the
     * receiver works from its own cart state.
     */
    public interface SettlementActionListener {
        void onSelectAll();

        void onSettle();
    }
}
