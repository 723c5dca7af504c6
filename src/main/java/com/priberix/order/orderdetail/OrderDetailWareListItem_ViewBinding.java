/*
 * Connects OrderDetailWareListItem to its inflated layout. The constructor looks up each required
 * view by id, stores it in the item's package-level fields, and wires the shop header row to
 * onViewClicked. ButterKnife.bind in the item's constructor creates this binding, with the item
 * serving as both the target and the view root. unbind undoes every assignment and may run only
 * once.
 */
package com.priberix.order.orderdetail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.priberix.order.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class OrderDetailWareListItem_ViewBinding implements Unbinder {
    private OrderDetailWareListItem target;
    private View rlShopInfoView;

    /**
     * Uses the item itself as the root for view lookups.
     */
    public OrderDetailWareListItem_ViewBinding(OrderDetailWareListItem target) {
        this(target, target);
    }

    public OrderDetailWareListItem_ViewBinding(final OrderDetailWareListItem target, View source) {
        this.target = target;
        // Each required lookup throws if the id is absent, and the typed variant also throws if
        // the view has another class. The quoted string names the field in that error.
        target.netImageView = Utils.findRequiredViewAsType(source, R.id.net_image_view, "field 'netImageView'", GAImageView.class);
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
        View view = Utils.findRequiredView(source, R.id.rl_shop_info, "method 'onViewClicked'");
        rlShopInfoView = view;
        // ButterKnife's debouncing listener ignores repeat taps that arrive before the first one
        // has been handled. The instrumentation calls wrap the forwarded click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
                target.onViewClicked();
        NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void unbind() {
        OrderDetailWareListItem target = this.target;
        // target is cleared first, so a second unbind throws.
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
        // Removing the listener drops the header view's reference, through the listener, to the
        // item.
        rlShopInfoView.setOnClickListener(null);
        rlShopInfoView = null;
    }
}
