/*
 * Holds the checkout data for goods: a purchase quantity cap and the selected cart items, plus a
 * nested store description. The fields are public and have no behavior beyond GroupStoreInfo's
 * identity methods, so other code fills and reads them directly. GroupStoreInfo carries a store's
 * display, service and menu data. Its equals and hashCode use only the store and vender ids, so
 * two instances with different flags or lists still count as the same store in collections.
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
 * 商品结算
 */
public class TradeGoodsVO implements INoConfuse {
	// 最大购买数量限制
	public int maxTradeQty;
	// 选中的商品
	public List<RespCartWare> selectedTradeSkus;

    /**
     * Describes one store offered in the flow: vender and store identity, delivery and pickup
     * support, selection flags, coupons, icon lists and navigation data.
     */
    public static class GroupStoreInfo implements INoConfuse {
        public String venderId;
        public String venderLogo;
        public String venderName;
        public String storeId;
        public String storeLogo;
        public String storeName;
        public boolean isDelivery;// 是否支持配送
        public boolean isPickup;// 是否支持自提
        public boolean forceSelect;// 是否强制选择
        public boolean isSelect;// 是否选中
        public List<BusinessInfo> businessTypes;
        public List<CouponInfo> coupons;
        public MainNavInfo bottomMenu;
        public String url;
        public String storeAddress;
        public String distance;
        public int type;// 门店类型
        public String offlineStoreTypeDesc;
        public List<StoreEntryInfo> leftIcon;
        public List<StoreEntryInfo> rightIcon;
        public List<StoreEntryInfo> bottomIcon;
        public StoreSceneInfo switchInfo;
        public boolean isShowSearchBox;
        public String shakeAction;
        //该门店地址不在配送范围
        public boolean noServiceStore;
        public boolean isSelfCounter;
        public boolean isSmartPurchase;
        public boolean isLastVisited;

        /**
         * Prints every field under the label StoreInfo, with string fields in single quotes; lists
         * and nested objects print through their own toString.
         */
        @Override
        public String toString() {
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
                    '}';
        }

        /**
         * Two stores match when both storeId and venderId are equal; every other field is ignored,
         * so a selected and an unselected copy of the same store are equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (obj instanceof GroupStoreInfo) {
                GroupStoreInfo objBean = (GroupStoreInfo) obj;
                if (storeId.equals(objBean.storeId) && venderId.equals(objBean.venderId)) {
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        }

        /**
         * Built from the same two ids as equals, so equal stores share a hash; a null id adds 0,
         * e.g. storeId null and venderId hash h gives 31 * 0 + h = h.
         */
        @Override
        public int hashCode() {
            int result = storeId != null ? storeId.hashCode() : 0;
            result = 31 * result + (venderId != null ? venderId.hashCode() : 0);
            return result;
        }
    }
}
