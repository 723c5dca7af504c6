/*
 * Describes one tradeable SKU option with public store, price, stock, weighing, marking and status
 * fields that callers set directly. Identity rests on the sku string alone, because equals and
 * hashCode both look only at sku. Two beans with the same sku but different counts, prices or
 * checked flags are therefore equal in sets, maps and list lookups such as contains or indexOf.
 */
package com.wm.priberix.business.dto.addon;

import android.text.TextUtils;

import com.priberix.android.INoConfuse;

import java.util.List;

public class OptTradeSkusBean implements INoConfuse {
    public String storeId;
    public String sku;
    public String imgUrl;
    public String name;
    public int    wareTag;
    public String tradeConditonDesc;
    public String toastTradeConditonDesc;

    /**
     * 打标商品自用
     * 0：未打标 1：打标
     */
    public int promotionSkuType;

    public int stock;
    /**
     * 用于筛选分组商品根据品类
     */
    public List<Integer> venderCategoryIds;

    /**
     * 商品缺货的 0有货 1无货
     */
    public int stockStatus;

    public int skuTradeStatus;


    public List<String> cornerUrl;

    public double weight;


    public String barCode;
    // 商品品牌id
    public int    brandId;
    // 品类id
    public int    catagoryId;
    // 是否选中 1 选中 0 ，未选中 缺省值1
    public int     checked;
    // 商品角标 0:无 1：折扣 2：赠品
    public int     cornerMark;
    public int     count;
    // -1:未上架 ；1:上架  ( 0:任何值，均表示下架  废弃字段)
    public int    status;
    public int discountAmount;

    // 折扣金额 缺省0，单位分
    public int discountPrice;
    // 是否需要称重，0不需要，1需要 缺省0
    public int hasWeight;

    public boolean isSell;
    // 市场价，没有优惠的情况下，此值和unitOriginPrice值相同
    public int marketPrice;
    // 原商品单价，缺省0，单位分
    public int originalPrice;
    // 产品id 缺省0
    public String proId;
    public long unitDiscountPrice;
    public long unitOriginPrice;

    public int venderId;

    public int businessType;

    @Override
    public String toString() {
        // The wareTag value is printed under the label wareAd, and the two unit prices are wrapped
        // in quotes even though they are long numbers.
        return "OptTradeSkusBean{" +
                "barCode='" + barCode + '\'' +
                ", brandId=" + brandId +
                ", businessType=" + businessType +
                ", catagoryId=" + catagoryId +
                ", checked=" + checked +
                ", cornerMark=" + cornerMark +
                ", count=" + count +
                ", discountAmount=" + discountAmount +
                ", discountPrice=" + discountPrice +
                ", hasWeight=" + hasWeight +
                ", imgUrl='" + imgUrl + '\'' +
                ", isSell=" + isSell +
                ", marketPrice=" + marketPrice +
                ", name='" + name + '\'' +
                ", originalPrice=" + originalPrice +
                ", proId='" + proId + '\'' +
                ", promotionSkuType=" + promotionSkuType +
                ", sku='" + sku + '\'' +
                ", skuTradeStatus=" + skuTradeStatus +
                ", status=" + status +
                ", stock=" + stock +
                ", stockStatus=" + stockStatus +
                ", storeId='" + storeId + '\'' +
                ", tradeConditonDesc='" + tradeConditonDesc+ '\''+
                ", unitDiscountPrice='" + unitDiscountPrice + '\'' +
                ", unitOriginPrice='" + unitOriginPrice + '\'' +
                ", venderId=" + venderId +
                ", wareAd=" + wareTag +
                ", weight=" + weight +
                ", cornerUrl=" + cornerUrl +
                ", venderCategoryIds=" + venderCategoryIds +
                '}';
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        // Comparing getClass instead of using instanceof means an instance of a subclass never
        // equals a plain OptTradeSkusBean. A null argument returns false.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        OptTradeSkusBean that = (OptTradeSkusBean) obj;
        // TextUtils.equals treats two null skus as equal, so two beans that both lack a sku are
        // equal. A null sku and a non-null sku are not equal.
        return TextUtils.equals(this.sku, that.sku);
    }

    @Override
    public int hashCode() {
        // A null sku hashes to 0, which matches equals treating two null skus as equal, so equal
        // beans always share a hash.
        return sku == null ? 0 : sku.hashCode();
    }
}
