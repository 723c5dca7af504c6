package com.wm.priberix.pages.mine.user;

import com.wm.priberix.views.common.ImageClearView;

import java.io.File;

/**
 * A photo added to a feedback: its thumbnail view, the compressed file, its local path and, once
 * uploaded, its URL.
 */
public class PhotoUploadBean {
    public ImageClearView view;
    public ImageClearView imageView;
    public File file;
    public String imagePath;
    public String path;
    public String imageUrl;
}
