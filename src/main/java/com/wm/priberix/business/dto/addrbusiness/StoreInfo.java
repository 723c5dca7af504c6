/*
 * Describes one store with vendor and store ids, logos, delivery and pickup support, business
 * types, coupons, entry icon lists, search and service settings, and coordinates. Identity is the
 * storeId and venderId pair: equals compares both, and hashCode mixes both. Other fields, such as
 * isSelect or distance, never affect set or map membership. toString prints every field, including
 * nested lists.
 */
package com.wm.priberix.business.dto.addrbusiness;

import com.priberix.android.INoConfuse;
import com.wm.priberix.business.dto.MainNavInfo;

import java.util.List;

public class StoreInfo implements INoConfuse
{
    public String venderId; // 店铺id companyId
    public String venderLogo; //店铺logo
    public String venderName; //店铺名称
    public String storeId; // 门店id
    public String storeLogo; //门店logo
    public String storeName; //门店名称
    public boolean isDelivery; // 是否支持配送
    public boolean isPickup; // 是否支持自提
    public boolean forceSelect; // 是否强制选择
    public boolean isSelect; // 是否选中
    public List<BusinessInfo> businessTypes; //支持业态
    public List<CouponInfo> coupons;
    public MainNavInfo bottomMenu; //底部状态栏（储值红包运营
    public String url; //储值卡入口
    public String storeAddress; //门店地址
    public String distance; // 门店距离
    public int type;
    public String offlineStoreTypeDesc;
    public List<StoreEntryInfo> leftIcon;
    public List<StoreEntryInfo> rightIcon;
    public List<StoreEntryInfo> bottomIcon;
    public StoreSceneInfo switchInfo;
    public boolean isShowSearchBox;       // 是否展示搜索框
    public String shakeAction; // 摇一摇action
    public boolean noServiceStore;//门店是否满足营业时间
    public boolean isSelfCounter;
    public boolean isSmartPurchase;
    public boolean isLastVisited;
    
    public String offlinePhone;
    public String serviceTime;
    public String serviceStatus;

    /**
     * Longitude and latitude default to 0.0 when the data never sets them, so a zero pair cannot
     * be told apart from an unset one.
     */
    public double longitude;//经度
    public double latitude;//纬度

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        // The instanceof check rejects null and accepts subclass instances.
        if ((!(obj instanceof StoreInfo))) return false;

        StoreInfo other = (StoreInfo)obj;
        // This calls equals on this object's own storeId and venderId, so both must be non-null
        // here or a NullPointerException is thrown. A null id on the other object only makes the
        // result false.
        return this.storeId.equals(other.storeId) && this.venderId.equals(other.venderId);
    }

    @Override
    public int hashCode() {
        // Null ids hash as 0, so hashCode never throws even where equals would. The result is 31
        // times the storeId hash plus the venderId hash.
        int result = storeId == null ? 0 : storeId.hashCode();
        result = 31 * result + (venderId == null ? 0 : venderId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Nested lists and objects print through their own toString, so each BusinessInfo in
        // businessTypes adds its full field dump to this text.
        return "StoreInfo{" +
                "venderId='" + venderId + '\'' +
                ", venderLogo='" + venderLogo + '\'' +
                ", venderName='" + venderName + '\'' +
                ", storeId='" + storeId + '\'' +
                ", storeLogo='" + storeLogo + '\'' +
                ", storeName='" + storeName + '\'' +
                ", isDelivery=" + isDelivery +
                ", isPickup=" + isPickup +
                ", forceSelect=" + forceSelect +
                ", isSelect=" + isSelect +
                ", businessTypes=" + businessTypes +
                ", coupons=" + coupons +
                ", bottomMenu=" + bottomMenu +
                ", url='" + url + '\'' +
                ", storeAddress='" + storeAddress + '\'' +
                ", distance='" + distance + '\'' +
                ", type=" + type +
                ", offlineStoreTypeDesc='" + offlineStoreTypeDesc + '\'' +
                ", leftIcon=" + leftIcon +
                ", rightIcon=" + rightIcon +
                ", bottomIcon=" + bottomIcon +
                ", switchInfo=" + switchInfo +
                ", isShowSearchBox=" + isShowSearchBox +
                ", shakeAction='" + shakeAction + '\'' +
                ", noServiceStore=" + noServiceStore +
                ", isSelfCounter=" + isSelfCounter +
                ", isSmartPurchase=" + isSmartPurchase +
                ", isLastVisited=" + isLastVisited +
                ", offlinePhone='" + offlinePhone + '\'' +
                ", serviceTime='" + serviceTime + '\'' +
                ", serviceStatus='" + serviceStatus + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                '}';
    }
}
