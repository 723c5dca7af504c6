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
    /** The thumbnail view of the category module's feedback page. */
    public com.priberix.category.views.ImageClearView icv;
    public File file;
    public String imagePath;
    public String path;
    public String imageUrl;
}
