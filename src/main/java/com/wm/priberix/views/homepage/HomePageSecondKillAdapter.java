/*
 * Ware cards fill positions 0 to size-1 and one more card sits at position size; the view type,
 * the view created and the data bound are all worked out from a position against the ware list's
 * size. setData only stores references, so the list should stay unchanged until the caller
 * notifies.
 */
package com.wm.priberix.views.homepage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.dto.homepage.RespSecondKillData;

import java.util.List;

/**
 * The wares of the scrollable flash-sale row, one card each, and a "more" card after the last one
 * that opens the first ware's link.
 */
public class HomePageSecondKillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_WARE = 0;
    private static final int TYPE_MORE = 1;

    private IndexConfigPo config;
    private List<RespSecondKillData.KillWares> wares;
    private BusinessInfo businessInfo;

    /**
     * No notify call is made here, so the caller refreshes the adapter after setting data.
     */
    public void setData(IndexConfigPo config, List<RespSecondKillData.KillWares> wares, BusinessInfo businessInfo) {
        this.config = config;
        this.wares = wares;
        this.businessInfo = businessInfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MORE) {
            return new Holder(new HomePageScrollableSecondKillMoreView(parent.getContext()));
        }
        return new Holder(new HomePageScrollableSecondKillWareView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The more card gets the first ware, not a ware of its own, so it opens that ware's link.
        if (getItemViewType(position) == TYPE_MORE) {
            ((HomePageScrollableSecondKillMoreView) holder.itemView).setData(config, wares.get(0), businessInfo);
        } else {
            ((HomePageScrollableSecondKillWareView) holder.itemView).setData(config, wares.get(position), businessInfo);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives no cards at all, not even the more card; 3 wares give 4
        // items.
        return wares == null || wares.isEmpty() ? 0 : wares.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 wares, positions 0 to 2 are ware cards and position 3 is the more card.
        return position == wares.size() ? TYPE_MORE : TYPE_WARE;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
