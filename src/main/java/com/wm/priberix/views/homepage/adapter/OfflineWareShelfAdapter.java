/*
 * Lays out PromotionWareInfo entries as OfflineWareShelfItemView cells in a RecyclerView, all
 * sharing one LayoutParams sized once in the constructor; getItemHeight lets callers read that
 * height.
 */
package com.wm.priberix.views.homepage.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.business.dto.homepage.PromotionWareInfo;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.views.homepage.views.OfflineWareShelfItemView;
import com.wm.priberix.views.recyclerview.FixedViewHolder;

import java.util.List;

public class OfflineWareShelfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PromotionWareInfo> items;
    private ViewGroup.LayoutParams itemLayoutParams;

    public OfflineWareShelfAdapter(Context context) {
        // One third of getWidthMinus(20) plus one pixel; the height is that width plus 95dp in
        // pixels. For example, 1020 gives 341 wide, and with 95dp = 285px, 626 tall.
        int w = ScreenDimens.getInstance().getWidthMinus(20) / 3 + 1;
        int h = w + AndroidUtil.dp2px(context, 95);

        itemLayoutParams = new ViewGroup.LayoutParams(w, h);
    }

    public int getItemHeight() {
        return itemLayoutParams.height;
    }

    public void setData(List<PromotionWareInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FixedViewHolder(new OfflineWareShelfItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PromotionWareInfo item = items.get(position);

        OfflineWareShelfItemView itemView = (OfflineWareShelfItemView) holder.itemView;
        // Every cell gets the same LayoutParams instance; setData also receives the cell's
        // position.
        itemView.setLayoutParams(itemLayoutParams);
        itemView.setData(item, position, false, 2);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
