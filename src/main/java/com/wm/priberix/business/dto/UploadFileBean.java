package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * Answer of a file upload: where the file (or image) now is, as a path and as a URL.
 */
public class UploadFileBean implements INoConfuse {
    public String filePath;
    public String fileUrl;
    public String imagePath;
    public String imageUrl;
}
