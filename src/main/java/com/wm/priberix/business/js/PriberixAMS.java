/*
 * Older JavaScript interface for shop pages. It adds a SKU to the cart, opens the native product
 * detail page, returns user, store and device info as JSON strings, and toggles the native cart
 * view. Cart calls read the current store from StoreManager, while detail calls use the page's own
 * store and vendor ids. The one-argument overloads pass an empty activity id where the
 * two-argument ones pass act.
 */
package com.wm.priberix.business.js;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.DMLog;
import com.wm.priberix.R;
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.pages.web.CommonWebViewPage;
import com.wm.priberix.waredetail.page.WareDetailPage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供H5页面调用的js接口
 */
@Deprecated
public class PriberixAMS {

    private BasePage mPage;
    private Context mContext;

    public PriberixAMS(Context context, BasePage page) {
        this.mPage = page;
        this.mContext = context;
    }

    /**
     * Tag used for every log line in this class.
     */
    public static final String NAME = "PriberixAMS";

    /**
     * 加入购物车
     *
     * @param sku sku
     */
    @JavascriptInterface
    public void addToCart(String sku) {
        DMLog.d(NAME, "PriberixAMS.addToCart,sku=" + sku);
        // Shows the adding-to-cart dialog first; this method never dismisses it.
        mPage.showDialog(mContext.getString(R.string.adding_shop_cart));
        // Sends quantity 1 with fixed source arguments; the two-argument overload differs only in
        // passing act.
        CartManager.getInstance(mContext).sendAddToCartSimpleReq(StoreManager.getInstance().getStoreId(), sku, "", 1, "6", "", "1");
    }

    /**
     * 加入购物车
     *
     * @param sku sku
     * @param act 活动id
     */
    @JavascriptInterface
    public void addToCart(String sku, String act) {
        DMLog.d(NAME, "PriberixAMS.addToCart,sku=" + sku+",actId="+act);
        mPage.showDialog(mContext.getString(R.string.adding_shop_cart));
        CartManager.getInstance(mContext).sendAddToCartSimpleReq(StoreManager.getInstance().getStoreId(), sku, "", 1, "6", act, "1");
    }

    /**
     * 跳转到商品详情页
     *
     * @param sku sku
     */
    @JavascriptInterface
    public void productDetail(String sku) {
        DMLog.d(NAME, "PriberixAMS.productClicked,sku=" + sku);
        // Uses the page's store and vendor ids, unlike addToCart, which reads the store from
        // StoreManager.
        WareDetailPage.fowardIn(mPage.getNavigator(), sku, "", 1, mPage.pageStoreId, "","6", mPage.pageVenderId, "");
    }

    /**
     * 跳转到商品详情页
     *
     * @param sku sku
     * @param act 活动id
     */
    @JavascriptInterface
    public void productDetail(String sku,String act) {
        DMLog.d(NAME, "PriberixAMS.productClicked,sku=" + sku+",actId="+act);
        WareDetailPage.fowardIn(mPage.getNavigator(), sku, "", 1, mPage.pageStoreId,act,"6", mPage.pageVenderId, "");
    }

    /**
     * 获取活动参数
     *
     * @return 用户id、门店id及应用类型
     */
    @JavascriptInterface
    public String getActivityParam() {
        DMLog.d(NAME, "PriberixAMS.getActivityParam");
        // A missing user or store becomes an empty string. A JSONException is only printed, so any
        // keys already put are still returned.
        JSONObject jsonObject = new JSONObject();
        String storeId = StoreManager.getInstance().getStoreId();
        UserInfoPo userInfo = UserManager.getInstance().getUserInfo();
        try {
            jsonObject.put("user", userInfo != null ? userInfo.id : "");
            jsonObject.put("storeid", TextUtils.isEmpty(storeId) ? "" : storeId);
            jsonObject.put("app_type", "Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 获取手机信息
     *
     * @return 设备信息
     */
    @JavascriptInterface
    public String getDeviceInfo() {
        DMLog.d(NAME, "PriberixAMS.getDeviceInfo");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("brand", Build.BRAND);
            jsonObject.put("model", Build.MODEL);
            // osVersion is the numeric SDK level, such as 29, not the release name.
            jsonObject.put("osVersion", Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 显示原生购物车
     *
     * @param flag 展示标志
     */
    @JavascriptInterface
    public void showCartAction(boolean flag) {
        // Assumes the page is a CommonWebViewPage; on any other page the cast throws
        // ClassCastException.
        DMLog.d(NAME, "PriberixAMS.showCartAction,show=" + flag);
        ((CommonWebViewPage) mPage).showCartView(flag);
    }

}
