/*
 * Shows local media folders as a single-choice list. setFolders replaces the backing list and
 * redraws it, and bindFolderHolder fills each row with the folder's cover image, image count and
 * name. A row click marks that folder alone as checked, then hands the folder's name and images to
 * the registered FolderClickListener. The isChecked flags live on the shared LocalMediaFolder
 * objects, so the checked state survives rebinding and drives each row's selected look.
 */
package com.wm.priberix.pages.photo.pictureselector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.pages.photo.pictureselector.model.LocalMedia;
import com.wm.priberix.pages.photo.pictureselector.model.LocalMediaFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter {
    private List<LocalMediaFolder> folders = new ArrayList<>();
    private Context context;
    private int iconSize;
    private FolderClickListener listener;
    private int imageSize;

    public FolderAdapter(Context context) {
        this.context = context;
        iconSize = AndroidUtil.dp2px(context, 50);
        imageSize = AndroidUtil.dp2px(context, 8);
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to it show up
     * on the next redraw; notifyDataSetChanged rebinds every row.
     */
    public void setFolders(List<LocalMediaFolder> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    /**
     * Replaces a null list with a new empty one, so this method, which the divider check in
     * bindFolderHolder also uses, returns a usable list.
     */
    public List<LocalMediaFolder> getFolders() {
        if (folders == null) {
            folders = new ArrayList<>();
        }
        return folders;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFolderHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createFolderHolder is the only kind of holder this adapter
        // builds.
        bindFolderHolder((FolderViewHolder) holder, position);
    }

    public FolderViewHolder createFolderHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.picture_list_item_folder, parent, false);
        return new FolderViewHolder(view);
    }

    public void bindFolderHolder(FolderViewHolder holder, int position) {
        final LocalMediaFolder folder = folders.get(position);
        String name = folder.name;
        int imageNum = folder.imageNum;
        String path = folder.firstImagePath;
        boolean isChecked = folder.isChecked;
        // The row's selected appearance follows the folder's own flag, which the click handler
        // below rewrites.
        holder.itemView.setSelected(isChecked);
        holder.cover.setLocalImageUrl(new File(path), imageSize);
        // Concatenating with an empty string turns the count into text; passing the int directly
        // would make setText treat it as a string resource id.
        holder.imageCount.setText("" + imageNum);
        holder.folderName.setText(name);
        // Hides the divider only on the last row: with three folders, positions 0 and 1 show it
        // and position 2 does not.
        holder.divider.setVisibility(position == (getFolders().size() - 1) ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // With no listener attached, the click changes nothing, not even the checked
                // flags.
                if (listener != null) {
                    // Clears every folder before checking the clicked one, so at most one stays
                    // checked. It then rebinds all rows so the previously checked row loses its
                    // selected look before the listener runs.
                    for (LocalMediaFolder td_folder : folders) {
                        td_folder.isChecked = false;
                    }
                    folder.isChecked = true;
                    notifyDataSetChanged();
                    listener.onItemClick(folder.name, folder.images);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public void setOnFolderClickListener(FolderClickListener listener) {
        this.listener = listener;
    }

    public interface FolderClickListener {
        void onItemClick(String folderName, List<LocalMedia> images);
    }

    class FolderViewHolder extends RecyclerView.ViewHolder {
        GAImageView cover;
        TextView folderName;
        TextView imageCount;
        View divider;

        public FolderViewHolder(View itemView) {
            super(itemView);
            cover = (GAImageView) itemView.findViewById(R.id.niv_image);
            folderName = (TextView) itemView.findViewById(R.id.tv_folder_name);
            imageCount = (TextView) itemView.findViewById(R.id.tv_num);
            divider = itemView.findViewById(R.id.v_divider);
        }
    }

}
