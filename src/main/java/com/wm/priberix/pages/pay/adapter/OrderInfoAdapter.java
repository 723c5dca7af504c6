/*
 * RecyclerView adapter that inflates item_payment_result_order_info rows and hands each non-null
 * OrderItemVO to the holder's doubleTextViewItem for display.
 */
package com.wm.priberix.pages.pay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.order.OrderItemVO;
import com.wm.priberix.pages.pay.viewholder.PaymentResultOrderInfoViewHolder;

import java.util.List;

public class OrderInfoAdapter extends RecyclerView.Adapter
{
    private List<OrderItemVO> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder creates only PaymentResultOrderInfoViewHolder
        // instances.
        bindViewHolder((PaymentResultOrderInfoViewHolder) holder, position);
    }

    public PaymentResultOrderInfoViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_payment_result_order_info, parent, false);

        return new PaymentResultOrderInfoViewHolder(itemView);
    }

    public void bindViewHolder(PaymentResultOrderInfoViewHolder holder, int position) {
        OrderItemVO item = items.get(position);
        // A null item binds nothing, leaving the row's views as they were.
        if (item != null) {
            holder.doubleTextViewItem.bindItem(item);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Stores the list without notifying; a null list counts as zero items in getItemCount.
     */
    public void setItems(List<OrderItemVO> items) {
        this.items = items;
    }
}
