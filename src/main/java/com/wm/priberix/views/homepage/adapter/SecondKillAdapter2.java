/*
 * Turns a list of SecondKillWareInfo entries into ware cards followed by one "more" card. All
 * cards use one LayoutParams object sized in the constructor. setData only stores the config, the
 * wares and the business info and sends no notification, so the caller must refresh the adapter
 * after calling it.
 */
package com.wm.priberix.views.homepage.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.dto.homepage.SecondKillWareInfo;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.views.homepage.views.SecondKillMoreView;
import com.wm.priberix.views.homepage.views.SecondKillWareView;
import com.wm.priberix.views.recyclerview.FixedViewHolder;

import java.util.List;

public class SecondKillAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ViewGroup.LayoutParams layoutParams;
    private List<? extends SecondKillWareInfo> wares;
    private IndexConfigPo config;
    private BusinessInfo businessInfo;

    public SecondKillAdapter2(Context context) {
        int itemWidth = ScreenDimens.getInstance().getWidthDivided(20, 3.3f);
        // The height comes from itemWidth through scaleByRatio with 120 and 200, and width and
        // height are fixed for the life of the adapter.
        int itemHeight = ScreenDimens.getInstance().scaleByRatio(120, 200, itemWidth);
        layoutParams = new ViewGroup.LayoutParams(itemWidth, itemHeight);
    }

    public void setData(IndexConfigPo config, List<? extends SecondKillWareInfo> wares, BusinessInfo businessInfo) {
        this.config = config;
        this.wares = wares;
        this.businessInfo = businessInfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // View type 1 builds the "more" card, and any other type builds a ware card.
        if (viewType == 1) {
            return new FixedViewHolder(new SecondKillMoreView(viewGroup.getContext()));
        }
        return new FixedViewHolder(new SecondKillWareView(viewGroup.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (getItemViewType(i) == 1) {
            // The "more" card takes its url from the first ware, which exists because getItemCount
            // returns 0 for an empty list.
            SecondKillWareInfo info = wares.get(0);
            SecondKillMoreView itemView = (SecondKillMoreView) viewHolder.itemView;
            itemView.setLayoutParams(layoutParams);
            itemView.setData(config, businessInfo, info.url);
        } else {
            SecondKillWareInfo info = wares.get(i);
            SecondKillWareView itemView = (SecondKillWareView) viewHolder.itemView;
            itemView.setLayoutParams(layoutParams);
            itemView.setData(config, businessInfo, info, i);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 5 wares give 6 rows: positions 0 to 4 are ware cards and position 5 is the
        // "more" card.
        return null == wares || wares.isEmpty() ? 0 : wares.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The position one past the last ware is the "more" card.
        if (position == wares.size()) {
            return 1;
        }
        return 0;
    }
}
