/*
 * Shows a store's title, name, address and an optional phone row, with actions that dial the store
 * and open a map at its coordinates. bindViewByData hides the item for null data or when the
 * store-info flag is off; otherwise it stores the order and fills the views. Both click handlers
 * read that stored order, so they depend on an earlier bind that showed the item.
 */
package com.priberix.order.orderdetail;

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

import com.priberix.framework.utils.StringUtil;
import com.priberix.order.R;
import com.priberix.order.R2;
import com.wm.priberix.business.dto.my.order.FrontOrderVO;
import com.priberix.address.util.MapUtils;
import com.wm.priberix.order.orderdetail.OrderStatusTracker;

public class OrderDetailShopInfoItem extends FrameLayout {

    @BindView(R2.id.tv_shop_name_value)
    TextView tvShopNameValue;
    @BindView(R2.id.tv_shop_name_key)
    TextView tvShopNameKey;
    @BindView(R2.id.tv_shop_address_value)
    TextView tvShopAddressValue;
    @BindView(R2.id.ll_phone_service)
    LinearLayout llPhoneService;
    @BindView(R2.id.divider)
    View divider;

    /**
     * Set only when the item is shown; both click handlers read it.
     */
    private FrontOrderVO frontOrderVO;

    public OrderDetailShopInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.order_item_order_detail_shop_info, this);
        ButterKnife.bind(this, this);
    }

    public void bindViewByData(FrontOrderVO orderDetailInfo) {
        if (null == orderDetailInfo || !orderDetailInfo.showStoreInfo) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            frontOrderVO = orderDetailInfo;
            tvShopNameKey.setText(frontOrderVO.storeInfoTitle);
            // An empty name leaves the text view unchanged, so a rebind keeps whatever name was
            // shown before.
            if (!TextUtils.isEmpty(frontOrderVO.storeShowName))
                tvShopNameValue.setText(frontOrderVO.storeShowName);
            tvShopAddressValue.setText(frontOrderVO.shopAddress);
            // The phone row and its divider are always shown or hidden together, keyed on whether
            // shopPhone is empty.
            if (StringUtil.isEmpty(frontOrderVO.shopPhone)) {
                llPhoneService.setVisibility(GONE);
                divider.setVisibility(GONE);
            } else {
                llPhoneService.setVisibility(VISIBLE);
                divider.setVisibility(VISIBLE);
            }
        }
    }

    @OnClick(R2.id.ll_phone_service)
    public void onViewClicked(View view) {
        // ACTION_DIAL opens the dialer with the number filled in but places no call; the new-task
        // flag lets the intent start from a context that may not be an activity.
        Intent PhoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + frontOrderVO.shopPhone));
        PhoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(PhoneIntent);
    }

    @OnClick(R2.id.ll_navigation)
    public void onClicked(View view) {
        OrderStatusTracker.track();
        // Longitude and latitude are turned into strings by joining them to "", so 116.4 becomes
        // "116.4"; longitude is passed first, and the label is shopName rather than storeShowName.
        MapUtils.forwardDefH5MapPage("" + frontOrderVO.shopLongitude, "" + frontOrderVO.shopLatitude, frontOrderVO.shopName);
    }
}
