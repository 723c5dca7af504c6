/*
 * One home advert: name, image and its size, logo, icon, target resource and type, and show and
 * click tracking URLs. Equality and hashing use only name, imageUrl, resource and resourceType.
 * Two adverts that differ only in tracking URLs, logo, icon or size therefore count as equal.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

public class HomeAdvertInfo implements INoConfuse{

    public String name;
    public String imageUrl;
    public String adLogo;
    public String adIcon;
    public String resource;
    public String resourceType;
    public String showTrackUrl;
    public String clickTrackUrl;
    
    public int imageWidth;
    public int imageHeight;

    @Override
    public boolean equals(Object obj) {

        if (this == obj   ) {
            return true;
        }

        if( obj==null || obj.getClass()!= this.getClass() )
        {
            return false;
        }

        HomeAdvertInfo news = (HomeAdvertInfo) obj;

        return  (this.name == null ? news.name ==null : this.name.equals(news.name)) &&
                (this.imageUrl == null ? news.imageUrl ==null : this.imageUrl.equals(news.imageUrl)) &&
                (this.resource == null ? news.resource ==null : this.resource.equals(news.resource)) &&
                (this.resourceType == null ? news.resourceType ==null : this.resourceType.equals(news.resourceType));
    }

    @Override
    public int hashCode() {
        int result = name == null ? 0 : name.hashCode();
        result = 31 * result + (imageUrl == null ? 0 : imageUrl.hashCode());
        result = 31 * result + (resource == null ? 0 : resource.hashCode());
        result = 31 * result + (resourceType == null ? 0 : resourceType.hashCode());
        return result;
    }
}
