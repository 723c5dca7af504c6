/*
 * Feeds a RecyclerView with one ArticleCategoryItemView per IndexConfigPo, each wrapped in a
 * FixedViewHolder; setItems replaces the whole list and redraws every row.
 */
package com.wm.priberix.views.homepage.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.views.recyclerview.FixedViewHolder;

import java.util.List;

public class ArticleCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


    private List<IndexConfigPo> items;

    public void setItems(List<IndexConfigPo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FixedViewHolder(new ArticleCategoryItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only builds ArticleCategoryItemView; a null
        // list never gets here because getItemCount then reports zero.
        IndexConfigPo item = items.get(position);
        ((ArticleCategoryItemView) holder.itemView).setData(item);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
