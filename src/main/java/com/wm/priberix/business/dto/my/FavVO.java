/*
 * Describes one favourite ware: ids, name, image, collect time as a Date, prices as long values
 * with a text form, category, stock and status fields, store and vendor ids, corner marks,
 * promotion data, and local selection and cart count state. toString prints most fields for
 * logging.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;
import com.wm.priberix.waredetailapi.baseinfo.PromotionWareVO;

import java.util.Date;
import java.util.List;

/**
 * 收藏商品bean
 */

public class FavVO implements INoConfuse {
    public long wareId;
    /**
     * sku is a String here, while wareId is a long.
     */
    public String sku;
    public String imageUrl;
    public String wareName; //商品名称
    public Date createDate; //收藏时间
    public long price; //金额
    public String textPrice; //商品价格的文案
    public int thirdcategoryId;
    public String thirdcategoryName;
    public long promotionPrice; //优惠金额
    public int stock;
    public boolean oos;
    public boolean sameShop; //是否是收藏的同一个店铺
    public int wareStatus;
    public int warpromotionWareeStatus;
    public boolean isSelected;

    public String timeLabel; // 时间label type=2 有一天降价了
    public PromotionWare promotionWare;//兼职商品id和sku的priceBean
    public int wareType;
    /**
     * venderId is an int here, while storeId is a String.
     */
    public int venderId;
    public String storeId;
    /**
     * Raw List with no type argument, so elements come back as Object.
     */
    public List cornerMarkImgList;
    public PromotionWareVO prmoPromotionWareVO;
    public String priceDisplay;
    public String cornerSign;//角标
    /**
     * Starts at zero; only code outside this class changes it.
     */
    public int addCarCount=0;

    @Override
    public String toString() {
        // createDate prints in Date.toString form. promotionWare and cornerMarkImgList print
        // through their own toString, and null values print as null.
        return "FavVO{" +
                "wareId=" + wareId +
                ", sku=" + sku +
                ", imageUrl='" + imageUrl + '\'' +
                ", wareName='" + wareName + '\'' +
                ", createDate=" + createDate +
                ", price='" + price + '\'' +
                ", price='" + price + '\'' +
                ", thirdcategoryId=" + thirdcategoryId +
                ", thirdcategoryName='" + thirdcategoryName + '\'' +
                ", promotionPrice='" + promotionPrice + '\'' +
                ", stock=" + stock +
                ", oos=" + oos +
                ", sameShop=" + sameShop +
                ", wareStatus=" + wareStatus +
                ", warpromotionWareeStatus=" + warpromotionWareeStatus +
                ", promotionWare=" + promotionWare +
                ", wareType=" + wareType +
                ", venderId=" + venderId +
                ", storeId=" + storeId +
                ", cornerMarkImgList=" + cornerMarkImgList +
                ", priceDisplay='" + priceDisplay + '\'' +
                '}';
    }
}
