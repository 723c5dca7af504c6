/*
 * Keeps the app's shopping cart in step with the server through one shared instance. Each public
 * method builds a CartWareParam, which carries the saved cart id and the delivery coordinates. It
 * posts that to an add, update, delete or list endpoint through RequestManager. Each success
 * callback writes the same shared state: the last full RespCart, the cart count (mirrored into
 * MainRunService), the anonymous cart id, and two per-store count caches. It then broadcasts a
 * CartActionEvent on EventBus and submits statistics. The one-ware add and decrement methods read
 * counts and checked flags from those caches before sending, so the caches must already hold the
 * ware.
 */
package com.priberix.trade.business;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.priberix.framework.ContextHelper;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.module.MainRunService;
import com.priberix.framework.module.StoreBusinessRunService;
import com.priberix.framework.module.UserManagerRunService;
import com.priberix.framework.module.event.CartActionEvent;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.wm.priberix.preference.CartId;
import com.priberix.framework.preference.GAStorageHelper;
import com.priberix.framework.statistics.StatisticsAPI;
import com.priberix.framework.utils.GsonUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.run.IResult;
import com.priberix.run.annotation.ServiceClass;
import com.priberix.run.annotation.ServiceMethod;
import com.priberix.trade.base.TradeApi;
import com.priberix.trade.dialog.unrange.CartUnrangeDialog;
import com.priberix.trade.dto.cart.CacheStoreWare;
import com.wm.priberix.business.dto.cart.ReqStore;
import com.wm.priberix.business.dto.cart.ReqWare;
import com.wm.priberix.business.dto.cart.ReqWare4H;
import com.wm.priberix.business.dto.cart.RespCart;
import com.wm.priberix.business.dto.cart.RespCartBusiness;
import com.wm.priberix.business.dto.cart.RespCartRangeGroup;
import com.wm.priberix.business.dto.cart.RespCartSimpleWare;
import com.wm.priberix.business.dto.cart.RespCartStore;
import com.wm.priberix.business.dto.cart.RespCartWare;
import com.wm.priberix.business.dto.cart.RespCartWareGroup;
import com.priberix.trade.event.CartLoadingEvent;
import com.wm.priberix.business.http.param.CartWareParam;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every response callback overwrites the same fields, so whichever request finishes last decides
 * the cached cart, count and per-ware caches.
 */
@ServiceClass
public class CartManager {

    public static final String REDUCE_SKU_SEPERATOR = ";";
    /**
     * Joins sku or suit ids in getSkuString, so two wares "a" and "b" give "a,b".
     */
    public static final String SKU_SEPERATOR = ",";

    private static CartManager mInstance;
    /**
     * Set from the application context in getInstance. It is used for toasts, statistics and cart
     * id storage.
     */
    private Context mContext;

    /**
     * Maps a sku to a list holding at most one CacheStoreWare per store id. cacheCart rebuilds it
     * from a full response, and cacheSimpleCart merges single-ware responses into it.
     */
    private Map<String, List<CacheStoreWare>> mCacheStoreWareMap = new HashMap<>();
    /**
     * Same layout as mCacheStoreWareMap, but keyed by suit id. Suit entries keep the id in
     * CacheStoreWare.suitId rather than sku.
     */
    private Map<String, List<CacheStoreWare>> mCacheStoreSuitMap = new HashMap<>();

    /**
     * Replaced only by responses handled as full carts; single-ware responses without rangeGroup
     * leave it as it was. It is null until the first full response.
     */
    private RespCart cachedRespCart;
    /**
     * Holds 0 until a response arrives. It is written only through updateCartCount, which also
     * mirrors it into MainRunService.
     */
    private int mCartCount;

    /**
     * Kept so that a second undeliverable response updates the dialog already on screen instead of
     * stacking a new one.
     */
    private CartUnrangeDialog deliveryTimeDialog;

    private CartManager(Context context) {
        mContext = context;
    }

    /**
     * Answers from the local cache only, with no request. A sku never cached for that store gives
     * 0, and an empty storeId means the selected store.
     */
    @ServiceMethod
    public int getWareCount(String storeId, String sku) {
        CacheStoreWare cacheStoreWare = getCacheStoreWare(storeId, sku, false);
        return cacheStoreWare != null ? cacheStoreWare.count : 0;
    }

    /**
     * Finding an entry leaves it unchanged, so its checked flag stays as cached. An empty storeId
     * falls back to the selected store. A miss returns null and leaves the cache untouched.
     */
    private CacheStoreWare getCacheStoreWare(String storeId, String sku, boolean isSuit) {
        if (TextUtils.isEmpty(storeId)) {
            storeId = GAStorageHelper.getSelectStoreId();
        }
        List<CacheStoreWare> storeWareList = isSuit ? mCacheStoreSuitMap.get(sku) : mCacheStoreWareMap.get(sku);
        if (storeWareList != null) {
            for (CacheStoreWare nextWare : storeWareList) {
                if (TextUtils.equals(nextWare.storeId, storeId)) {
                    return nextWare;
                }
            }
        }
        return null;
    }

    /**
     * Lazily creates the single instance under the class lock. Every caller therefore shares one
     * set of caches and counters.
     */
    public static synchronized CartManager getInstance() {
        if (mInstance == null) {
            mInstance = new CartManager(ContextHelper.getInstance().getApplicationContext());
        }

        return mInstance;
    }

    /**
     * Returns the count from the most recent successful response, or 0 before any.
     */
    @ServiceMethod
    public int getWareCount() {
        return mCartCount;
    }

    /**
     * Sends one ware to the single-add endpoint, treating it as a suit when suitId is non-empty.
     * The count is sent as given, not added to the cached count. Listeners receive a
     * CartActionEvent on success, on error and when the undeliverable dialog is shown.
     */
    @ServiceMethod
    public void sendAddToCartSimpleReq(String storeId, String sku, final String suitId, final int count, final String pageType, final String pageName, final String actionType) {
        if (TextUtils.isEmpty(storeId)) {
            storeId = GAStorageHelper.getSelectStoreId();
        }
        // The checked flag is taken from the cached entry so that adding does not change whether
        // the ware is selected. A ware with no cache entry is sent with checked 1.
        CacheStoreWare cacheStoreWare = getCacheStoreWare(storeId, sku, StringUtil.isEmpty(suitId) ? false : true);
        final int checked = cacheStoreWare != null ? cacheStoreWare.checked : 1;
        // A final copy is needed because storeId may have been reassigned above and the anonymous
        // listener can only capture final locals.
        final String finalStoreId = storeId;
        CartWareParam param = buildCartWareParam(buildStoreGroup(sku, suitId, count, checked, storeId));
        RequestManager.getInstance().post(TradeApi.CartSimpleAdd.URL, param.toJsonString(), RespCart.class,
                new RequestListener<RespCart>() {

                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onSuccess(RespCart data) {
                        // When the undeliverable dialog is shown, an event with empty code and
                        // message is posted and nothing is cached, counted or reported.
                        if (handleRespErrorCart(data, pageType)) {
                            EventBus.getDefault().post(new CartActionEvent("", "", 1, pageType, pageName));
                            return;
                        }
                        // A response without rangeGroup is handled as a single-ware reply: it
                        // takes the count from data.count and merges into the caches without
                        // clearing them. A response with rangeGroup replaces every cache and uses
                        // data.wareCount.
                        if (data.rangeGroup == null) {
                            saveCartId(data.cartId);
                            updateCartCount(data.count);
                            if (!StringUtil.isEmpty(suitId)) {
                                // For a suit, the cache stores the requested count, not a server
                                // value. Because readCheck is false, an existing entry keeps its
                                // checked flag and a new one gets 1.
                                cacheCartWare(finalStoreId, suitId, count, checked, false, true);
                            } else {
                                cacheSimpleCart(finalStoreId, data);
                            }
                            EventBus.getDefault().post(new CartActionEvent(null, 1, false, pageType, pageName));
                            StatisticsAPI.submitAddCart(mContext, pageType, "0000", "", sku, pageName, "", "", actionType, String.valueOf(count));
                        } else {
                            // From here the response is handled as a full cart, like the other
                            // full-cart paths: cache the response, save the id, set the count,
                            // then rebuild both maps.
                            cachedRespCart = data;
                            saveCartId(data.cartId);
                            updateCartCount(data.wareCount);
                            cacheCart(data);
                            CartActionEvent event = new CartActionEvent(cachedRespCart, 2, true);
                            // Two events are posted: first one with type 2 carrying the store and
                            // business code 1, then one with type 1 carrying the page fields.
                            event.setCauseByStoreInfo(finalStoreId, 1);
                            EventBus.getDefault().post(event);
                            EventBus.getDefault().post(new CartActionEvent(cachedRespCart, 1, true, pageType, pageName));
                            StatisticsAPI.submitAddCart(mContext, "15", "0000", "", sku, "", "", "", "1", String.valueOf(count));
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        // The server message is shown as a toast, and the error code is forwarded
                        // both in the event and as the statistics result.
                        ToastUtil.showAlertToast(mContext, msg, 0);
                        EventBus.getDefault().post(new CartActionEvent(code, msg, 1, pageType, pageName));
                        StatisticsAPI.submitAddCart(mContext, pageType, String.valueOf(code), "", sku, pageName, "", "", actionType, String.valueOf(count));
                        ThrdStatisticsAPI.onEvent(mContext, "all_add_cart_failed");

                    }
                });
    }

    /**
     * Same as the five-argument overload, with no IResult to notify.
     */
    public void sendAddToCartListReq(String storeGroupJson, final String pageType, final String pageName, final String actionType) {
        sendAddToCartListReq(storeGroupJson, pageType, pageName, actionType, null);
    }

    /**
     * Returns the joined ids of every ware that has a sku or suit id, preferring the sku, plus how
     * many were joined. For example, wares {sku a}, {suitId s} and {neither} give ("a,s", 2); a
     * null or empty group gives ("", 0).
     */
    private Pair<String, Integer> getSkuString(List<ReqStore> storeGroup) {
        StringBuilder sb = new StringBuilder();
        int count = 0;
        if (storeGroup != null && storeGroup.size() > 0) {
            for (ReqStore reqStore : storeGroup) {
                List<ReqWare> reqWareList = reqStore.wares;
                if (reqWareList != null && reqWareList.size() > 0) {
                    for (ReqWare reqWare : reqWareList) {
                        // Wares without any id are skipped before the separator is written, so no
                        // empty slot or stray comma appears.
                        if (StringUtil.isEmpty(reqWare.sku) && StringUtil.isEmpty(reqWare.suitId)) {
                            continue;
                        }
                        if (sb.length() > 0) {
                            sb.append(SKU_SEPERATOR);
                        }
                        if (!StringUtil.isEmpty(reqWare.sku)) {
                            sb.append(reqWare.sku);
                        } else if (!StringUtil.isEmpty(reqWare.suitId)) {
                            sb.append(reqWare.suitId);
                        } else {
                            continue;
                        }

                        count++;
                    }
                }
            }
        }
        return new Pair(sb.toString(), count);
    }

    /**
     * Adds a JSON list of ReqStore groups through the bulk add endpoint. When parsing yields null
     * it returns without a request and without calling result. result receives "onLoading", then
     * "onSuccess" or the error message, but nothing on the dialog path.
     */
    @ServiceMethod
    public void sendAddToCartListReq(String storeGroupJson, final String pageType, final String pageName, final String actionType, final IResult result) {
        List<ReqStore> storeGroup = storeGroupFromJson(storeGroupJson);
        if (storeGroup == null) {
            return;
        }
        CartWareParam param = buildCartWareParam(storeGroup);
        // The sku string and count are computed before sending, so the statistics report what was
        // requested rather than what the server returned.
        final String skus = getSkuString(storeGroup).first;
        final int count = getSkuString(storeGroup).second;
        RequestManager.getInstance().post(TradeApi.CartAdd.URL, param.toJsonString(), RespCart.class,
                new RequestListener<RespCart>() {

            @Override
            public void onLoading() {
                if (result != null) {
                    result.result("onLoading");
                }
            }

            @Override
            public void onSuccess(RespCart data) {
                if (handleRespErrorCart(data, pageType)) {
                    EventBus.getDefault().post(new CartActionEvent("", "", 1, pageType, pageName));
                    return;
                }
                if (result != null) {
                    result.result("onSuccess");
                }
                // Unlike the single-add endpoint, this reply is always handled as a full cart, so
                // the whole cache is rebuilt from it.
                cachedRespCart = data;
                saveCartId(data.cartId);
                updateCartCount(data.wareCount);
                cacheCart(data);
                CartActionEvent event = new CartActionEvent(cachedRespCart, 1, true);
                EventBus.getDefault().post(event);
                StatisticsAPI.submitAddCart(mContext, pageType, "0000", "", skus, pageName, "", "", actionType, count + "");
            }

            @Override
            public void onError(String code, String msg) {
                ToastUtil.showAlertToast(mContext, msg, 0);
                EventBus.getDefault().post(new CartActionEvent(code, msg, 1, pageType, pageName));
                StatisticsAPI.submitAddCart(mContext, pageType, String.valueOf(code), "", skus, pageName, "", "", actionType, "");
                if (result != null) {
                    result.result(msg);
                }
            }
        });
    }

    /**
     * Bulk add used for several skus at once. Unlike sendAddToCartListReq, the response is not
     * passed to handleRespErrorCart. The success event sets isNeedAnima and carries the caller's
     * storeId and businessCode. result receives a fixed success string on success and the server
     * message on error.
     */
    @ServiceMethod
    public void sendAddToCartListReqForMultiSku(String storeGroupJson, final String storeId, final int businessCode, final String pageType, final String pageName, final String actionType, final IResult result) {
        List<ReqStore> storeGroup = storeGroupFromJson(storeGroupJson);
        if (storeGroup == null) {
            return;
        }
        CartWareParam param = buildCartWareParam(storeGroup);
        final String skus = getSkuString(storeGroup).first;
        RequestManager.getInstance().post(TradeApi.CartAdd.URL, param.toJsonString(), RespCart.class,
                new RequestListener<RespCart>() {

            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(RespCart data) {
                if (result != null) {
                    result.result("加购成功");
                }
                cachedRespCart = data;
                saveCartId(data.cartId);
                updateCartCount(data.wareCount);
                cacheCart(data);
                CartActionEvent event = new CartActionEvent(cachedRespCart, 1, true);
                event.isNeedAnima = true;
                event.setCauseByStoreInfo(storeId, businessCode);
                EventBus.getDefault().post(event);
                StatisticsAPI.submitAddCart(mContext, pageType, "0000", "", skus, pageName, "", "", actionType, "");
            }

            @Override
            public void onError(String code, String msg) {
                ToastUtil.showAlertToast(mContext, msg, 0);
                EventBus.getDefault().post(new CartActionEvent(code, msg, 1, pageType, pageName));
                StatisticsAPI.submitAddCart(mContext, pageType, String.valueOf(code), "", skus, pageName, "", "", actionType, "");
                if (result != null) {
                    result.result(msg);
                }
            }
        });
    }

    /**
     * 响应含有不可配送数据时弹出提示框，弹出时返回 true
     */
    private boolean handleRespErrorCart(RespCart respCart, String pageType) {
        boolean isShowDalog = false;
        if (respCart.errData != null) {
            if (respCart.errData.hasUnrangeData()) {
                isShowDalog = true;
                if (GANavigator.getInstance() != null && GANavigator.getInstance().getTopPage() != null) {
                    Context context = GANavigator.getInstance().getTopPage().getContext();
                    // The dialog is reused only while it is showing; a dismissed one is replaced
                    // with a new instance bound to the current top page context.
                    if (deliveryTimeDialog != null && deliveryTimeDialog.isShowing()) {
                        deliveryTimeDialog.setData(respCart);
                    } else {
                        deliveryTimeDialog = new CartUnrangeDialog(context, respCart, pageType);
                        deliveryTimeDialog.show();
                    }
                }
            }
        }
        return isShowDalog;
    }

    /**
     * Loads the whole cart by passing a null store group. CartLoadingEvent(true) is posted before
     * the request and CartLoadingEvent(false) in both callbacks, so listeners always see a
     * matching pair. The page-view statistic is submitted only when causeByUser is true: "1" when
     * rangeGroup is non-empty, "2" otherwise, and "3" on error.
     */
    @ServiceMethod
    public void getCart(final boolean causeByUser) {
        CartWareParam param = buildCartWareParam(null);
        EventBus.getDefault().post(new CartLoadingEvent(true));
        RequestManager.getInstance().post(TradeApi.CartList.URL, param.toJsonString(), RespCart.class,
                new RequestListener<RespCart>() {

                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onSuccess(RespCart data) {
                        EventBus.getDefault().post(new CartLoadingEvent(false));
                        // When the response reports merge, the stored cart id is cleared instead
                        // of saved, so later requests go out with the cart id storage now holds.
                        if (data.merge) {
                            clearCartId();
                        } else {
                            saveCartId(data.cartId);
                        }
                        updateCartCount(data.wareCount);
                        cachedRespCart = data;
                        cacheCart(data);
                        EventBus.getDefault().post(new CartActionEvent(cachedRespCart, 0, true));
                        if (causeByUser) {
                            if (data.rangeGroup != null && data.rangeGroup.size() > 0) {
                                StatisticsAPI.submitCartPV(mContext, "1");
                            } else {
                                StatisticsAPI.submitCartPV(mContext, "2");
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        EventBus.getDefault().post(new CartLoadingEvent(false));
                        EventBus.getDefault().post(new CartActionEvent(code, msg, 0, null, null));
                        if (causeByUser) {
                            StatisticsAPI.submitCartPV(mContext, "3");
                        }
                    }
                });
    }

    /**
     * Wraps one ware into a single-store group and sends it through the private update path with
     * no success callback.
     */
    public void sendUpdateCartReqWithStatistics(final String sku, final String suitId, int count, int checked, String storeId, final int businessCode, final String actionType) {
        CartWareParam param = buildCartWareParam(buildStoreGroup(sku, suitId, count, checked, storeId));
        sendUpdateCartReqWithStatistics(param, storeId, sku, businessCode, actionType, null);
    }

    /**
     * operation and simple are passed straight into the request. The business code is always the
     * currently selected one, not a caller value.
     */
    public void sendUpdateCartReqListWithStatistics(List<ReqWare> reqWareList, String proId, int operation, int simple, String sku, String storeId, final String actionType, final OnAddOnCartSuccessCallBack callBack) {
        CartWareParam param = buildCartWareParam(buildStoreGroup(reqWareList, storeId, proId), operation, simple);
        sendUpdateCartReqWithStatistics(param, storeId, sku, StoreBusinessRunService.getInstance().getSelectBusinessCode(), actionType, callBack);
    }

    /**
     * JSON variant of the list update. callBack is invoked without a null check, so callers must
     * pass one; it receives null after a successful update.
     */
    @ServiceMethod
    public void sendUpdateCartReqListWithStatistics(String reqWareListJson, String proId, int operation, int simple, String sku, String storeId, final String actionType, final IResult callBack) {
        final List<ReqWare> reqWareList = (List<ReqWare>) GsonUtil.fromJson(reqWareListJson, new TypeToken<List<ReqWare>>() {
        }.getType());
        CartWareParam param = buildCartWareParam(buildStoreGroup(reqWareList, storeId, proId), operation, simple);
        sendUpdateCartReqWithStatistics(param, storeId, sku, StoreBusinessRunService.getInstance().getSelectBusinessCode(), actionType, new OnAddOnCartSuccessCallBack() {
            @Override
            public void onSuccess() {
                callBack.result(null);
            }
        });
    }

    public interface OnAddOnCartSuccessCallBack {
        void onSuccess();
    }

    /**
     * Shared update path. An empty storeId falls back to the selected store for the event. The
     * callback runs after the caches are refreshed but before the update event is posted. On error
     * the callback is never run, and only an event of type 2 is posted.
     */
    private void sendUpdateCartReqWithStatistics(final CartWareParam cartWareParam, String storeId, final String sku, final int businessCode, final String actionType, final OnAddOnCartSuccessCallBack callBack) {
        if (TextUtils.isEmpty(storeId)) {
            storeId = GAStorageHelper.getSelectStoreId();
        }
        final String finalStoreId = storeId;
        RequestManager.getInstance().post(TradeApi.CartUpdate.URL, cartWareParam.toJsonString(), RespCart.class,
                new RequestListener<RespCart>() {

                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onSuccess(RespCart data) {
                        cachedRespCart = data;
                        saveCartId(data.cartId);
                        updateCartCount(data.wareCount);
                        cacheCart(data);
                        if (callBack != null) {
                            callBack.onSuccess();
                        }
                        // simple 请求不发送购物车更新事件
                        if (cartWareParam.simple != 1) {
                            CartActionEvent event = new CartActionEvent(cachedRespCart, 2, true);
                            event.setCauseByStoreInfo(finalStoreId, businessCode);
                            EventBus.getDefault().post(event);
                        }
                        // Statistics use page type "15" and result "0000" with no page name or
                        // count, whatever screen started the update.
                        StatisticsAPI.submitAddCart(mContext, "15", "0000", "", sku, "", "", "", actionType, "");
                    }

                    @Override
                    public void onError(String code, String msg) {
                        EventBus.getDefault().post(new CartActionEvent(code, msg, 2, null, null));
                        StatisticsAPI.submitAddCart(mContext, "15", String.valueOf(code), "", sku, "", "", "", actionType, "");
                    }
                });
    }

    /**
     * Update without statistics or callback. storeId is forwarded to the event as given, with no
     * fallback to the selected store.
     */
    public void sendUpdateCartReq(final String storeId, final int businessCode, List<ReqStore> storeGroup) {
        CartWareParam param = buildCartWareParam(storeGroup);
        RequestManager.getInstance().post(TradeApi.CartUpdate.URL, param.toJsonString(), RespCart.class,
                new RequestListener<RespCart>() {

                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onSuccess(RespCart data) {
                        cachedRespCart = data;
                        saveCartId(data.cartId);
                        updateCartCount(data.wareCount);
                        cacheCart(data);
                        CartActionEvent event = new CartActionEvent(cachedRespCart, 2, true);
                        event.setCauseByStoreInfo(storeId, businessCode);
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onError(String code, String msg) {
                        EventBus.getDefault().post(new CartActionEvent(code, msg, 2, null, null));
                    }
                });
    }

    /**
     * Lowers a cached ware's count by one through the single-update endpoint. It sends nothing
     * when the ware has no cache entry or its cached count is already 0. For example, a cached 3
     * sends 2, and a cached 0 gives -1 and returns.
     */
    @ServiceMethod
    public void sendUpdateCartSimpleReq(String storeId, final String sku, final String suitId, final String pageType, final String pageName) {
        if (TextUtils.isEmpty(storeId)) {
            storeId = GAStorageHelper.getSelectStoreId();
        }
        CacheStoreWare cacheStoreWare = getCacheStoreWare(storeId, sku, StringUtil.isEmpty(suitId) ? false : true);
        if (cacheStoreWare == null) {
            return;
        }

        final int count = cacheStoreWare.count - 1;
        final int checked = cacheStoreWare.checked;
        if (count < 0) {
            return;
        }
        final String finalStoreId = storeId;
        CartWareParam param = buildCartWareParam(buildStoreGroup(sku, suitId, count, checked, storeId));
        RequestManager.getInstance().post(TradeApi.CartSimpleUpdate.URL, param.toJsonString(), RespCart.class,
                new RequestListener<RespCart>() {

                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onSuccess(RespCart data) {
                        if (data.rangeGroup == null) {
                            saveCartId(data.cartId);
                            updateCartCount(data.count);
                            // When the count reaches 0 and the server lists no wares, a ware with
                            // count 0 is added so cacheSimpleCart overwrites the cached count. For
                            // example, a cached 1 becomes 0, and getWareCount then returns 0
                            // instead of the old 1.
                            if (count == 0 && (data.wares == null || data.wares.isEmpty())) {
                                List<RespCartSimpleWare> wareList = new ArrayList<>();
                                RespCartSimpleWare simpleWare = new RespCartSimpleWare();
                                simpleWare.sku = sku;
                                simpleWare.count = count;
                                wareList.add(simpleWare);
                                data.wares = wareList;
                            }
                            if (!StringUtil.isEmpty(suitId)) {
                                cacheCartWare(finalStoreId, suitId, count, checked, false, true);
                            } else {
                                cacheSimpleCart(finalStoreId, data);
                            }
                            EventBus.getDefault().post(new CartActionEvent(null, 2, false));
                            StatisticsAPI.submitAddCart(mContext, pageType, "0000", "", sku, pageName, "", "", "2", "");
                        } else {
                            cachedRespCart = data;
                            saveCartId(data.cartId);
                            updateCartCount(data.wareCount);
                            cacheCart(data);
                            CartActionEvent event = new CartActionEvent(cachedRespCart, 2, true);
                            event.setCauseByStoreInfo(finalStoreId, 1);
                            EventBus.getDefault().post(event);
                            StatisticsAPI.submitAddCart(mContext, "15", "0000", "", sku, "", "", "", "2", "");
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        EventBus.getDefault().post(new CartActionEvent(code, msg, 2, pageType, pageName));
                        StatisticsAPI.submitAddCart(mContext, pageType, String.valueOf(code), "", sku, pageName, "", "", "2", "");
                    }
                });
    }

    /**
     * Deletes one ware and reports business code -1 in the delete event.
     */
    public void deleteWare(final String sku, final String suitId, int count, int checked, final String storeId) {
        sendDeleteCartReq(storeId, -1, buildStoreGroup(sku, suitId, count, checked, storeId));
    }

    /**
     * A skuType of 0 takes the plain path. Any other value builds the ware by hand so that skuType
     * and proId travel with it, and proId is also set on the store group.
     */
    public void deleteWare(String sku, String suitId, int count, int checked, String storeId, int businessCode, int skuType, String proId) {
        if (skuType == 0) {
            sendDeleteCartReq(storeId, businessCode, buildStoreGroup(sku, suitId, count, checked, storeId));
        } else {
            ReqWare reqWare = new ReqWare(sku, suitId, count, checked);
            reqWare.skuType = skuType;
            reqWare.proId = proId;
            List<ReqWare> reqWareList = new ArrayList<>();
            reqWareList.add(reqWare);
            sendDeleteCartReq(storeId, businessCode, buildStoreGroup(reqWareList, storeId, proId));
        }
    }

    /**
     * Uses page type "15" and shows no toast.
     */
    public void sendDeleteCartReq(String storeId, final int businessCode, List<ReqStore> storeGroup) {
        sendDeleteCartReq("15", storeId, businessCode, storeGroup, false);
    }

    /**
     * Deletes the given groups and posts an event of type 3 either way. The success toast appears
     * only when showToast is set and the server sent a non-empty deleteSuccessMsg. The joined skus
     * and their count are worked out before sending, for the statistics.
     */
    public void sendDeleteCartReq(String pageType, final String storeId, final int businessCode, List<ReqStore> storeGroup, final boolean showToast) {
        CartWareParam param = buildCartWareParam(storeGroup);
        final String skus = getSkuString(storeGroup).first;
        final int count = getSkuString(storeGroup).second;
        RequestManager.getInstance().post(TradeApi.CartDelete.URL, param.toJsonString(), RespCart.class,
                new RequestListener<RespCart>() {

                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onSuccess(RespCart data) {
                        cachedRespCart = data;
                        saveCartId(data.cartId);
                        updateCartCount(data.wareCount);
                        cacheCart(data);
                        if (showToast && !StringUtil.isEmpty(data.deleteSuccessMsg)) {
                            ToastUtil.showSuccessToast(mContext, data.deleteSuccessMsg, 0);
                        }
                        CartActionEvent event = new CartActionEvent(cachedRespCart, 3, true);
                        event.setCauseByStoreInfo(storeId, businessCode);
                        EventBus.getDefault().post(event);
                        StatisticsAPI.submitAddCart(mContext, pageType, "0000", "", skus, "", "", "", "6", count + "");
                    }

                    @Override
                    public void onError(String code, String msg) {
                        EventBus.getDefault().post(
                                new CartActionEvent(code, msg, 3, pageType, null));
                        StatisticsAPI.submitAddCart(mContext, pageType, String.valueOf(code), "", "", "", "", "", "6", "");
                    }
                });
    }

    /**
     * Builds a one-store, one-ware group with no proId. An empty storeId becomes the selected
     * store in the overload it delegates to.
     */
    public static List<ReqStore> buildStoreGroup(String sku, String suitId, int count, int checked, String storeId) {
        ReqWare reqWare = new ReqWare(sku, suitId, count, checked);
        List<ReqWare> reqWareList = new ArrayList<>();
        reqWareList.add(reqWare);
        return buildStoreGroup(reqWareList, storeId, null);
    }

    /**
     * Always returns a one-element list. The caller's ware list is stored by reference, not
     * copied.
     */
    public static List<ReqStore> buildStoreGroup(List<ReqWare> reqWareList, String storeId, String proId) {
        ReqStore reqStore = new ReqStore();
        reqStore.erpStoreId = StringUtil.isEmpty(storeId) ? GAStorageHelper.getSelectStoreId() : storeId;
        reqStore.wares = reqWareList;
        reqStore.proId = proId;
        List<ReqStore> reqStoreList = new ArrayList<>();
        reqStoreList.add(reqStore);
        return reqStoreList;
    }

    /**
     * Groups ReqWare4H items by store, keeping the order in which stores first appear. Items
     * without a store go to the selected store. Counts of 0 or less are raised to 1 on the input
     * objects themselves, and every ware is marked checked. For example, with selected store s2,
     * [{s1,a},{"",b},{s1,c}] gives [s1:[a,c], s2:[b]]. A null or empty input gives an empty list.
     */
    public static List<ReqStore> buildStoreGroup(List<ReqWare4H> req4Hs) {
        Map<String, List<ReqWare>> storeMap = new LinkedHashMap<>();
        if (req4Hs != null && req4Hs.size() > 0) {
            for (ReqWare4H req4H : req4Hs) {
                String erpStoreId = req4H.storeId;
                if (StringUtil.isEmpty(erpStoreId)) {
                    erpStoreId = GAStorageHelper.getSelectStoreId();
                }
                if (req4H.count <= 0) {
                    req4H.count = 1;
                }
                if (storeMap.containsKey(erpStoreId)) {
                    List<ReqWare> reqWareList = storeMap.get(erpStoreId);
                    reqWareList.add(new ReqWare(req4H.sku, req4H.suitId, req4H.count, 1));
                } else {
                    List<ReqWare> reqWareList = new ArrayList<>();
                    reqWareList.add(new ReqWare(req4H.sku, req4H.suitId, req4H.count, 1));
                    storeMap.put(erpStoreId, reqWareList);
                }
            }
        }
        List<ReqStore> storeGrounp = new ArrayList<>();
        Iterator<Map.Entry<String, List<ReqWare>>> entries = storeMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, List<ReqWare>> entry = entries.next();
            ReqStore store = new ReqStore();
            store.erpStoreId = entry.getKey();
            store.wares = entry.getValue();
            storeGrounp.add(store);
        }

        return storeGrounp;
    }

    private CartWareParam buildCartWareParam(List<ReqStore> storeGroup) {
        return buildCartWareParam(storeGroup, 0, 0);
    }

    /**
     * The cart id is read from CartId storage on every request, so it reflects the latest
     * saveCartId or clearCartId. Any parse failure leaves the remaining coordinates at 0. If the
     * longitude parses but the latitude does not, the request carries the real longitude with
     * latitude 0.
     */
    private CartWareParam buildCartWareParam(List<ReqStore> storeGroup, int operation, int simple) {
        String cartId = CartId.getInstance(mContext).getCartId();
        double deliveryLng = 0, deliveryLat = 0;
        try {
            deliveryLng = Double.parseDouble(GAStorageHelper.getDeliveryLongitude());
            deliveryLat = Double.parseDouble(GAStorageHelper.getDeliveryLatitude());
        } catch (Exception e) {
            e.printStackTrace();
        }
        CartWareParam param = new CartWareParam(storeGroup, cartId, deliveryLng, deliveryLat);
        param.operation = operation;
        param.simple = simple;

        return param;
    }

    private void saveCartId(String cartId) {
        // The id is stored only for anonymous carts, meaning not logged in or logged in through
        // the unbind-phone type, and only when it is non-empty. Otherwise the stored id is left
        // unchanged.
        boolean isAnonymous = !UserManagerRunService.getInstance().isLogin() || UserManagerRunService.getInstance().isUnbindPhoneLoginType();
        if (isAnonymous && !TextUtils.isEmpty(cartId)) {
            CartId.getInstance(mContext).saveCartId(cartId);
        }
    }

    private void clearCartId() {
        CartId.getInstance(mContext).clearCartId();
    }

    /**
     * Keeps the local count and the MainRunService count equal; both are written together.
     */
    private void updateCartCount(int count) {
        mCartCount = count;
        MainRunService.getInstance().setCartCount(count);
    }

    /**
     * Both maps are cleared first, so after this call they hold only what this response lists. A
     * null response or one without rangeGroup leaves them empty. businessGroup, storeGroup and
     * non-suit wares lists are read without null checks; only a missing wareGroup is skipped.
     */
    private void cacheCart(RespCart respCart) {
        mCacheStoreWareMap.clear();
        mCacheStoreSuitMap.clear();
        if (respCart != null && respCart.rangeGroup != null) {
            for (int i = 0; i < respCart.rangeGroup.size(); i++) {
                RespCartRangeGroup rangeGroup = respCart.rangeGroup.get(i);
                for (int j = 0; j < rangeGroup.businessGroup.size(); j++) {
                    RespCartBusiness cartBusiness = rangeGroup.businessGroup.get(j);
                    for (int m = 0; m < cartBusiness.storeGroup.size(); m++) {
                        RespCartStore cartStore = cartBusiness.storeGroup.get(m);
                        if (cartStore.wareGroup == null) {
                            continue;
                        }
                        for (int n = 0; n < cartStore.wareGroup.size(); n++) {
                            RespCartWareGroup wareGroup = cartStore.wareGroup.get(n);
                            // A suit group is cached once under its suitId with suitCount. In a
                            // non-suit group, only wares whose promotionSkuType is 1 are cached.
                            // readCheck is true in both cases, so the server's checked flag
                            // overwrites the cached one.
                            if (wareGroup.isSuit) {
                                cacheCartWare(cartStore.storeId, wareGroup.suitId, wareGroup.suitCount, wareGroup.checked, true, true);
                            } else {
                                for (int k = 0; k < wareGroup.wares.size(); k++) {
                                    RespCartWare cartWare = wareGroup.wares.get(k);
                                    if (cartWare.promotionSkuType == 1) {
                                        cacheCartWare(cartStore.storeId, cartWare.sku, cartWare.count, cartWare.checked, true, false);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Merges without clearing, so wares missing from data.wares keep their old cached counts. New
     * entries get checked 1 and existing entries keep their flag.
     */
    private void cacheSimpleCart(String storeId, RespCart data) {
        if (data == null || data.wares == null) {
            return;
        }
        for (RespCartSimpleWare simpleWare : data.wares) {
            cacheCartWare(storeId, simpleWare.sku, simpleWare.count, 1, false, false);
        }
    }

    /**
     * Updates the entry for this store if there is one, otherwise appends a new entry and creates
     * the list on first use. checked is written only when readCheck is set, and a new entry
     * without readCheck gets 1. The id goes into suitId or sku depending on isSuit.
     */
    private void cacheCartWare(String storeId, String sku, int count, int checked, boolean readCheck, boolean isSuit) {
        List<CacheStoreWare> storeWareList = isSuit ? mCacheStoreSuitMap.get(sku) : mCacheStoreWareMap.get(sku);
        boolean hitCacheStore = false;
        if (storeWareList != null) {
            for (CacheStoreWare nextWare : storeWareList) {
                if (TextUtils.equals(storeId, nextWare.storeId)) {
                    hitCacheStore = true;
                    nextWare.count = count;
                    if (readCheck) {
                        nextWare.checked = checked;
                    }
                    break;
                }
            }
        }
        if (!hitCacheStore) {
            CacheStoreWare cacheStoreWare = new CacheStoreWare();
            cacheStoreWare.storeId = storeId;
            cacheStoreWare.count = count;
            if (isSuit) {
                cacheStoreWare.suitId = sku;
            } else {
                cacheStoreWare.sku = sku;
            }
            if (readCheck) {
                cacheStoreWare.checked = checked;
            } else {
                cacheStoreWare.checked = 1;
            }
            if (storeWareList == null) {
                storeWareList = new ArrayList<>();
                if (isSuit) {
                    mCacheStoreSuitMap.put(sku, storeWareList);
                } else {
                    mCacheStoreWareMap.put(sku, storeWareList);
                }
            }
            storeWareList.add(cacheStoreWare);
        }
    }

    /**
     * Returns null until the first full-cart response has been handled.
     */
    public RespCart getCachedRespCart() {
        return cachedRespCart;
    }


    /**
     * Returns whatever GsonUtil parses, cast to a list of ReqStore; callers treat null as no
     * request to send.
     */
    private List<ReqStore> storeGroupFromJson(String json) {
        return (List<ReqStore>) GsonUtil.fromJson(json, new TypeToken<List<ReqStore>>() {
        }.getType());
    }

    /**
     * Turns a JSON list of ReqWare4H into the grouped ReqStore JSON that the list add methods
     * accept. Parsing uses a fresh Gson, while the output goes through GsonUtil.
     */
    @ServiceMethod
    public String jsonToGroupJson(String suitsJson) {
        List<ReqStore> result = buildStoreGroup((List<ReqWare4H>) new Gson().fromJson(suitsJson, new TypeToken<List<ReqWare4H>>() {
        }.getType()));
        return GsonUtil.toJson(result);
    }

}
