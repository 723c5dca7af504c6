/*
 * Reports ad page views and clicks for the "app_ad" scene through the shared tracker base, which
 * holds one StatInfo whose params map every call adds to. Each track method sets the event, puts
 * its keys and then calls send(), so keys from earlier calls on the same instance, such as
 * activity_id, are still in the map for later reports. The five-argument constructor also builds a
 * ware detail tracker, so that track(String) reports a ware detail click instead of an ad event.
 */
package com.wm.priberix.business.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.priberix.framework.BasePage;
import com.priberix.gabridge.page.Page;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;

import java.util.List;

public class AdTracker extends BaseTracker {
    private WareDetailTracker wareDetailTracker;

    public AdTracker(Context context) {
        super(context);
        trackData.scene = "app_ad";
        fillStoreInfo();
    }

    public AdTracker(Context context, Page page) {
        super(context, page);
        trackData.scene = "app_ad";
        fillStoreInfo();
    }

    /**
     * A click on the ware detail page: {@link #track(String)} sends it as the ware detail
     * tracker's flag click.
     */
    public AdTracker(Context context, Page page, String storeId, String venderId, String skuId) {
        this(context, page);
        // The ware detail tracker keeps its params on a framework page; for another page it falls
        // back to the navigator's top page.
        wareDetailTracker = new WareDetailTracker(context, page instanceof BasePage ? (BasePage) page : null, storeId, venderId, skuId);
    }

    /**
     * Works only on a tracker made with the five-argument constructor, the only one that sets
     * wareDetailTracker. The report goes out with that tracker's scene and params, not this one's.
     */
    public void track(String clickFlag) {
        wareDetailTracker.trackFlagClick(clickFlag);
    }

    /**
     * Re-reads the store and vender from StoreManager and overwrites the vender_id and store_id
     * keys the base constructor has already put.
     */
    private void fillStoreInfo() {
        String storeId = StoreManager.getInstance().getStoreId();
        String venderId = StoreManager.getInstance().getVenderId();
        trackData.params.put("vender_id", venderId);
        trackData.params.put("store_id", storeId);
    }

    /**
     * Adds the activity and its second-level order number as strings, then sends an "ad_pv"
     * through trackAdView; activityId 12 and index 3 put "12" and "3".
     */
    public void trackAdActivity(long activityId, String requestUrl, String ad, int currentDefineIndex) {
        trackData.params.put("activity_id", "" + activityId);
        trackData.params.put("layer_second_order_no", "" + currentDefineIndex);
        trackAdView(requestUrl, ad);
    }

    public void trackAdView(String requestUrl, String ad) {
        trackData.event = "ad_pv";
        trackData.params.put("ad", ad);
        trackData.params.put("request_url", requestUrl);
        send();
    }

    public void trackAdViewList(List<String> requestUrls, String ad) {
        trackData.event = "ad_pv";
        trackData.params.put("ad", ad);
        trackData.params.put("request_url", joinUrls(requestUrls));
        send();
    }

    /**
     * "properties" carries offsetTime as a string; trackAdClickRaw sets the same event again and
     * sends.
     */
    public void trackAdClick(long activityId, String requestUrl, String ad, int currentDefineIndex,
                             long offsetTime) {
        trackData.event = "ad_click";
        trackData.params.put("properties", "" + offsetTime);
        trackData.params.put("activity_id", "" + activityId);
        trackData.params.put("layer_second_order_no", "" + currentDefineIndex);
        trackAdClickRaw(requestUrl, ad);
    }

    public void trackAdClickRaw(String requestUrl, String ad) {
        trackData.event = "ad_click";
        trackData.params.put("ad", ad);
        trackData.params.put("request_url", requestUrl);
        send();
    }

    /**
     * Joins the non-empty entries with ";" and skips null or empty ones, so ["a", "", "b"] gives
     * "a;b"; a null or empty list gives "".
     */
    private String joinUrls(List<String> adList) {
        String urls = "";
        if (adList != null && adList.size() > 0) {
            for (String ad : adList) {
                if (!TextUtils.isEmpty(ad)) {
                    if (!TextUtils.isEmpty(urls)) {
                        urls += ";";
                    }
                    urls += ad;
                }
            }
        }

        return urls;
    }
}
