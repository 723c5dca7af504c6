/*
 * Routes taps on home-page floor items to in-app links and sends click tracking for them. The
 * entry points take the link from a config item and may swap in a presale link or rewrite a
 * product-detail link with animation parameters. They then pass it to forwardWithPoStore, which
 * takes store and vendor ids from the item or else from the business, appends them, and hands the
 * link to the navigator. The three tracking paths pass their work to SharedScopeHolder.execute and
 * build the same parameter map from the item and StoreManager's selected and current business. One
 * shared instance also holds the bottom-menu data and three views set by callers.
 */
package com.wm.priberix.views.homepage;

import android.text.TextUtils;
import android.view.View;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.StringUtil;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.navigator.GANavigator;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.BottomMenuActivityPo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.tracking.HomeLayerEvent;
import com.wm.priberix.dealpicture.coroutinescope.SharedScopeHolder;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.main.Main;

import java.util.HashMap;
import java.util.Map;

public class HomePageGotoManager {
    public BottomMenuActivityPo bottomMenu;
    /**
     * Optional override; when it is null, getNavigator falls back to Main's navigator.
     */
    private GANavigator navigator;
    private View topView;
    private View middleView;
    private View bottomView;

    /**
     * Holder idiom: the instance is created when getInstance first touches InstanceHolder, and JVM
     * class initialisation makes that happen once.
     */
    private static class InstanceHolder {
        private static HomePageGotoManager instance = new HomePageGotoManager();
    }

    public static HomePageGotoManager getInstance() {
        return InstanceHolder.instance;
    }


    public void setNavigator(GANavigator navigator) {
        this.navigator = navigator;
    }

    /**
     * The fallback is not cached, so each call with no navigator set asks Main again.
     */
    public GANavigator getNavigator() {
        if (navigator == null) {
            return Main.getInstance().getGANavigator();
        }
        return navigator;
    }

    /**
     * Unlike handleGoto, both the tracking and the navigation for a "more" tap run inside
     * SharedScopeHolder.execute.
     */
    public void onMoreClick(final IndexConfigPo po, final BusinessInfo businessInfo) {
        SharedScopeHolder.execute(() -> handleMoreClick(po, businessInfo));
    }

    private void handleMoreClick(final IndexConfigPo po, final BusinessInfo businessInfo) {
        // Both the link and the tracking label come from groupFeature, so nothing happens without
        // it.
        if (po == null || po.groupFeature == null) {
            return;
        }
        String resource = po.groupFeature.moreResource;
        // Tracking needs the top page as a BasePage for HomeLayerEvent; when it is not one, the
        // tap still navigates but is not tracked.
        if (getNavigator().getTopPage() != null && getNavigator().getTopPage() instanceof BasePage) {
            new HomeLayerEvent((BasePage) getNavigator().getTopPage(), po, "1", resource).send();
            // For example, orderNo 3 gives the element id "3_more".
            String elementId = String.format("%1$s_more", po.orderNo);
            HashMap<String, String> params = buildTrackParams(po);
            BuryPointApi.onElementClick(resource, elementId, po.groupFeature.moreLabel, params);
        }
        // This goes straight to forwarding, so the magic-move rewrite in appendMagicMoveParams is
        // never applied to "more" links.
        forwardWithPoStore(resource, po, businessInfo);
    }

    /**
     * A null selected or current business yields empty strings for its tab and url keys rather
     * than leaving the keys out.
     */
    private HashMap<String, String> buildTrackParams(IndexConfigPo po) {
        HashMap<String, String> params = new HashMap<>();

        BusinessInfo defaultBusinessInfo = StoreManager.getInstance().getSelectedBusiness();
        BusinessInfo currentInfo = StoreManager.getInstance().currentBusiness;
        String layerFirstOrderNo = String.valueOf(po.orderParentNo);
        // A second-floor item reports its own orderNo, and any other item reports "1".
        String layerSecondOrderNo = po.isSecondFloor ? String.valueOf(po.orderNo) : "1";
        String skuId = po.additional != null && po.additional.sku != null ? po.additional.sku : "";
        // Prefers parentId, then id, and zero counts as absent: parentId 0 and id 15 give "15",
        // and both 0 give "".
        String floorId = po.parentId != 0 ? String.valueOf(po.parentId) : po.id != 0 ? String.valueOf(po.id) : "";

        params.put("default_page_tab", defaultBusinessInfo == null ? "" : String.valueOf(defaultBusinessInfo.businessCode));
        params.put("default_page_url", defaultBusinessInfo == null ? "" : defaultBusinessInfo.url);
        params.put("current_page_tab", currentInfo == null ? "" : String.valueOf(currentInfo.businessCode));
        params.put("current_page_url", currentInfo == null ? "" : currentInfo.url);

        params.put("layer_first_order_no", layerFirstOrderNo);
        params.put("layer_second_order_no", layerSecondOrderNo);
        params.put("layer_type", String.valueOf(po.type));
        params.put("layer_template_id", String.valueOf(po.templateId));
        params.put("sku_id", skuId);
        params.put("floor_id", floorId);
        params.put("action_type", "1");
        params.put("positon_id", String.valueOf(po.positionId));

        // The "book" key is added only when additional data exists, so callers cannot rely on it
        // being present.
        if (po.additional != null) {
            params.put("book", String.valueOf(po.additional.book));
        }
        // The vendor keys are added only for dataFrom 27 with both vendor and store ids present.
        if (po.dataFrom == 27 && po.venderId != null && po.storeId != null) {
            params.put("element_vender_type", "POP");
            params.put("element_vender_id", po.venderId);
            params.put("element_store_id", po.storeId);
        }
        return params;
    }

    /**
     * Uses StoreManager's business, or its default, as the business for store ids.
     */
    public void handleGotoCurrentStore(final IndexConfigPo po) {
        handleGoto(po, StoreManager.getInstance().getBusinessOrDefault());
    }

    /**
     * A booked item with a non-empty preSaleJumpUrl goes to that link instead of its resource; an
     * empty result stops the call before any tracking or navigation.
     */
    public void handleGoto(final IndexConfigPo po, final BusinessInfo businessInfo) {
        if (po == null) {
            return;
        }
        DMLog.d("!!!!!!handleGoto-->" + po.resource);
        String itemType = po.itemType;
        String resource = po.resource;
        if (po.additional != null && po.additional.book && !TextUtils.isEmpty(po.additional.preSaleJumpUrl)) {
            resource = po.additional.preSaleJumpUrl;
        }
        if (resource == null || resource.length() == 0) {
            return;
        }
        // The lambda needs an effectively final variable, and resource may have been reassigned
        // above.
        String url = resource;
        // Only tracking is handed off; the link rewrite and navigation continue on the calling
        // path.
        SharedScopeHolder.execute(() -> trackElementClick(po, url));
        appendMagicMoveParams(resource, po, businessInfo);
    }

    /**
     * HomeLayerEvent gets the link that was actually used, which may be the presale one, while
     * onElementClick always reports po.resource with positionId as its element id.
     */
    private void trackElementClick(IndexConfigPo po, String resource) {
        if (getNavigator().getTopPage() != null && getNavigator().getTopPage() instanceof BasePage) {
            new HomeLayerEvent((BasePage) getNavigator().getTopPage(), po, "1", resource).send();
            String trackUrl = null;
            // An empty clickTrackUrl is sent as null.
            if (!TextUtils.isEmpty(po.clickTrackUrl)) {
                trackUrl = po.clickTrackUrl;
            }
            HashMap<String, String> params = buildTrackParams(po);
            BuryPointApi.onElementClick(po.resource, String.valueOf(po.positionId), po.layoutName, params, trackUrl);
        }
    }

    /**
     * Only product-detail links with a sku are rewritten; any other link is forwarded unchanged.
     */
    public void appendMagicMoveParams(String resource, IndexConfigPo po, BusinessInfo businessInfo) {
        if (resource.startsWith("app://DMWareDetailPage")
                && po.additional != null && po.additional.sku != null) {
            long price = 0;
            if (!TextUtils.isEmpty(po.additional.promotionPrice)) {
                try {
                    // Converts the price to hundredths: "12.5" gives 12500 after the cast, then
                    // 1250. An unparsable price leaves 0.
                    price = (long) (Double.valueOf(po.additional.promotionPrice) * 1000) / 10;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // If building the link throws, resource keeps its incoming value and is still
            // forwarded.
            try {
                String stpageType = "1";
                if (businessInfo == null ? false : businessInfo.businessCode == BusinessInfo.BUSINESS_CODE_PRESALE) { //预售商品详情，额外加一个字段
                    stpageType = "12";
                }
                // Keeps the link up to and including its first '?', adding one when absent. The
                // original query is replaced by these parameters.
                resource = (resource.contains("?") ? resource.substring(0, resource.indexOf("?") + 1) : resource + "?")
                        + "@animate=magicmove&sku=" + po.additional.sku
                        + "&magicImageUrl=" + UrlEncoder.escape(po.spImgUrl)
                        + "&magicTagUrls=" + UrlEncoder.escape(StringUtil.list2String(po.additional.cornerSign, ","))
                        + "&title=" + UrlEncoder.escape(po.additional.name)
                        + "&price=" + price
                        + "&stPageType=" + stpageType;
                DMLog.e("HomePageGotoManager", "==========>> resource is " + resource);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        forwardWithPoStore(resource, po, businessInfo);
    }

    /**
     * The item's own store and vendor ids win only when both are non-empty; otherwise the
     * business's ids are used.
     */
    public void forwardWithPoStore(String resource, IndexConfigPo po, BusinessInfo businessInfo) {
        String _storeId = po.storeId;
        String venderId = po.venderId;
        if (!TextUtils.isEmpty(_storeId) && !TextUtils.isEmpty(venderId)) {
            forwardToUrl(resource, _storeId, venderId);
        } else {
            forwardWithBusiness(resource, businessInfo);
        }
    }

    public void forwardWithBusiness(String resource, BusinessInfo businessInfo) {
        if (businessInfo != null) {
            forwardToUrl(resource, businessInfo.storeId, businessInfo.venderId);
        } else {
            // Empty ids make appendStoreParams leave the link as it is.
            forwardToUrl(resource, "", "");
        }
    }

    private void forwardToUrl(String resource, String storeId, String venderdId) {
        // Guards the public forwarding paths that skip handleGoto's empty check.
        if (resource == null || resource.length() == 0) {
            return;
        }
        String strLink = appendStoreParams(resource, storeId, venderdId);
        getNavigator().forward(strLink);
    }

    public void trackClick(IndexConfigPo po, String action, String elementId, String elementName) {
        trackClickWithExtras(po, action, elementId, elementName, null);
    }

    /**
     * Same tracking as trackClick, plus extra keys for the caller.
     */
    public void trackClickWithExtras(IndexConfigPo po, String action, String elementId, String elementName, HashMap<String, String> extras) {
        SharedScopeHolder.execute(() -> sendClickTrack(po, extras, action, elementId, elementName));
    }

    private void sendClickTrack(IndexConfigPo po, HashMap<String, String> extras, String action, String elementId, String elementName) {
        if (getNavigator().getTopPage() != null && getNavigator().getTopPage() instanceof BasePage) {
            String trackUrl = null;
            if (!TextUtils.isEmpty(po.clickTrackUrl)) {
                trackUrl = po.clickTrackUrl;
            }
            HashMap<String, String> params = buildTrackParams(po);
            // Extras are added after the base parameters, so a key present in both takes the
            // extra's value.
            if (extras != null) {
                for (Map.Entry<String, String> entry : extras.entrySet()) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
            BuryPointApi.onElementClick(action, elementId, elementName, params, trackUrl);
        }
    }

    private String appendStoreParams(String resource, String storeId, String venderId) {
        if (!TextUtils.isEmpty(storeId)
                && !TextUtils.isEmpty(venderId)
                && resource.startsWith("app://")
                && !resource.contains("pageStoreId=")) {
            String params = "pageStoreId=" + storeId + "&pageVenderId=" + venderId;
            if (resource.contains("?")) {
                // A trailing '?' means no parameters follow yet, so no '&' is added.
                if (resource.lastIndexOf("?") == resource.length() - 1) {
                    resource = resource + params;
                } else {
                    resource = resource + "&" + params;
                }
            } else {
                resource = resource + "?" + params;
            }
        }
        return resource;
    }

    public BottomMenuActivityPo getBottomMenu() {
        return bottomMenu;
    }

    public void setBottomMenu(BottomMenuActivityPo bottomMenu) {
        this.bottomMenu = bottomMenu;
    }

    /**
     * The three views are only held here for callers; nothing in this class reads them.
     */
    public View getTopView() {
        return topView;
    }

    public void setTopView(View topView) {
        this.topView = topView;
    }

    public View getMiddleView() {
        return middleView;
    }

    public void setMiddleView(View middleView) {
        this.middleView = middleView;
    }

    public View getBottomView() {
        return bottomView;
    }

    public void setBottomView(View bottomView) {
        this.bottomView = bottomView;
    }
}
