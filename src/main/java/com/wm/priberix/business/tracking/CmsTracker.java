/*
 * Reports CMS activity page views and clicks under the "app_cms" scene. A click copies the layer
 * order numbers, type, template, title and SKU of the clicked IndexConfigPo into the params, then
 * adds the page tab and URLs and sends.
 */
package com.wm.priberix.business.tracking;

import android.content.Context;

import com.priberix.framework.BasePage;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;

public class CmsTracker extends BaseTracker {
    public CmsTracker(Context context, BasePage page) {
        super(context, page);
        trackData.scene = "app_cms";
    }

    public void trackCmsView(String currentPageUrl) {
        trackData.event = "act_pv";
        trackData.params.put("current_page_url", currentPageUrl);
        send();
    }

    /**
     * configPo must be non-null, since its fields are read straight away.
     */
    public void trackCmsClick(String currentPageTab, String currentPageUrl, String requestUrl,
                              IndexConfigPo configPo, String actionType) {
        trackData.event = "act_click";
        // The second-level order number is the config's orderNo only for second-floor entries and
        // "1" otherwise: orderNo 4 gives "4" when isSecondFloor is set and "1" when not.
        final String secondFloor = configPo.isSecondFloor ? String.valueOf(configPo.orderNo) : "1";
        fillCmsParams(configPo, secondFloor);
        trackData.params.put("action_type", actionType);
        trackData.params.put("current_page_tab", currentPageTab);
        trackData.params.put("current_page_url", currentPageUrl);
        trackData.params.put("request_url", requestUrl);
        send();
    }

    private void fillCmsParams(IndexConfigPo configPo, String secondFloor) {
        final String firstOrderNo = String.valueOf(configPo.orderParentNo);
        final String layerType = String.valueOf(configPo.type);
        final String templateId = String.valueOf(configPo.templateId);
        // A missing groupFeature or additional, or a null field inside them, becomes "" rather
        // than null.
        String pageTitle = configPo.groupFeature != null && configPo.groupFeature.titleNew != null ? configPo.groupFeature.titleNew : "";
        String skuId = configPo.additional != null && configPo.additional.sku != null ? configPo.additional.sku : "";

        trackData.params.put("page_title", pageTitle);
        trackData.params.put("layer_first_order_no", firstOrderNo);
        trackData.params.put("layer_second_order_no", secondFloor);
        trackData.params.put("layer_type", layerType);
        trackData.params.put("layer_template_id", templateId);
        trackData.params.put("sku_id", skuId);
    }
}
