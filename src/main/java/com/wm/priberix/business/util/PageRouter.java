/*
 * Navigates through the main screen's GANavigator. forwardUrl and forwardLink pass their argument
 * unchanged, and forwardOfflineCategory builds the offline category route first.
 */
package com.wm.priberix.business.util;

import com.wm.priberix.VideoCacheManager;
import com.wm.priberix.pages.main.Main;

public class PageRouter {
    public static void forwardOfflineCategory(String topSku, boolean needAddToCart) {
        // The background image parameter is added only when the video cache has a current URL.
        // Values are concatenated as given, so topSku appears verbatim.
        String url = "app://DMOfflineCategoryPage?@animate=pushtop" + "&promotionTopSku=" + topSku + "&needAddToCart=" + needAddToCart;
        String bgImgUrl = VideoCacheManager.getInstance().currentUrl;
        if (bgImgUrl != null) {
            url = url + "&storeBackgroundImageUrl=" + bgImgUrl;
        }
        Main.getInstance().getGANavigator().forward(url);
    }

    public static void forwardUrl(String url) {
        Main.getInstance().getGANavigator().forward(url);
    }

    public static void forwardLink(String link) {
        Main.getInstance().getGANavigator().forward(link);
    }
}
