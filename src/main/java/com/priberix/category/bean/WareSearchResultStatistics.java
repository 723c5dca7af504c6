/*
 * Builds the key-value parameters sent with click and impression statistics for a ware search
 * result page, for keyword searches and for category listings. The public fill methods delegate to
 * one private builder per case, which rewrites extraParamsClick, upperParamsImpr and
 * extraParamsImpr from the result. getExtraParams4StatisticsClick then adds the clicked item's
 * values to the click map. The error variant resets only upperParamsImpr, so the other two maps
 * keep the last successful fill. actionData and hasPromotion persist between calls and are
 * recomputed only on an exact search.
 */
package com.priberix.category.bean;

import com.wm.priberix.business.dto.Property4BS;
import com.wm.priberix.business.dto.SearchChildRecipeAds;
import com.wm.priberix.business.dto.WareDetailSummary;
import com.wm.priberix.business.dto.WareSearchResult;
import com.priberix.framework.other.INoConfuse;
import com.priberix.framework.utils.StringUtil;
import com.priberix.gacommon.base.UrlEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WareSearchResultStatistics implements INoConfuse {

    public String refSource;
    public String keyword;
    public String actionType;
    public String categoryId;
    /**
     * Comma-joined propertyId:childId pairs of the selected filters; null until the first exact
     * search.
     */
    private String actionData;
    public HashMap<String, String> extraParamsClick = new HashMap<>();
    public HashMap<String, String> extraParamsImpr = new HashMap<>();
    public HashMap<String, String> upperParamsImpr = new HashMap<>();
    private boolean hasPromotion = false;

    public void fillMap4SearchCate(boolean isExactSearch, WareSearchResult result, String actionType, String categoryId) {
        // Category listing: there is no ref source, keyword or 2N display, so the maps get
        // category_id instead.
        fillMap4Search(false, isExactSearch, false, result, "", "", actionType, categoryId);
    }

    public void fillMap4Search(boolean isExactSearch, boolean display2N, WareSearchResult result, String refSource, String keyword, String actionType) {
        fillMap4Search(true, isExactSearch, display2N, result, refSource, keyword, actionType, "");
    }

    /**
     * 点击和曝光的打点参数
     *
     * @param result
     * @param refSource
     * @param keyword
     * @param actionType
     * @param categoryId
     */
    private void fillMap4Search(boolean isSearch, boolean isExactSearch, boolean display2N, WareSearchResult result, String refSource, String keyword, String actionType, String categoryId) {
        String ref_subsource;
        this.refSource = refSource;
        this.keyword = keyword;
        this.actionType = actionType;
        this.categoryId = categoryId;
        // action_data
        if (isExactSearch) {
            // Example: property A with selected child x and property B with child y give
            // actionData "A:x,B:y". Properties without a selected child are skipped.
            hasPromotion = false;
            StringBuilder action = new StringBuilder();
            for (Property4BS item : result.getPropertyAll()) {
                // 是否有商品在活动中
                if (item.isPromoting()) {
                    hasPromotion = true;
                }

                Property4BS sub = item.getChildSelect();
                if (sub != null) {
                    if (action.length() > 0) {
                        action.append(",");
                    }

                    action.append(item.propertyId + ":" + sub.propertyId);
                }
            }
            actionData = action.toString();
        }

        // default params
        extraParamsClick.clear();
        // Keyword searches identify the page by ref_source, ref_subsource and display, and
        // category listings by category_id alone.
        if (isSearch) {
            // ref_source
            extraParamsClick.put("ref_source", refSource);
            // ref_subsource
            ref_subsource = keyword;
            // ref_subsource is the keyword, or keyword_recallKey when the result carries a recall
            // key, before unescaping.
            if (!StringUtil.isEmpty(result.recallKey)) {
                ref_subsource = keyword + "_" + result.recallKey;
            }
            extraParamsClick.put("ref_subsource", UrlEncoder.unescape(ref_subsource));
            // display: 2N/1N
            extraParamsClick.put("display", display2N ? "2N" : "1N");
        } else {
            extraParamsClick.put("category_id", categoryId);
        }
        // action type
        extraParamsClick.put("action_type", actionType);
        // action data
        extraParamsClick.put("action_data", actionData);
        // first order no
        int first_order_no = 0;
        // The page number of the result, 0 when pageInfo is missing, sent as a string.
        if (result.pageInfo != null) {
            first_order_no = result.pageInfo.pageNum;
        }
        extraParamsClick.put("first_order_no", "" + first_order_no);

        // The impression maps are rebuilt on each fill, and upperParamsImpr repeats the context
        // keys of the click map.
        upperParamsImpr.clear();
        extraParamsImpr.clear();

        if (isSearch) {
            // ref_source
            upperParamsImpr.put("ref_source", refSource);
            // ref_subsource
            ref_subsource = keyword;
            if (!StringUtil.isEmpty(result.recallKey)) {
                ref_subsource = keyword + "_" + result.recallKey;
            }
            upperParamsImpr.put("ref_subsource", UrlEncoder.unescape(ref_subsource));
            // display: 2N/1N
            upperParamsImpr.put("display", display2N ? "2N" : "1N");
        } else {
            upperParamsImpr.put("category_id", categoryId);
        }
        // action type
        upperParamsImpr.put("action_type", actionType);
        // action data
        upperParamsImpr.put("action_data", actionData);
        // content
        int total = 0;
        int first_content_no = 0;
        boolean isAdExists = false;
        boolean isRecExists = false;
        boolean isMenuExists = false;
        List<String> contentList = new ArrayList<>();
        StringBuilder subscribe = new StringBuilder();
        StringBuilder sellout = new StringBuilder();
        StringBuilder menu_skus = new StringBuilder();
        StringBuilder rec_skus = new StringBuilder();

        if (result.wareList != null && result.wareList.size() > 0) {
            for (WareDetailSummary item : result.wareList) {
                // 商品
                if (item.resultType == 1) {
                    contentList.add(item.sku);
                    // 是否有预约商品
                    if (item.hasSubscribe()) {
                        if (subscribe.length() > 0) {
                            subscribe.append(",");
                        }
                        subscribe.append(item.sku);
                    }
                    // 是否有无货商品
                    if (item.wareStatus == 1) {
                        if (sellout.length() > 0) {
                            sellout.append(",");
                        }
                        sellout.append(item.sku);
                    }
                    // rec_content
                    if (isRecExists) {
                        if (rec_skus.length() > 0) {
                            rec_skus.append(",");
                        }
                        rec_skus.append(item.sku);
                    }
                    // 推荐位
                } else if (item.resultType == 3) {
                    isRecExists = true;
                    // 广告
                } else if (item.resultType == 4) {
                    isAdExists = true;
                    // 食谱
                } else if (item.resultType == 5) {
                    // Adds every child recipe's cookId to menu. is_menu is set even when the block
                    // has no children.
                    if (item.recipeAdvertisement != null && item.recipeAdvertisement.childRecipeAds != null) {
                        for (SearchChildRecipeAds child_item : item.recipeAdvertisement.childRecipeAds) {
                            if (menu_skus.length() > 0) {
                                menu_skus.append(",");
                            }
                            menu_skus.append(child_item.cookId);
                        }
                    }
                    isMenuExists = true;
                }
            }
            // 推荐商品
        } else if (result.noResultData != null && result.noResultData.resultObject != null && result.noResultData.resultObject.size() > 0) {
            List<WareDetailSummary> ware_list = result.noResultData.resultObject.get(0).wareInfo;
            if (ware_list != null && ware_list.size() > 0) {
                // With no wares, the first no-result recommendation group is used. isRecExists is
                // set before the loop, so each ware there goes to both content and rec_content.
                isRecExists = true;
                for (WareDetailSummary item : ware_list) {
                    // 商品
                    if (item.resultType == 1) {
                        contentList.add(item.sku);
                        // rec_content
                        if (isRecExists) {
                            if (rec_skus.length() > 0) {
                                rec_skus.append(",");
                            }
                            rec_skus.append(item.sku);
                        }
                    }
                }
            }
        }

        // content lists wares in result order, comma-separated, such as "a,b,c"; it is an empty
        // string when there are none.
        StringBuilder content_skus = new StringBuilder();
        for (String sku : contentList) {
            if (content_skus.length() > 0) {
                content_skus.append(",");
            }
            content_skus.append(sku);
        }
        upperParamsImpr.put("content", content_skus.toString());
        // 是否有预约商品
        upperParamsImpr.put("subscribe", subscribe.toString());
        // 是否有无货商品
        upperParamsImpr.put("sellout", sellout.toString());
        // menu
        upperParamsImpr.put("menu", menu_skus.toString());
        // rec_content
        upperParamsImpr.put("rec_content", rec_skus.toString());

        // first content no
        if (result.pageInfo != null) {
            first_content_no = result.pageInfo.pageNum;
            // total stays 0 when pageInfo is missing, so results is "0" rather than absent.
            total = result.pageInfo.total;
        }
        upperParamsImpr.put("first_order_no", "" + first_content_no);
        // results
        upperParamsImpr.put("results", "" + total);
        // extra params
        // is_ad / is_rec / is_menu / is_coupon / is_promotion
        extraParamsImpr.put("is_ad", isAdExists ? "1" : "0");
        extraParamsImpr.put("is_coupon", result.hasCouponInfo() ? "1" : "0");
        extraParamsImpr.put("is_promotion", hasPromotion ? "1" : "0");
        // is_ad, is_coupon and is_promotion are always written, while is_rec and is_menu are
        // written only for keyword searches.
        if (isSearch) {
            extraParamsImpr.put("is_rec", isRecExists ? "1" : "0");
            extraParamsImpr.put("is_menu", isMenuExists ? "1" : "0");
        }
    }

    /**
     * Writes into and returns the live click map, not a copy. page_flag is the 1-based index, so
     * index 0 gives "1". An empty skuId leaves any sku_id from an earlier click in place until the
     * next fill clears the map.
     */
    public HashMap<String, String> getExtraParams4StatisticsClick(String skuId, int index) {
        if (!StringUtil.isEmpty(skuId)) {
            extraParamsClick.put("sku_id", skuId);
        }
        extraParamsClick.put("page_flag", "" + (index + 1));
        return extraParamsClick;
    }

    public void fillMap4SearchErrorCate(String actionType, String categoryId) {
        fillMap4SearchError(false, "", "", actionType, categoryId);
    }

    public void fillMap4SearchError(String refSource, String keyword, String actionType) {
        fillMap4SearchError(true, refSource, keyword, actionType, "");
    }

    /**
     * 加载商品列表失败时的打点
     *
     * @param refSource
     * @param keyword
     * @param actionType
     * @param categoryId
     */
    private void fillMap4SearchError(boolean isSearch, String refSource, String keyword, String actionType, String categoryId) {
        upperParamsImpr.clear();
        if (isSearch) {
            upperParamsImpr.put("ref_source", refSource);
            // ref_subsource here is the keyword alone, since there is no result to supply a recall
            // key.
            upperParamsImpr.put("ref_subsource", UrlEncoder.unescape(keyword));
        } else {
            upperParamsImpr.put("category_id", categoryId);
        }

        upperParamsImpr.put("action_type", actionType);
        // results of -1 sets a failed load apart from a successful search with zero hits, which
        // writes "0".
        upperParamsImpr.put("results", "-1");
    }
}
