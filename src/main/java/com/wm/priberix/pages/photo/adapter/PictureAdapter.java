/*
 * Shows square tiles for a list of LocalMedia photos, followed by one add tile while there is room
 * below maxCount. Each tile root is sized to the itemSize passed in. A tap on the add tile goes to
 * AddPicListener. A photo's delete button reports to PictureActionListener and then removes the
 * photo from the adapter's list, telling RecyclerView which rows moved. A photo tap is wired up
 * only if a PictureActionListener was set before that tile was bound.
 */
package com.wm.priberix.pages.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.pages.photo.pictureselector.model.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍照-照片Adapter
 */

public class PictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 最多拍摄照片数量
     */
    private int maxCount;

    /**
     * 被选择的图片集合
     */
    private List<LocalMedia> pictures = new ArrayList<>();

    /**
     * Width and height in pixels given to every tile root by resizeToSquare.
     */
    private int itemSize;

    /**
     * Passed with each photo file to setLocalImageUrl; it holds AndroidUtil.dp2px(context, 4).
     */
    private int thumbSize;

    private LayoutInflater inflater;

    private Context context;

    /**
     * Called without a null check when the add tile is tapped, so the constructor argument must be
     * non-null whenever the add tile can appear.
     */
    private AddPicListener addPicListener;

    public interface PictureActionListener {
        /**
         * 照片删除事件
         */
        void onItemDeleteClick(int position);

        /**
         * 照片点击事件
         */
        void onItemClick(int position, View v);
    }

    protected PictureActionListener listener;

    public interface AddPicListener {
        void onAddPicClick();
    }

    public PictureAdapter(Context context, int itemSize, int maxCount, AddPicListener addPicListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.itemSize = itemSize;
        this.maxCount = maxCount;
        this.addPicListener = addPicListener;
        thumbSize = AndroidUtil.dp2px(context, 4);
    }

    /**
     * 设置选择的图片集合
     */
    public void setPictures(List<LocalMedia> pictures) {
        // A null argument becomes an empty list so that getItemCount can call size; a non-null
        // list is kept by reference, so the deletions below also remove items from the caller's
        // list.
        this.pictures = (pictures == null) ? new ArrayList<LocalMedia>() : pictures;
    }

    @Override
    public int getItemCount() {
        // With maxCount 9, four pictures give 5 items (4 photos plus the add tile) and nine give 9
        // items with no add tile; with more than maxCount pictures, only the first maxCount are
        // shown.
        return pictures.size() < maxCount ? pictures.size() + 1 : maxCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Indexes inside the picture list are photos (type 2); the single slot after them is the
        // add tile (type 1).
        if (position < pictures.size()) {
            return 2;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        RecyclerView.ViewHolder holder;
        if (itemType == 1) {
            View itemCameraView = LayoutInflater.from(context).inflate(R.layout.publish_grid_item_camera, viewGroup, false);
            CameraViewHolder vh = new CameraViewHolder(itemCameraView);
            holder = (RecyclerView.ViewHolder) vh;
        } else {
            View itemImageView = LayoutInflater.from(context).inflate(R.layout.publish_grid_item_image, viewGroup, false);
            PictureViewHolder vh = new PictureViewHolder(itemImageView);
            holder = (RecyclerView.ViewHolder) vh;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int i) {
        if (getItemViewType(i) == 1) {
            CameraViewHolder cameraViewHolder = (CameraViewHolder) holder;
            cameraViewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    addPicListener.onAddPicClick();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            PictureViewHolder pictureViewHolder = (PictureViewHolder) holder;
            pictureViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Reads the position at click time instead of the bound index i, because
                    // earlier deletions shift rows without re-binding them; NO_POSITION means the
                    // row is no longer laid out, so the click is ignored.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        if (listener != null) {
                            // The listener is told before the removal, so the index it gets still
                            // points at the picture being deleted.
                            listener.onItemDeleteClick(position);
                        }
                        pictures.remove(position);
                        notifyItemRemoved(position);
                        // Re-binds from the removed index onward so that the shifted rows get
                        // fresh positions; for example, deleting index 2 of 5 refreshes 4 items
                        // starting at index 2.
                        notifyItemRangeChanged(position, pictures.size());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            final String mPath = pictures.get(i).path;
            pictureViewHolder.image.setLocalImageUrl(new File(mPath), thumbSize);
            // The check runs at bind time, so a listener set later reaches only the tiles bound
            // after it was set.
            if (listener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Read at click time so the position reflects any deletions made since
                        // this tile was bound.
                        int position = holder.getAdapterPosition();
                        listener.onItemClick(position, v);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }

    public class PictureViewHolder extends RecyclerView.ViewHolder {
        GAImageView image;
        ImageView deleteButton;
        RelativeLayout root;

        public PictureViewHolder(View view) {
            super(view);
            root = (RelativeLayout) view.findViewById(R.id.rl_root);
            image = (GAImageView) view.findViewById(R.id.iv_picture);
            deleteButton = (ImageView) view.findViewById(R.id.iv_close);
            // Sizing happens once per holder, and recycled holders keep the square they already
            // have.
            resizeToSquare();
        }

        /**
         * 缩放成正方形
         */
        public void resizeToSquare() {
            // Reuses the layout params the parent gave at inflation and overwrites both sides with
            // itemSize, so the tile is square whatever size the layout file declares.
            ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            root.setLayoutParams(layoutParams);
        }
    }

    public class CameraViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        View view;

        public CameraViewHolder(View view) {
            super(view);
            this.view = view;
            root = (RelativeLayout) view.findViewById(R.id.rl_root);
            resizeToSquare();
        }

        /**
         * 缩放成正方形
         */
        public void resizeToSquare() {
            ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            root.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置事件监听
     */
    public void setOnPictureActionListener(PictureActionListener listener) {
        this.listener = listener;
    }

}
