/*
 * Cells are created in onCreateViewHolder and reused; each bind sets the page name and store on
 * the cell first and then calls bindData. setData only stores the page name, list and business, so
 * the caller triggers the refresh.
 */
package com.wm.priberix.views.homepage;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;

import java.util.List;

/**
 * The cells of the horizontal list floor: one HomePageHorizontalListViewHolderI per config, bound
 * with the floor's page name and its business's store.
 */
class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.CellHolder> {

    private String pageName;
    private List<IndexConfigPo> list;
    private BusinessInfo businessInfo;

    public void setData(String pageName, List<IndexConfigPo> list, BusinessInfo businessInfo) {
        this.pageName = pageName;
        this.list = list;
        this.businessInfo = businessInfo;
    }

    @Override
    public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CellHolder(new HomePageHorizontalListViewHolderI(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(CellHolder holder, int position) {
        HomePageHorizontalListViewHolderI cell = (HomePageHorizontalListViewHolderI) holder.itemView;
        cell.setStPageName(pageName);
        // With no business, setStoreInfo is skipped and the cell gets only the page name and its
        // config.
        if (businessInfo != null) {
            cell.setStoreInfo(businessInfo.storeId, businessInfo.venderId);
        }
        // The position passed is the cell's place in the list, with no offset.
        cell.bindData(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class CellHolder extends RecyclerView.ViewHolder {
        CellHolder(HomePageHorizontalListViewHolderI itemView) {
            super(itemView);
        }
    }
}
