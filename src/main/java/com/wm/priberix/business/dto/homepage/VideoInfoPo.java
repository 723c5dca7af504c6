/*
 * Wraps a single video link string.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

public class VideoInfoPo implements INoConfuse {
    //视频链接
    public String videoUrl;
}
