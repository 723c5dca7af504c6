/*
 * Plain data holder for the extra display data of one ware item: names, price and promotion texts,
 * tags, corner signs, presale texts, title flags and video info. It has only public mutable fields
 * and no logic.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.framework.network.http.BasePo;

import java.util.List;

public class AdditionalPo extends BasePo {
    public int align;
    public boolean book;
    public List<String> cornerSign;
    public String discount;
    public List<PromotionListPo> promotionList;
    /**
     * Prices are held as text rather than numbers, and nothing here parses or computes them.
     */
    public String promotionPrice;
    public String name;
    public String price;
    public String wareAd;
    public String warePromotionText;
    public int skuType;
    public String subTitle;
    public String sku;
    public String recipeTags;
    public List<String> recTag;
    public String rankTag;

    public String preSaleWareSuffix;
    public int isShowPresellTag;

    public List<VideoInfoPo> videoInfo;//当前商品视频列表

    public String title;
    public boolean showTitle;
    public boolean showPlayIcon;//是否显示播放标志

    public String preSaleButtonName;
    public String preSaleJumpUrl;
}
