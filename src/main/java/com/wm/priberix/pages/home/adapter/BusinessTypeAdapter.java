/*
 * Holds the list by reference, so the caller changes it and then notifies. Each holder's view is
 * created in code and filled through setData when bound.
 */
package com.wm.priberix.pages.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.pages.home.view.HomeBusinessWindowItemView;

import java.util.List;

/**
 * The businesses of the switch-business window, one HomeBusinessWindowItemView each.
 */
public class BusinessTypeAdapter extends RecyclerView.Adapter<BusinessTypeAdapter.TypeHolder> {

    /**
     * May be null; getItemCount then reports zero, so a bind never reads it.
     */
    private final List<BusinessInfo> businessInfos;

    public BusinessTypeAdapter(List<BusinessInfo> businessInfos) {
        this.businessInfos = businessInfos;
    }

    @Override
    public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HomeBusinessWindowItemView itemView = new HomeBusinessWindowItemView(parent.getContext());
        // Gives the row full width and a content-based height; without these the layout manager
        // would apply its own default params.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TypeHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TypeHolder holder, int position) {
        ((HomeBusinessWindowItemView) holder.itemView).setData(businessInfos.get(position));
    }

    @Override
    public int getItemCount() {
        return businessInfos == null ? 0 : businessInfos.size();
    }

    /**
     * Adds nothing to the base holder beyond requiring a HomeBusinessWindowItemView.
     */
    static class TypeHolder extends RecyclerView.ViewHolder {
        TypeHolder(HomeBusinessWindowItemView itemView) {
            super(itemView);
        }
    }
}
