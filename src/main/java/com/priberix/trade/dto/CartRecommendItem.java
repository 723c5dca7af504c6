package com.priberix.trade.dto;

import android.text.TextUtils;

import com.priberix.trade.dto.cart.model.CartRankModel;
import com.priberix.trade.dto.cart.model.CartRecommendModel;
import com.priberix.trade.dto.cart.model.ICartModelForItemView;

import java.util.List;

/**
 * 购物车推荐的一项，as the trade module's cart reads it: the app's recommended ware
 * ({@link com.wm.priberix.business.dto.CartRecommendItem}) or, with displayType 4, a rank card of wares.
 */
public class CartRecommendItem extends com.wm.priberix.business.dto.CartRecommendItem {
    public static final int DISPLAY_TYPE_WARE = 1;// 推荐商品
    public static final int DISPLAY_TYPE_RANK = 4;// 榜单卡片

    public int displayType;
    // 商品
    public String originalName;
    public String shipmentTime;// 配送时效，名称前的标签
    public List<String> cornerList;// 图片角标
    // 推荐理由：依次取榜单标签、推荐标签、商品广告语
    public String rankTag;
    public List<String> recTag;
    public String wareAd;
    // 榜单
    public long rankId;
    public String rankType;// 1 热卖榜 2 降价榜 3 普通榜
    public String cardTitle;
    public String cardDesc;
    public String resource;// 榜单的跳转链接
    public List<CartRecommendItem> wareList;// 榜单上的商品

    // 列表中的位置（埋点用）、是否在左列
    public transient int mIndex;
    public transient boolean mLeft;

    /**
     * 推荐理由：榜单标签，否则第一个推荐标签，否则商品广告语；都没有时为 null
     */
    public String getTag() {
        if (!TextUtils.isEmpty(rankTag)) {
            return rankTag;
        }
        if (recTag != null && !recTag.isEmpty()) {
            return recTag.get(0);
        }
        if (!TextUtils.isEmpty(wareAd)) {
            return wareAd;
        }
        return null;
    }

    /**
     * 推荐理由的类型（埋点）："1" 榜单标签，"2" 推荐标签，"3" 商品广告语，没有时 ""
     */
    public String getTagType() {
        if (!TextUtils.isEmpty(rankTag)) {
            return "1";
        }
        if (recTag != null && !recTag.isEmpty()) {
            return "2";
        }
        if (!TextUtils.isEmpty(wareAd)) {
            return "3";
        }
        return "";
    }

    /**
     * The cart list's row for this item: a rank card, or a recommended ware.
     */
    public ICartModelForItemView convertToCartModel() {
        if (displayType == DISPLAY_TYPE_RANK) {
            return new CartRankModel(this);
        }
        return new CartRecommendModel(this);
    }
}
