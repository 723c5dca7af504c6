/*
 * A frame that inflates its own layout and shows up to four avatar images in a horizontal list.
 * The caller passes URL strings to setPhotoUrls, which keeps that list by reference and makes the
 * adapter reload. The inner adapter reads the same list for its row count and for each row, where
 * a holder either shows a circular image or hides its slot.
 */
package com.wm.priberix.order.orderdetail;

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
    private final Context context;


    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.net_image_view)
    GAImageView netImageView;

    private PhotoAdapter adapter;
    private List<String> photoUrls;

    public HeadPhotoContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Inflation must come before bind, because bind looks up the recycler view and the image
        // view inside the inflated layout.
        inflate(context, R.layout.head_photo_container, this);
        ButterKnife.bind(this, this);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        adapter = new PhotoAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setPhotoUrls(List<String> photoUrls) {
        this.photoUrls = photoUrls;
        // Any later change the caller makes to the same list appears only after another call here,
        // because the adapter does not watch the list.
        adapter.notifyDataSetChanged();
    }

    class PhotoAdapter extends RecyclerView.Adapter {

        // 最多展示 4 个头像
        @Override
        public int getItemCount() {
            // Example: a null or empty list gives 0 rows, 3 URLs give 3 rows, and 7 URLs give 4
            // rows, so only the first four URLs are ever bound.
            if (photoUrls == null || photoUrls.isEmpty()) {
                return 0;
            }

            if (photoUrls.size() > 4) {
                return 4;
            }

            return photoUrls.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((MyViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }


        public MyViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_head_photo, parent, false);

            return new MyViewHolder(itemView);
        }

        public void bindItem(MyViewHolder holder, int position) {
            String headUrl = photoUrls.get(position);
            // Null or empty URLs make no image request and hide the image in this holder.
            if (!StringUtil.isEmpty(headUrl)) {
                holder.netImageView.setVisibility(View.VISIBLE);
                holder.netImageView.setCircleImageUrl(headUrl);
            } else {
                // INVISIBLE rather than GONE keeps the slot's space, so a missing URL leaves a gap
                // of the same size. Setting VISIBLE above undoes this when the holder is reused.
                holder.netImageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.net_image_view)
        GAImageView netImageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
