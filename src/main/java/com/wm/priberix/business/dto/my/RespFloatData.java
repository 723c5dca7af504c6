/*
 * Describes a floating image: name, image url, link url, a timestamp, image height and width, and
 * a tracking url.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.framework.network.http.BasePo;

public class RespFloatData extends BasePo {
    public String name;
    public String imgUrl;
    public String url;
    public long timestamp; // 可忽略
    public int imageHeight;
    public int imageWidth;

    public String trackUrl; // 埋点url，可忽略（from:cms后台配置字段）
}
