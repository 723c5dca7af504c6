/*
 * Assembles the order detail body from its child item views. setData passes the order's
 * FrontOrderVO to each child in turn, then binds the bill and rebuilds the ware list. The ware
 * list gets one OrderDetailWareListItem per sub-order, or a single item for the order itself when
 * there are no sub-orders. Expand callbacks from those items set wareChanged. needsRefresh
 * combines that flag with state from the status and invoice items. collapseBtnLists stops the
 * status countdown and clears every item's button lists.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.garouter.view.DMViewUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.order.FrontOrderVO;
import com.wm.priberix.business.dto.my.order.OrderBtnInfoVO;
import com.wm.priberix.business.dto.my.order.OrderDetailBean;
import com.wm.priberix.pages.mine.order.orderdetail.DMOrderDetailsPage;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailContentWithOutMap extends FrameLayout {
    @BindView(R.id.order_detail_status_item)
    OrderDetailStatusItem orderDetailStatusItem;
    @BindView(R.id.order_detail_exchangeinfo_item)
    OrderDetailExchangeInfoItem orderDetailExchangeinfoItem;
    @BindView(R.id.order_detail_shopinfo_item)
    OrderDetailShopInfoItem orderDetailShopinfoItem;
    @BindView(R.id.order_detail_activity_item)
    OrderDetailActivityItem orderDetailActivityItem;
    @BindView(R.id.order_detail_ware_orderinfo_item)
    OrderDetailOrderInfoItem orderDetailWareOrderinfoItem;
    @BindView(R.id.order_detail_bill_of_ware)
    OrderDetailBillOfWares orderDetailBillOfWare;
    @BindView(R.id.order_detail_ware_list_container) // 子单
    LinearLayout orderDetailWareListContainer;
    @BindView(R.id.order_detail_delivered_photo_item)
    OrderDetailDeliveredPhotoItem orderDetailDeliveredPhotoItem;
    @BindView(R.id.order_detail_tip_with_tab)
    OrderDetailTipWithTab orderDetailTipWithTab;
    @BindView(R.id.order_detail_contact_store_item)
    OrderDetailContactStoreItem orderDetailContactStoreItem;
    @BindView(R.id.order_detail_contact_invoice)
    OrderDetailInvoiceItem invoiceItem;

    /**
     * The expand state last reported by any ware item. setData does not reset it, so a value
     * carries over across rebinds.
     */
    private boolean wareChanged;

    public OrderDetailContentWithOutMap(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.include_order_detail_content, this);
        ButterKnife.bind(this, this);
    }

    public void setData(DMOrderDetailsPage page, OrderDetailBean orderModelBean) {
        // A null bean or a null frontOrderVO leaves all child views exactly as they were.
        if (orderModelBean == null) {
            return;
        }
        final FrontOrderVO frontOrderVO = orderModelBean.frontOrderVO;
        if (frontOrderVO == null) {
            return;
        }
        orderDetailTipWithTab.bindFrontOrder(frontOrderVO);

        orderDetailStatusItem.bindOrder(frontOrderVO);
        orderDetailDeliveredPhotoItem.bind(frontOrderVO);
        orderDetailShopinfoItem.bindOrder(frontOrderVO);
        orderDetailExchangeinfoItem.bindOrder(frontOrderVO);
        orderDetailActivityItem.bind(page, frontOrderVO);
        orderDetailContactStoreItem.bindButton(frontOrderVO.storeButton, frontOrderVO.orderId);
        invoiceItem.bind(frontOrderVO.invoiceButton);

        // 订单列表
        orderDetailWareOrderinfoItem.bindItems(frontOrderVO.orderItemList, frontOrderVO.orderStatus);

        // 结算结果
        orderDetailBillOfWare.bindBean(orderModelBean);
        // The container is emptied first so a repeated setData replaces the ware items instead of
        // adding to them.
        if (orderDetailWareListContainer.getChildCount() > 0) {
            orderDetailWareListContainer.removeAllViews();
        }
        // 绑定子单
        List<FrontOrderVO> orderVoList = orderModelBean.frontOrderVO.frontSubOrderList;
        // One params instance with a 10dp top margin is shared by every ware item added below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = DMViewUtil.dip2px(10.0F);
        // With no sub-orders, the order itself becomes the only entry. Its orderBtnInfoList is
        // first replaced with a list holding only deliveryManDetailBtnVO, or an empty list when
        // that is null. This change is made on the shared FrontOrderVO.
        if (orderVoList == null || orderVoList.size() == 0) {
            ensureOrderBtnList(frontOrderVO);
            orderVoList = new ArrayList<>();
            orderVoList.add(frontOrderVO);
        }

        for (int i = 0; i < orderVoList.size(); i++) {
            FrontOrderVO vo = orderVoList.get(i);
            if (vo == null) {
                continue;
            }
            OrderDetailWareListItem item = createWareItem(orderModelBean, vo);
            item.setBtnListClickListener(new OrderDetailWareListItem.ExpandStateListener() {
                // Each item writes the same flag, so the last event wins. For example, item 1
                // expanding and then item 2 collapsing leaves wareChanged false.
                @Override
                public void onExpandChanged(boolean expand) {
                    wareChanged = expand;
                }
            });
            orderDetailWareListContainer.addView(item, params);
        }

    }

    /**
     * Overwrites any existing orderBtnInfoList on the given order; it does not merge with it.
     */
    private void ensureOrderBtnList(FrontOrderVO item) {
        OrderBtnInfoVO btnMore = item.deliveryManDetailBtnVO;
        List<OrderBtnInfoVO> orderBtnInfoList = new ArrayList<>();
        if (btnMore != null) {
            orderBtnInfoList.add(btnMore);
        }
        item.orderBtnInfoList = orderBtnInfoList;
    }


    private OrderDetailWareListItem createWareItem(OrderDetailBean orderModelBean, FrontOrderVO vo) {
        // The item is built with a null AttributeSet, so it uses only the defaults from its own
        // constructor.
        OrderDetailWareListItem item = new OrderDetailWareListItem(getContext(), null);
        item.bindOrder(vo, orderModelBean);
        return item;
    }

    /**
     * True when the status item reports isWeOnTimeVisible, the invoice item reports
     * getNeedRefresh, or a ware item last reported an expand.
     */
    public boolean needsRefresh() {
        return orderDetailStatusItem.isWeOnTimeVisible() || invoiceItem.getNeedRefresh() || wareChanged;
    }

    /**
     * Stops the status countdown even if setData never ran. With no ware items, the loop does
     * nothing.
     */
    public void collapseBtnLists() {
        orderDetailStatusItem.stopCountDown();

        OrderDetailWareListItem itemView;
        for (int i = 0; i < orderDetailWareListContainer.getChildCount(); i++) {
            // The cast holds because setData adds only OrderDetailWareListItem children to this
            // container.
            itemView = (OrderDetailWareListItem) orderDetailWareListContainer.getChildAt(i);
            if (itemView == null) {
                continue;
            }
            BtnListWithMoreContainer btnListContainer = itemView.btnsListContainer;
            if (btnListContainer != null) {
                btnListContainer.clearButtons();
            }
            BtnListWithMoreContainer btnListTopContainer = itemView.topBtnsListContainer;
            if (btnListTopContainer != null) {
                btnListTopContainer.clearButtons();
            }
        }
    }

    public OrderDetailOrderInfoItem getOrderDetailWareOrderinfoItem() {
        return orderDetailWareOrderinfoItem;
    }

    public OrderDetailBillOfWares getOrderDetailBillOfWare() {
        return orderDetailBillOfWare;
    }

    public OrderDetailInvoiceItem getInvoiceItem() {
        return invoiceItem;
    }

    /**
     * Returns the status item's isMtCardTipVisible result unchanged.
     */
    public boolean isStatusExpanded() {
        return orderDetailStatusItem.isMtCardTipVisible();
    }
}
