package com.wm.priberix.business.dto.showvision;

import com.priberix.android.INoConfuse;
import com.wm.priberix.dto.UploadIconBean1;

import java.util.List;

/**
 * The answer of an image upload (ImageUrls.imagesUrl): one entry per uploaded file, in the order
 * the files were sent.
 */
public class UploadImgResult implements INoConfuse {
    public List<UploadIconBean1> data;
}
