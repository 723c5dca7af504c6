/*
 * Keeps the shopping cart in step with the server. Each public method builds a store-grouped
 * request body and posts it to an add, update, remove or cart-info endpoint. On reply it saves the
 * cart id and the badge count and fills a per-store lookup of item quantities, then announces the
 * change on the EventBus and sends a statistics event. A full reply with range groups rebuilds the
 * lookup from scratch, while a compact reply listing only the touched items patches it in place.
 * The lookup answers getWareCount and supplies the checked flag and current count that the one-tap
 * add and decrement calls read, so those calls depend on an earlier reply having filled it. Every
 * request failure posts a CartErrorEvent, and add failures also show a toast.
 */
package com.wm.priberix.pages.shopcart;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.priberix.address.preference.Addr;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.live.event.LiveCartEvent;
import com.priberix.run.annotation.ServiceClass;
import com.priberix.run.annotation.ServiceMethod;
import com.wm.priberix.business.cache.StoreCache;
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
import com.wm.priberix.business.event.CartErrorEvent;
import com.wm.priberix.business.event.CartUpdateEvent;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.CartWareParam;
import com.wm.priberix.business.stat.StatReporter;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.shopcart.a.OrderTrackData;
import com.wm.priberix.pages.shopcart.unrange.CartUnrangeDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 在线商城业务管理
 */
@ServiceClass
public class CartManager {

    /**
     * The single shared instance, created lazily under the class lock in getInstance.
     */
    private static CartManager mInstance;

    /**
     * Badge total from the latest successful reply. Compact replies supply cart.count and full
     * replies supply cart.wareCount. It stays 0 until a reply arrives.
     */
    private int mCartCount;

    /**
     * Application context, used for toasts, statistics and the stored logged-out cart id.
     */
    private Context mContext;

    /**
     * Lookup for plain wares: sku maps to one OrderTrackData per store. In each entry, title holds
     * the store id, subtitle the sku, count the quantity and type the checked flag. cacheCart
     * rebuilds it, and cacheSimpleCart and cacheCartWare patch it.
     */
    private Map<String, List<OrderTrackData>> mCacheStoreWareMap = new HashMap<String, List<OrderTrackData>>();

    /**
     * Same layout as the ware lookup but keyed by suit id, with the suit id kept in desc instead
     * of subtitle.
     */
    private Map<String, List<OrderTrackData>> mCacheStoreSuitMap = new HashMap<String, List<OrderTrackData>>();

    private CartManager(Context context) {
        mContext = context;
    }

    /**
     * Synchronized so that two first callers cannot create two instances. Only the first caller's
     * context is used, reduced to its application context; later context arguments are ignored.
     */
    public static synchronized CartManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CartManager(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Quantity of a plain ware in the given store as last cached, or 0 when nothing is cached; an
     * empty storeId means the current store. Example: the ware lookup holds "A" -> [{title "s1",
     * count 3}], so ("s1","A") returns 3 and ("s2","A") returns 0.
     */
    @ServiceMethod
    public int getWareCount(String storeId, String sku) {
        OrderTrackData data = getCacheStoreWare(storeId, sku, false);
        return (data != null ? data.count : 0);
    }

    /**
     * Linear scan of the per-store entries under one key. An entry matches when its title equals
     * storeId by TextUtils.equals. Returns null when either the key or the store is absent.
     */
    private OrderTrackData getCacheStoreWare(String storeId, String sku, boolean isSuit) {
        if (TextUtils.isEmpty(storeId)) {
            storeId = StoreManager.getInstance().getStoreId();
        }
        // isSuit chooses which lookup is searched; the key is whatever id is passed as sku.
        List<OrderTrackData> dataList = isSuit ? mCacheStoreSuitMap.get(sku) : mCacheStoreWareMap.get(sku);
        if (dataList != null) {
            for (OrderTrackData data : dataList) {
                if (TextUtils.equals(data.title, storeId)) {
                    return data;
                }
            }
        }
        return null;
    }

    /**
     * Returns the stored badge total; no request is made and no cache is read.
     */
    @ServiceMethod
    public int getWareCount() {
        return mCartCount;
    }

    /**
     * One-tap add of a single sku, or of a suit when suitId is non-empty, with count as the
     * quantity sent. The reply decides the path. With rangeGroup null it is a compact reply, and
     * only the touched item is patched into the lookup. Otherwise it is a full cart, which
     * replaces the lookup and becomes cachedRespCart. A reply with out-of-range data opens the
     * unrange dialog and is reported as a failed add.
     */
    @ServiceMethod
    public void sendAddToCartSimpleReq(String storeId, final String sku, final String suitId, final int count, final String eventId, final String eventLabel, final String storeType) {
        if (TextUtils.isEmpty(storeId)) {
            storeId = StoreManager.getInstance().getStoreId();
        }
        // Final copy so the callbacks can tag events with the resolved store id.
        final String sendStoreId = storeId;
        OrderTrackData data = getCacheStoreWare(storeId, sku, !StringUtil.isEmpty(suitId));
        // A cached ware keeps its checked flag; a ware not yet cached is added checked.
        final int checked = (data != null ? data.type : 1);
        CartWareParam request = buildCartWareParam(buildStoreGroup(sku, suitId, count, checked, storeId));
        RequestManager.getInstance().post(ApiConfig.AddToCartSimpleUrls.addToCartBySimpleUrl, request.toJsonString(), RespCart.class,
                                          new RequestListener() {

                                              @Override
                                              public void onSuccess(Object object) {
                                                  RespCart cart = (RespCart) object;
                                                  // Out-of-range reply: the call ends before the cart
                                                  // id, badge or lookup change. The live event names
                                                  // the item by suitId when present, otherwise by sku.
                                                  if (handleRespErrorCart(cart, eventId)) {
                                                      EventBus.getDefault().post(
                                                              new CartErrorEvent("", "", CartErrorEvent.TYPE_ADD, eventId, eventLabel));
                                                      EventBus.getDefault().post(new LiveCartEvent(sendStoreId, StringUtil.isEmpty(suitId) ? sku : suitId,
                                                                                                   LiveCartEvent.TYPE_ADD_FAIL));
                                                      return;
                                                  }
                                                  // Compact reply: the badge comes from cart.count
                                                  // here, not wareCount.
                                                  if (cart.rangeGroup == null) {
                                                      saveCartId(cart.cartId);
                                                      updateCartCount(cart.count);
                                                      // Suits are written with the count that was sent,
                                                      // because only plain wares are read from the compact
                                                      // reply. isFit false keeps an existing entry's
                                                      // checked flag and gives a new entry 1.
                                                      if (!StringUtil.isEmpty(suitId)) {
                                                          cacheCartWare(sendStoreId, suitId, count, checked, false, true);
                                                      } else {
                                                          cacheSimpleCart(sendStoreId, cart);
                                                      }
                                                      // The update event carries no cart and false, unlike
                                                      // the full-reply branch, which attaches the cart.
                                                      EventBus.getDefault().post(new CartUpdateEvent(null, CartUpdateEvent.TYPE_ADD, false, eventId, eventLabel));
                                                      EventBus.getDefault().post(new LiveCartEvent(sendStoreId, suitId, LiveCartEvent.TYPE_ADD));
                                                      // Success statistics use the caller's event id,
                                                      // label and store type, with "0000" as the result
                                                      // code and the sent count as the last field.
                                                      StatReporter
                                                              .sendFullEvent(mContext, eventId, "0000", "", sku, eventLabel, "", "", storeType,
                                                                             String.valueOf(count));
                                                  } else {
                                                      // Full reply: stored as cachedRespCart, badge from
                                                      // wareCount, lookup rebuilt. A TYPE_UPDATE event
                                                      // tagged with the store and cause 1 is posted before
                                                      // a TYPE_ADD event carrying the same cart.
                                                      cachedRespCart = cart;
                                                      saveCartId(cart.cartId);
                                                      updateCartCount(cart.wareCount);
                                                      cacheCart(cart);
                                                      CartUpdateEvent event = new CartUpdateEvent(cart, CartUpdateEvent.TYPE_UPDATE, true);
                                                      event.setCauseByStoreInfo(sendStoreId, 1);
                                                      EventBus.getDefault().post(event);
                                                      EventBus.getDefault().post(new LiveCartEvent(sendStoreId, suitId, LiveCartEvent.TYPE_ADD));
                                                      EventBus.getDefault().post(new CartUpdateEvent(cart, CartUpdateEvent.TYPE_ADD, true));
                                                      // This branch reports under event id "15" with store
                                                      // type "1" rather than the caller's event id and
                                                      // store type.
                                                      StatReporter
                                                              .sendFullEvent(mContext, "15", "0000", "", sku, "", "", "", "1",
                                                                             String.valueOf(count));
                                                  }
                                              }

                                              @Override
                                              public void onLoading() {

                                              }

                                              @Override
                                              public void onError(String code, String message) {
                                                  // The server message is shown. Failure then goes to
                                                  // the bus, to StatReporter with the server code, and
                                                  // to the third-party statistics API.
                                                  ToastUtil.showAlertToast(mContext, message, Toast.LENGTH_SHORT);
                                                  EventBus.getDefault().post(new CartErrorEvent(code, message, CartErrorEvent.TYPE_ADD, eventId, eventLabel));
                                                  EventBus.getDefault().post(new LiveCartEvent(sendStoreId, suitId, LiveCartEvent.TYPE_ADD_FAIL));
                                                  StatReporter.sendFullEvent(mContext, eventId, String.valueOf(code), "", sku, eventLabel, "", "", storeType,
                                                                             String.valueOf(count));
                                                  ThrdStatisticsAPI.onEvent(mContext, "all_add_cart_failed");
                                              }
                                          }
                                         );
    }


    /**
     * Overload without a result listener.
     */
    public void sendAddToCartListReq(List<ReqStore> storeGroup, final String eventId, final String eventLabel, final String storeType) {
        sendAddToCartListReq(storeGroup, eventId, eventLabel, storeType, null);
    }

    /**
     * 获取传递的sku信息
     *
     * @return <1>sku序列；<2>商品个数；
     */
    private Pair<String, Integer> getSkuString(List<ReqStore> storeGroup) {
        // Joins each ware's sku, or its suit id when the sku is empty, into one comma-separated
        // list and counts the ids. Wares with neither id are skipped and not counted. Example:
        // {sku "A"}, {suitId "S1"}, {both empty} give ("A,S1", 2). A null or empty group gives
        // ("", 0).
        final StringBuilder sb = new StringBuilder();
        int refNumber = 0;
        if (storeGroup != null && storeGroup.size() > 0) {
            for (ReqStore storeItem : storeGroup) {
                if (storeItem.wares != null && storeItem.wares.size() > 0) {
                    for (ReqWare wareItem : storeItem.wares) {
                        if (StringUtil.isEmpty(wareItem.sku) && StringUtil.isEmpty(wareItem.suitId)) {
                            continue;
                        }
                        // Separator only between ids, so there is no leading or trailing comma.
                        if (sb.length() > 0) {
                            sb.append(SKU_SEPERATOR);
                        }
                        if (!StringUtil.isEmpty(wareItem.sku)) {
                            sb.append(wareItem.sku);
                            refNumber += 1;
                        } else if (!StringUtil.isEmpty(wareItem.suitId)) {
                            sb.append(wareItem.suitId);
                            refNumber += 1;
                        }
                    }
                }
            }
        }
        return new Pair<String, Integer>(sb.toString(), refNumber);
    }

    /**
     * Adds several wares, possibly across stores, in one request. Any reply without out-of-range
     * data is handled as a full cart. The optional listener gets a fixed success text or the
     * server error, and it is not called when the reply opens the unrange dialog.
     */
    public void sendAddToCartListReq(List<ReqStore> storeGroup, final String eventId, final String eventLabel, final String storeType, final RequestListener<String> requestListener) {
        CartWareParam request = buildCartWareParam(storeGroup);
        // The id list and count are computed before posting, so the callbacks report exactly what
        // was sent.
        final String refSkusStr = getSkuString(storeGroup).first;
        final int refNumber = getSkuString(storeGroup).second;
        RequestManager.getInstance().post(ApiConfig.AddToCartUrls.addToCartUrl, request.toJsonString(), RespCart.class, new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                RespCart cart = (RespCart) object;
                if (handleRespErrorCart(cart, eventId)) {
                    EventBus.getDefault().post(new CartErrorEvent("", "", CartErrorEvent.TYPE_ADD, eventId, eventLabel));
                    return;
                }
                if (null != requestListener) {
                    // The listener hears of success before the caches and badge are refreshed.
                    requestListener.onSuccess("加购成功");
                }
                cachedRespCart = cart;
                saveCartId(cart.cartId);
                updateCartCount(cart.wareCount);
                cacheCart(cart);
                CartUpdateEvent event = new CartUpdateEvent(cart, CartUpdateEvent.TYPE_ADD, true);
                EventBus.getDefault().post(event);
                // Statistics carry the id list and the number of ids, for example "A,S1" and "2".
                StatReporter.sendFullEvent(mContext, eventId, "0000", "", refSkusStr, eventLabel, "", "", storeType, refNumber+"");
            }

            @Override
            public void onLoading() {

            }

            @Override
            public void onError(String code, String message) {
                ToastUtil.showAlertToast(mContext, message, Toast.LENGTH_SHORT);
                // This error event carries no event id or label, unlike the single-ware add.
                EventBus.getDefault().post(new CartErrorEvent(code, message, CartErrorEvent.TYPE_ADD));
                StatReporter.sendFullEvent(mContext, eventId, String.valueOf(code), "", refSkusStr, eventLabel, "", "", storeType, "");
                if (null != requestListener) {
                    requestListener.onError(code, message);
                }
            }
        });
    }

    /**
     * Uses the same endpoint as sendAddToCartListReq, with three differences. The reply is not
     * checked for out-of-range data. The update event asks for an animation and is tagged with the
     * caller's store and cause type. Statistics leave the item count empty.
     */
    public void sendAddToCartListReqForMultiSku(List<ReqStore> storeGroup, final String storeId, final int causeByType, final String eventId, final String eventLabel, final String storeType, final RequestListener<String> requestListener) {
        CartWareParam request = buildCartWareParam(storeGroup);
        final String refSkusStr = getSkuString(storeGroup).first;
        RequestManager.getInstance().post(ApiConfig.AddToCartUrls.addToCartUrl, request.toJsonString(), RespCart.class,
                                          new RequestListener() {
                                              @Override
                                              public void onSuccess(Object object) {
                                                  RespCart cart = (RespCart) object;
                                                  if (null != requestListener) {
                                                      requestListener.onSuccess("加购成功");
                                                  }
                                                  cachedRespCart = cart;
                                                  saveCartId(cart.cartId);
                                                  updateCartCount(cart.wareCount);
                                                  cacheCart(cart);
                                                  CartUpdateEvent event = new CartUpdateEvent(cart, CartUpdateEvent.TYPE_ADD, true);
                                                  event.isNeedAnima = true;
                                                  event.setCauseByStoreInfo(storeId, causeByType);
                                                  EventBus.getDefault().post(event);
                                                  StatReporter.sendFullEvent(mContext, eventId, "0000", "", refSkusStr, eventLabel, "", "", storeType, "");
                                              }

                                              @Override
                                              public void onLoading() {

                                              }

                                              @Override
                                              public void onError(String code, String message) {
                                                  ToastUtil.showAlertToast(mContext, message, Toast.LENGTH_SHORT);
                                                  EventBus.getDefault().post(new CartErrorEvent(code, message, CartErrorEvent.TYPE_ADD));
                                                  StatReporter.sendFullEvent(mContext, eventId, String.valueOf(code), "", refSkusStr, eventLabel, "", "", storeType, "");
                                                  if (null != requestListener) {
                                                      requestListener.onError(code, message);
                                                  }
                                              }
                                          }
                                         );
    }

    /**
     * Returns true whenever the reply carries out-of-range data, even when there is no top page
     * and no dialog appears. A dialog still showing is refreshed with the new cart instead of
     * opening a second one. Otherwise a new dialog is built on the top page's context.
     */
    private boolean handleRespErrorCart(RespCart cart, String eventId) {
        if (cart.errData != null && cart.errData.hasUnrangeData()) {
            if (null != GANavigator.getInstance() && null != GANavigator.getInstance().getTopPage()) {
                Context context = GANavigator.getInstance().getTopPage().getContext();
                if (null != deliveryTimeDialog && deliveryTimeDialog.isShowing()) {
                    deliveryTimeDialog.updateCart(cart);
                } else {
                    deliveryTimeDialog = new CartUnrangeDialog(context, cart, eventId);
                    deliveryTimeDialog.show();
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * The unrange dialog last opened; it is reused while it is showing.
     */
    private CartUnrangeDialog deliveryTimeDialog;

    /**
     * Fetches the whole cart with no store group and refreshes every cache from it. With
     * reportStat, it sends event "1" when range groups exist, "2" when there are none, and "3" on
     * failure.
     */
    public void getCart(final boolean reportStat) {
        CartWareParam request = buildCartWareParam(null);
        RequestManager.getInstance().post(ApiConfig.CartInfoUrls.cartInfoUrl, request.toJsonString(), RespCart.class,
                                          new RequestListener() {
                                              @Override
                                              public void onSuccess(Object object) {
                                                  RespCart cart = (RespCart) object;
                                                  // When the server reports a merge, the stored
                                                  // logged-out cart id is dropped instead of saved.
                                                  if (cart.merge) {
                                                      clearCartId();
                                                  } else {
                                                      saveCartId(cart.cartId);
                                                  }
                                                  updateCartCount(cart.wareCount);
                                                  cachedRespCart = cart;
                                                  cacheCart(cart);
                                                  EventBus.getDefault().post(new CartUpdateEvent(cart, CartUpdateEvent.TYPE_GET, true));
                                                  if (reportStat) {
                                                      if (cart.rangeGroup != null && cart.rangeGroup.size() > 0) {
                                                          StatReporter.sendEvent(mContext, "1");
                                                      } else {
                                                          StatReporter.sendEvent(mContext, "2");
                                                      }
                                                  }
                                              }

                                              @Override
                                              public void onError(String code, String message) {
                                                  EventBus.getDefault().post(new CartErrorEvent(code, message, CartErrorEvent.TYPE_GET));
                                                  if (reportStat) {
                                                      StatReporter.sendEvent(mContext, "3");
                                                  }
                                              }

                                              @Override
                                              public void onLoading() {

                                              }
                                          }
                                         );
    }

    /**
     * Changes one ware's quantity and checked flag in one store. causeByType is passed through to
     * tag the update event.
     */
    public void sendUpdateCartReqWithStatistics(String sku, String suitId, int count, int checked, String storeId, final int causeByType, final String storeType) {
        CartWareParam request = buildCartWareParam(buildStoreGroup(sku, suitId, count, checked, storeId));
        sendUpdateCartReqWithStatistics(request, storeId, sku, causeByType, storeType, null);
    }

    /**
     * Updates a list of wares under a promotion id, with operation and simple sent in the request
     * body. The current business code is used as the cause type. When simple is 1 no update event
     * is posted, so the callback is the only notification.
     */
    public void sendUpdateCartReqListWithStatistics(List<ReqWare> wareList, String proId, int operation, int simple, String sku, String storeId, String storeType, CartUpdateCallback updateCallback) {
        CartWareParam param = buildCartWareParam(buildStoreGroup(wareList, storeId, proId), operation, simple);
        sendUpdateCartReqWithStatistics(param, storeId, sku, StoreManager.getInstance().getBusinessCode(), storeType, updateCallback);
    }



    /**
     * Shared update path. An empty storeId falls back to the current store when tagging the event.
     * Every success replaces cachedRespCart and rebuilds the lookup, and the callback runs before
     * the event. Statistics use event id "15" on success and failure alike.
     */
    private void sendUpdateCartReqWithStatistics(final CartWareParam request, String storeId, final String sku, final int causeByType, final String storeType, final CartUpdateCallback updateCallback) {
        final String sendStoreId = (TextUtils.isEmpty(storeId) ? StoreManager.getInstance().getStoreId() : storeId);
        RequestManager.getInstance().post(ApiConfig.UpdateCartItemUrls.updateCartItemUrl, request.toJsonString(), RespCart.class,
                                          new RequestListener() {
                                              @Override
                                              public void onSuccess(Object object) {
                                                  RespCart cart = (RespCart) object;
                                                  cachedRespCart = cart;
                                                  saveCartId(cart.cartId);
                                                  updateCartCount(cart.wareCount);
                                                  cacheCart(cart);
                                                  if (updateCallback != null) {
                                                      updateCallback.onCartUpdated();
                                                  }
                                                  // simple 模式下不发送购物车更新事件
                                                  if (request.simple != 1){
                                                    CartUpdateEvent event = new CartUpdateEvent(cart, CartUpdateEvent.TYPE_UPDATE, true);
                                                    event.setCauseByStoreInfo(sendStoreId, causeByType);
                                                    EventBus.getDefault().post(event);
                                                  }
                                                  StatReporter.sendFullEvent(mContext, "15", "0000", "", sku, "", "", "", storeType, "");
                                              }

                                              @Override
                                              public void onLoading() {

                                              }

                                              @Override
                                              public void onError(String code, String message) {
                                                  EventBus.getDefault().post(new CartErrorEvent(code, message, CartErrorEvent.TYPE_UPDATE));
                                                  StatReporter.sendFullEvent(mContext, "15", String.valueOf(code), "", sku, "", "", "", storeType, "");
                                              }
                                          }
                                         );
    }

    /**
     * Sends a prepared store group to the update endpoint without statistics. The event is tagged
     * with storeId exactly as given, with no fallback to the current store.
     */
    public void sendUpdateCartReq(String storeId, final int causeStore, List<ReqStore> wareList) {
        CartWareParam request = buildCartWareParam(wareList);
        RequestManager.getInstance().post(ApiConfig.UpdateCartItemUrls.updateCartItemUrl, request.toJsonString(), RespCart.class,
                                          new RequestListener() {
                                              @Override
                                              public void onSuccess(Object object) {
                                                  RespCart cart = (RespCart) object;
                                                  cachedRespCart = cart;
                                                  saveCartId(cart.cartId);
                                                  updateCartCount(cart.wareCount);
                                                  cacheCart(cart);
                                                  CartUpdateEvent event = new CartUpdateEvent(cart, CartUpdateEvent.TYPE_UPDATE, true);
                                                  event.setCauseByStoreInfo(storeId, causeStore);
                                                  EventBus.getDefault().post(event);
                                              }

                                              @Override
                                              public void onLoading() {

                                              }

                                              @Override
                                              public void onError(String code, String message) {
                                                  EventBus.getDefault().post(new CartErrorEvent(code, message, CartErrorEvent.TYPE_UPDATE));
                                              }
                                          }
                                         );
    }

    /**
     * One-tap decrement of a sku or suit. The quantity sent is the cached count minus one, and the
     * checked flag is the cached one. Nothing is sent when the item is not cached, so this relies
     * on an earlier reply having filled the lookup.
     */
    @ServiceMethod
    public void sendUpdateCartSimpleReq(String storeId,final String sku, final String suitId, final String eventId, final String eventLabel) {
        if (TextUtils.isEmpty(storeId)) {
            storeId = StoreManager.getInstance().getStoreId();
        }
        final String sendStoreId = storeId;
        OrderTrackData data = getCacheStoreWare(storeId, sku, !StringUtil.isEmpty(suitId));
        if (data != null) {
            // Example: cached 2 sends 1 and cached 1 sends 0. Cached 0 gives -1, which fails the
            // check below, so no request is made.
            final int count = data.count - 1;
            final int checked = data.type;
            if (count >= 0) {
                CartWareParam request = buildCartWareParam(buildStoreGroup(sku, suitId, count, checked, storeId));
                RequestManager.getInstance().post(ApiConfig.UpdateCartSimpleUrls.updateCartItemBySimpleUrl, request.toJsonString(), RespCart.class,
                                                  new RequestListener() {

                                                      @Override
                                                      public void onSuccess(Object object) {
                                                          final RespCart cart = (RespCart) object;
                                                          // 修改数量，不需要处理购物车的， 只需要保存车Id 、更新购物车数量、 统计埋点
                                                          if (cart.rangeGroup == null) {
                                                              saveCartId(cart.cartId);
                                                              updateCartCount(cart.count);
                                                              // At zero the compact reply may list no wares. A
                                                              // ware with count 0 is then added, so that
                                                              // cacheSimpleCart writes 0 into the lookup instead
                                                              // of leaving the old count. Example: cached 1, sent
                                                              // 0, empty wares, and getWareCount now returns 0.
                                                              if (count == 0 && (cart.wares == null || cart.wares.isEmpty())){
                                                                  List<RespCartSimpleWare> simpleWares = new ArrayList<RespCartSimpleWare>();
                                                                  RespCartSimpleWare simpleWare = new RespCartSimpleWare();
                                                                  simpleWare.sku = sku;
                                                                  simpleWare.count = count;
                                                                  simpleWares.add(simpleWare);
                                                                  cart.wares = simpleWares;
                                                              }
                                                              if (!StringUtil.isEmpty(suitId)) {
                                                                  cacheCartWare(sendStoreId, suitId, count, checked, false, true);
                                                              } else {
                                                                  cacheSimpleCart(sendStoreId, cart);
                                                              }
                                                              // The update event carries no cart and false,
                                                              // matching the compact add path.
                                                              EventBus.getDefault().post(new CartUpdateEvent(null, CartUpdateEvent.TYPE_UPDATE, false));
                                                              EventBus.getDefault().post(new LiveCartEvent(sendStoreId, suitId, LiveCartEvent.TYPE_UPDATE));
                                                              // Decrement statistics always use store type "2".
                                                              StatReporter
                                                                      .sendFullEvent(mContext, eventId, "0000", "", sku, eventLabel, "", "", "2", "");
                                                          } else {
                                                              // Full reply: same handling as the full-reply branch
                                                              // of the one-tap add, but posted as TYPE_UPDATE
                                                              // only.
                                                              cachedRespCart = cart;
                                                              saveCartId(cart.cartId);
                                                              updateCartCount(cart.wareCount);
                                                              cacheCart(cart);
                                                              CartUpdateEvent event = new CartUpdateEvent(cart, CartUpdateEvent.TYPE_UPDATE, true);
                                                              event.setCauseByStoreInfo(sendStoreId, 1);
                                                              EventBus.getDefault().post(event);
                                                              EventBus.getDefault().post(new LiveCartEvent(sendStoreId, suitId, LiveCartEvent.TYPE_UPDATE));
                                                              StatReporter.sendFullEvent(mContext, "15", "0000", "", sku, "", "", "", "2", "");
                                                          }
                                                      }

                                                      @Override
                                                      public void onLoading() {

                                                      }

                                                      @Override
                                                      public void onError(String code, String message) {
                                                          EventBus.getDefault().post(new CartErrorEvent(code, message, CartErrorEvent.TYPE_UPDATE));
                                                          EventBus.getDefault().post(new LiveCartEvent(sendStoreId, suitId, LiveCartEvent.TYPE_UPDATE_FAIL));
                                                          StatReporter.sendFullEvent(mContext, eventId, String.valueOf(code), "", sku, eventLabel, "", "", "2", "");
                                                      }
                                                  }
                                                 );
            }
        }
    }

    /**
     * Removes one ware with cause -1, default event id "15" and no toast.
     */
    public void deleteWare(String sku, String suitId, int count, int checked, String storeId) {
        sendDeleteCartReq(storeId, -1, buildStoreGroup(sku, suitId, count, checked, storeId));
    }

    /**
     * skuType 0 sends a plain ware. Any other value puts skuType and proId on the ware and proId
     * on its store as well.
     */
    public void deleteWare(String sku, String suitId, int count, int checked, String storeId, int causeByType, int skuType,String proId) {
        if (skuType == 0){
            sendDeleteCartReq(storeId, causeByType, buildStoreGroup(sku, suitId, count, checked, storeId));
        } else {
            ReqWare ware = new ReqWare(sku, suitId, count, checked);
            ware.skuType = skuType;
            ware.proId = proId;
            List<ReqWare> wareList = new ArrayList<ReqWare>();
            wareList.add(ware);
            sendDeleteCartReq(storeId, causeByType, buildStoreGroup(wareList,storeId,proId));
        }

    }

    /**
     * Uses event id "15" and never shows the success toast.
     */
    public void sendDeleteCartReq(final String storeId, final int causeByType, List<ReqStore> storeGroup) {
        sendDeleteCartReq("15", storeId, causeByType, storeGroup, false);
    }

    /**
     * Removes the wares in the group. Every success rebuilds the caches from the full reply and
     * posts a TYPE_DELETE event tagged with store and cause. With isShowToast, the server's
     * deleteSuccessMsg is shown when non-empty. Statistics use store type "6", and on failure the
     * id list and count are left empty.
     */
    public void sendDeleteCartReq(final String eventId, final String storeId, final int causeByType, List<ReqStore> storeGroup, final boolean isShowToast) {
        CartWareParam request = buildCartWareParam(storeGroup);
        final String refSkusStr = getSkuString(storeGroup).first;
        final int refNumber = getSkuString(storeGroup).second;
        RequestManager.getInstance().post(ApiConfig.RemoveCartItemUrls.removeCartItemUrl, request.toJsonString(), RespCart.class,
                                          new RequestListener() {
                                              @Override
                                              public void onSuccess(Object object) {
                                                  RespCart cart = (RespCart) object;
                                                  cachedRespCart = cart;
                                                  saveCartId(cart.cartId);
                                                  updateCartCount(cart.wareCount);
                                                  cacheCart(cart);
                                                  if (isShowToast && !StringUtil.isEmpty(cart.deleteSuccessMsg)) {
                                                      ToastUtil.showSuccessToast(mContext, cart.deleteSuccessMsg, Toast.LENGTH_SHORT);
                                                  }
                                                  CartUpdateEvent event = new CartUpdateEvent(cart, CartUpdateEvent.TYPE_DELETE, true);
                                                  event.setCauseByStoreInfo(storeId, causeByType);
                                                  EventBus.getDefault().post(event);
                                                  StatReporter.sendFullEvent(mContext, eventId, "0000", "", refSkusStr, "", "", "", "6", refNumber + "");
                                              }

                                              @Override
                                              public void onLoading() {

                                              }

                                              @Override
                                              public void onError(String code, String message) {
                                                  EventBus.getDefault().post(new CartErrorEvent(code, message, CartErrorEvent.TYPE_DELETE));
                                                  StatReporter.sendFullEvent(mContext, eventId, String.valueOf(code), "", "", "", "", "", "6", "");
                                              }
                                          }
                                         );
    }


    /**
     * Wraps one ware in a one-store group with no promotion id.
     */
    public static List<ReqStore> buildStoreGroup(String sku, String suitId, int count, int checked, String storeId) {
        ReqWare wareInCart = new ReqWare(sku, suitId, count, checked);
        List<ReqWare> wareList = new ArrayList<ReqWare>();
        wareList.add(wareInCart);
        return buildStoreGroup(wareList, storeId, null);
    }

    /**
     * Always returns a list with exactly one store. The given ware list is attached as is, and an
     * empty storeId becomes the current store.
     */
    public static List<ReqStore> buildStoreGroup(List<ReqWare> wareList, String storeId,String proId) {
        ReqStore storeInCart = new ReqStore();
        storeInCart.erpStoreId = (StringUtil.isEmpty(storeId) ? StoreManager.getInstance().getStoreId() : storeId);
        storeInCart.wares = wareList;
        storeInCart.proId = proId;

        List<ReqStore> storeGroup = new ArrayList<ReqStore>();
        storeGroup.add(storeInCart);
        return storeGroup;
    }

    /**
     * Groups mixed-store wares into one ReqStore per store, keeping the order in which stores
     * first appear through the LinkedHashMap. Example: [{s1,A,2},{s2,B,0},{s1,C,1}] gives s1:[A×2,
     * C×1] then s2:[B×1]. Every ware is sent checked, and null or empty input gives an empty list.
     */
    public static List<ReqStore> buildStoreGroup(List<ReqWare4H> wareList4H) {
        LinkedHashMap<String, List<ReqWare>> storeWareMap = new LinkedHashMap<String, List<ReqWare>>();
        if (wareList4H != null && wareList4H.size() > 0) {
            for (ReqWare4H wareItem : wareList4H) {
                String sendStoreId = wareItem.storeId;
                if (StringUtil.isEmpty(sendStoreId)) {
                    sendStoreId = StoreManager.getInstance().getStoreId();
                }
                // Zero or negative counts become 1, written back into the caller's ReqWare4H.
                if (wareItem.count <= 0) {
                    wareItem.count = 1;
                }
                if (storeWareMap.containsKey(sendStoreId)) {
                    storeWareMap.get(sendStoreId).add(new ReqWare(wareItem.sku, wareItem.suitId, wareItem.count, 1));
                } else {
                    List<ReqWare> wareList = new ArrayList<ReqWare>();
                    wareList.add(new ReqWare(wareItem.sku, wareItem.suitId, wareItem.count, 1));
                    storeWareMap.put(sendStoreId, wareList);
                }
            }
        }
        List<ReqStore> storeGroup = new ArrayList<ReqStore>();
        for (Map.Entry<String, List<ReqWare>> item : storeWareMap.entrySet()) {
            ReqStore storeInCart = new ReqStore();
            storeInCart.erpStoreId = item.getKey();
            storeInCart.wares = item.getValue();
            storeGroup.add(storeInCart);
        }
        return storeGroup;
    }

    /**
     * Defaults operation and simple to 0.
     */
    private CartWareParam buildCartWareParam(List<ReqStore> storeGroup) {
        return buildCartWareParam(storeGroup, 0, 0);
    }

    /**
     * Every request body carries the stored logged-out cart id and the current coordinates, plus
     * the given operation and simple values.
     */
    private CartWareParam buildCartWareParam(List<ReqStore> storeGroup, int operation, int simple) {
        String unloginCartId = StoreCache.getInstance(mContext).getUnloginCartId();
        double longitude = 0;
        double latitude = 0;
        // Any exception while reading the address leaves both coordinates at 0, and the request is
        // still built.
        try {
            longitude = Addr.getInstance().mAddr.longitude;
            latitude = Addr.getInstance().mAddr.latitude;
        } catch (Exception e) {
            e.printStackTrace();
        }
        CartWareParam param = new CartWareParam(storeGroup, unloginCartId, longitude, latitude);
        param.operation = operation;
        param.simple = simple;
        return param;
    }


    /**
     * 保存购物车的id，用户进行购物车统一 未登录购物车id，保存在本地
     *
     * @param cartId 购物车id
     */
    private void saveCartId(String cartId) {
        // The id is saved only when the user is logged out or in a special login, and an empty id
        // never overwrites a stored one.
        boolean isLoginValid = (UserManager.getInstance().isLoggedIn() && !UserManager.getInstance().isSpecialLogin());
        if (!isLoginValid && !TextUtils.isEmpty(cartId)) {
            StoreCache.getInstance(mContext).saveUnloginCartId(cartId);
        }
    }

    /**
     * Used when the server reports a merge, so later requests carry no stale logged-out cart id.
     */
    private void clearCartId() {
        StoreCache.getInstance(mContext).clearUnloginCartId();
    }

    /**
     * Stores the count and pushes it to the navigation bar badge when the main screen exists.
     * Otherwise only the field changes, which getWareCount still returns.
     */
    private void updateCartCount(int cartCount) {
        mCartCount = cartCount;
        if (Main.getInstance() != null) {
            Main.getInstance().getNavBarView().setCartCount(mCartCount);
        }
    }

    /**
     * Clears both lookups first, so a null cart or one without range groups leaves them empty. It
     * then walks range group, business, store and ware group in turn. Suits are cached by suit id
     * with suitCount. Plain wares are cached only when promotionSkuType is 1. Both keep the
     * server's checked flag.
     */
    private void cacheCart(RespCart cart) {
        mCacheStoreWareMap.clear();
        mCacheStoreSuitMap.clear();
        if (cart == null || cart.rangeGroup == null){
            return;
        }
        for (int i=0;i<cart.rangeGroup.size(); i++){
            RespCartRangeGroup rangeGroupItem = cart.rangeGroup.get(i);
            // 业务
            for (int j = 0; j<rangeGroupItem.businessGroup.size();j++){
                RespCartBusiness businessItem = rangeGroupItem.businessGroup.get(j);
                // 门店
                for (int k = 0; k < businessItem.storeGroup.size(); k++){
                    RespCartStore cartStoreItem = businessItem.storeGroup.get(k);
                    // Stores with no ware group are skipped.
                    if (cartStoreItem.wareGroup == null) continue;
                    for (int z = 0; z < cartStoreItem.wareGroup.size(); z++){
                        // 商品
                        RespCartWareGroup wareGroupItem = cartStoreItem.wareGroup.get(z);
                        if (wareGroupItem.isSuit){
                            cacheCartWare(cartStoreItem.storeId,wareGroupItem.suitId,wareGroupItem.suitCount,wareGroupItem.checked,true,true);
                        } else {
                            for (int y = 0; y < wareGroupItem.wares.size(); y++){
                                RespCartWare wareItem = wareGroupItem.wares.get(y);
                                // Wares with any other promotion sku type stay out of the lookup,
                                // so getWareCount reports 0 for them.
                                if (wareItem.promotionSkuType == 1){
                                    cacheCartWare(cartStoreItem.storeId,wareItem.sku,wareItem.count,wareItem.checked,true,false);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Patches, without clearing, each plain ware of a compact reply under the given store.
     * Existing entries keep their checked flag, and new ones get 1.
     */
    private void cacheSimpleCart(String storeId, RespCart cart) {
        if (cart != null && cart.wares != null) {
            for (RespCartSimpleWare item : cart.wares) {
                cacheCartWare(storeId, item.sku, item.count, 1, false, false);
            }
        }
    }

    /**
     * Inserts or updates one store's entry under a key. An existing entry gets the new count, and
     * the checked flag only when isFit is true. A new entry keeps the key in desc for suits or
     * subtitle for wares. Example: with no entry for "A", (s1, "A", 2, 0, false, false) adds
     * {title s1, subtitle "A", count 2, type 1}.
     */
    private void cacheCartWare(String storeId, String sku, int count, int checked, boolean isFit, boolean isSuit) {
        List<OrderTrackData> cacheStoreWares = (isSuit ? mCacheStoreSuitMap.get(sku) : mCacheStoreWareMap.get(sku));
        boolean hasCache = false;
        if (cacheStoreWares != null) {
            for (OrderTrackData item : cacheStoreWares) {
                // At most one entry per store is updated; the loop stops at the first match.
                if (TextUtils.equals(storeId, item.title)) {
                    hasCache = true;
                    item.count = count;
                    if (isFit) {
                        item.type = checked;
                    }
                    break;
                }
            }
        }
        if (!hasCache) {
            OrderTrackData data = new OrderTrackData();
            data.title = storeId;
            data.count = count;
            if (isSuit) {
                data.desc = sku;
            } else {
                data.subtitle = sku;
            }
            if (isFit) {
                data.type = checked;
            } else {
                data.type = 1;
            }
            // The per-key list is created on first use and registered in the matching lookup.
            if (cacheStoreWares == null) {
                cacheStoreWares = new ArrayList<OrderTrackData>();
                if (isSuit) {
                    mCacheStoreSuitMap.put(sku, cacheStoreWares);
                } else {
                    mCacheStoreWareMap.put(sku, cacheStoreWares);
                }
            }
            cacheStoreWares.add(data);
        }
    }

    /**
     * Separator placed between ids in the statistics list built by getSkuString.
     */
    public static final String SKU_SEPERATOR = ",";

    public static final String REDUCE_SKU_SEPERATOR = ";";

    /**
     * Latest full cart reply, or null before one arrives. Compact replies never replace it.
     */
    public RespCart getCachedRespCart() {
        return cachedRespCart;
    }

    private RespCart cachedRespCart;

    /**
     * Lets callers of the list update learn that a reply was applied. It runs after the caches
     * refresh and before any update event.
     */
    public interface CartUpdateCallback {
        void onCartUpdated();
    }

}
