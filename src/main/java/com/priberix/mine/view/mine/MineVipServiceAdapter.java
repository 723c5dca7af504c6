/*
 * Shows a list of action buttons, one row per AppActionBtn, each with its label, a rounded image
 * and a tinted background. onBindViewHolder sets the row's right margin, hands the item to the
 * holder to fill its views, and attaches a click handler. The handler forwards the view and item
 * to the listener given through setOnClickListener. That listener is read on each click, not
 * captured at bind time, so it can be set or replaced at any point.
 */
package com.priberix.mine.view.mine;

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
import com.priberix.mine.R;
import com.wm.priberix.business.dto.my.AppActionBtn;
import com.wm.priberix.business.util.ColorUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class MineVipServiceAdapter extends RecyclerView.Adapter<MineVipServiceAdapter.MyViewHolder> {

    /**
     * Held as given; a null list is treated as empty by getItemCount, so no rows are bound.
     */
    private final List<AppActionBtn> actionGroups;

    private OnItemClickLister onClickListener;

    public void setOnClickListener(OnItemClickLister onClickListener) {
        this.onClickListener = onClickListener;
    }

    public MineVipServiceAdapter(List<AppActionBtn> actionGroups) {
        this.actionGroups = actionGroups;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_layout_item_mine_vip_service, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return actionGroups == null ? 0 : actionGroups.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.rootLayout.getLayoutParams();
        // Only the last row drops its right margin, so gaps appear between items but not after the
        // final one. For example, with 3 items, positions 0 and 1 get 5dp and position 2 gets 0.
        if (position + 1 == getItemCount()) {
            layoutParams.rightMargin = 0;
        } else {
            layoutParams.rightMargin = DMViewUtil.dip2px(5);
        }
        // The params are reassigned so a recycled row also picks up the margin chosen for its new
        // position.
        holder.rootLayout.setLayoutParams(layoutParams);
        final AppActionBtn appActionBtn = actionGroups.get(position);
        holder.bindItemData(appActionBtn,position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Clicks are ignored until a listener has been set.
                if (onClickListener != null) {
                    onClickListener.onClick(v, appActionBtn);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.net_image_view)
        GAImageView netImageView;
        @BindView(R.id.root_layout)
        RelativeLayout rootLayout;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


        public void bindItemData(AppActionBtn appActionBtn, int position) {
            if (appActionBtn != null) {
                tvTitle.setText(appActionBtn.label);
                netImageView.setCornerImageUrl(appActionBtn.image, DMViewUtil.dip2px(4));

                // Expects the row layout's background to be a GradientDrawable. mutate gives this
                // row its own drawable state, so tinting one item does not recolour other rows
                // sharing the same drawable.
                GradientDrawable background=(GradientDrawable) rootLayout.getBackground();
                if(background!=null) {
                    background = (GradientDrawable) background.mutate();
                    background.setColor(ColorUtil.parseColorOrDefault(appActionBtn.background, "#f5f5f5"));
                }
            }
        }

    }

    /**
     * Receives the clicked row view together with the item that row was bound to.
     */
    public interface OnItemClickLister {
        void onClick(View v, AppActionBtn appActionBtn);
    }

}
