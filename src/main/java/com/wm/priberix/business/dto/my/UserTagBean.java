/*
 * Describes one user tag by code, name, description and image URL, plus an isChosen flag.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;

public class UserTagBean implements INoConfuse {
    public String tagCode;
    public String tagDesc;
    public String tagImgUrl;
    public String tagName;
    public boolean isChosen;
    
    @Override
    public String toString() {
        // isChosen is left out of this output, so two tags that differ only in that flag print the
        // same.
        return "UserTagBean{" +
                "tagCode='" + tagCode + '\'' +
                ", tagDesc='" + tagDesc + '\'' +
                ", tagImgUrl='" + tagImgUrl + '\'' +
                ", tagName='" + tagName + '\'' +
                '}';
    }
}
