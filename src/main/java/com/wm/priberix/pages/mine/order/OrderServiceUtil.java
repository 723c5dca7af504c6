/*
 * Two helpers for reaching customer service. One opens the dialer with a stored or built-in
 * number; the other navigates to the customer service page with the order, vender and store ids as
 * query parameters.
 */
package com.wm.priberix.pages.mine.order;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.priberix.framework.utils.StringUtil;
import com.wm.priberix.business.cache.PrefsHelper;
import com.wm.priberix.views.homepage.HomePageGotoManager;

public class OrderServiceUtil {

    public static void dialCustomerService(Context context) {
        String serviceNum = PrefsHelper.getString2("SP_PRIBERIX_TELSERVICE_NUM");
        if (StringUtil.isEmpty(serviceNum)) {
            // Used when no number is stored or the stored one is empty.
            serviceNum = "5550-0100";
        }

        // ACTION_DIAL only fills in the dialer. A failure to start it, such as having no dialer
        // app, is caught and printed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + serviceNum));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void openCustomerService(String orders, String venderId, String storeId){
        HomePageGotoManager.getInstance().getNavigator().forward(getCustomerServiceUrl()+"?orderId="+orders+"&venderId="+venderId+"&storeId="+storeId);
    }

    private static String getCustomerServiceUrl(){
        return "app://DMQiYuCustomerServicePage";
    }
}
