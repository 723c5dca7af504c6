/*
 * Backs a grid of picked photos followed by an add tile, up to a maximum count. Photo cells show a
 * thumbnail or load the file path, and their clear button removes that entry from the shared list
 * and refreshes. The add tile forwards taps to OnAddClickListener. Once the list reaches maxCount,
 * the add tile disappears.
 */
package com.wm.priberix.pages.mine.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.priberix.framework.utils.AndroidUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.pages.mine.user.PhotoSelection;
import com.wm.priberix.views.common.ImageClearView;

import java.util.List;

public class ImageClearAdapter extends BaseAdapter {

    /**
     * The caller's list is edited in place when a photo is cleared.
     */
    private List<PhotoSelection> items;
    private OnAddClickListener listener;
    /**
     * Starts at zero, so any non-null list counts as full until setMaxCount sets a larger limit.
     */
    private int maxCount;

    public ImageClearAdapter(List<PhotoSelection> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives one cell, the add tile alone; a full list gives one cell per photo;
        // otherwise an extra add tile trails the photos. With maxCount 3 and two photos, the count
        // is 3 and position 2 is the add tile.
        return items != null ? isFull() ? items.size() : items.size() + 1 : 1;
    }

    private boolean isFull() {
        return items != null && items.size() >= maxCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the add tile and type 1 a photo; when full, every position is a photo.
        if (isFull()) {
            return 1;
        }
        if (items != null && items.size() != 0) {
            if (position == getCount() - 1) {
                return 0;
            }
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            // The add tile is inflated anew on each call rather than recycled.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_image, parent, false);
            FrameLayout imageViewContainer = (FrameLayout) convertView.findViewById(R.id.imageview_container);
            imageViewContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        listener.onAddClick();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            return convertView;
        }

        ImageClearView imageView;
        // A recycled view is reused only if it is a photo cell, since the add tile comes from a
        // different layout.
        if (convertView != null && convertView instanceof ImageClearView) {
            imageView = (ImageClearView) convertView;
        } else {
            imageView = new ImageClearView(parent.getContext(), 60);
        }

        PhotoSelection photoSelection = items.get(position);
        // Converts 60 dp to pixels for the load size, the same 60 passed to the view constructor.
        int size = AndroidUtil.dp2px(parent.getContext(), 60);

        if (photoSelection != null) {
            if (photoSelection.thumbnail != null) {
                imageView.setImageView(photoSelection.thumbnail);
            } else {
                imageView.setImageUrl(photoSelection.filePath, size, size);
            }

            imageView.setOnClearPicListener(new ImageClearView.OnClearPicListener() {
                @Override
                public void onClear() {
                    // position is captured at bind time; notifyDataSetChanged rebinds every cell,
                    // so the remaining photos get fresh positions.
                    items.remove(position);
                    notifyDataSetChanged();
                }
            });
        }

        return imageView;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setListener(OnAddClickListener listener) {
        this.listener = listener;
    }

    public interface OnAddClickListener {
        void onAddClick();
    }
}
