/*
 * Backs a photo-picker grid whose first cell opens the camera and whose other cells show images,
 * each with a numbered check badge. setData supplies the image list and the shared list of
 * selected images. toggleSelection adds to or removes from that list, renumbers it in order of
 * selection and posts a PictureSelectCheckedEvent, while binding re-reads the list by file path so
 * badges match it. Clicks on the camera cell and on an image body go to the PictureSelectListener,
 * and both image click handlers first check that the file still exists.
 */
package com.wm.priberix.pages.photo.pictureselector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.utils.ToastUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.pages.photo.pictureselector.event.PictureSelectCheckedEvent;
import com.wm.priberix.pages.photo.pictureselector.model.LocalMedia;
import com.wm.priberix.pages.photo.pictureselector.util.PictureUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

public class PictureGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<LocalMedia> images;
    /**
     * Selected images in the order they were picked; each entry's 1-based index in this list
     * becomes its selectSort.
     */
    private List<LocalMedia> selectedImages;
    private Context context;
    private PictureSelectListener listener;
    private int itemSize;
    /**
     * Upper bound on the size of selectedImages; at 0, every new selection is refused.
     */
    private int maxSelectCount;

    public PictureGridAdapter(Context context, int itemSize, int maxSelectCount) {
        this.context = context;
        this.itemSize = itemSize;
        this.maxSelectCount = maxSelectCount;
    }

    /**
     * Must run before the grid is shown, because getItemCount and binding read both lists. The
     * updateSelectSort call numbers the incoming selection and marks each entry checked.
     */
    public void setData(List<LocalMedia> images, List<LocalMedia> selectedImages) {
        this.images = images;
        this.selectedImages = selectedImages;
        updateSelectSort();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.picture_grid_item_camera, parent, false);
            return new CameraViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.picture_grid_item_image, parent, false);
            return new ImageViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Position 0 is the camera cell (view type 1), so it only needs a click handler.
        if (getItemViewType(pos) == 1) {
            ((CameraViewHolder) holder).rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        listener.onTakePhoto();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            ImageViewHolder viewHolder = (ImageViewHolder) holder;
            // Image cells are shifted by one for the camera cell: adapter position 3 shows
            // images[2], and that image index is what onPictureClick receives.
            final int position = pos - 1;
            LocalMedia mItem = images.get(position);
            // Unlike the listener argument, the stored position is the adapter position including
            // the camera offset, which is 3 in the example above.
            mItem.position = viewHolder.getAdapterPosition();
            // Restoring before drawing the badge lets this LocalMedia pick up the checked state
            // and number of a selected entry with the same path.
            restoreSelectState(mItem);
            updateCheckState(viewHolder, mItem);
            boolean isLongImage = PictureUtils.isLongImage(mItem);
            viewHolder.longImageTag.setVisibility(isLongImage ? View.VISIBLE : View.GONE);
            final String path = mItem.path;
            viewHolder.picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewHolder.picture.setLocalImageUrl(new File(path));
            final LocalMedia media = mItem;
            viewHolder.checkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The file may have been deleted since the list was loaded, so selection is
                    // refused with a toast instead of adding a missing file.
                    if (!new File(path).exists()) {
                        ToastUtil.showNormalToast(context, PictureUtils.getFileNotExistTip(context), Toast.LENGTH_SHORT);
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    toggleSelection(media);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (!new File(path).exists()) {
                        ToastUtil.showNormalToast(context, PictureUtils.getFileNotExistTip(context), Toast.LENGTH_SHORT);
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    if (listener != null) {
                        listener.onPictureClick(media, position);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    public void toggleSelection(LocalMedia media) {
        boolean isSelected = !media.isChecked;
        // Only new selections are limited. With maxSelectCount 9 and nine selected, a tenth tap
        // shows a toast naming the limit and changes nothing, while unchecking still works.
        if (selectedImages.size() >= maxSelectCount && isSelected) {
            ToastUtil.showNormalToast(context, "你最多可以选择" + maxSelectCount + "张图片", Toast.LENGTH_SHORT);
            return;
        }
        media.isChecked = isSelected;
        if (!isSelected) {
            // Entries are matched by path, not identity, since the grid's object and the stored
            // one can differ. Breaking right after the remove stops the loop from continuing over
            // the list it just changed.
            for (LocalMedia mItem : selectedImages) {
                if (mItem.path.equals(media.path)) {
                    selectedImages.remove(mItem);
                    break;
                }
            }

        } else {
            selectedImages.add(media);
            media.selectSort = selectedImages.size();
        }
        // Renumbers the whole list, which matters after a removal: selecting A, B and C, then
        // unchecking B, leaves A as 1 and C as 2. This method does not redraw the grid itself; the
        // posted event carries the changed media.
        updateSelectSort();
        // 通知选中状态更新
        EventBus.getDefault().post(new PictureSelectCheckedEvent(media));
    }

    /**
     * Numbers selectedImages 1 to n in list order and forces isChecked on each entry, so list
     * order alone decides the badge numbers.
     */
    private void updateSelectSort() {
        int imageSelectSort = 0;
        for (LocalMedia imageSelect : selectedImages) {
            imageSelectSort++;
            imageSelect.selectSort = imageSelectSort;
            imageSelect.isChecked = true;
        }
    }

    @Override
    public int getItemCount() {
        // One extra cell for the camera, so an empty image list still yields a grid with the
        // camera cell alone.
        return images.size() + 1;
    }

    /**
     * Never clears isChecked; it only copies state from selected entries that share media's path,
     * and writes the bound position back onto those entries.
     */
    private void restoreSelectState(LocalMedia media) {
        for (LocalMedia item : selectedImages) {
            if (item.path.equals(media.path)) {
                media.selectSort = item.selectSort;
                item.position = media.position;
                media.isChecked = true;
            }
        }
    }

    private void updateCheckState(ImageViewHolder holder, LocalMedia media) {
        if (media.isChecked) {
            holder.checkText.setBackgroundResource(R.drawable.shape_pic_checked_bg);
            // Appending an empty string makes this plain text rather than a resource id for
            // setText.
            holder.checkText.setText(media.selectSort + "");
        } else {
            holder.checkText.setBackgroundResource(R.drawable.shape_pic_unchecked_bg);
            holder.checkText.setText("");
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        GAImageView picture;
        RelativeLayout checkLayout;
        TextView checkText;
        TextView longImageTag;

        public ImageViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_root);
            picture = (GAImageView) itemView.findViewById(R.id.iv_picture);
            checkLayout = (RelativeLayout) itemView.findViewById(R.id.rl_check);
            checkText = (TextView) itemView.findViewById(R.id.check);
            longImageTag = (TextView) itemView.findViewById(R.id.tv_long_chart);
            adjustItemSize();
        }

        /**
         * Forces a square cell of itemSize by itemSize, whatever size the layout file gives the
         * root.
         */
        public void adjustItemSize() {
            ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            rootLayout.setLayoutParams(layoutParams);
        }
    }

    public class CameraViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;

        public CameraViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_root);
            adjustItemSize();
        }

        /**
         * Same square sizing as image cells, so the camera cell lines up with the grid.
         */
        public void adjustItemSize() {
            ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            rootLayout.setLayoutParams(layoutParams);
        }
    }


    public interface PictureSelectListener {
        void onPictureClick(LocalMedia media, int position);

        void onTakePhoto();
    }

    public void setOnPictureSelectListener(PictureSelectListener listener) {
        this.listener = listener;
    }

}
