/*
 * Shows one SearchItemRecipeItem1NView per SearchChildRecipeAds entry. Each bind hands the row the
 * vender id, store id and tracking map held at that moment, so values set later reach a row only
 * on its next bind.
 */
package com.priberix.category.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberix.category.views.SearchItemRecipeItem1NView;
import com.wm.priberix.business.dto.SearchChildRecipeAds;
import com.wm.priberix.views.recyclerview.FixedViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * 搜索结果菜谱条的菜谱卡片 (SearchItemRecipe1NView): one SearchItemRecipeItem1NView a recipe, bound with the store
 * and the host's tracking map. The list is held by reference (the strip fills it, then notifies).
 */
public class SearchRecipeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference: changes the owner makes show once it notifies the adapter, and null
     * counts as an empty list.
     */
    private List<SearchChildRecipeAds> datas;
    private String venderId;
    private String storeId;
    private HashMap<String, String> burypointMap;

    public SearchRecipeAdapter(List<SearchChildRecipeAds> datas) {
        this.datas = datas;
    }

    public void setVenderId(String venderId) {
        this.venderId = venderId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setBurypointMap(HashMap<String, String> burypointMap) {
        this.burypointMap = burypointMap;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same view type, so each holder wraps a freshly built item view and
        // nothing is inflated from a layout.
        return new FixedViewHolder(new SearchItemRecipeItem1NView(parent.getContext()));
    }

    /**
     * The cast holds because onCreateViewHolder builds only SearchItemRecipeItem1NView, and
     * position stays below datas.size() through getItemCount.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SearchItemRecipeItem1NView) holder.itemView).setData(venderId, storeId, datas.get(position), burypointMap);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
}
