/*
 * Adapts the list of LimitCardDialogItemVO objects owned by LimitCardDialog into a RecyclerView of
 * LimitCardDialogItemView cells, with one view type for all rows. The list is held by reference,
 * so the dialog's clear and addAll followed by notifyDataSetChanged is what refreshes the grid.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.limitcard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.wm.priberix.business.dto.checkout.LimitCardDialogItemVO;

import java.util.List;

public class LimitCardItemAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<LimitCardDialogItemVO> items;

    public LimitCardItemAdapter(Context context, List<LimitCardDialogItemVO> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * viewType is ignored because every row uses the same item view.
     */
    public ItemViewHolder createItemHolder(ViewGroup parent, int viewType){
        return new ItemViewHolder(new LimitCardDialogItemView(context));
    }

    public void bindItemHolder(final ItemViewHolder holder, final int position){
        if (holder == null){
            return;
        }
        final LimitCardDialogItemView itemView = (holder.itemView != null && holder.itemView instanceof LimitCardDialogItemView) ? (LimitCardDialogItemView)holder.itemView : null;
        if (itemView == null){
            return;
        }
        // Copies five fields of the item into the cell. position comes from RecyclerView and must
        // be within the list.
        LimitCardDialogItemVO itemVO = items.get(position);
        itemView.setData(itemVO.wareType, itemVO.imgUrl, itemVO.count, itemVO.name, itemVO.warePrice);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ItemViewHolder)holder,position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return items == null ? 0 : items.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
