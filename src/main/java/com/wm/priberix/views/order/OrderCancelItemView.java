/*
 * Shows one related order: its id, its creation time and its goods in a NestedListView through a
 * HolderAdapter that builds OrderGoodsItemHolderView rows. With more than one item the list starts
 * collapsed to the first item only. A toggle row switches between that one-item list and the full
 * list and shows the ware count of the remaining items. itemList, collapsedList and expanded hold
 * the state the toggle uses.
 */
package com.wm.priberix.views.order;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.RelatedOrderBean;
import com.wm.priberix.business.dto.my.order.OrderWareListBean;
import com.wm.priberix.views.common.holder.HolderAdapter;
import com.wm.priberix.views.homepage.views.NestedListView;

import java.util.ArrayList;

public class OrderCancelItemView extends LinearLayout {

  @BindView(R.id.order_id_tv)
  TextView mOrderIdTV;
  @BindView(R.id.order_time_tv)
  TextView mOrderTimeTV;
  @BindView(R.id.order_cancel_goods_list)
  NestedListView mListView;
  @BindView(R.id.detail_more_rela)
  RelativeLayout detailMoreLayout;//更多item布局
  @BindView(R.id.detail_more_pull_push)
  TextView orderMoreDetailsTV;//更多文本显示
  @BindView(R.id.detail_more_img)
  ImageView orderMoreIV;//更多imageView


  // 收起状态下显示的商品列表
  private ArrayList<OrderWareListBean> collapsedList;

  // 所有的商品项列表
  private ArrayList<OrderWareListBean> itemList;

  private HolderAdapter adapter;

  /**
   * Starts false, matching the collapsed list that refreshList shows first.
   */
  private boolean expanded;

  public OrderCancelItemView(Context context, RelatedOrderBean orderBean) {
    super(context);
    initView(context);
    itemList = orderBean.itemList;
    collapsedList = new ArrayList<>();
    mOrderIdTV.setText("订单号：" + orderBean.orderId);
    mOrderTimeTV.setText(orderBean.orderCreateTime);
    refreshList();
  }

  private void initView(Context context) {
    inflate(context, R.layout.order_cancel_item_view, this);
    // This view is both the binding target and the view tree searched for ids.
    ButterKnife.bind(this,this);
  }

  private void refreshList() {
    // A new adapter is made and attached on each refresh, with rows built from
    // OrderGoodsItemHolderView.
    adapter = new HolderAdapter(getContext());
    adapter.setHolderType(OrderGoodsItemHolderView.class);
    mListView.setAdapter(adapter);
    // With a null itemList the list stays empty and the toggle row keeps its layout visibility.
    if (itemList != null) {
      if (itemList.size() > 1) {
        detailMoreLayout.setVisibility(View.VISIBLE);
        if (collapsedList != null && collapsedList.size() > 0) {
          collapsedList.clear();
        }
        // The collapsed list holds only the first item.
        collapsedList.add(itemList.get(0));
        showGoods(collapsedList);
        orderMoreIV.setBackgroundResource(R.drawable.order_detail_down_arrow);
        // Example: wareCount values 2, 3 and 1 give 3 + 1 = 4 in the label, since counting starts
        // at index 1.
        orderMoreDetailsTV.setText("展开其余" + sumWareCount(1, itemList) + "件商品");
      } else {
        detailMoreLayout.setVisibility(View.GONE);
        showGoods(itemList);
      }
    }
  }

  private void showGoods(ArrayList<OrderWareListBean> list) {
    adapter.setItems(list);
    adapter.notifyDataSetChanged();
  }

  @OnClick(R.id.detail_more_rela)
  void pullOrPushClick(){
    // With one item or fewer the row does nothing.
    if (itemList.size() > 1) {
      if (expanded) {
        //展开的，点击收起
        showGoods(collapsedList);
        orderMoreIV.setBackgroundResource(R.drawable.order_detail_down_arrow);
        orderMoreDetailsTV.setText("展开其余" + sumWareCount(1, itemList) + "件商品");
        orderMoreDetailsTV.setVisibility(View.VISIBLE);
        expanded = false;
      } else {
        // 点击展开剩下的
        showGoods(itemList);
        orderMoreIV.setBackgroundResource(R.drawable.order_detail_up_arrow);
        orderMoreDetailsTV.setText("收起");
        orderMoreDetailsTV.setVisibility(View.VISIBLE);
        expanded = true;
      }
    }
  }

  // 收集剩余商品数量
  private int sumWareCount(int start, ArrayList<OrderWareListBean> itemList) {
    int wareCount = 0;
    if (itemList != null && itemList.size() > start) {
      int size = itemList.size();
      for (int i = start; i < size; i++) {
        wareCount += itemList.get(i).wareCount;
      }
    }
    return wareCount;
  }
}
