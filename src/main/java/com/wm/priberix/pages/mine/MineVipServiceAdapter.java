/*
 * Shows a list of AppActionBtn items. Each item is inflated from item_mine_vip_service and filled
 * with its label, an image with 4dp rounded corners and a tinted background. RecyclerView calls
 * onCreateViewHolder and onBindViewHolder, which only forward to the public inflateViewHolder and
 * bindItem. Each click passes the tapped item to an optional listener. The listener is read at
 * click time, so it can be set or replaced at any point.
 */
package com.wm.priberix.pages.mine;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.garouter.view.DMViewUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.AppActionBtn;
import com.wm.priberix.business.util.ColorUtil;

import java.util.List;

public class MineVipServiceAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference, not copied. It may be null, in which case the adapter reports zero items.
     */
    private final List<AppActionBtn> items;
    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(View view, AppActionBtn btn);
    }

    public void setOnItemClickListener(ItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

    public MineVipServiceAdapter(List<AppActionBtn> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public MyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_vip_service, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MyViewHolder) holder, position);
    }

    public void bindItem(final MyViewHolder holder, int position) {
        // 除最后一项外，右侧间距5dp
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.rootLayout.getLayoutParams();
        // Only the last item has no right margin. With 3 items, positions 0 and 1 get 5dp and
        // position 2 gets 0. The params are set on every bind because holders are recycled between
        // positions.
        if (position + 1 == getItemCount()) {
            params.rightMargin = 0;
        } else {
            params.rightMargin = DMViewUtil.dip2px(5);
        }
        holder.rootLayout.setLayoutParams(params);

        final AppActionBtn btn = items.get(position);
        holder.bindData(btn, position);
        // The new listener captures this position's btn, so a recycled holder never reports the
        // item it was bound to before. The instrumentation calls wrap the click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, btn);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.gnet)
        GAImageView netImageView;
        @BindView(R.id.root_layout)
        RelativeLayout rootLayout;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindData(AppActionBtn btn, int i) {
            // A null item leaves the holder showing whatever it was last bound to.
            if (btn == null) {
                return;
            }
            tvTitle.setText(btn.label);
            netImageView.setCornerImageUrl(btn.image, DMViewUtil.dip2px(4));
            GradientDrawable drawable = (GradientDrawable) rootLayout.getBackground();
            if (drawable != null) {
                // mutate gives this view its own drawable state, so changing the color does not
                // recolor other views that share the same background resource. ColorUtil is given
                // #f5f5f5 as the fallback color.
                drawable = (GradientDrawable) drawable.mutate();
                drawable.setColor(ColorUtil.parseColorOrDefault(btn.background, "#f5f5f5"));
            }
        }
    }
}
