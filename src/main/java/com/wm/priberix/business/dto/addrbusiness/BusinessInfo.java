/*
 * Describes one business entry for a store, with display text, search settings, decoration image,
 * tags, and promise and delivery info, plus a few static code values. Equality checks
 * businessCode, name, url and isDecorate. hashCode uses only url and businessCode, so every pair
 * that equals accepts also hashes alike, while entries that differ only in name or isDecorate
 * share a hash bucket.
 */
package com.wm.priberix.business.dto.addrbusiness;

import com.priberix.android.INoConfuse;

import java.util.List;

public class BusinessInfo implements INoConfuse
{
    public String name; // 业态名称
    public String url; // 跳转地址
    public String label; // label
    public String description; // 描述
    public String logo; // logo
    public String selectedLogo; // 选中态logo
    public int businessCode; // 业态类型 1到家 2预售 3自提 4到店
    public String venderId;
    public String storeId;

//     appearance---showInSearch   // 是否搜索页-业务分类列表-展示
//     appearance---searchDefaultScope  // 搜索-默认搜索范围
//     appearance---showNameInSearch   // -搜索栏的名称（比如家乐福 线上）
//     appearance---defaultTxtInSearch   //  搜索输入框默认文案 （比如家乐福商城搜索-商品）
//     appearance---searchAction   //  搜索action

    public boolean showInSearch;
    public String searchDefaultScope;
    public String showNameInSearch;
    public String defaultTxtInSearch;
    public boolean searchAction;
    public String  storeName;
    public String  venderName;
    public String  textInSearchBox;
    public List<NearbyStoreInfo> storeNearby;
    public int     showType;              /** 展示类型 1:默认展示，2:只展示自己 */
    public boolean isDecorate;            /** 是否装修*/
    public int decorateType;
    public String  decorateImage;
    public int     decorateImageWidth;
    public int     decorateImageHeight;
    public int     btnTag;                /** 运营角标 0:无 1:NEW(比‘新’更新) 2:HOT */
    public boolean isSelect;                /** 是否选中 */
    public List<PromotionInfo> promotionTags; //营销标签.储值/红包等)
    public PromiseInfo promiseInfo; //承诺
    public DeliveryInfo deliveryInfo; //配送
    
    /**
     * This matches code 2 in the businessCode comment above. These statics are not final, so a
     * reassignment anywhere changes the value that every reader sees.
     */
    public static int BUSINESS_CODE_PRESALE = 2; //预售业态code
    
    public static int BUSINESS_TYPE_H5 = 2;
    public static int BUSINESS_TYPE_NATIVE = 1;
    
    @Override
    public String toString()
    {
        return "BusinessInfo{" +
                "name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", label='" + label + '\'' +
                ", description='" + description + '\'' +
                ", logo='" + logo + '\'' +
                ", selectedLogo='" + selectedLogo + '\'' +
                ", businessCode=" + businessCode +
                ", venderId='" + venderId + '\'' +
                ", storeId='" + storeId + '\'' +
                ", showInSearch=" + showInSearch +
                ", searchDefaultScope='" + searchDefaultScope + '\'' +
                ", showNameInSearch='" + showNameInSearch + '\'' +
                ", defaultTxtInSearch='" + defaultTxtInSearch + '\'' +
                ", searchAction=" + searchAction +
                ", storeName='" + storeName + '\'' +
                ", venderName='" + venderName + '\'' +
                ", textInSearchBox='" + textInSearchBox + '\'' +
                ", storeNearby=" + storeNearby +
                ", showType=" + showType +
                ", isDecorate=" + isDecorate +
                ", decorateType=" + decorateType +
                ", decorateImage='" + decorateImage + '\'' +
                ", decorateImageWidth=" + decorateImageWidth +
                ", decorateImageHeight=" + decorateImageHeight +
                ", btnTag=" + btnTag +
                ", isSelect=" + isSelect +
                ", promotionTags=" + promotionTags +
                ", promiseInfo=" + promiseInfo +
                ", deliveryInfo=" + deliveryInfo +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        // The instanceof check returns false for null and lets subclass instances compare.
        if ((!(obj instanceof BusinessInfo))) return false;

        BusinessInfo other = (BusinessInfo)obj;
        // When businessCode differs, control falls through to the final false.
        if (this.businessCode == other.businessCode) {
            // Names must match when either one is non-null; two null names pass this check. For
            // example, a null name against the name "a" returns false in the next line.
            if ((this.name != null) || (other.name != null)) {
                if ((this.name == null) || (!(this.name.equals(other.name))))
                    return false;
            }
            // A null url makes this object unequal to every other instance, even one that also has
            // a null url. Only the reference check above can match it.
            if (this.url == null) {
                return false;
            }
            // The last rule requires equal urls and the same isDecorate. For example, two entries
            // with the same code, name and url, where only one is decorated, return false.
            if ((this.url.equals(other.url)) && (this.isDecorate == other.isDecorate)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null url contributes 0, and the result is 31 times the url hash plus businessCode. For
        // example, a null url with code 2 gives 2.
        int result = (this.url != null) ? this.url.hashCode() : 0;
        result = 31 * result + this.businessCode;
        return result;
    }
}
