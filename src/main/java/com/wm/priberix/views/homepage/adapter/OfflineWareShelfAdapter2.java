/*
 * Supplies a RecyclerView with equally sized cards, one OfflineWareShelfItemView per
 * PromotionWareInfo. The constructor computes a single LayoutParams that every bound card shares,
 * and getItemHeight exposes that height to callers that size the surrounding list.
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

public class OfflineWareShelfAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PromotionWareInfo> wares;
    private ViewGroup.LayoutParams layoutParams;

    public OfflineWareShelfAdapter2(Context context) {
        // Integer division drops the remainder before one is added; for example a value of 1060
        // from getWidthMinus(20) gives 353 + 1 = 354 pixels.
        int width = ScreenDimens.getInstance().getWidthMinus(20) / 3 + 1;
        // Height is the card width plus 95dp converted to pixels, so it grows by the same amount
        // as the width.
        int height = width + AndroidUtil.dp2px(context, 95);
        layoutParams = new ViewGroup.LayoutParams(width, height);
    }

    public int getItemHeight(){
        return layoutParams.height;
    }

    public void setWares(List<PromotionWareInfo> wares) {
        // The list is kept by reference, and a null list yields zero items; the full refresh
        // rebinds every card.
        this.wares = wares;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FixedViewHolder(new OfflineWareShelfItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PromotionWareInfo ware = wares.get(position);
        OfflineWareShelfItemView itemView = (OfflineWareShelfItemView) holder.itemView;
        itemView.setLayoutParams(layoutParams);
        itemView.setData(ware, position, true, 1);
    }

    @Override
    public int getItemCount() {
        return wares == null ? 0 : wares.size();
    }
}
