/*
 * Holds one discounted item entry: sku, name, promotion and average price strings, sales count,
 * drop degree, shipment time, store and vendor ids and image urls.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;

import java.util.List;

public class CheapItemArrBean implements INoConfuse {

    public String skuId;
    public String name;
    public String promotionPrice;
    public String averagePrice;
    public int salesCount;
    public String dropDegree;
    public String shipmentTime;
    public String storeId;
    public String venderId;
    public List<String> imgUrlList;

    @Override
    public String toString() {
        // Output order differs from declaration order, with imgUrlList placed before storeId and
        // venderId. The list prints through its own toString, and null fields print as null.
        return "CheapItemArrBean{" +
                "skuId='" + skuId + '\'' +
                ", name='" + name + '\'' +
                ", promotionPrice='" + promotionPrice + '\'' +
                ", averagePrice='" + averagePrice + '\'' +
                ", salesCount=" + salesCount +
                ", dropDegree='" + dropDegree + '\'' +
                ", imgUrlList=" + imgUrlList +
                ", storeId='" + storeId + '\'' +
                ", venderId='" + venderId + '\'' +
                '}';
    }
}
