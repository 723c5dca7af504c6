/*
 * Shows up to four circular avatar images in a horizontal RecyclerView. setPhotoUrls stores the
 * list and tells the adapter to refresh. The adapter then reads that shared list for both the item
 * count and each row's URL.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.StringUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

import java.util.List;

public class HeadPhotoContainer extends FrameLayout {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private HeadPhotoAdapter photoAdapter;

    private List<String> photoUrls;
    private final Context context;
    @BindView(R.id.net_image_view)
    GAImageView netImageView;

    public HeadPhotoContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.head_photo_container, this);
        ButterKnife.bind(this, this);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        photoAdapter = new HeadPhotoAdapter();
        recyclerView.setAdapter(photoAdapter);
    }

    /**
     * Keeps the caller's list itself, so later changes to it show up only after another call or a
     * refresh of the adapter.
     */
    public void setPhotoUrls(List<String> photoUrls) {
        this.photoUrls = photoUrls;
        photoAdapter.notifyDataSetChanged();
    }

    class HeadPhotoAdapter extends RecyclerView.Adapter<MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View childView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_head_photo, parent, false);
            MyViewHolder myHolder = new MyViewHolder(childView);

            return myHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // position is always below getItemCount, so it stays within the first four entries.
            String photoUrl = photoUrls.get(position);
            // An empty URL loads nothing and hides the image in this holder.
            if (!StringUtil.isEmpty(photoUrl)) {
                holder.netImageView.setVisibility(View.VISIBLE);
                holder.netImageView.setCircleImageUrl(photoUrl);
            } else {
                // INVISIBLE rather than GONE, so an empty URL still occupies its slot and the row
                // spacing stays the same.
                holder.netImageView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // Null or empty gives 0; a longer list is capped at 4, e.g. six URLs show only the
            // first four.
            if (photoUrls == null || photoUrls.isEmpty()) {
                return 0;
            }
            if (photoUrls.size() > 4) {
                return 4;
            }
            return photoUrls.size();
        }

    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.net_image_view)
        GAImageView netImageView;

        public MyViewHolder(View view) {
            super(view);
            // Binds netImageView from the item layout through the generated holder binding.
            ButterKnife.bind(this, view);
        }
    }
}
