/*
 * Lists LocalFilter entries in a RecyclerView, drawing the entry flagged isNone from a text-only
 * layout and every other entry with its resId image, rounded on the top two corners. Checked state
 * is kept on each LocalFilter's isChecked flag, not in the adapter. A tap on any row runs
 * selectFilter, which moves that flag and asks RecyclerView to re-bind the affected rows, and then
 * passes the filter and the tapped view to the OnFilterClickListener if one is set. Binding also
 * stamps each filter with its position, which selectFilter uses to refresh the right row. The
 * adapter starts with an empty list, so setFilters must be called before anything is shown.
 */
package com.wm.priberix.pages.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.base.ImageCornerType;
import com.priberix.image.base.ImageLoaderOptions;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.pages.photo.model.LocalFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍照-滤镜Adapter
 */
public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty, so getItemCount is 0 until setFilters runs; setFilters keeps the caller's list
     * by reference, so selection writes isChecked into the caller's objects.
     */
    private List<LocalFilter> filters = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Corner radius in pixels for filter thumbnails, taken once from AndroidUtil.dp2px(context,
     * 4).
     */
    private int radius;

    /**
     * Set during binding to the index of a bound row whose filter is checked.
     */
    private int checkedPosition = 0;

    public interface OnFilterClickListener {
        void onFilterClick(LocalFilter filter, View view);
    }

    protected OnFilterClickListener listener;

    public FilterAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        checkedPosition = 0;
        radius = AndroidUtil.dp2px(context, 4);
    }

    public void setFilters(List<LocalFilter> filters) {
        this.filters = filters;
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public int getItemViewType(int position) {
        LocalFilter filter = filters.get(position);
        // Type 1 is the "none" entry and 2 is any other; onCreateViewHolder and onBindViewHolder
        // branch on the same numbers, so all three must change together.
        return filter.isNone ? 1 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        RecyclerView.ViewHolder holder;
        if (itemType == 1) {
            View itemNoneView = inflater.inflate(R.layout.publish_list_item_filter_none, viewGroup, false);
            holder = new NoneFilterViewHolder(itemNoneView);
        } else {
            View itemView = inflater.inflate(R.layout.publish_list_item_filter, viewGroup, false);
            holder = new FilterViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder rvHolder, int i) {
        final LocalFilter filter = filters.get(i);
        // Stores the adapter position on the model so selectFilter can call notifyItemChanged for
        // this filter without searching the list.
        filter.position = i;
        if (filter.isChecked) {
            checkedPosition = i;
        }
        int itemViewType = getItemViewType(i);
        if (itemViewType == 1) {
            final NoneFilterViewHolder holder = (NoneFilterViewHolder) rvHolder;
            holder.title.setText(filter.name);
            // Visibility is set on every bind because holders are recycled; a mask left visible
            // would otherwise show on another row.
            holder.mask.setVisibility(filter.isChecked ? View.VISIBLE : View.GONE);
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The selection changes before the listener runs, so the listener already sees
                    // filter.isChecked as true.
                    selectFilter(filter);
                    if (listener != null) {
                        listener.onFilterClick(filter, v);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            FilterViewHolder holder = (FilterViewHolder) rvHolder;
            holder.title.setText(filter.name);
            // The thumbnail comes from the drawable resId, and ImageCornerType.TOP2RADIUS applies
            // the radius to the top corners only.
            ImageLoaderOptions options = new ImageLoaderOptions.Builder(holder.image, filter.resId).radius(radius, ImageCornerType.TOP2RADIUS).build();
            holder.image.setImageUrl(options);
            holder.mask.setVisibility(filter.isChecked ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    selectFilter(filter);
                    if (listener != null) {
                        listener.onFilterClick(filter, v);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Does nothing when the filter is already checked. Otherwise it unchecks every checked item
     * and checks this one. checkedPosition itself moves only when the newly
     * checked item is re-bound after notifyItemChanged.
     */
    private void selectFilter(LocalFilter filter) {
        if (filter.isChecked) {
            return;
        }
        // Scans the whole list rather than trusting checkedPosition, so every stale check is
        // cleared; for example, with row 0 checked, a tap on row 3 notifies row 0 here and then
        // row 3 below.
        for (int j = 0; j < filters.size(); j++) {
            LocalFilter uncheckedFilter = filters.get(j);
            if (uncheckedFilter.isChecked) {
                uncheckedFilter.isChecked = false;
                notifyItemChanged(j);
            }
        }

        filter.isChecked = true;
        // Uses the position stored at bind time, so the tapped row re-binds and shows its mask.
        notifyItemChanged(filter.position);
    }

    public void setOnFilterClickListener(OnFilterClickListener listener) {
        this.listener = listener;
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        GAImageView image;
        TextView title;
        View mask;

        public FilterViewHolder(View view) {
            super(view);
            image = (GAImageView) view.findViewById(R.id.niv);
            title = (TextView) view.findViewById(R.id.textview);
            mask = view.findViewById(R.id.mask);
        }
    }

    /**
     * Keeps the root view so the click listener can be attached to the whole row.
     */
    public class NoneFilterViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView title;
        View mask;

        public NoneFilterViewHolder(View view) {
            super(view);
            this.view = view;
            title = (TextView) view.findViewById(R.id.textview);
            mask = view.findViewById(R.id.mask);
        }
    }
}
