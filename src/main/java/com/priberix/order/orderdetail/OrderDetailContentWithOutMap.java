/*
 * Fills the scrolling content of the order detail page from one OrderDetailBean. It hands the
 * top-level order to each bound block, then rebuilds a container of ware-list items, one per
 * sub-order. When there are no sub-orders, it uses the order itself as the only entry, giving it a
 * button list made from its delivery-man button. Each item's button clicks only record in a shared
 * holder whether a refresh is needed. clearCountDownManager and refreshTipView reach into the
 * bound children afterwards.
 */
package com.priberix.order.orderdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.garouter.view.DMViewUtil;
import com.priberix.order.R;
import com.priberix.order.pages.DMOrderDetailsPage;
import com.wm.priberix.pages.mine.order.orderdetail.view.OrderDetailContactStoreItem;
import com.wm.priberix.pages.mine.order.orderdetail.view.OrderDetailDeliveredPhotoItem;
import com.wm.priberix.pages.mine.order.orderdetail.view.OrderDetailInvoiceItem;
import com.wm.priberix.business.dto.my.order.FrontOrderVO;
import com.wm.priberix.business.dto.my.order.OrderBtnInfoVO;
import com.wm.priberix.business.dto.my.order.OrderDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：订单详情内容
 */
public class OrderDetailContentWithOutMap extends FrameLayout {

  @BindView(R.id.order_detail_tip_with_tab_view)
  OrderDetailTipWithTab orderDetailTipWithTab;        //提示信息
  @BindView(R.id.order_detail_status_view)
  OrderDetailStatusItem orderDetailStatusItem;        //订单状态
  @BindView(R.id.order_detail_delivered_photo_view)
  OrderDetailDeliveredPhotoItem orderDetailDeliveredPhotoItem;    //已送达、配送照片
  @BindView(R.id.order_detail_shop_info_view)
  OrderDetailShopInfoItem orderDetailShopinfoItem;      //门店信息
  @BindView(R.id.order_detail_exchange_info_view)
  OrderDetailExchangeInfoItem orderDetailExchangeinfoItem;    //换货信息
  @BindView(R.id.order_detail_activity)
  OrderDetailActivityItem orderDetailActivityItem;    //活动
  @BindView(R.id.order_detail_contact_shop_info_view)
  OrderDetailContactStoreItem orderDetailContactStoreItem;    //联系门店按钮
  @BindView(R.id.order_detail_invoice_info_view)
  OrderDetailInvoiceItem invoiceItem;                //发票样式
  @BindView(R.id.order_detail_bill_of_wares)
  OrderDetailBillOfWares orderDetailBillOfWare;        //原小票信息
  @BindView(R.id.order_detail_ware_orderinfo_view)
  OrderDetailOrderInfoItem orderDetailWareOrderinfoItem;  //商品信息
  @BindView(R.id.order_detail_ware_list_container)
  LinearLayout orderDetailWareListContainer;          //商品分类容器

  public OrderDetailContentWithOutMap(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflate(context, R.layout.order_include_order_detail_content, this);
    ButterKnife.bind(this, this);
  }

  /**
   * 为整个订单详情页的UI填充数据
   *
   * @param orderDetailBean 订单详情产品
   */
  public void setData(DMOrderDetailsPage page, OrderDetailBean orderDetailBean) {
    // A null bean or order leaves every child untouched, including the items from an earlier call.
    if (orderDetailBean != null && orderDetailBean.frontOrderVO != null) {
      FrontOrderVO frontOrderVO = orderDetailBean.frontOrderVO;
      orderDetailTipWithTab.bindViewByData(frontOrderVO); //此項數據需要單獨處理
      orderDetailStatusItem.bindViewByData(frontOrderVO); //订单状态块：此項數據需要單獨處理
      orderDetailDeliveredPhotoItem.bind(frontOrderVO); //配送拍照
      orderDetailShopinfoItem.bindViewByData(frontOrderVO);   //门店信息块
      orderDetailExchangeinfoItem.bindViewByData(frontOrderVO);        //换货信息块
      orderDetailActivityItem.bindViewByData(page, frontOrderVO);                //活动信息块
      orderDetailContactStoreItem.bindButton(frontOrderVO.storeButton, frontOrderVO.orderId);     //联系门店按钮需要特殊处理
      invoiceItem.bind(frontOrderVO.invoiceButton);
      orderDetailWareOrderinfoItem.addViewByData(frontOrderVO.orderItemList, frontOrderVO.orderStatus);          //商品信息块
      orderDetailBillOfWare.bindViewByData(orderDetailBean);         //原小票信息
      // Clearing first keeps repeated setData calls from piling up items.
      if (orderDetailWareListContainer.getChildCount() > 0) {
        orderDetailWareListContainer.removeAllViews();
      }
      List<FrontOrderVO> frontSubOrderList = frontOrderVO.frontSubOrderList;
      // One params instance is shared by every item added below, giving each a 10dp top margin.
      LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      mLayoutParams.topMargin = DMViewUtil.dip2px(10.0f);

      // 如果分单列表没有子订单，则填充 配送外显
      if (frontSubOrderList == null || frontSubOrderList.size() == 0) {
        frontSubOrderList = new ArrayList<>();
        addBtnByDelivertyDetailData(frontOrderVO);
        frontSubOrderList.add(frontOrderVO);
      }
      for (int i = 0; i < frontSubOrderList.size(); i++) {
        FrontOrderVO frontOrderVO1 = frontSubOrderList.get(i);
        if (frontOrderVO1 != null) {
          OrderDetailWareListItem item = generateItem(orderDetailBean, frontOrderVO1);
          // The callback only stores needRefresh in the shared holder; no refresh happens here.
          item.setBtnListClickListener(new OrderDetailWareListItem.ClickCallBack() {
            @Override
            public void onBtnClick(boolean needRefresh) {
              OrderDetailRefreshHolder.INSTANCE.setNeedRefresh(needRefresh);
            }
          });
          orderDetailWareListContainer.addView(item, mLayoutParams);
        }
      }
    }
  }

  /**
   * 如果分单列表没有子订单，则通过 deliveryManDetailBtnVO 生成新的 orderBtnInfoList
   *
   * @param frontOrderVO
   */
  private void addBtnByDelivertyDetailData(FrontOrderVO frontOrderVO) {
    OrderBtnInfoVO deliveryManDetailBtnVO = frontOrderVO.deliveryManDetailBtnVO;
    List<OrderBtnInfoVO> orderBtnInfoList = new ArrayList<>();
    if (deliveryManDetailBtnVO != null) {
      orderBtnInfoList.add(deliveryManDetailBtnVO);
    }
    // Overwrites the order's existing button list, which changes the bean passed into setData;
    // with no delivery-man button the list is empty.
    frontOrderVO.orderBtnInfoList = orderBtnInfoList;
  }

  /**
   * 根据数据产生商品列表项
   *
   * @param frontOrderVO
   * @return
   */
  private OrderDetailWareListItem generateItem(OrderDetailBean orderDetailBean, FrontOrderVO frontOrderVO) {
    // Built in code with null attributes, then bound with the sub-order and the whole bean.
    OrderDetailWareListItem item = new OrderDetailWareListItem(getContext(), null);
    item.bindViewByData(frontOrderVO, orderDetailBean);
    return item;
  }

  public void clearCountDownManager() {
    orderDetailStatusItem.clearCountDownManger();
    // The cast holds because setData adds only OrderDetailWareListItem children to this container.
    // Each item's top and bottom button containers are checked for null separately.
    for (int i = 0; i < orderDetailWareListContainer.getChildCount(); i++) {
      OrderDetailWareListItem item = (OrderDetailWareListItem) orderDetailWareListContainer.getChildAt(i);
      if (null != item) {
        BtnListWithMoreContainer container = item.btnsListContainer;
        BtnListWithMoreContainer topContainer = item.topBtnsListContainer;
        if (null != container) {
          container.clearCountDown();
        }

        if (null != topContainer) {
          topContainer.clearCountDown();
        }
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
   * Delegates to the status block, which holds the card check state.
   */
  public boolean mtCardIsCheck() {
    return orderDetailStatusItem.mtCardViewIsCheck();
  }

  /**
   * 刷新警告Tip样式
   */
  public void refreshTipView() {
    // Only a visible tip is refreshed; a hidden one is left alone.
    if (orderDetailTipWithTab.tvMsgTipContent.getVisibility() == View.VISIBLE) {
      // 重新setText以触发重新测量
      orderDetailTipWithTab.tvMsgTipContent.setText(orderDetailTipWithTab.tvMsgTipContent.getText());
    }
  }
}
