/*
 * Singleton front for cart operations in the "moduleTrade" module. Each method packs its arguments
 * by position into an Object[] and calls GARun.run with the "CartManager" service and a method
 * name. The two getWareCount overloads turn the returned string into an int and fall back to 0.
 * The send methods return nothing and pass any IResult callback along. The receiver reads each
 * array by position, so reordering parameters here silently misroutes values.
 */
package com.priberix.framework.module;

import com.priberix.framework.utils.DMLog;
import com.priberix.run.GARun;
import com.priberix.run.IResult;

public class CartManagerRunService {
    public static final String TAG = CartManagerRunService.class.getSimpleName();

    private CartManagerRunService() {

    }

    public static CartManagerRunService getInstance() {
        return CartManagerRunServiceHolder.instance;
    }

    public void getCart(boolean isNeedRefresh) {
        GARun.run("moduleTrade", "CartManager", "getCart", new Object[]{isNeedRefresh});
    }

    /**
     * The converted JSON string is returned exactly as GARun.run gives it.
     */
    public String jsonToGroupJson(String json) {
        return GARun.run("moduleTrade", "CartManager", "jsonToGroupJson", new Object[]{json});
    }

    /**
     * Integer.parseInt throws NumberFormatException on null, empty or non-numeric text. That
     * exception is caught here, so the count defaults to 0. For example, "5" gives 5, while "" or
     * null gives 0.
     */
    public int getWareCount() {
        String result = GARun.run("moduleTrade", "CartManager", "getWareCount", null);
        int count = 0;
        try {
            count = Integer.parseInt(result);
        } catch (Exception e) {
            DMLog.w(TAG, "getWareCount(): NumberFormatException");
        }
        return count;
    }

    /**
     * This overload targets the same method name as the no-argument one and differs only in its
     * two-element array. A parse failure also prints the stack trace before the warning is logged.
     */
    public int getWareCount(String sku, String orgCode) {
        String result = GARun.run("moduleTrade", "CartManager", "getWareCount", new Object[]{sku, orgCode});
        int count = 0;
        try {
            count = Integer.parseInt(result);
        } catch (Exception e) {
            e.printStackTrace();
            DMLog.w(TAG, "getWareCount(String storeId, String sku): NumberFormatException");
        }
        return count;
    }

    /**
     * num is boxed to Integer in the array. All other arguments pass through as given, null
     * included.
     */
    public void sendAddToCartSimpleReq(String orgCode, String sku, String activityId, int num, String secKillInfoId, String from, String wms) {
        GARun.run("moduleTrade", "CartManager", "sendAddToCartSimpleReq", new Object[]{orgCode, sku, activityId, num, secKillInfoId, from, wms});
    }

    public void sendAddToCartListReq(String orgCode, String activityId, String from, String wms, IResult onResult) {
        GARun.run("moduleTrade", "CartManager", "sendAddToCartListReq", new Object[]{orgCode, activityId, from, wms, onResult});
    }

    public void sendUpdateCartSimpleReq(String orgCode, String sku, String activityId, String from, String wms) {
        GARun.run("moduleTrade", "CartManager", "sendUpdateCartSimpleReq", new Object[]{orgCode, sku, activityId, from, wms});
    }

    /**
     * onResult sits last, after the tracking URL, matching the order in which the receiver reads
     * the array.
     */
    public void sendAddToCartListReqForMultiSku(String orgCode, String activityId, int num, String from, String wms, String shopCarUpdateTrackUrl, IResult onResult) {
        GARun.run("moduleTrade", "CartManager", "sendAddToCartListReqForMultiSku", new Object[]{orgCode, activityId, num, from, wms, shopCarUpdateTrackUrl, onResult});
    }

    /**
     * num, cartType and from are boxed ints. Here from is an int, while the simple add and update
     * requests take it as a String.
     */
    public void sendUpdateCartReqWithStatistics(String orgCode, String sku, int num, int cartType, String activityId, int from, String addCartBy) {
        GARun.run("moduleTrade", "CartManager", "sendUpdateCartReqWithStatistics", new Object[]{orgCode, sku, num, cartType, activityId, from, addCartBy});
    }

    public void sendUpdateCartReqListWithStatistics(String orgCode, String skuList, int cartType, int from, String activityId, String addCartBy, String shopCarAddCartTrackUrl, IResult onResult) {
        GARun.run("moduleTrade", "CartManager", "sendUpdateCartReqListWithStatistics", new Object[]{orgCode, skuList, cartType, from, activityId, addCartBy, shopCarAddCartTrackUrl, onResult});
    }

    private static class CartManagerRunServiceHolder {
        private static CartManagerRunService instance = new CartManagerRunService();
    }

    public static final String SKU_SEPERATOR = ",";
    public static final String REDUCE_SKU_SEPERATOR = ";";
}
