/*
 * One gallery item, picture or video, told apart by type; fromImgUrl builds a picture with
 * videoUrl left null.
 */
package com.wm.priberix.waredetailapi.baseinfo;

import com.priberix.android.INoConfuse;

public class WareImgVO implements INoConfuse {

    public WareImgVO() {

    }

    public WareImgVO(int type, String imgUrl, String videoUrl) {
        this.type = type;
        this.url = imgUrl;
        this.videoUrl = videoUrl;
    }

    /**
     * Only type 2 is video; type 1, the empty constructor's default 0 and other codes are not.
     */
    public boolean isVideoType() {
        return type == 2;
    }

    public int type;     // 类型  1 图片  2 视频
    public String url;   // 图片地址
    public String videoUrl; // 视频播放地址

    public static WareImgVO fromImgUrl(String imgUrl) {
        WareImgVO result = new WareImgVO();
        result.type = 1;
        result.url = imgUrl;
        return result;
    }

}
