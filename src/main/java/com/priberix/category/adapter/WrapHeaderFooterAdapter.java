/*
 * Wraps another RecyclerView adapter so a header view sits at position 0 and a footer at the last
 * position, with the wrapped items shifted by one in between. View types, binding and ids go
 * either to fixed header and footer handling or to the wrapped adapter at position minus one. In
 * grid and staggered grid layouts the header and footer also fill a whole row.
 */
package com.priberix.category.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.wm.priberix.views.recyclerview.FixedViewHolder;

public class WrapHeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Its view types must differ from TYPE_HEADER and TYPE_FOOTER. Otherwise onCreateViewHolder
     * would hand back the header or footer holder for those types.
     */
    private RecyclerView.Adapter wrapedAdapter;

    private View headerView;
    private View footerView;

    private static final int TYPE_HEADER = -1000011;
    private static final int TYPE_FOOTER = -1000022;
    /**
     * Fixed ids for header and footer. Body ids are the wrapped adapter's stable ids (which must
     * not use these two values), or else non-negative adapter positions.
     */
    private static final long ID_HEADER = -1100011;
    private static final long ID_FOOTER = -1100022;

    public WrapHeaderFooterAdapter(Context ctx, RecyclerView.Adapter adpter){
        context=ctx;
        wrapedAdapter=adpter;
        init();
    }

    private void init() {
        // RecyclerView rejects this change once observers are registered, so it is made in the
        // constructor.
        setHasStableIds(true);
        headerView = new View(context);
        // Default placeholders are full width (-1 is MATCH_PARENT) and 1 pixel high, so the header
        // and footer positions exist even when no view is supplied.
        headerView.setLayoutParams(new RecyclerView.LayoutParams(-1, 1));
        footerView = new View(context);
        footerView.setLayoutParams(new RecyclerView.LayoutParams(-1, 1));
    }

    /**
     * A null view is ignored. No change is notified, so the new view appears only when a header
     * holder is next created.
     */
    public void addHeader(final View hView){
        if(hView != null){
            headerView  = hView;
        }
    }

    public void addFooter(final View fView){
        if(fView != null){
            footerView  = fView;
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Example: 3 wrapped items give a count of 5. Position 0 is the header, 4 is the footer,
        // and 1 to 3 map to wrapped positions 0 to 2.
        if (position == 0) {
            return TYPE_HEADER;
        }
        if (position == getItemCount() - 1){
            return TYPE_FOOTER;
        }

        return wrapedAdapter.getItemViewType(position - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        if(viewType == TYPE_HEADER){
            // A view can have only one parent, so it is detached from its previous parent before
            // it goes into a new holder.
            removeFromParent(headerView);
            return new FixedViewHolder(headerView);
        }else if(viewType == TYPE_FOOTER){
            removeFromParent(footerView);
            return new FixedViewHolder(footerView);
        }
        return wrapedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            // header
            return;
        }

        if(position == getItemCount()-1){
            return;
        }

        wrapedAdapter.onBindViewHolder(holder, position - 1);
    }

    @Override
    public int getItemCount() {
        return wrapedAdapter.getItemCount() + 2;
    }

    @Override
    public long getItemId(int position) {
        if(position == 0){
            return ID_HEADER;
        }
        if (position == getItemCount() - 1){
            return ID_FOOTER;
        }
        if (wrapedAdapter.hasStableIds()) {
            return wrapedAdapter.getItemId(position - 1);
        }
        return position;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // 处理头部和底部占整行
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The layout manager must be set before the adapter is attached; otherwise it is null and
        // no lookup is installed. Any earlier span lookup is replaced, and every body item gets
        // span 1.
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(final int position) {
                    if(position == 0){
                        return ((GridLayoutManager) manager).getSpanCount();
                    }
                    if(position == getItemCount() - 1){
                        return ((GridLayoutManager) manager).getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(final RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        final int positionT = holder.getAdapterPosition();
        final int type = getItemViewType(positionT);
        // Staggered grids have no span lookup, so full span is set on the header or footer layout
        // params as each one is attached.
        if(isFullSpanType(type)) {
            final ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                final StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                // header and footer take the full span
                lp.setFullSpan(true);
            }
        }
    }
    private void removeFromParent(final View view){
        final ViewParent parent = view.getParent();
        if(parent != null && parent instanceof ViewGroup){
            ((ViewGroup)parent).removeView(view);
        }
    }
    private boolean isFullSpanType(final int type) {
        return type == TYPE_HEADER || type == TYPE_FOOTER;
    }
}
