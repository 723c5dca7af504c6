/*
 * Contract the app implements to load images for the picker: drawing a path into a cell at a given
 * size, building a preview view for a model, copying an image to a target path, and dropping
 * cached memory.
 */
package com.priberix.media.picker.loadframe.impl;

import android.content.Context;
import android.view.View;

import com.priberix.media.picker.model.GAMediaModel;
import com.priberix.media.picker.view.GAImageView;

import java.io.IOException;

/**
 * How the picker loads images; the app hands in its own (GAMediaPick.setImageLoadFrame_2).
 */
public interface ImageLoadFrame {
    void displayImage(Context context, String path, GAImageView imageView, int width, int height);

    View getPreviewRootView(Context context, GAMediaModel model);

    void downloadImage(Context context, String sourcePath, String targetPath) throws IOException;

    void clearMemoryCache(Context context);
}
