package com.wm.priberix.dto;

import java.util.ArrayList;

/**
 * 商品详情
 */
public class ProductDetailBean3 {
	public String sku;
	public boolean fav;//是否收藏
	public boolean sell; //是否售卖
	public ArrayList<String> wareImgList; //商品图片
	public String detailsUrl; //详情地址
	/**
	 * Each related item reuses ProductDetailBean1, including its own promotionWare.
	 */
	public ArrayList<ProductDetailBean1> moreSurpriseList;
	/**
	 * currentNone, sell and wareStatus are separate fields, so check each rather than deriving one
	 * from another.
	 */
	public boolean currentNone;  //商品无货状态 true:无货 false：有货
	public int wareStatus; //商品状态 : 0, 正常; 1,不可售卖; 2,可售卖 3,已删除
	public int wareStock;// 可购买数量
	public String wareId;
	public String wareName;
	public double warePrice;
	public PromotionWare promotionWare;
}
