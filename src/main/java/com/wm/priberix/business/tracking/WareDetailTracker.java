/*
 * Reports ware detail page views and clicks for one SKU under the "app_detail" scene. The
 * constructor puts the SKU and detail flag into both the record and the page's extraParams, and
 * the store and vender follow the base rule that falls back to StoreManager. The view report
 * derives several 0/1 flags from the detail and extend beans and writes each one twice: into the
 * record, which is sent, and into the caller's sensor map, which is filled but not sent here. The
 * click methods share the "ware_detail_click" event and differ in the keys they add.
 */
package com.wm.priberix.business.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.priberix.framework.BasePage;
import com.wm.priberix.waredetailapi.baseinfo.MoreSurprise;
import com.wm.priberix.waredetailapi.baseinfo.PromotionInfoVO;
import com.wm.priberix.waredetailapi.baseinfo.WareDetailBean;
import com.wm.priberix.waredetailapi.extendinfo.WareDetailExtendBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WareDetailTracker extends BaseTracker {
    public WareDetailTracker(Context context, BasePage page, String storeId, String venderId, String skuId) {
        // Without a flag, the detail flag defaults to "2".
        this(context, page, "2", storeId, venderId, skuId);
    }

    public WareDetailTracker(Context context, BasePage page, String detailFlag, String storeId, String venderId, String skuId) {
        super(context, page, storeId, venderId);
        trackData.scene = "app_detail";
        trackData.params.put("sku_id", skuId);
        trackData.params.put("detail_flag", detailFlag);

        // With a null page the record may still use the top page, but no extraParams are written.
        if (page != null) {
            page.extraParams.put("sku_id", skuId);
            page.extraParams.put("detail_flag", detailFlag);
        }
    }

    public void trackWareClick(String clickSkuId, String recSkus) {
        trackData.event = "ware_detail_click";
        trackData.params.put("click_sku_id", clickSkuId);
        trackData.params.put("rec_skus", recSkus);
        send();
    }

    public void trackFlagClick(String clickFlag) {
        trackData.event = "ware_detail_click";
        trackData.params.put("click_flag", clickFlag);
        send();
    }

    public void trackRequestClick(String clickFlag, String requestUrl) {
        trackData.event = "ware_detail_click";
        trackData.params.put("click_flag", clickFlag);
        trackData.params.put("request_url", requestUrl);
        send();
    }

    /**
     * sensorDataHashMap must be non-null; it gets the same values, with page_name stored as
     * ref_subsource and page_type as ref_source.
     */
    public void trackWareDetailView(int hasResult, String pageName, String sourcePage,
                                    WareDetailBean wareDetailBean,
                                    WareDetailExtendBean wareDetailExtendBean,
                                    HashMap<String, String> sensorDataHashMap) {
        trackData.event = "ware_detail_pv";
        // rec_skus joins with "," the skuId of each surprise entry whose promotionWareVO is set,
        // so entries A, one with no VO, and B give "A,B"; a missing or empty list gives "".
        if (wareDetailExtendBean != null && wareDetailExtendBean.moreSurpriseList != null && wareDetailExtendBean.moreSurpriseList.size() > 0) {
            List<String> skuIds = new ArrayList<>();
            for (MoreSurprise moreSurprise : wareDetailExtendBean.moreSurpriseList) {
                if (moreSurprise.promotionWareVO != null) {
                    skuIds.add(moreSurprise.promotionWareVO.skuId);
                }
            }
            trackData.params.put("rec_skus", TextUtils.join(",", skuIds));
            sensorDataHashMap.put("rec_skus", TextUtils.join(",", skuIds));
        } else {
            trackData.params.put("rec_skus", "");
            sensorDataHashMap.put("rec_skus", "");
        }
        trackData.params.put("has_result", Integer.toString(hasResult));
        sensorDataHashMap.put("has_result", Integer.toString(hasResult));
        trackData.params.put("page_name", pageName);
        sensorDataHashMap.put("ref_subsource", pageName);
        trackData.params.put("page_type", sourcePage);
        sensorDataHashMap.put("ref_source", sourcePage);
        int hasAdWord;
        boolean flag = false;
        // has_ad is 1 only when the ad words have non-empty content.
        if (wareDetailBean != null && wareDetailBean.adWords != null && !TextUtils.isEmpty(wareDetailBean.adWords.content)) {
            flag = true;
        }
        hasAdWord = flag ? 1 : 0;
        trackData.params.put("has_ad", Integer.toString(hasAdWord));
        sensorDataHashMap.put("has_ad", Integer.toString(hasAdWord));
        int hasPro = 0;
        // has_pro becomes 1 when at least one promotion has displayInfo whose proActUrl is empty;
        // entries without displayInfo are skipped.
        if (wareDetailBean != null && wareDetailBean.promotionWareVO != null && wareDetailBean.promotionWareVO.promotionInfoList != null && wareDetailBean.promotionWareVO.promotionInfoList.size() > 0) {
            for (PromotionInfoVO vo : wareDetailBean.promotionWareVO.promotionInfoList) {
                if (vo.displayInfo != null && TextUtils.isEmpty(vo.displayInfo.proActUrl)) {
                    hasPro = 1;
                }
            }
        }
        trackData.params.put("has_pro", Integer.toString(hasPro));
        sensorDataHashMap.put("has_pro", Integer.toString(hasPro));
        int hasMultiVolumes;
        // flag is reused here: has_multi is 1 when the extend bean lists at least one related
        // ware.
        if (wareDetailExtendBean != null && wareDetailExtendBean.relatedWareList != null && wareDetailExtendBean.relatedWareList.size() > 0) {
            flag = true;
        } else {
            flag = false;
        }
        hasMultiVolumes = flag ? 1 : 0;
        trackData.params.put("has_multi", Integer.toString(hasMultiVolumes));
        sensorDataHashMap.put("has_multi", Integer.toString(hasMultiVolumes));
        int hasLabel;
        // tag is 1 when the detail bean has at least one special label.
        if (wareDetailBean != null && wareDetailBean.specialLabelList != null && wareDetailBean.specialLabelList.size() > 0) {
            flag = true;
        } else {
            flag = false;
        }
        hasLabel = flag ? 1 : 0;
        trackData.params.put("tag", Integer.toString(hasLabel));
        sensorDataHashMap.put("tag", Integer.toString(hasLabel));
        send();
    }

    /**
     * A minimal view with has_result "1" and tag "0"; rec_skus and the other flags are sent only
     * if an earlier call on this tracker put them.
     */
    public void trackWareDetailDefault(String pageType) {
        trackData.event = "ware_detail_pv";
        trackData.params.put("has_result", "1");
        trackData.params.put("page_type", pageType);
        trackData.params.put("tag", "0");
        send();
    }
}
