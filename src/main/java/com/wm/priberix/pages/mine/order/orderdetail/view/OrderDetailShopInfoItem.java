/*
 * Shows an order's store title, name and address. A navigation action opens a map page at the
 * shop's coordinates, and a call action opens the dialer with the shop's phone. bindOrder stores
 * the order for the click handler and decides visibility, and the phone action and its divider
 * appear only when a phone number exists. The click handler reads the stored order, so it relies
 * on an earlier bindOrder with an order whose showStoreInfo is set.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.address.util.MapUtils;
import com.priberix.framework.utils.StringUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.order.FrontOrderVO;
import com.wm.priberix.pages.mine.order.orderdetail.OrderDetailTracker;

public class OrderDetailShopInfoItem extends FrameLayout {

    @BindView(R.id.tv_shop_name_value) TextView tvShopNameValue;
    @BindView(R.id.tv_shop_name_key) TextView tvShopNameKey;
    @BindView(R.id.tv_shop_address_value) TextView tvShopAddressValue;
    @BindView(R.id.ll_phone_service) LinearLayout llPhoneService;
    @BindView(R.id.divider) View divider;

    private FrontOrderVO order;

    public OrderDetailShopInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.item_order_detail_shop_info, this);
        ButterKnife.bind(this, this);
    }

    public void bindOrder(FrontOrderVO order) {
        if (order == null || !order.showStoreInfo) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
            this.order = order;
        }

        tvShopNameKey.setText(order.storeInfoTitle);

        // An empty store name leaves whatever text the view already had, such as the layout
        // default or the name from an earlier order.
        if (!TextUtils.isEmpty(order.storeShowName)) {
            tvShopNameValue.setText(order.storeShowName);
        }

        tvShopAddressValue.setText(order.shopAddress);

        if (StringUtil.isEmpty(order.shopPhone)) {
            llPhoneService.setVisibility(GONE);
            divider.setVisibility(GONE);
        } else {
            llPhoneService.setVisibility(VISIBLE);
            divider.setVisibility(VISIBLE);
        }
    }

    @OnClick({R.id.ll_navigation, R.id.ll_phone_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_navigation:
                OrderDetailTracker.trackViewMapClick();
                // The coordinates become strings through concatenation with an empty string. The
                // name passed here is shopName, not the storeShowName shown in the card.
                MapUtils.forwardDefH5MapPage("" + order.shopLongitude, "" + order.shopLatitude, order.shopName);
                break;
            case R.id.ll_phone_service:
                // The dial action fills in the number without placing the call.
                // FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that may not be an
                // Activity.
                Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + order.shopPhone));
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(phoneIntent);
                break;
        }
    }
}
