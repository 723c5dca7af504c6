/*
 * Displays order shortcut entries as tiles in a RecyclerView, each with a logo and a label. The
 * list is fixed at construction. bindItem sets the spacing from the item's position, fills the
 * holder, and routes taps on the tile root to an optional listener along with the bound entry.
 */
package com.wm.priberix.pages.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.garouter.view.DMViewUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.AppActionBtn;

import java.util.List;

public class MineOrderAdapter extends RecyclerView.Adapter {
    private Context context;
    private OrderClickListener clickListener;
    /**
     * Final and assigned only in the constructor; a null list yields zero items.
     */
    private final List<AppActionBtn> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setClickListener(OrderClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public MyViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mine_order, parent, false));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void bindItem(final MyViewHolder holder, int position) {
        final AppActionBtn btn = items.get(position);


        //调整第一个跟最后一个间距为0
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.rootLayout.getLayoutParams();
        // Only the last item is handled differently: it gets 5dp on the left and none on the
        // right, while every other item gets 5dp on the right and none on the left. With three
        // items, positions 0 and 1 get a right margin and position 2 a left margin.
        if (position + 1 == getItemCount()) {
            layoutParams.rightMargin = 0;
            layoutParams.leftMargin = DMViewUtil.dip2px(5f);

        } else {
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = DMViewUtil.dip2px(5f);
        }
        // Both margins are set on every bind, because holders are recycled across positions.
        holder.rootLayout.setLayoutParams(layoutParams);

        holder.bind(btn);
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // With no listener set, taps are ignored.
                if (clickListener != null) {
                    clickListener.onItemClick(v, btn);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public interface OrderClickListener {

        void onItemClick(View view, AppActionBtn appActionBtn);

    }


    public MineOrderAdapter(List<AppActionBtn> data) {
        this.items = data;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.niv_tab_logo)
        GAImageView nivTabLogo;
        @BindView(R.id.tv_tab_title)
        TextView tvTabTitle;
        @BindView(R.id.root_layout)
        FrameLayout rootLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(AppActionBtn btn) {
            // A null entry leaves the logo and title as the recycled holder last showed them.
            if (btn != null) {
                nivTabLogo.setNormalImageUrl(btn.image);
                tvTabTitle.setText(btn.label);
            }
        }
    }


}
