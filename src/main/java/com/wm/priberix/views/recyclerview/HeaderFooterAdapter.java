/*
 * Wraps an inner RecyclerView adapter, adding one header row at position 0 and one footer row at
 * the last position and shifting every inner position by one. Both rows exist before any view is
 * set, as 1-pixel, full-width placeholders. Header and footer take the full row width: a span
 * lookup does this for GridLayoutManager, and setFullSpan on attach does it for
 * StaggeredGridLayoutManager.
 */
package com.wm.priberix.views.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 在内部适配器前后各加一个占满整行的头尾视图
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private View headerView;
    private View footerView;
    private RecyclerView.Adapter innerAdapter;

    public HeaderFooterAdapter(Context context, RecyclerView.Adapter innerAdapter) {
        this.context = context;
        this.innerAdapter = innerAdapter;
        initFixedViews();
    }

    private void initFixedViews() {
        // Stable ids have to be declared before the adapter is registered with a RecyclerView,
        // because changing them while observers exist throws; that is why this runs from the
        // constructor.
        setHasStableIds(true);
        headerView = new View(context);
        headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        footerView = new View(context);
        footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    public void setHeaderView(View headerView) {
        // A null argument is ignored and the current view, possibly the placeholder, stays.
        if (null != headerView) {
            this.headerView = headerView;
        }
    }

    public void setFooterView(View footerView) {
        if (null != footerView) {
            this.footerView = footerView;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 inner items the count is 5: position 0 is the header, 4 is the footer, and 1 to 3
        // map to inner 0 to 2; with an empty inner adapter, position 1 is the footer.
        if (position == 0) {
            return HEADER_VIEW_TYPE;
        } else if (position == getItemCount() - 1) {
            return FOOTER_VIEW_TYPE;
        }
        // Inner view types must differ from the two negative fixed types, or inner rows would be
        // built as header or footer.
        return innerAdapter.getItemViewType(position - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW_TYPE) {
            return new FixedViewHolder(headerView);
        } else if (viewType == FOOTER_VIEW_TYPE) {
            return new FixedViewHolder(footerView);
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            return;
        } else if (position == getItemCount() - 1) {
            return;
        }
        innerAdapter.onBindViewHolder(holder, position - 1);
    }

    @Override
    public int getItemCount() {
        // Always two more than the inner count, so the header and footer show even over an empty
        // list.
        return innerAdapter.getItemCount() + 2;
    }

    @Override
    public long getItemId(int position) {
        if (position == 0) {
            return -1100011L;
        } else if (position == getItemCount() - 1) {
            return -1100022L;
        }

        // Without inner stable ids, the wrapper position itself serves as the id.
        if (innerAdapter.hasStableIds()) {
            return innerAdapter.getItemId(position - 1);
        }
        return position;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Header and footer fill every column, and each inner item takes one column
                    // whatever the inner adapter wants; this lookup replaces any lookup already
                    // set on the grid.
                    if (position == 0) {
                        return gridLayoutManager.getSpanCount();
                    } else if (position == getItemCount() - 1) {
                        return gridLayoutManager.getSpanCount();
                    }

                    return 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getAdapterPosition();

        if (isFixedViewType(getItemViewType(position))) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();

            // Other layout managers' params are left alone here; grids are handled by the span
            // lookup.
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams layoutManagerParams = (StaggeredGridLayoutManager.LayoutParams) layoutParams;

                layoutManagerParams.setFullSpan(true);
            }
        }
    }

    private boolean isFixedViewType(int type) {
        return type == HEADER_VIEW_TYPE || type == FOOTER_VIEW_TYPE;
    }

    private static final int HEADER_VIEW_TYPE = -1000011;
    private static final int FOOTER_VIEW_TYPE = -1000022;
}
