package com.wm.priberix.pages.mine.order;

import android.content.Context;

import com.priberix.appframework.navigator.Navigator;

/**
 * Opens the customer service of an order: the hotline, the online chat, or the entrance page that
 * offers both.
 */
public class OrderServiceNavigator {

    /**
     * Opens the dialer with the stored service number (see {@link OrderServiceUtil}).
     */
    public static void openPhoneService(Context context, String orderId) {
        OrderServiceUtil.dialCustomerService(context);
    }

    /**
     * Opens the online service page (app://DMConnectServicePage).
     */
    public static void openChatService(Context context) {
        Navigator.getInstance().forward("app://DMConnectServicePage");
    }

    /**
     * Opens the entrance page that lets the user choose between online service and hotline.
     */
    public static void openServiceSelector(Context context, String orderId) {
        Navigator.getInstance().forward("app://CustomerServiceEntrancePage?orderId=" + orderId);
    }

    // The same three under the names the order list's item (OrderHolderView) calls them by.

    public static void callHotline(Context context) {
        openPhoneService(context, null);
    }

    public static void openOnlineService(Context context, String orderId) {
        openChatService(context);
    }

    public static void showServiceOptions(Context context, String orderId) {
        openServiceSelector(context, orderId);
    }
}
