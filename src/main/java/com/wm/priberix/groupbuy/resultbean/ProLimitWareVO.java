/*
 * Describes one ware that is over a group-buy single-batch limit by its SKU id, image, count, and
 * unit original and discounted prices. It also nests GroupStoreInfo, a flat store descriptor with
 * vender and store identity, delivery and pickup flags, selection flags, menus, icons and coupon
 * lists. Only the nested store type has behaviour: it treats two stores as equal by their store
 * and vender ids alone, and it prints all its fields as one line of text.
 */
package com.wm.priberix.groupbuy.resultbean;

import com.priberix.android.INoConfuse;
import com.wm.priberix.business.dto.MainNavInfo;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.addrbusiness.CouponInfo;
import com.wm.priberix.business.dto.addrbusiness.StoreEntryInfo;
import com.wm.priberix.business.dto.addrbusiness.StoreSceneInfo;

import java.util.List;

/**
 * 拼团 超出 单批次限购
 */
public class ProLimitWareVO implements INoConfuse {
    public String skuId;
    public String imgUrl;
    public int count;
    public long unitOriginPrice;
    public long unitDiscountPrice;


    /**
     * Store descriptor whose identity for equals is the pair storeId and venderId, whatever the
     * other fields hold.
     */
    public static class GroupStoreInfo implements INoConfuse {
        public String venderId;
        public String venderLogo;
        public String venderName;
        public String storeId;
        public String storeLogo;
        public String storeName;
        public boolean isDelivery;
        public boolean isPickup;
        public boolean forceSelect;
        public boolean isSelect;
        public List<BusinessInfo> businessTypes;
        public List<CouponInfo> coupons;
        public MainNavInfo bottomMenu;
        public String url;
        public String storeAddress;
        public String distance;
        public int type;
        public String offlineStoreTypeDesc;
        public List<StoreEntryInfo> leftIcon;
        public List<StoreEntryInfo> rightIcon;
        public List<StoreEntryInfo> bottomIcon;
        public StoreSceneInfo switchInfo;
        public boolean isShowSearchBox;
        public String shakeAction;
        public boolean noServiceStore;
        public boolean isSelfCounter; //是否是自助收银店铺
        public boolean isSmartPurchase;//智能补货
        public boolean isLastVisited;//最近访问门店

        public GroupStoreInfo() {
        }

        /**
         * The same instance is equal at once, and a null or non-GroupStoreInfo argument is never
         * equal. Otherwise both ids must match, so two copies of one store that differ only in
         * isSelect or distance compare equal. This object's storeId and venderId must be non-null,
         * since equals is called on them; null ids on the other object just give false.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof GroupStoreInfo)) {
                return false;
            } else {
                GroupStoreInfo store = (GroupStoreInfo) obj;
                return this.storeId.equals(store.storeId) && this.venderId.equals(store.venderId);
            }
        }

        /**
         * Builds one line listing every field in declaration order, with string fields in single
         * quotes and lists and nested objects shown through their own toString. The prefix reads
         * StoreInfo, not the class name.
         */
        @Override
        public String toString() {
            return "StoreInfo{venderId='" + this.venderId + '\'' + ", venderLogo='" + this.venderLogo + '\'' + ", venderName='" + this.venderName + '\'' + ", storeId='" + this.storeId + '\'' + ", storeLogo='" + this.storeLogo + '\'' + ", storeName='" + this.storeName + '\'' + ", isDelivery=" + this.isDelivery + ", isPickup=" + this.isPickup + ", forceSelect=" + this.forceSelect + ", isSelect=" + this.isSelect + ", businessTypes=" + this.businessTypes + ", coupons=" + this.coupons + ", bottomMenu=" + this.bottomMenu + ", url='" + this.url + '\'' + ", storeAddress='" + this.storeAddress + '\'' + ", distance='" + this.distance + '\'' + ", type=" + this.type + ", offlineStoreTypeDesc='" + this.offlineStoreTypeDesc + '\'' + ", leftIcon=" + this.leftIcon + ", rightIcon=" + this.rightIcon + ", bottomIcon=" + this.bottomIcon + ", switchInfo=" + this.switchInfo + ", isShowSearchBox=" + this.isShowSearchBox + ", shakeAction='" + this.shakeAction + '\'' + ", noServiceStore=" + this.noServiceStore + ", isSelfCounter=" + this.isSelfCounter + ", isSmartPurchase=" + this.isSmartPurchase + ", isLastVisited=" + this.isLastVisited + '}';
        }
    }
}
