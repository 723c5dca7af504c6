/*
 * Shows topic floors in RecommendTopicItemView cells that all share one LayoutParams, 158 dp tall.
 * The width comes from ScreenDimens.getWidthMinus(33), or getWidthMinus(10) when exactly one item
 * is set, so a lone card is wider than one of several.
 */
package com.wm.priberix.pages.focus.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.focus.view.RecommendTopicItemView;
import com.wm.priberix.views.recyclerview.FixedViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RecommendTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<IndexConfigPo> items;
    private ViewGroup.LayoutParams itemLayoutParams;
    /**
     * Passed to every cell at bind time.
     */
    private boolean showShadow;

    public RecommendTopicAdapter(Context context, boolean showShadow) {
        this.items = new ArrayList<>();
        this.showShadow = showShadow;
        int width = ScreenDimens.getInstance().getWidthMinus(33);
        int height = AndroidUtil.dp2px(context, 158);
        this.itemLayoutParams = new ViewGroup.LayoutParams(width, height);
    }

    public void setItems(List<IndexConfigPo> models) {
        this.items.clear();
        this.items.addAll(models);
        // The width is recomputed on every setItems call, and since every cell shares this
        // instance, the following notifyDataSetChanged rebinds them all with the new width.
        if (items.size() == 1) {
            itemLayoutParams.width = ScreenDimens.getInstance().getWidthMinus(10);
        } else {
            itemLayoutParams.width = ScreenDimens.getInstance().getWidthMinus(33);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecommendTopicItemView view = new RecommendTopicItemView(parent.getContext());
        return new FixedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecommendTopicItemView view = (RecommendTopicItemView) holder.itemView;
        // Shadow and layout params are set on every bind because recycled cells may come from any
        // position.
        view.setShowShadow(showShadow);
        view.setLayoutParams(itemLayoutParams);
        view.setData(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
