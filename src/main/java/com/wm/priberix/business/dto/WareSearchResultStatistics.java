/*
 * Builds analytics parameter maps for a search or category result page and keeps them in public
 * fields between calls. A fill call must run first: the success path clears and refills all three
 * maps, while the error path rebuilds only upperParamsImpr. getExtraParams4StatisticsClick then
 * adds per-click values to the same click map. Keyword and category entry points share one private
 * method per path, and the keyword flag picks ref_source, ref_subsource and display versus
 * category_id. actionData and hasPromotion persist across calls unless recomputed.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;
import com.priberix.framework.utils.StringUtil;
import com.priberix.gacommon.base.UrlEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WareSearchResultStatistics implements INoConfuse {

    /**
     * Filled by fillMap4Search, then extended in place by getExtraParams4StatisticsClick; callers
     * receive this same instance.
     */
    public HashMap<String, String> extraParamsClick = new HashMap<>();
    public HashMap<String, String> extraParamsImpr = new HashMap<>();

    /**
     * Holds the keyword or category context plus the SKU lists; it is the only map the error path
     * rebuilds.
     */
    public HashMap<String, String> upperParamsImpr = new HashMap<>();

    public String categoryId;
    public String actionType;
    /**
     * Comma-joined "groupId:selectedChildId" pairs, e.g. "10:101,20:205". It is rebuilt only when
     * hasActionData is true, so otherwise the previous value is sent again.
     */
    private String actionData;
    /**
     * Also kept across calls; it is reset only on the hasActionData path.
     */
    private boolean hasPromotion = false;
    public String keyword;
    public String refSource;

    /**
     * Category mode: no keyword, refSource or display column, and the layout flag is passed as
     * false.
     */
    public void fillMap4SearchCate(boolean hasActionData, WareSearchResult result, String actionType, String categoryId) {
        fillMap4Search(false, hasActionData, false, result, "", "", actionType, categoryId);
    }

    /**
     * Keyword mode; categoryId is stored as "".
     */
    public void fillMap4Search(boolean hasActionData,boolean isTwoColumn, WareSearchResult result, String refSource, String keyword, String actionType) {
        fillMap4Search(true, hasActionData, isTwoColumn, result, refSource, keyword, actionType, "");
    }

    /**
     * 填充统计参数，在搜索之后(不是搜索无结果时调用)
     */
    private void fillMap4Search(boolean hasKeyword, boolean hasActionData, boolean isTwoColumn, WareSearchResult result, String refSource, String keyword, String actionType, String categoryId) {
        // The arguments are kept in public fields so the last context stays readable after the
        // maps are built.
        this.refSource = refSource;
        this.keyword = keyword;
        this.actionType = actionType;
        this.categoryId = categoryId;

        int resultsCount = 0;
        int firstOrderNo = 0;

        // When false, is_promotion and action_data reuse the previous call's values, and on a
        // first call action_data is null.
        if (hasActionData) {
            hasPromotion = false;
            StringBuilder actionDataBuilder = new StringBuilder();
            List<Property4BS> properties = result.getPropertyAll();
            for (Property4BS property : properties) {
                if (property.isPromoting()) {
                    hasPromotion = true;
                }
                // Only properties with a selected child add a pair; one with no selection is
                // skipped without adding a separator.
                Property4BS property4BS = property.getChildSelect();
                if (property4BS != null) {
                    if (actionDataBuilder.length() > 0) {
                        actionDataBuilder.append(",");
                    }
                    actionDataBuilder.append(property.propertyId + ":" + property4BS.propertyId);
                }
            }
            actionData = actionDataBuilder.toString();
        }

        // Clearing here drops any sku_id or page_flag an earlier click added.
        extraParamsClick.clear();
        if (hasKeyword){
            extraParamsClick.put("ref_source", refSource);
            // With keyword "milk" and recallKey "a1" this gives "milk_a1", and with an empty
            // recallKey just "milk"; the result then passes through UrlEncoder.unescape.
            String ref_subsource = StringUtil.isEmpty(result.recallKey) ? keyword : keyword + "_" + result.recallKey;
            extraParamsClick.put("ref_subsource", UrlEncoder.unescape(ref_subsource));
            extraParamsClick.put("display", isTwoColumn? "2N":"1N");
        }else {
            extraParamsClick.put("category_id", categoryId);
        }
        extraParamsClick.put("action_type", actionType);
        extraParamsClick.put("action_data", actionData);
        // first_order_no is the page number, or 0 when pageInfo is absent.
        if (result.pageInfo != null) {
            firstOrderNo = result.pageInfo.pageNum;
        }
        extraParamsClick.put("first_order_no", firstOrderNo + "");

        upperParamsImpr.clear();
        extraParamsImpr.clear();

        // Repeats the click map's context keys for the impression map.
        if (hasKeyword) {
            upperParamsImpr.put("ref_source", refSource);
            String ref_subsource = StringUtil.isEmpty(result.recallKey) ? keyword : keyword+"_"+result.recallKey;
            upperParamsImpr.put("ref_subsource", UrlEncoder.unescape(ref_subsource));

            upperParamsImpr.put("display", isTwoColumn? "2N":"1N");
        }else {
            upperParamsImpr.put("category_id", categoryId);
        }
        upperParamsImpr.put("action_type", actionType);
        upperParamsImpr.put("action_data", actionData);

        //sku content subscribe sellout recipe
        List<String> contents = new ArrayList<>();
        StringBuilder subscribeBuilder = new StringBuilder();
        StringBuilder selloutBuilder = new StringBuilder();
        StringBuilder recBuilder = new StringBuilder();

        boolean haveAd = false;
        boolean haveRec = false;
        boolean haveMenu = false;
        // Only resultType 1 items feed content, subscribe and sellout; types 3, 4 and 5 set flags
        // or collect recipe ids, and other types are ignored.
        if (null != result.wareList && result.wareList.size() > 0) {
            for (WareDetailSummary wareDetailSummary : result.wareList) {
                if (wareDetailSummary.resultType == 1) {
                    contents.add(wareDetailSummary.sku);
                    if (wareDetailSummary.hasSubscribe()){
                        if (subscribeBuilder.length() > 0) {
                            subscribeBuilder.append(",");
                        }
                        subscribeBuilder.append(wareDetailSummary.sku);
                    }
                    // A wareStatus of 1 puts the SKU into the sellout list as well.
                    if (wareDetailSummary.wareStatus == 1){
                        if (selloutBuilder.length() > 0){
                            selloutBuilder.append(",");
                        }
                        selloutBuilder.append(wareDetailSummary.sku);
                    }
                } else if (wareDetailSummary.resultType == 3) {// 推荐商品
                    haveRec = true;
                } else if (wareDetailSummary.resultType == 4) {// 广告
                    haveAd = true;
                } else if (wareDetailSummary.resultType == 5) {// 菜谱广告
                    // Each child recipe adds its cookId to the menu list, yet haveMenu is set even
                    // when there are no child recipes.
                    if (null != wareDetailSummary.recipeAdvertisement && null != wareDetailSummary.recipeAdvertisement.childRecipeAds) {
                        for (SearchChildRecipeAds searchChildRecipeAds : wareDetailSummary.recipeAdvertisement.childRecipeAds) {
                            if (recBuilder.length() > 0) {
                                recBuilder.append(",");
                            }
                            recBuilder.append(searchChildRecipeAds.cookId);
                        }
                    }
                    haveMenu = true;
                }
            }
        } else if (null != result.noResultData && null != result.noResultData.resultObject && result.noResultData.resultObject.size() > 0) {//无结果的时候看是否展示推荐商品
            // Reached only when wareList is null or empty. Only the first recommendation group's
            // wareInfo is read, and haveRec becomes true whenever that list is non-empty, even if
            // it holds no resultType 1 entry.
            List<WareDetailSummary> wareList = result.noResultData.resultObject.get(0).wareInfo;
            if (null != wareList && wareList.size() > 0) {
                for (WareDetailSummary wareDetailSummary : wareList) {
                    if (wareDetailSummary.resultType == 1) {
                        contents.add(wareDetailSummary.sku);
                    }
                }
                haveRec = true;
            }
        }
        // Keeps list order, so SKUs "a", "b", "c" give "a,b,c"; no items gives "".
        StringBuilder contentBuilder = new StringBuilder();
        for (String sku:contents){
            if (contentBuilder.length() > 0) {
                contentBuilder.append(",");
            }
            contentBuilder.append(sku);
        }

        upperParamsImpr.put("content", contentBuilder.toString());//sku列表内的内容
        upperParamsImpr.put("subscribe",subscribeBuilder.toString());
        upperParamsImpr.put("sellout",selloutBuilder.toString());
        upperParamsImpr.put("menu", recBuilder.toString());
        // results is pageInfo.total, or 0 when pageInfo is absent.
        if (result.pageInfo != null) {
            firstOrderNo = result.pageInfo.pageNum;
            resultsCount = result.pageInfo.total;
        }
        upperParamsImpr.put("first_order_no", firstOrderNo + "");
        upperParamsImpr.put("results", resultsCount + "");


        // This map holds only "1"/"0" flags.
        extraParamsImpr.put("is_ad", haveAd ? "1" : "0");

        extraParamsImpr.put("is_coupon", result.hasCouponInfo() ? "1" : "0"); //优惠券是否展示
        extraParamsImpr.put("is_promotion", hasPromotion ? "1" : "0");///促销,
        // In category mode is_rec and is_menu are left out entirely, since the map was cleared
        // above.
        if (hasKeyword){
            extraParamsImpr.put("is_rec", haveRec ? "1" : "0"); //是否有推荐商品的内容
            extraParamsImpr.put("is_menu", haveMenu ? "1" : "0"); //是否有菜谱的内容
        }
    }


    /**
     * sku_id is added only for a non-empty sku, so an empty sku keeps any sku_id from an earlier
     * click since the last fill; page_flag is always overwritten.
     */
    public HashMap<String, String> getExtraParams4StatisticsClick(final String sku, final int pageFlag) {
        if (!StringUtil.isEmpty(sku)) {
            extraParamsClick.put("sku_id", sku);
        }

        extraParamsClick.put("page_flag", pageFlag + "");// 页面标识
        return extraParamsClick;
    }

    /**
     * 填充统计参数（在搜索结果没有数据时）
     */
    public void fillMap4SearchErrorCate(String actionType, String categoryId) {
        fillMap4SearchError(false, "", "", actionType, categoryId);
    }

    /**
     * 填充统计参数（在搜索结果没有数据时）
     */
    public void fillMap4SearchError(String refSource, String keyword, String actionType) {
        fillMap4SearchError(true, refSource, keyword, actionType, "");
    }

    /**
     * Marks results as "-1" and sends the keyword unescaped without a recallKey suffix;
     * extraParamsClick and extraParamsImpr keep whatever an earlier fill left in them.
     */
    private void fillMap4SearchError(boolean hasKeyword, String refSource, String keyword, String actionType, String categoryId) {
        upperParamsImpr.clear();
        if (hasKeyword) {
            upperParamsImpr.put("ref_source", refSource);
            upperParamsImpr.put("ref_subsource", UrlEncoder.unescape(keyword));
        }else {
            upperParamsImpr.put("category_id", categoryId);
        }
        upperParamsImpr.put("action_type", actionType);
        upperParamsImpr.put("results", "-1");
    }
}
