/*
 * Lays out store cards from IndexConfigPo entries in a RecyclerView, and all cards share one
 * LayoutParams object whose width setData picks from the item count. Because that same instance is
 * set on every card and its width is also passed to PopLessStoreItemView.setData, changing the
 * width in setData resizes every card on the next refresh.
 */
package com.wm.priberix.views.homepage.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.views.recyclerview.FixedViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PopLessStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private boolean showShadow = true;

    private List<IndexConfigPo> configList = new ArrayList<>();

    private ViewGroup.LayoutParams layoutParams;

    public PopLessStoreAdapter(Context context) {
        // The initial width matches the multi-item branch of setData, and the height is a fixed
        // 100dp.
        int width = ScreenDimens.getInstance().getWidthMinus(33);
        int height = AndroidUtil.dp2px(context, 100);
        layoutParams = new ViewGroup.LayoutParams(width, height);
    }

    public void setData(List<IndexConfigPo> list) {
        // Entries are copied into the adapter's own list, so later changes to the caller's list
        // are not seen; the argument must be non-null for addAll.
        configList.clear();
        configList.addAll(list);
        // a single store takes nearly the full width
        if (configList.size() == 1) {
            layoutParams.width = ScreenDimens.getInstance().getWidthMinus(10);
        } else {
            layoutParams.width = ScreenDimens.getInstance().getWidthMinus(33);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FixedViewHolder(new PopLessStoreItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PopLessStoreItemView itemView = (PopLessStoreItemView) holder.itemView;
        // showShadow starts true and is handed to each card on every bind.
        itemView.setShowShadow(showShadow);
        itemView.setLayoutParams(layoutParams);
        // The card also receives the current width, which is the single-item or multi-item value
        // chosen in setData.
        itemView.setData(configList.get(position), layoutParams.width);
    }

    @Override
    public int getItemCount() {
        return configList == null ? 0 : configList.size();
    }
}
