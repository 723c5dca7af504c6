package com.wm.priberix.business.dto;

import android.graphics.Color;
import android.text.TextUtils;

import com.priberix.android.INoConfuse;
import com.wm.priberix.business.dto.my.PromotionWare;
import com.wm.priberix.waredetailapi.baseinfo.PromotionWareVO;

import java.util.List;

/**
 * One row of a category or search result list. resultType tells what the row holds: 1 a ware,
 * 3 a recommendation title (searchRecTitle), 4 an advertisement (searchAdvertisement), 5 a recipe
 * block (recipeAdvertisement), -101 the wares recommended after an add to cart
 * (wareAddRecResult). Prices are in fen; priceDisplay, when set, replaces the price.
 * wareStatus 1 is out of stock (restocking), 2 taken off the shelf.
 */
public class WareDetailSummary implements INoConfuse {
    public int resultType;
    public int curPageNum;

    public String sku;
    public String wareId;
    public String storeId;
    public String venderId;
    public String wareName;
    public String wareImg;
    public String wareTypeDescr;
    public String wareWeightChine;
    public String monthSales;
    public double warePrice;
    public String priceDisplay;
    public int wareStatus;
    public List<String> cornerMarkImgList;
    public List<String> skuTagDataList;
    public PromotionWareVO promotionWareVO;
    public PromotionWare promotionWare;
    public RecTagAd recTagAd;

    public String videoUrl;
    /**
     * True for a ware sold in several specs, which opens the spec dialog instead of adding to the
     * cart.
     */
    public boolean specWare;
    public boolean tagPreSell;
    public String preSaleJumpUrl;

    public boolean canSubscribe;
    /**
     * "1" when the user has asked to be told when the ware is back in stock.
     */
    public String subscribeStatus;
    public String recSimilarUrl;

    public String popVenderStoreName;
    public String popVenderStoreLink;

    public String searchRecTitle;
    public SearchResultAd searchAdvertisement;
    public SearchRecipeAdver recipeAdvertisement;
    public WareAddRecResult wareAddRecResult;

    /**
     * A title row (resultType 3) for a block of recommended wares.
     */
    public static WareDetailSummary generateTitleType(String title) {
        WareDetailSummary summary = new WareDetailSummary();
        summary.resultType = 3;
        summary.searchRecTitle = title;
        return summary;
    }

    public boolean hasVideo() {
        return !TextUtils.isEmpty(videoUrl);
    }

    public boolean isSpecWare() {
        return specWare;
    }

    public boolean isPreSale() {
        return tagPreSell;
    }

    public boolean supportSubscribe() {
        return canSubscribe;
    }

    public boolean hasSubscribe() {
        return "1".equals(subscribeStatus);
    }

    public void setSubscribeStatus(String subscribeStatus) {
        this.subscribeStatus = subscribeStatus;
    }

    /**
     * The "arrival notice set" label shows on a subscribable ware the user has subscribed to.
     */
    public boolean showSubscribeNotify() {
        return supportSubscribe() && hasSubscribe();
    }

    public boolean supportSimilar() {
        return !TextUtils.isEmpty(recSimilarUrl);
    }

    public boolean showPopStoreArea() {
        return !TextUtils.isEmpty(popVenderStoreName);
    }

    /**
     * An advertising line under the ware name, in its own colour ("#rrggbb").
     */
    public static class RecTagAd implements INoConfuse {
        public String tag;
        public String tagColor;

        /**
         * The tag colour; a missing or malformed colour draws it in grey.
         */
        public int getTagColor() {
            try {
                return Color.parseColor(tagColor);
            } catch (RuntimeException e) {
                return Color.GRAY;
            }
        }
    }
}
