/*
 * Process-wide holder for photo-picker settings and three media lists, created lazily by the
 * holder class on the first getInstance call. reset must run before clearResult, backupSelected or
 * restoreSelected, since the lists are null until then. backupSelected and restoreSelected copy
 * contents between selectedMedia and tempSelectedMedia so a selection edit can be rolled back.
 */
package com.wm.priberix.pages.photo;

import com.wm.priberix.pages.photo.pictureselector.model.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 各种配置和状态缓存
 */
public class PhotoSelectConfig {

    public int selectMode;
    public int maxSelectCount;
    public int gridSpanCount;
    public int previewSpanCount;
    public List<LocalMedia> selectedMedia;
    public List<LocalMedia> tempSelectedMedia;
    public List<LocalMedia> resultMedia;

    private PhotoSelectConfig() {
    }

    private static class InstanceHolder {
        private static final PhotoSelectConfig INSTANCE = new PhotoSelectConfig();
    }

    public static PhotoSelectConfig getInstance() {
        return PhotoSelectConfig.InstanceHolder.INSTANCE;
    }

    /**
     * Restores the defaults and replaces all three lists with new empty ones.
     */
    public void reset() {
        selectMode = 1;
        maxSelectCount = 9;
        gridSpanCount = 4;
        previewSpanCount = 3;
        selectedMedia = new ArrayList<>();
        tempSelectedMedia = new ArrayList<>();
        resultMedia = new ArrayList<>();
    }

    public void clearResult() {
        resultMedia.clear();
    }

    /**
     * Copies elements only; each list keeps its own identity.
     */
    public void backupSelected() {
        tempSelectedMedia.clear();
        tempSelectedMedia.addAll(selectedMedia);
    }

    public void restoreSelected() {
        selectedMedia.clear();
        selectedMedia.addAll(tempSelectedMedia);
    }
}
