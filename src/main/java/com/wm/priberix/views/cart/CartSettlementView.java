/*
 * Shows the bottom settlement bar for one store: a freight hint, the select-all checkbox, the
 * total price, a discount line, the settle button and an address row. initView inflates, binds and
 * attaches the click listeners once. setData then refreshes the content from a RespCartStore and
 * stores the listener that select-all and settle clicks are forwarded to. The freight-row listener
 * reads the store field, so it needs setData to have run before a click. When hideSettleView is
 * set, setData stores the data and listener, hides the root and skips every other update.
 */
package com.wm.priberix.views.cart;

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
import com.wm.priberix.business.dto.cart.RespCartExpenseDescInfo;
import com.wm.priberix.business.dto.cart.RespCartStore;
import com.wm.priberix.business.tracking.CartEvent;
import com.wm.priberix.pages.main.Main;

/**
 * 购物车结算视图
 */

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
    /**
     * Address row. It is shown only outside edit mode and when a delivery address or store address
     * was found.
     */
    @BindView(R.id.cart_settle_nodelivery_layout)
    View mNoDeliveryLayout;

    @BindView(R.id.settle_not_delivery_address_type)
    TextView mNoDeliveryAddressAddressType;

    @BindView(R.id.settle_not_delivery_address_address_tv)
    TextView mNoDeliveryAddressAddressTV;
    /**
     * Store from the last setData call, read by the freight-row click listener.
     */
    private RespCartStore store;

    public interface SettleListener {
        void onSelectAll();

        void onSettle();
    }

    /**
     * May be null, in which case select-all and settle clicks do nothing.
     */
    private SettleListener listener;

    public CartSettlementView(Context context) {
        super(context);
        initView(context);
    }

    public CartSettlementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Assigned first in initView, before the listeners that pass it to CartEvent are created.
     */
    private Context context;

    private void initView(Context context) {
        this.context = context;
        // Inflate first, then bind, then attach listeners, because the listeners go on the bound
        // fields.
        inflate(context, R.layout.item_cart_settlement, this);
        ButterKnife.bind(this, this);
        mDeliverySettleTV.setBold(true);
        mFreightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The click is always recorded, but navigation happens only when expense info has
                // a non-empty URL.
                new CartEvent(CartSettlementView.this.context).cartClick("凑单结算");
                if (store.expenseDescInfo != null && !TextUtils.isEmpty(store.expenseDescInfo.url)) {
                    Main.getInstance().getGANavigator().forward(store.expenseDescInfo.url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mSelectallLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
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
     * data must be non-null. It is stored, and read by the freight listener, even when the bar is
     * hidden.
     */
    public void setData(RespCartStore data, boolean isEdit, boolean hideSettleView, SettleListener listener) {
        this.store = data;
        this.listener = listener;
        //是否显示结算部分
        if (hideSettleView) {
            mRootLayout.setVisibility(GONE);
            return;
        } else {
            mRootLayout.setVisibility(VISIBLE);
        }
        showFreightDesc(data.expenseDescInfo);
        // Only shows the store's selection state. Clicking the select-all layout calls onSelectAll
        // and leaves the checkbox to the next setData.
        mSelectallCB.setChecked(data.isAllWareSelected());
        PriceUtil.formatPrice(mPriceTV, data.discountPrice, 12, 16, 16);
        // Both discount values are divided by 100.0 before DecimalUtil formats them, so 2500
        // becomes 25.0.
        mPrivilegeTV.setText(String.format(
                getContext().getString(R.string.settlement_promotion_format),
                DecimalUtil.formatFenToYuan(data.discountPriceForUser / 100.0),
                DecimalUtil.formatFenToYuan(data.discountAmountForUser / 100.0)));
        // The settle button label is the settlement_settle_format string filled with
        // checkedCountWithoutGift.
        mDeliverySettleTV.setText(String.format(
                getContext().getString(R.string.settlement_settle_format),
                data.checkedCountWithoutGift));
        // 是否显示配送至部分
        boolean isShowDispatch = true;
        // Re-enabled on every call, so a disabled state left by an earlier store does not carry
        // over.
        mDeliverySettleTV.setEnabled(true);
        // Address priority: the delivery address, with consigneeAddress appended when present,
        // then the store address, then no row at all. Both delivery-address cases use the same
        // label.
        if (data.addrBean != null && !TextUtils.isEmpty(data.addrBean.address)) {
            if (StringUtil.isEmpty(data.addrBean.consigneeAddress)) {
                mNoDeliveryAddressAddressType.setText("可配送至：");
                mNoDeliveryAddressAddressTV.setText(data.addrBean.address);
            } else {
                mNoDeliveryAddressAddressType.setText("可配送至：");
                mNoDeliveryAddressAddressTV.setText(data.addrBean.address + data.addrBean.consigneeAddress);
            }
        } else {
            if (!TextUtils.isEmpty(data.storeAddress)) {
                mNoDeliveryAddressAddressType.setText("门店地址：");
                mNoDeliveryAddressAddressTV.setText(data.storeAddress);
                // The settle button can be disabled only in this branch, for deliveryType 3. In
                // the other branches it stays enabled.
                if (data.deliveryType == 3) {
                    mDeliverySettleTV.setEnabled(false);
                }
            } else {
                isShowDispatch = false;
            }
        }

        updateSettleState(isEdit, isShowDispatch);

        // The row appears only when not editing and one of the address branches set its text.
        if (!isEdit && isShowDispatch) {
            mNoDeliveryLayout.setVisibility(VISIBLE);
        } else {
            mNoDeliveryLayout.setVisibility(GONE);
        }

        // Reapplied on every call.
        mSelectallCB.setButtonDrawable(R.drawable.selector_cart_delivery_check);
    }

    /**
     * The tip is rendered as HTML and desc as plain text. The row is hidden when the info is null
     * or its tip is empty.
     */
    private void showFreightDesc(RespCartExpenseDescInfo expenseDescInfo) {
        if (expenseDescInfo != null && !TextUtils.isEmpty(expenseDescInfo.tip)) {
            mFreightLayout.setVisibility(VISIBLE);
            mFreightDescTV.setText(Html.fromHtml(expenseDescInfo.tip));
            mFreightGatherTV.setText(expenseDescInfo.desc);
        } else {
            mFreightLayout.setVisibility(GONE);
        }
    }

    private void updateSettleState(boolean isEdit, boolean isShowDeliveryLayout) {
    }
}
