/*
 * Builds one card on the cancel-order screen for a related order: a header with the order id and
 * creation time, and a nested list of the order's wares. When the order has more than one ware,
 * the list starts collapsed to the first ware, and a toggle row shows how many further units are
 * hidden. Tapping that row reaches pullOrPushClick through the generated binding, which swaps the
 * adapter's data between the one-item list and the full list. The constructor must inflate and
 * bind first, then read the order, then call initData, because initData uses both the bound views
 * and the order's list.
 */
package com.priberix.order.cancel;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.order.R;
import com.priberix.order.R2;
import com.priberix.mine.view.card.HolderViewAdapter;
import com.wm.priberix.business.dto.my.order.OrderWareListBean;
import com.wm.priberix.business.dto.RelatedOrderBean;
import com.wm.priberix.views.homepage.views.NestedListView;

import java.util.ArrayList;

/**
 * 取消订单item
 *
 */
public class OrderCancelItemView extends LinearLayout {

    /**
     * One-element list holding only the first ware; the adapter shows it while the card is
     * collapsed.
     */
    private ArrayList<OrderWareListBean> mTempBean1s;
    /**
     * Starts false, which matches the collapsed state set up by initData; each toggle click flips
     * it.
     */
    private boolean isDetailShow;// 商品详情是否显示
    /**
     * The order's full ware list, taken as is from order.itemList; it may be null, in which case
     * initData binds nothing.
     */
    private ArrayList<OrderWareListBean> mOrderWareListBeen;
    private HolderViewAdapter mAdapter;

    @BindView(R2.id.order_id_tv) TextView mOrderIdTV;
    @BindView(R2.id.order_time_tv) TextView mOrderTimeTV;
    @BindView(R2.id.order_cancel_goods_list) NestedListView mListView;
    @BindView(R2.id.detail_more_rela) RelativeLayout detailMoreLayout;
    @BindView(R2.id.detail_more_pull_push) TextView orderMoreDetailsTV;
    @BindView(R2.id.detail_more_img) ImageView orderMoreIV;

    public OrderCancelItemView(Context context, RelatedOrderBean order) {
        super(context);
        // Must come first, because ButterKnife fills the @BindView fields that the next lines
        // write to.
        initView(context);
        mOrderWareListBeen= order.itemList;
        // Created before initData, which fills it when there is more than one ware.
        mTempBean1s = new ArrayList<>();
        mOrderIdTV.setText("订单号："+order.orderId);
        mOrderTimeTV.setText(order.orderCreateTime);
        initData();
    }

    private void initView(Context context) {
        inflate(context, R.layout.order_cancel_item_view, this);
        // The view is both the binding target and the root searched for the ids, which also wires
        // the toggle row's click.
        ButterKnife.bind(this,this);
    }

    /**
     * 设置商品详情数据
     */
    private void initData() {
        // Rows are built as OrderGoodsItemHolderView instances, one for each ware in whatever list
        // is bound.
        mAdapter = new HolderViewAdapter(getContext());
        mAdapter.setHolderViews(OrderGoodsItemHolderView.class);
        mListView.setAdapter(mAdapter);
        if (mOrderWareListBeen != null) {
            // 如果商品的数量大于1，则默认只显示第一个商品
            if (mOrderWareListBeen.size() > 1) {
                detailMoreLayout.setVisibility(View.VISIBLE);
                if (mTempBean1s != null && mTempBean1s.size() > 0) {
                    mTempBean1s.clear();
                }
                mTempBean1s.add(mOrderWareListBeen.get(0));
                bindOrderDetailsItem(mTempBean1s);
                orderMoreIV.setBackgroundResource(R.drawable.order_detail_down_arrow);
                // The count is in units, not rows: with wareCount values 2, 3 and 1 it reads 3 + 1
                // = 4 remaining items.
                orderMoreDetailsTV.setText("展开其余" + getAmount(1, mOrderWareListBeen) + "件商品");
            } else {
                // With zero or one ware there is nothing to expand, so the toggle row is hidden
                // and the whole list is shown.
                detailMoreLayout.setVisibility(View.GONE);
                bindOrderDetailsItem(mOrderWareListBeen);
            }
        }
    }

    private void bindOrderDetailsItem(ArrayList<OrderWareListBean> list) {
        mAdapter.setData(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sums wareCount from index start to the end of the list; it returns 0 when the list is null
     * or has no element past start.
     */
    private int getAmount(int start, ArrayList<OrderWareListBean> wareListBeans) {
        int amount = 0;
        if (wareListBeans != null && wareListBeans.size() > start) {
            int count = wareListBeans.size();
            for (int i = start; i < count; i++) {
                amount += wareListBeans.get(i).wareCount;
            }
        }
        return amount;
    }

    @SuppressWarnings("unused")
    @OnClick({R2.id.detail_more_rela})
    void pullOrPushClick() {
        // 如果有多个商品则需要展开
        if (mOrderWareListBeen.size() > 1) {
            if (isDetailShow) {
                // Collapsing reuses the first-ware list filled in initData, so the card goes back
                // to its initial state.
                bindOrderDetailsItem(mTempBean1s);
                orderMoreIV.setBackgroundResource(R.drawable.order_detail_down_arrow);
                orderMoreDetailsTV.setText("展开其余" + getAmount(1, mOrderWareListBeen) + "件商品");
                orderMoreDetailsTV.setVisibility(VISIBLE);
                isDetailShow = false;
            } else {
                bindOrderDetailsItem(mOrderWareListBeen);
                orderMoreIV.setBackgroundResource(R.drawable.order_detail_up_arrow);
                orderMoreDetailsTV.setText("收起");
                orderMoreDetailsTV.setVisibility(VISIBLE);
                isDetailShow = true;
            }
        }
    }
}
