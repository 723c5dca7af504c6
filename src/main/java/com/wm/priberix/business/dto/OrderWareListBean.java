/*
 * Holds one ware line of an order as public fields extending BasePo, such as price, count, sku,
 * type, version, after-sale and share state. Callers fill and read the fields directly, and
 * nothing checks them. toString renders a readable subset of those fields. The WARETYPE_ constants
 * give the values that wareType is compared against.
 */
package com.wm.priberix.business.dto;

import com.priberix.framework.network.http.BasePo;

public class OrderWareListBean extends BasePo {
    public static int WARETYPE_NORMAL = 1;    //普通商品
    public static int WARETYPE_ZENGPIN = 2;   //赠品
    public static int WARETYPE_FUJIAN = 3;   //附件


    public String wareId;
    public String wareImg;
    /**
     * Boxed Integer, unlike the other counts, so it can hold null; toString then prints the text
     * null.
     */
    public Integer originWareNum;
    public String priceChangeContent;
    public String wareName;
    public double warePrice;
    public long warePromotionPrice;
    public long wareCount;
    public String sku;
    public String bookWareUrl;
    public String wareTypeDesc;
    /**
     * Expected to hold one of the WARETYPE_ values above, 1 to 3, but nothing here enforces that
     * range.
     */
    public int wareType;
    public long lineNum;
    public String versionDesc;     // 商品版本：手机型号，电子书 作者
    public int afterSaleStatus;
    public String afterSaleStatusName;
    public String pickModifyDesc;
    public int pickModifyType;
    public boolean lineation = false;
    public boolean bookFlag;
    public boolean meiTongCardShareOrder = false;
    public String featuresDesc;
	// 晒券状态和文本
		public int wareShareStatus;
		public String wareShareStatusName;


   /**
    * Concatenates only a chosen subset of fields: bookWareUrl, pickModifyDesc, pickModifyType,
    * lineation, bookFlag and featuresDesc are left out. A new field appears in the output only if
    * it is added here by hand.
    */
   public String toString(){
		return "OrderWareListBean{" +
				"wareId='" + wareId + '\'' +
				", wareImg='" + wareImg + '\'' +
				", wareName='" + wareName + '\'' +
				", warePrice=" + warePrice +
				", wareCount=" + wareCount +
				", sku='" + sku + '\'' +
				", warePromotionPrice=" + warePromotionPrice +
				", wareType=" + wareType +
				", versionDesc='" + versionDesc + '\'' +
				", originWareNum=" + originWareNum +
				", priceChangeContent='" + priceChangeContent + '\'' +
				", afterSaleStatus=" + afterSaleStatus +
				", afterSaleStatusName='" + afterSaleStatusName + '\'' +
				", meiTongCardShareOrder=" + meiTongCardShareOrder +
				", lineNum=" + lineNum +
				", wareShareStatus=" + wareShareStatus +
				", wareShareStatusName='" + wareShareStatusName + '\'' +
				", wareTypeDesc='" + wareTypeDesc + '\'' +
				'}';
	}
	
}
