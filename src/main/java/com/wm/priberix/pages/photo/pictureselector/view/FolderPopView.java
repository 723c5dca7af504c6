/*
 * Builds the folder dropdown in code as a full-size frame that holds a white list. Folders and the
 * click listener are handed straight to FolderAdapter, and the pictures chosen so far are copied
 * into a list of its own. show and hide switch visibility and tell the one registered listener
 * every time, even when the view is already in that state.
 */
package com.wm.priberix.pages.photo.pictureselector.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wm.priberix.pages.photo.pictureselector.adapter.FolderAdapter;
import com.wm.priberix.pages.photo.pictureselector.model.LocalMedia;
import com.wm.priberix.pages.photo.pictureselector.model.LocalMediaFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The folder list that drops down under the picture selector's title: a dimmed layer with the
 * folders on top. A tap on the dim layer closes it; the listener hears every open and close.
 */
public class FolderPopView extends FrameLayout {
    private final RecyclerView folderList;
    private final FolderAdapter adapter;
    private final List<LocalMedia> selectedMedias = new ArrayList<>();
    private SwitchVisibleListener switchVisibleListener;

    public interface SwitchVisibleListener {
        void onSwitchVisible(boolean isVisible);
    }

    public FolderPopView(Context context) {
        this(context, null);
    }

    public FolderPopView(Context context, AttributeSet attrs) {
        // The view starts hidden and appears only through show.
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#99000000"));
        setVisibility(GONE);
        // The frame itself takes the click, so a tap on the dim area outside the list calls hide.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        folderList = new RecyclerView(context);
        folderList.setBackgroundColor(Color.WHITE);
        folderList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new FolderAdapter(context);
        folderList.setAdapter(adapter);
        // The list wraps its height, so the dim layer stays visible below a short folder list.
        addView(folderList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setContentMarginTop(int margin) {
        // The cast holds because the list was added with FrameLayout.LayoutParams; the margin
        // moves the list down, for example below a title bar.
        LayoutParams params = (LayoutParams) folderList.getLayoutParams();
        params.topMargin = margin;
        folderList.setLayoutParams(params);
    }

    public void setFolders(List<LocalMediaFolder> folders) {
        adapter.setFolders(folders);
    }

    public void setOnItemClickListener(FolderAdapter.FolderClickListener listener) {
        adapter.setOnFolderClickListener(listener);
    }

    /**
     * The pictures chosen so far, kept while the list is open.
     */
    public void setSelectedMedias(List<LocalMedia> medias) {
        // The pictures are copied into this view's own list, so later changes to the caller's list
        // do not reach it; null clears it.
        selectedMedias.clear();
        if (medias != null) {
            selectedMedias.addAll(medias);
        }
        // The folder rows are redrawn after each change to the chosen pictures.
        adapter.notifyDataSetChanged();
    }

    public void setSwitchVisibleListener(SwitchVisibleListener listener) {
        switchVisibleListener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
        // The listener is optional; setting a new one replaces the old, and null stops the calls.
        if (switchVisibleListener != null) {
            switchVisibleListener.onSwitchVisible(true);
        }
    }

    public void hide() {
        // Called both by the dim layer's click and from outside, so the listener hears a close
        // either way.
        setVisibility(GONE);
        if (switchVisibleListener != null) {
            switchVisibleListener.onSwitchVisible(false);
        }
    }
}
