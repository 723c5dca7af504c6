/*
 * Carries a floor title, an image URL, an int validity field and a list of FloorInfo entries, on a
 * BasePo subclass.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.framework.network.http.BasePo;

import java.util.List;

public class SpecialFloorResponse extends BasePo {
    public List<FloorInfo> floorInfoList;
    public String floorTitle;
    public String imgUrl;
    public int valid;
    
    @Override
    public String toString() {
        // Prints only floorInfoList; the title, image URL and valid field are left out.
        return "SpecialFloorResponse{" +
                "floorInfoList=" + floorInfoList +
                '}';
    }
}
