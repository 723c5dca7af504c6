/*
 * Image URL with integer width and height; used by the recommendation content and topic types.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

public class BaseImageInfo implements INoConfuse {
    public String url;
    public int width;
    public int height;
}
