/*
 * Lays out theme-recommended goods in a RecyclerView. Items whose itemViewType is 1000 render as
 * headers, other items render as goods cells, and one extra trailing position is always a footer
 * of type 2000. appendItems grows the list and records the theme name and footer visibility that
 * later binds use for all cells. getItemViewType, onCreateViewHolder and onBindViewHolder switch
 * on the same two codes, so the codes must match in all three.
 */
package com.wm.priberix.pages.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.wm.priberix.business.dto.addon.AddOnItemBean;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.home.view.ThemeRecommendFooterView;
import com.wm.priberix.pages.home.view.ThemeRecommendGoodsItemView;
import com.wm.priberix.pages.home.view.ThemeRecommendHeaderView;
import com.wm.priberix.views.recyclerview.FixedViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ThemeRecommendGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty and grows only through appendItems.
     */
    private List<AddOnItemBean> items = new ArrayList<>();
    private String themeName;
    private boolean footerVisible;
    private ViewGroup.LayoutParams itemLayoutParams;

    public ThemeRecommendGoodsAdapter(Context context) {
        // Cell width, and a height derived from it, both come from ScreenDimens; every goods cell
        // shares one LayoutParams built from them.
        int itemWidth = ScreenDimens.getInstance().getWidthDivided(30, 2.0F);
        int itemHeight = ScreenDimens.getInstance().scaleByRatio(173, 266, itemWidth);
        itemLayoutParams = new ViewGroup.LayoutParams(itemWidth, itemHeight);
    }

    public void appendItems(String themeName, List<AddOnItemBean> appendItems, boolean footerVisible) {
        // A null or empty batch is ignored entirely, so themeName and footerVisible keep their
        // earlier values.
        if (appendItems == null || appendItems.size() == 0)
            return;
        // Overwritten on each non-empty append, so the newest values reach every cell at its next
        // bind.
        this.themeName = themeName;
        this.footerVisible = footerVisible;
        int oldSize = items.size();
        items.addAll(appendItems);
        notifyItemRangeChanged(oldSize, items.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 1000) {
            return new FixedViewHolder(new ThemeRecommendHeaderView(viewGroup.getContext()));
        } else if (i == 2000) {
            return new FixedViewHolder(new ThemeRecommendFooterView(viewGroup.getContext()));
        } else {
            return new FixedViewHolder(new ThemeRecommendGoodsItemView(viewGroup.getContext()));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 1000) {
            // A header's data is the item at its own position, so header entries sit in items like
            // goods do.
            AddOnItemBean item = items.get(position);
            ThemeRecommendHeaderView headerView = (ThemeRecommendHeaderView) holder.itemView;
            headerView.setData(item);
        } else if (viewType == 2000) {
            ThemeRecommendFooterView footerView = (ThemeRecommendFooterView) holder.itemView;
            // The footer gets no item, only the flag from the latest non-empty append.
            footerView.setChildVisible(footerVisible);
        } else {
            AddOnItemBean item = items.get(position);
            ThemeRecommendGoodsItemView itemView = (ThemeRecommendGoodsItemView) holder.itemView;
            itemView.setLayoutParams(itemLayoutParams);
            itemView.setData(position, themeName, item);
        }
    }

    // one extra position for the footer
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 4 items the count is 5; position 4 gives 2000 for the footer, and
        // positions 0 to 3 use each item's own itemViewType.
        return position + 1 == getItemCount() ? 2000 : items.get(position).itemViewType;
    }
}
