/*
 * Binds eleven child views of an order-detail content view into the target's fields by resource id
 * and releases them again. The one-argument constructor searches the target's own view tree, and
 * the two-argument one searches a given source, so every id must exist under that source. unbind
 * may run only once after construction: it marks the binding cleared by nulling the stored target,
 * then nulls each bound field, so a second call throws.
 */
package com.priberix.order.orderdetail;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.order.R;
import com.wm.priberix.pages.mine.order.orderdetail.view.OrderDetailContactStoreItem;
import com.wm.priberix.pages.mine.order.orderdetail.view.OrderDetailDeliveredPhotoItem;
import com.wm.priberix.pages.mine.order.orderdetail.view.OrderDetailInvoiceItem;

public class OrderDetailContentWithOutMap_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, where it becomes null; that null is the check that rejects a second
     * unbind.
     */
    private OrderDetailContentWithOutMap target;

    public OrderDetailContentWithOutMap_ViewBinding(OrderDetailContentWithOutMap target) {
        // Passing the target as both arguments makes the target itself the root searched for every
        // id below.
        this(target, target);
    }

    public OrderDetailContentWithOutMap_ViewBinding(OrderDetailContentWithOutMap target, View source) {
        this.target = target;

        // Each lookup fails if the id is absent under source or the view is not of the given
        // class, and the quoted text names the field in that failure. No binding reads another, so
        // their order does not matter.
        target.orderDetailStatusItem = Utils.findRequiredViewAsType(source, R.id.order_detail_status_view, "field 'orderDetailStatusItem'", OrderDetailStatusItem.class);
        target.orderDetailExchangeinfoItem = Utils.findRequiredViewAsType(source, R.id.order_detail_exchange_info_view, "field 'orderDetailExchangeinfoItem'", OrderDetailExchangeInfoItem.class);
        target.orderDetailShopinfoItem = Utils.findRequiredViewAsType(source, R.id.order_detail_shop_info_view, "field 'orderDetailShopinfoItem'", OrderDetailShopInfoItem.class);
        target.orderDetailActivityItem = Utils.findRequiredViewAsType(source, R.id.order_detail_activity, "field 'orderDetailActivityItem'", OrderDetailActivityItem.class);
        target.orderDetailWareOrderinfoItem = Utils.findRequiredViewAsType(source, R.id.order_detail_ware_orderinfo_view, "field 'orderDetailWareOrderinfoItem'", OrderDetailOrderInfoItem.class);
        target.orderDetailBillOfWare = Utils.findRequiredViewAsType(source, R.id.order_detail_bill_of_wares, "field 'orderDetailBillOfWare'", OrderDetailBillOfWares.class);
        target.orderDetailWareListContainer = Utils.findRequiredViewAsType(source, R.id.order_detail_ware_list_container, "field 'orderDetailWareListContainer'", LinearLayout.class);
        target.orderDetailDeliveredPhotoItem = Utils.findRequiredViewAsType(source, R.id.order_detail_delivered_photo_view, "field 'orderDetailDeliveredPhotoItem'", OrderDetailDeliveredPhotoItem.class);
        target.orderDetailTipWithTab = Utils.findRequiredViewAsType(source, R.id.order_detail_tip_with_tab_view, "field 'orderDetailTipWithTab'", OrderDetailTipWithTab.class);
        target.orderDetailContactStoreItem = Utils.findRequiredViewAsType(source, R.id.order_detail_contact_shop_info_view, "field 'orderDetailContactStoreItem'", OrderDetailContactStoreItem.class);
        // This field is bound from the order_detail_invoice_info_view id, which is not named after
        // the field.
        target.invoiceItem = Utils.findRequiredViewAsType(source, R.id.order_detail_invoice_info_view, "field 'invoiceItem'", OrderDetailInvoiceItem.class);
    }

    @Override
    public void unbind() {
        OrderDetailContentWithOutMap target = this.target;
        // The target is copied to a local before this.target is nulled, so the fields below can
        // still be cleared after the binding is already marked cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field bound in the constructor is nulled here, invoiceItem included, so the target
        // keeps no view references after unbind; a field added to the constructor needs a matching
        // line here.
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
