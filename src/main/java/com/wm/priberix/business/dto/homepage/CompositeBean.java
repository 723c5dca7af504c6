/*
 * One composite image tile: resource, store name, image URL and its integer width and height.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

public class CompositeBean implements INoConfuse {
    public String resource;
    public String storeName;
    public String imgUrl;
    public int imgWidth;//定义入参可简单计算为图片宽高比
    public int imgHight;

}
