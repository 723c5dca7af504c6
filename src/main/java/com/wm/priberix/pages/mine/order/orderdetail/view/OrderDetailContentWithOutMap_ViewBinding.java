/*
 * Looks up eleven child views under the source view: ten order-detail item views and the ware list
 * LinearLayout. Each is assigned to the matching field of an OrderDetailContentWithOutMap, and
 * unbind nulls every one of them. No click listeners are attached, so unbinding only clears
 * fields. The lookups must succeed before the content view's setData or other methods can use
 * these fields.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class OrderDetailContentWithOutMap_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind. A null value marks the binding as already
     * cleared.
     */
    private OrderDetailContentWithOutMap target;

    public OrderDetailContentWithOutMap_ViewBinding(OrderDetailContentWithOutMap target, View source) {
        this.target = target;

        // Each lookup fails immediately if its id is missing or its view has a different type, so
        // a layout change that drops or retypes a child shows up when binding runs.
        target.orderDetailStatusItem = Utils.findRequiredViewAsType(source, R.id.order_detail_status_item, "field 'orderDetailStatusItem'", OrderDetailStatusItem.class);
        target.orderDetailExchangeinfoItem = Utils.findRequiredViewAsType(source, R.id.order_detail_exchangeinfo_item, "field 'orderDetailExchangeinfoItem'", OrderDetailExchangeInfoItem.class);
        target.orderDetailShopinfoItem = Utils.findRequiredViewAsType(source, R.id.order_detail_shopinfo_item, "field 'orderDetailShopinfoItem'", OrderDetailShopInfoItem.class);
        target.orderDetailActivityItem = Utils.findRequiredViewAsType(source, R.id.order_detail_activity_item, "field 'orderDetailActivityItem'", OrderDetailActivityItem.class);
        target.orderDetailWareOrderinfoItem = Utils.findRequiredViewAsType(source, R.id.order_detail_ware_orderinfo_item, "field 'orderDetailWareOrderinfoItem'", OrderDetailOrderInfoItem.class);
        target.orderDetailBillOfWare = Utils.findRequiredViewAsType(source, R.id.order_detail_bill_of_ware, "field 'orderDetailBillOfWare'", OrderDetailBillOfWares.class);
        // This container is the one setData empties and refills with ware items. collapseBtnLists
        // later iterates its children.
        target.orderDetailWareListContainer = Utils.findRequiredViewAsType(source, R.id.order_detail_ware_list_container, "field 'orderDetailWareListContainer'", LinearLayout.class);
        target.orderDetailDeliveredPhotoItem = Utils.findRequiredViewAsType(source, R.id.order_detail_delivered_photo_item, "field 'orderDetailDeliveredPhotoItem'", OrderDetailDeliveredPhotoItem.class);
        target.orderDetailTipWithTab = Utils.findRequiredViewAsType(source, R.id.order_detail_tip_with_tab, "field 'orderDetailTipWithTab'", OrderDetailTipWithTab.class);
        target.orderDetailContactStoreItem = Utils.findRequiredViewAsType(source, R.id.order_detail_contact_store_item, "field 'orderDetailContactStoreItem'", OrderDetailContactStoreItem.class);
        target.invoiceItem = Utils.findRequiredViewAsType(source, R.id.order_detail_contact_invoice, "field 'invoiceItem'", OrderDetailInvoiceItem.class);
    }

    @Override
    public void unbind() {
        OrderDetailContentWithOutMap target = this.target;
        // Calling unbind twice throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All eleven fields are nulled. Any later call into the content view that touches a child,
        // such as setData or needsRefresh, would then fail on a null field.
        target.orderDetailStatusItem = null;
        target.orderDetailExchangeinfoItem = null;
        target.orderDetailShopinfoItem = null;
        target.orderDetailActivityItem = null;
        target.orderDetailWareOrderinfoItem = null;
        target.orderDetailBillOfWare = null;
        target.orderDetailWareListContainer = null;
        target.orderDetailDeliveredPhotoItem = null;
        target.orderDetailTipWithTab = null;
        target.orderDetailContactStoreItem = null;
        target.invoiceItem = null;
    }
}
