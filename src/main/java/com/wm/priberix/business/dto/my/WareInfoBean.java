/*
 * Summary of one ware: name, an int promotion price, a type tag with its description, shipment
 * time and image URLs.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;

import java.util.List;

public class WareInfoBean implements INoConfuse {
    /**
     * Held as an int here, while WareInfoVOBean holds promotionPrice as a String.
     */
    public int promotionPrice;
    public String name;
    public String wareTypeTag;
    public String wareTypeTagDesc;
    public String shipmentTime;
    public List<String> imgUrlList;
    
    @Override
    public String toString() {
        // shipmentTime is not printed, and name is printed first although it is declared second.
        return "WareInfoBean{" +
                "name='" + name + '\'' +
                ", promotionPrice=" + promotionPrice +
                ", wareTypeTag='" + wareTypeTag + '\'' +
                ", wareTypeTagDesc='" + wareTypeTagDesc + '\'' +
                ", imgUrlList=" + imgUrlList +
                '}';
    }
}
