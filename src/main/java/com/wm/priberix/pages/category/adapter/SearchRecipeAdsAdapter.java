/*
 * Binds a list of recipe ad entries into a RecyclerView, with each row being a
 * SearchItemRecipeItem1NView. Every row receives its own entry plus the shared keyword, source tag
 * and tracking params. The setters only store values, which are read at bind time, so they must be
 * set before rows bind; later changes reach only rows bound afterward.
 */
package com.wm.priberix.pages.category.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.wm.priberix.business.dto.SearchChildRecipeAds;
import com.wm.priberix.views.categorypage.search.SearchItemRecipeItem1NView;
import com.wm.priberix.views.recyclerview.FixedViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * <p>Title:SearchRecipeAdsAdapter </p>
 * <p>
 * <p>Description:搜菜谱 </p>
 */
public class SearchRecipeAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SearchChildRecipeAds> ads;
    private String keyword;
    private String sourceTag;
    private HashMap<String, String> trackParams;

    /**
     * The list is kept as given, and may be null.
     */
    public SearchRecipeAdsAdapter(List<SearchChildRecipeAds> ads) {
        this.ads = ads;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FixedViewHolder(new SearchItemRecipeItem1NView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchItemRecipeItem1NView searchItemRecipeItem1NView = (SearchItemRecipeItem1NView) holder.itemView;
        if(position >= 0 && position < ads.size()) {
            searchItemRecipeItem1NView.setData(keyword, sourceTag, ads.get(position), trackParams);
        }
    }


    @Override
    public int getItemCount() {
        // A null list yields zero items, so onBindViewHolder is never asked to read it.
        return ads == null ? 0 : ads.size();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setTrackParams(HashMap<String, String> trackParams) {
        this.trackParams = trackParams;
    }
}
