package com.wm.priberix.pages.mine.user;

import android.graphics.Bitmap;

import com.wm.priberix.views.common.ImageClearView;

import java.io.File;

/**
 * Plain holder for one chosen photo's path, name, file, clear view and thumbnail, with no logic.
 */
public class PhotoSelection {
    public String filePath;

    public String fileName;

    public File file;

    public ImageClearView clearView;

    public Bitmap thumbnail;
}
