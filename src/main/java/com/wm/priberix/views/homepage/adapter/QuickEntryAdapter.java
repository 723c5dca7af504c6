/*
 * Feeds QuickEntryItemView cells from the sub-entries of one IndexConfigPo, together with a
 * BusinessInfo and a font colour that setData resolves once for all cells. Callers size cells
 * through setLayoutSize, whose values go into a LayoutParams shared by every cell, and setData
 * reorders the entries when there are more than ten. A size change made after binding shows only
 * when cells are bound again.
 */
package com.wm.priberix.views.homepage.adapter;

import android.graphics.Color;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.util.ColorUtil;
import com.wm.priberix.views.homepage.views.QuickEntryItemView;
import com.wm.priberix.views.recyclerview.FixedViewHolder;

import java.util.ArrayList;
import java.util.List;

public class QuickEntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<IndexConfigPo> configList = new ArrayList<>();

    /**
     * Starts as wrap-content in both directions until setLayoutSize sets fixed values.
     */
    private ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
    );

    private BusinessInfo businessInfo;

    private int fontColor;

    public void setLayoutSize(int width, int height) {
        layoutParams.width = width;
        layoutParams.height = height;
    }

    public void setData(IndexConfigPo config, BusinessInfo businessInfo) {
        configList.clear();
        this.businessInfo = businessInfo;
        if (config.showFontColor) {
            // When the config enables a custom font colour, its value is parsed with #222222 as
            // the fallback; otherwise #222222 is used directly.
            fontColor = ColorUtil.parseColorOrDefault(config.fontColorValue, "#222222");
        } else {
            fontColor = Color.parseColor("#222222");
        }
        List<IndexConfigPo> list = config.subConfigList;
        if (list != null && list.size() > 0) {
            // Ten or fewer entries keep their given order.
            if (list.size() <= 10) {
                configList.addAll(list);
            } else {
                // more than ten entries: interleave the first two rows of five, then append the rest
                int size = list.size();
                // Example with twelve entries: indices 0 to 4 each add themselves and the entry
                // five later, giving 0,5,1,6,2,7,3,8,4,9; indices 5 to 9 are skipped because they
                // were already added, and 10 and 11 follow in order. Since i stays below 5 in that
                // branch, i + 5 is at most 9 and stays in range.
                for (int i = 0; i < size; i++) {
                    if (i < 5) {
                        configList.add(list.get(i));
                        configList.add(list.get(i + 5));
                    } else if (i >= 10) {
                        configList.add(list.get(i));
                    }
                }
            }
        }

        // Reached on every path, so a null or empty subConfigList leaves the grid empty after the
        // refresh.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FixedViewHolder(new QuickEntryItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IndexConfigPo config = configList.get(position);
        QuickEntryItemView itemView = (QuickEntryItemView) holder.itemView;
        itemView.setLayoutParams(layoutParams);
        itemView.setData(config, businessInfo, fontColor);
    }

    @Override
    public int getItemCount() {
        return configList.size();
    }
}
