/*
 * Shows the cart's delivery-address line. setData toggles the locate layout from the cart model,
 * then reloads the address text from the stored delivery address, while a tap anywhere on the root
 * opens the address-selection page. The text is rebuilt from storage on every setData call, so the
 * view keeps no copy of the address between calls.
 */
package com.priberix.trade.views.cart;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.preference.GAStorageHelper;
import com.priberix.framework.utils.GsonUtil;
import com.priberix.gabridge.page.Page;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.trade.R;
import com.priberix.trade.dto.AddrBean;
import com.priberix.trade.dto.cart.model.CartAddressModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 购物车顶部地址View
 *
 */

public class CartAddressView extends FrameLayout {
    private Context mContext;
    private View mRootView;
    private TextView mAddressTextView;
    private LinearLayout mLocationLayout;

    public CartAddressView(Context context) {
        super(context);
        init(context);
    }

    public CartAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CartAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this view itself, so mRootView and the other children are found
     * inside this frame.
     */
    private void init(Context context) {
        this.mContext = context;
        View contentView = View.inflate(mContext, R.layout.trade_item_cart_address_new, this);
        mRootView = contentView.findViewById(R.id.trade_cart_address_root);
        mAddressTextView = (TextView) contentView.findViewById(R.id.trade_cart_address_text_view);
        mLocationLayout = (LinearLayout) contentView.findViewById(R.id.trade_cart_address_locate_layout);

        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                BuryPointApi.onElementClick("app://DMSelectAddressPage?@animate=pushtop&mEnterType=1", "address", "地址");
                // The click reports the element, then calls pushFlow on the current top page
                // before forwarding that page to the address-selection route.
                Page topPage = (Page) GANavigator.getInstance().getTopPage();
                topPage.pushFlow();
                topPage.forward("app://DMSelectAddressPage?@animate=pushtop&mEnterType=1");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Parses the stored delivery-address JSON. When parsing gives a bean, the literal text "null"
     * (any letter case) in the consignee address, name or phone becomes an empty string so it is
     * not displayed. A null bean goes on to getAddress, which turns it into empty text.
     */
    private void updateData() {
        AddrBean deliveryAddress = GsonUtil.fromJson(GAStorageHelper.getDeliveryAddress(), AddrBean.class);
        if (deliveryAddress != null) {
            if ("null".equalsIgnoreCase(deliveryAddress.consigneeAddress)) {
                deliveryAddress.consigneeAddress = "";
            }

            if ("null".equalsIgnoreCase(deliveryAddress.name)) {
                deliveryAddress.name = "";
            }

            if ("null".equalsIgnoreCase(deliveryAddress.phone)) {
                deliveryAddress.phone = "";
            }
        }

        mAddressTextView.setText(getAddress(deliveryAddress));
    }

    /**
     * Joins snippet and consigneeAddress, skipping either when empty. For example, snippet
     * "Building 3" and consigneeAddress " Room 201" give "Building 3 Room 201", and a null bean
     * gives "".
     */
    public String getAddress(AddrBean mAddress) {
        String address = "";
        if (mAddress == null) {
            return "";
        }
        address = TextUtils.isEmpty(mAddress.snippet) ? address : mAddress.snippet;
        address = address + (TextUtils.isEmpty(mAddress.consigneeAddress) ? "" : mAddress.consigneeAddress);
        return address;
    }

    /**
     * 设置数据
     *
     * @param data
     */
    public void setData(CartAddressModel data) {
        // The locate layout shows only outside edit mode and only when the cart has items; data
        // must be non-null.
        if (!data.isEditMode() && data.isShopCartHasData()) {
            mLocationLayout.setVisibility(View.VISIBLE);
        } else {
            mLocationLayout.setVisibility(View.GONE);
        }
        updateData();
    }
}
