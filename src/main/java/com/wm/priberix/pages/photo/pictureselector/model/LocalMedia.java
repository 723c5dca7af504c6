package com.wm.priberix.pages.photo.pictureselector.model;

import android.content.Context;

import com.dranevia.task.config.ProcessSource;

import java.io.Serializable;

/**
 * A picture on the device, as the picture selector shows it: its path and size, whether it is
 * chosen and in which order (selectSort, from 1), its place in the grid, and the path of the
 * scaled-down copy made before upload (scalePath, when isScale). The context it was picked in is
 * kept for processing and is not serialized.
 */
public class LocalMedia implements Serializable, ProcessSource {
    public String path;
    public int width;
    public int height;
    public long dateAdded;
    public boolean isChecked;
    public int selectSort;
    public int position;
    public boolean isScale;
    public String scalePath;
    public transient Context context;

    public LocalMedia() {
    }

    public LocalMedia(String path, int width, int height, long dateAdded) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.dateAdded = dateAdded;
    }

    /**
     * The same picture is the same file.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LocalMedia)) {
            return false;
        }
        String other = ((LocalMedia) o).path;
        return path == null ? other == null : path.equals(other);
    }

    /**
     * A process task reads the picture's own file.
     */
    @Override
    public String getSourcePath() {
        return path;
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
