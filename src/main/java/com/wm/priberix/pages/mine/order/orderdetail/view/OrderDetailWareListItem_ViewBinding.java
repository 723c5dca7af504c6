/*
 * ButterKnife binding for OrderDetailWareListItem. The constructor looks up each bound view in
 * source and assigns it to the target's field, then routes clicks on ll_shop to onViewClicked.
 * unbind clears those fields and detaches the click listener, and may run only once per binding.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class OrderDetailWareListItem_ViewBinding implements Unbinder {
    private OrderDetailWareListItem target;

    /**
     * Kept so that unbind can remove the click listener it installed.
     */
    private View viewClicked;

    public OrderDetailWareListItem_ViewBinding(final OrderDetailWareListItem target, View source) {
        this.target = target;
        // A required lookup fails at bind time if the id is missing from the layout or is of the
        // wrong type, so layout and fields must stay in step.
        target.netImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'netImageView'", GAImageView.class);
        target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
        target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
        target.orderDetailWaresListView = Utils.findRequiredViewAsType(source, R.id.order_detail_wares_list_view, "field 'orderDetailWaresListView'", OrderDetailWareslistView.class);
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
        target.btnsListContainer = Utils.findRequiredViewAsType(source, R.id.btns_list_container, "field 'btnsListContainer'", BtnListWithMoreContainer.class);
        target.topBtnsListContainer = Utils.findRequiredViewAsType(source, R.id.top_btns_list_container, "field 'topBtnsListContainer'", BtnListWithMoreContainer.class);
        target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderId'", TextView.class);
        target.tvSaleOutTip = Utils.findRequiredViewAsType(source, R.id.tv_sale_out_tip, "field 'tvSaleOutTip'", TextView.class);
        target.llSaleOutTip = Utils.findRequiredViewAsType(source, R.id.ll_sale_out_tip, "field 'llSaleOutTip'", LinearLayout.class);
        target.topDivider = Utils.findRequiredView(source, R.id.top_divider, "field 'topDivider'");
        viewClicked = Utils.findRequiredView(source, R.id.ll_shop, "method 'onViewClicked'");
        // The debouncing listener drops repeat taps that arrive before it resets, on top of the
        // instrumentation enter/exit pair.
        viewClicked.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                NBSActionInstrumentation.onClickEventEnter(clickedView, this);
                target.onViewClicked();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void unbind() {
        OrderDetailWareListItem target = this.target;
        // target is cleared before the fields, so a second call to unbind throws instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.netImageView = null;
        target.tvShopName = null;
        target.tvMore = null;
        target.orderDetailWaresListView = null;
        target.divider = null;
        target.btnsListContainer = null;
        target.topBtnsListContainer = null;
        target.tvOrderId = null;
        target.tvSaleOutTip = null;
        target.llSaleOutTip = null;
        target.topDivider = null;

        viewClicked.setOnClickListener(null);
        viewClicked = null;
    }
}
