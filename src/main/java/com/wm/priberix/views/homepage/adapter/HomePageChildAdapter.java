/*
 * Binds a RecyclerView of HomePageListItemViewChild cells, each a third of the width from
 * getWidthMinus, with height scaled by a fixed 125:213 width-to-height ratio. One LayoutParams
 * instance is shared by every bound cell. setItemWidth rewrites that instance in place, so cells
 * bound afterwards pick up the new size.
 */
package com.wm.priberix.views.homepage.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.views.homepage.HomePageListItemViewChild;
import com.wm.priberix.views.recyclerview.FixedViewHolder;

import java.util.List;

public class HomePageChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String floorName;
    private List<IndexConfigPo> items;
    private BusinessInfo businessInfo;
    /**
     * Starts at 50, the same value the constructor passes to getWidthMinus, and is forwarded to
     * every cell's setData.
     */
    private int itemWidthDp = 50;
    private ViewGroup.LayoutParams itemLayoutParams;

    public HomePageChildAdapter() {
        int w = ScreenDimens.getInstance().getWidthMinus(50) / 3;
        int h = computeHeight(125, 213, w);

        itemLayoutParams = new ViewGroup.LayoutParams(w, h);
    }

    public void setItemWidth(int w) {
        itemWidthDp = w;

        // Same sizing as the constructor, but with the given value passed to getWidthMinus.
        int w0 = ScreenDimens.getInstance().getWidthMinus(w) / 3;
        int h0 = computeHeight(125, 213, w0);

        itemLayoutParams.width = w0;
        itemLayoutParams.height = h0;
    }

    public void setData(String floorName, List<IndexConfigPo> items, BusinessInfo businessInfo) {
        this.floorName = floorName;
        this.items = items;
        this.businessInfo = businessInfo;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FixedViewHolder(new HomePageListItemViewChild(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IndexConfigPo item = items.get(position);

        HomePageListItemViewChild itemView = (HomePageListItemViewChild) holder.itemView;
        itemView.setLayoutParams(itemLayoutParams);
        itemView.setData(floorName, item, businessInfo, itemWidthDp);
        // Cleared on every bind, so a recycled cell never keeps a background from earlier use.
        itemView.setBackground(null);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    protected int computeHeight(int baseW, int baseH, int childW) {
        // Scales baseH by childW / baseW in double and truncates: childW 300 gives 213 * 300 / 125
        // = 511.2, so 511.
        return Double.valueOf(Integer.valueOf(baseH).doubleValue()* childW / baseW).intValue();
    }
}
