/*
 * Shows SecondKillWareView cards for a list of SecondKillWareInfo, binding each with the same
 * IndexConfigPo and BusinessInfo plus its own ware and position. Card size is computed once in the
 * constructor from ScreenDimens and shared by all cards through one LayoutParams instance.
 */
package com.wm.priberix.views.homepage.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.dto.homepage.SecondKillWareInfo;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.views.homepage.views.SecondKillWareView;
import com.wm.priberix.views.recyclerview.FixedViewHolder;

import java.util.List;

public class SecondKillAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SecondKillWareInfo> wares;
    private ViewGroup.LayoutParams layoutParams;
    private IndexConfigPo config;
    private BusinessInfo businessInfo;

    public SecondKillAdapter3() {
        // Width comes from getWidthDivided(20, 3.3f), and height is derived from that width
        // through scaleByRatio with 120 and 200, so both are fixed for the adapter's lifetime.
        int width = ScreenDimens.getInstance().getWidthDivided(20, 3.3f);
        int height = ScreenDimens.getInstance().scaleByRatio(120, 200, width);
        layoutParams = new ViewGroup.LayoutParams(width, height);
    }

    public void setData(IndexConfigPo config, BusinessInfo businessInfo, List<SecondKillWareInfo> wares) {
        this.config = config;
        this.businessInfo = businessInfo;
        // All three values are replaced together and the list is kept by reference; a null ware
        // list shows no cards.
        this.wares = wares;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FixedViewHolder(new SecondKillWareView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SecondKillWareInfo ware = wares.get(position);
        SecondKillWareView itemView = (SecondKillWareView) holder.itemView;
        // Data is bound before the shared layout params are applied to the card.
        itemView.setData(config, businessInfo, ware, position);
        itemView.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return wares == null ? 0 : wares.size();
    }
}
