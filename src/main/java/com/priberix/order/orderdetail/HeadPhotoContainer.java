/*
 * Shows a horizontal row of at most four round avatar images from a list of URLs. The constructor
 * inflates the layout, binds the views, and then attaches a horizontal LinearLayoutManager and the
 * adapter. bindViewByData swaps in a new list and refreshes the row. The adapter reads the shared
 * headPhotoUrls field each time it counts or binds, so callers must go through bindViewByData for
 * list changes to appear.
 */
package com.priberix.order.orderdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.StringUtil;
import com.priberix.image.main.GAImageView;
import com.priberix.order.R;
import com.priberix.order.R2;

import java.util.List;

/**
 * 头像容器
 */

public class HeadPhotoContainer extends FrameLayout {

    /**
     * Upper limit on shown avatars; getItemCount never reports more than this.
     */
    private static final int GATE_VALUE = 4;
    private final Context context;
    @BindView(R2.id.net_image_view)
    GAImageView netImageView;
    @BindView(R2.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Null until bindViewByData runs, which the adapter treats as an empty row.
     */
    private List<String> headPhotoUrls;
    private int imageWidth;
    private int imageHeight;
    private int rightMargin;

    public HeadPhotoContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        inflate(context, R.layout.order_head_photo_container, this);
        // Must come after inflate so the ids exist, and before the RecyclerView setup below, which
        // needs recyclerView to be non-null.
        ButterKnife.bind(this, this);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);

    }

    private MyAdapter adapter;

    /**
     * Keeps the caller's list itself and redraws every row; a null or empty list leaves zero
     * items.
     */
    public void bindViewByData(List<String> headPhotoUrls) {

        this.headPhotoUrls = headPhotoUrls;
        adapter.notifyDataSetChanged();

    }

    class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_item_head_photo, viewGroup, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder myViewHolder, int i) {

            // The index is below getItemCount, so it is at most 3 and always within the list.
            String url = headPhotoUrls.get(i);
            // An empty URL loads nothing and hides the image in this holder.
            if (!StringUtil.isEmpty(url)) {
                myViewHolder.netImageView.setVisibility(View.VISIBLE);
                myViewHolder.netImageView.setCircleImageUrl(url);
            } else {
                // INVISIBLE rather than GONE keeps the slot's width, so the avatars after it don't
                // shift left.
                myViewHolder.netImageView.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            if (headPhotoUrls == null || headPhotoUrls.isEmpty())
                return 0;
            // A list of 2 URLs shows 2 items; a list of 7 shows only the first 4.
            return headPhotoUrls.size() > GATE_VALUE ? GATE_VALUE : headPhotoUrls.size();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.net_image_view)
        GAImageView netImageView;

        public MyViewHolder(View view) {
            super(view);
            // Binds netImageView within this row's own view, not the container's.
            ButterKnife.bind(this, view);
        }
    }
}
