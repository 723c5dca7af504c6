/*
 * Keeps one app-wide cart client that sends add, query, update, remove and price requests to the
 * cart endpoints and passes each result on to registered observers. Every request carries the
 * locally saved cart id, and all but the price request also send the current longitude and
 * latitude. A successful reply is cached in mRespCart or mRespCartPrice before any observer runs.
 * When no user info is stored, each reply's cart id is written back to CartId so later requests
 * reuse it, while a query whose reply is marked merge clears that id instead. CartChangeListener
 * puts screens on the same event stream by wrapping each listener in an observer kept in
 * mChangeListeners.
 */
package com.wm.priberix.manager;

import com.wm.priberix.business.constants.ServerConfig;
import android.content.Context;
import android.util.Log;

import com.wm.priberix.base.MyApplication;
import com.wm.priberix.dto.cart.ReqStore;
import com.wm.priberix.dto.cart.ReqWare;
import com.wm.priberix.dto.cart.RespCart;
import com.wm.priberix.dto.cart.RespCartPrice;
import com.wm.priberix.preference.CartId;
import com.wm.priberix.preference.LoginPreference;
import com.wm.priberix.preference.Store;
import com.wm.priberix.util.http.ApiData;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.util.http.param.CartWareParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Des:购物车管理
 */
public class CartManager {

    private static final String TAG = CartManager.class.getSimpleName();

    /**
     * Built once, from the application context, by getInstance; the context a caller passes is
     * never kept beyond that call.
     */
    private static CartManager mInstance;

    /**
     * Observers in registration order; each notify method walks this list, and registerObserver
     * keeps it free of duplicates.
     */
    private List<CartObserver> mObservers = new CopyOnWriteArrayList<>();

    private Context mContext;

    private MyApplication mApplication;

    /**
     * Last cart returned by an add, query, update or remove; null until the first success and
     * again after clear(). saveCartId reads its cartId.
     */
    private RespCart mRespCart;
    /**
     * Last price result; written only by the price request's success callback and reset by
     * clear().
     */
    private RespCartPrice mRespCartPrice;

    /**
     * Under an Application that is not MyApplication (the manifest's PriberixApp) mApplication stays
     * null, and the location reads below fall back to 0, 0.
     */
    private CartManager(Context context) {
        this.mContext = context;
        if (mContext.getApplicationContext() instanceof MyApplication) {
            this.mApplication = (MyApplication) mContext.getApplicationContext();
        }
    }

    /**
     * Synchronized so two threads cannot each build an instance; later calls ignore their context
     * and return the first instance.
     */
    public static synchronized CartManager getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new CartManager(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * A successful add ends in onCartAdd, update in onCartUpdate, remove in onCartRemove, price in
     * onCartCalculate, and a cart query in onCartQuery or onCartMerge depending on the reply's
     * merge flag; every request failure goes to onCartError.
     */
    public interface CartObserver {

        void onCartAdd(RespCart info);

        void onCartUpdate(RespCart info);

        void onCartRemove(RespCart info);

        void onCartQuery(RespCart info);

        void onCartMerge(RespCart info);

        void onCartCalculate(RespCartPrice info);

        void onCartError(String msg, int code);
    }

    /**
     * contains uses equals, so registering the same observer twice leaves one entry and it hears
     * each event once.
     */
    public void registerObserver(CartObserver observer) {
        synchronized (mObservers) {
            if (!mObservers.contains(observer))
                mObservers.add(observer);
        }
    }

    /**
     * An observer that is not registered is ignored; the lock is the one the notify loops hold, so
     * a removal from another thread waits for the current round of callbacks.
     */
    public void unRegisterObserver(CartObserver observer) {
        synchronized (mObservers) {
            if (mObservers.contains(observer))
                mObservers.remove(observer);
        }
    }

    /**
     * The web screens' cart listener (activity.mainpage): the observer's calls under the names those screens use.
     */
    public interface CartChangeListener {

        void onCartLoaded(RespCart respCart);

        void onCartAdded(RespCart respCart);

        void onCartUpdated(RespCart respCart);

        void onCartRefreshed(RespCart respCart);

        void onCartChanged(RespCart respCart);

        void onCartPriceLoaded(RespCartPrice respCartPrice);

        void onCartError(String error, int errorCode);
    }

    /** The observer registered for each change listener. */
    private final Map<CartChangeListener, CartObserver> mChangeListeners = new HashMap<>();

    /**
     * Registers the listener: an observer hands each cart event on to it (a query is "loaded", a merge "refreshed",
     * a removal "changed").
     */
    public void addCartChangeListener(final CartChangeListener listener) {
        // Without this check a second add would replace the map entry, leaving the first observer
        // registered with no way to remove it and the listener hearing every event twice.
        if (mChangeListeners.containsKey(listener)) {
            return;
        }
        // The observer holds the listener; the map entry below is what lets
        // removeCartChangeListener find this observer again.
        CartObserver observer = new CartObserver() {
            @Override
            public void onCartAdd(RespCart info) {
                listener.onCartAdded(info);
            }

            @Override
            public void onCartUpdate(RespCart info) {
                listener.onCartUpdated(info);
            }

            @Override
            public void onCartRemove(RespCart info) {
                listener.onCartChanged(info);
            }

            @Override
            public void onCartQuery(RespCart info) {
                listener.onCartLoaded(info);
            }

            @Override
            public void onCartMerge(RespCart info) {
                listener.onCartRefreshed(info);
            }

            @Override
            public void onCartCalculate(RespCartPrice info) {
                listener.onCartPriceLoaded(info);
            }

            @Override
            public void onCartError(String msg, int code) {
                listener.onCartError(msg, code);
            }
        };
        mChangeListeners.put(listener, observer);
        registerObserver(observer);
    }

    public void removeCartChangeListener(CartChangeListener listener) {
        // The map removal returns the observer made for this listener; a listener never added
        // gives null and nothing is unregistered.
        CartObserver observer = mChangeListeners.remove(listener);
        if (observer != null) {
            unRegisterObserver(observer);
        }
    }

    /** Asks the server for the cart again; the listeners hear it as loaded. */
    public void refreshCart() {
        getCart();
    }

    /** Drops the kept cart and price (after an order took the cart's wares). */
    public void clear() {
        // Only the in-memory copies go; the cart id stored in CartId is left as it is.
        mRespCart = null;
        mRespCartPrice = null;
    }

    /**
     * Each observer is called inside its own try, so one throwing observer does not stop the rest.
     * The list lock is held while callbacks run; the list copies itself on change, so an observer may
     * unregister from its callback. The other notify methods follow the same pattern.
     */
    private void notifyCartMergeChanged(RespCart info) {
        synchronized (mObservers) {
            for (CartObserver observer : mObservers) {
                try {
                    observer.onCartMerge(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void notifyCartAddChanged(RespCart info) {
        synchronized (mObservers) {
            for (CartObserver observer : mObservers) {
                try {
                    observer.onCartAdd(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void notifyCartRemoveChanged(RespCart info) {
        synchronized (mObservers) {
            for (CartObserver observer : mObservers) {
                try {
                    observer.onCartRemove(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void notifyCartUpdateChanged(RespCart info) {
        synchronized (mObservers) {
            for (CartObserver observer : mObservers) {
                try {
                    observer.onCartUpdate(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void notifyCartQueryChanged(RespCart info) {
        synchronized (mObservers) {
            for (CartObserver observer : mObservers) {
                try {
                    observer.onCartQuery(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void notifyCartCalculateChanged(RespCartPrice info) {
        synchronized (mObservers) {
            for (CartObserver observer : mObservers) {
                try {
                    observer.onCartCalculate(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void notifyCartListError(String msg, int code) {
        synchronized (mObservers) {
            for (CartObserver observer : mObservers) {
                try {
                    observer.onCartError(msg, code);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取购物车缓存实例
     */
    public RespCart getCartInfo() {
        // Returns the cache without a request; null before any successful cart call or after
        // clear(), so fresh data needs getCart and an observer callback.
        return mRespCart;
    }

    /**
     * 添加商品到购物车
     */
    public void addToCart(String sku) {
        // Adds one unit, checked, to the current store.
        addToCart(sku, 1, true);
    }

    /**
     * 添加商品到购物车
     */
    public void addToCart(String sku, int count) {
        addToCart(sku, count, true);
    }

    /**
     * 添加商品到购物车
     */
    public void addToCart(String sku, int count, boolean checked) {
        // The store id is read from the saved store info at call time, so the ware goes to
        // whichever store is current then.
        String storeId = Store.getInstance(mContext).getStoreInfo().storeId; // 当前门店ID
        addToCart(sku, count, checked, storeId);
    }

    /**
     * 添加商品到购物车
     */
    public void addToCart(String sku, int count, boolean checked, String storeId) {
        // Wraps the single ware in a one-store group, the same body shape the update and remove
        // requests take.
        List<ReqStore> storeGroup = buildStoreGroup(sku, count, checked, storeId);
        sendAddToCartReq(storeGroup);
    }

    /**
     * 获取购物车商品列表
     */
    public void getCart() {
        // The cart comes back through onCartQuery or onCartMerge, not as a return value.
        sendGetCartReq();
    }

    /**
     * 获取购物车商品列表(同步)
     */
    public void getCartSyn() {
        // Same request and callbacks as getCart; only the ApiManager method differs (sendSyn
        // instead of send).
        sendGetCartReqSyn();
    }

    /**
     * 更新购物车商品
     */
    public void updateCart(String sku, int count, boolean checked) {
        String storeId = Store.getInstance(mContext).getStoreInfo().storeId; // 当前门店ID
        updateCart(sku, count, checked, storeId);
    }

    /**
     * 更新购物车商品
     */
    public void updateCart(String sku, int count, boolean checked, String storeId) {
        List<ReqStore> storeGroup = buildStoreGroup(sku, count, checked, storeId);
        sendUpdateCartReq(storeGroup);
    }

    /**
     * 更新购物车商品
     */
    public void updateCart(List<ReqStore> storeGroup) {
        // The caller builds the store group, so several wares or stores can change in one request.
        sendUpdateCartReq(storeGroup);
    }

    /**
     * 删除购物车商品
     */
    public void deleteCart(List<ReqStore> storeGroup) {
        // Takes a caller-built group like updateCart(List); a successful removal reaches change
        // listeners as onCartChanged.
        sendDeleteCartReq(storeGroup);
    }

    /**
     * 计算购物车总价
     */
    public void getCartPrice() {
        // Sends only the cart id, with no location; the result lands in mRespCartPrice and
        // onCartCalculate.
        sendCalculateCartPriceReq();
    }
    /**
     * 添加购物车请求
     */
    private void sendAddToCartReq(List<ReqStore> storeGroup) {
        // Cart id saved by saveCartId from an earlier reply.
        String cartId = CartId.getInstance(mContext).getCartId();

        // Location defaults to 0, 0; the try also covers a null mAddr, so the request still goes
        // out when no address has been set.
        double longitude = 0;
        double latitude = 0;
        try {
            longitude = mApplication.mAddr.longitude;
            latitude = mApplication.mAddr.latitude;
        } catch (Exception e) {
            e.printStackTrace();
        }

        CartWareParam cartWareParam = new CartWareParam(storeGroup, cartId, longitude, latitude);

        ApiManager.getInstance(mContext).send(new ApiRequest<>(mContext,
                ServerConfig.getApiUrl() + "/cart/addToCart",
                RespCart.class, ApiData.CartAdd.setParams(cartWareParam), new OnResultListener<RespCart>() {
            @Override
            public void onResult(RespCart response) {
                // The cache is written before the id is saved and observers are told, so an
                // observer calling getCartInfo already sees this cart.
                mRespCart = response;
                saveCartId();
                notifyCartAddChanged(response);
            }

            @Override
            public void onResultError(String msg, int code) {
                notifyCartListError(msg, code);
            }
        }));
    }

    /**
     * 获取购物车商品列表请求
     */
    private void sendGetCartReq() {
        String cartId = CartId.getInstance(mContext).getCartId();

        double longitude = 0;
        double latitude = 0;
        try {
            longitude = mApplication.mAddr.longitude;
            latitude = mApplication.mAddr.latitude;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // No store group: the query body is only the cart id and location.
        CartWareParam cartWareParam = new CartWareParam(cartId, longitude, latitude);

        ApiManager.getInstance(mContext).send(new ApiRequest<>(mContext,
                ServerConfig.getApiUrl() + "/cart/cartInfo",
                RespCart.class, ApiData.CartAdd.setParams(cartWareParam), new OnResultListener<RespCart>() {
            @Override
            public void onResult(RespCart response) {
                mRespCart = response;
                // With merge set the saved cart id is cleared rather than saved and observers get
                // onCartMerge instead of onCartQuery; with merge false this path matches the other
                // requests.
                if (mRespCart.merge) {
                    clearCartId();
                    notifyCartMergeChanged(response);
                } else {
                    saveCartId();
                    notifyCartQueryChanged(response);
                }
            }

            @Override
            public void onResultError(String msg, int code) {
                notifyCartListError(msg, code);
            }
        }));
    }

    /**
     * 获取购物车商品列表请求(同步)
     */
    private void sendGetCartReqSyn() {
        // Body and callbacks match sendGetCartReq line for line; a change to one needs the same
        // change in the other.
        String cartId = CartId.getInstance(mContext).getCartId();

        double longitude = 0;
        double latitude = 0;
        try {
            longitude = mApplication.mAddr.longitude;
            latitude = mApplication.mAddr.latitude;
        } catch (Exception e) {
            e.printStackTrace();
        }

        CartWareParam cartWareParam = new CartWareParam(cartId, longitude, latitude);

        // The only difference from sendGetCartReq: the request is handed to sendSyn.
        ApiManager.getInstance(mContext).sendSyn(new ApiRequest<>(mContext,
                ServerConfig.getApiUrl() + "/cart/cartInfo",
                RespCart.class, ApiData.CartAdd.setParams(cartWareParam), new OnResultListener<RespCart>() {
            @Override
            public void onResult(RespCart response) {
                mRespCart = response;
                if (mRespCart.merge) {
                    clearCartId();
                    notifyCartMergeChanged(response);
                } else {
                    saveCartId();
                    notifyCartQueryChanged(response);
                }
            }

            @Override
            public void onResultError(String msg, int code) {
                notifyCartListError(msg, code);
            }
        }));
    }

    /**
     * 更新购物车商品请求
     */
    private void sendUpdateCartReq(List<ReqStore> storeGroup) {
        String cartId = CartId.getInstance(mContext).getCartId();

        double longitude = 0;
        double latitude = 0;
        try {
            longitude = mApplication.mAddr.longitude;
            latitude = mApplication.mAddr.latitude;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Same body shape as the add request; only the endpoint and the notify call differ.
        CartWareParam cartWareParam = new CartWareParam(storeGroup, cartId, longitude, latitude);

        ApiManager.getInstance(mContext).send(new ApiRequest<>(mContext,
                ServerConfig.getApiUrl() + "/cart/updateCartItem",
                RespCart.class, ApiData.CartAdd.setParams(cartWareParam), new OnResultListener<RespCart>() {
            @Override
            public void onResult(RespCart response) {
                mRespCart = response;
                saveCartId();
                notifyCartUpdateChanged(response);
            }

            @Override
            public void onResultError(String msg, int code) {
                notifyCartListError(msg, code);
            }
        }));
    }

    /**
     * 删除购物车商品请求
     */
    private void sendDeleteCartReq(List<ReqStore> storeGroup) {
        String cartId = CartId.getInstance(mContext).getCartId();

        double longitude = 0;
        double latitude = 0;
        try {
            longitude = mApplication.mAddr.longitude;
            latitude = mApplication.mAddr.latitude;
        } catch (Exception e) {
            e.printStackTrace();
        }

        CartWareParam cartWareParam = new CartWareParam(storeGroup, cartId, longitude, latitude);

        ApiManager.getInstance(mContext).send(new ApiRequest<>(mContext,
                ServerConfig.getApiUrl() + "/cart/removeCartItem",
                RespCart.class, ApiData.CartAdd.setParams(cartWareParam), new OnResultListener<RespCart>() {
            @Override
            public void onResult(RespCart response) {
                // The server's reply is the whole cart after the removal, and it replaces the
                // cache.
                mRespCart = response;
                saveCartId();
                notifyCartRemoveChanged(response);
            }

            @Override
            public void onResultError(String msg, int code) {
                notifyCartListError(msg, code);
            }
        }));
    }

    /**
     * 计算购物车总价请求
     */
    private void sendCalculateCartPriceReq() {
        String cartId = CartId.getInstance(mContext).getCartId();

        // The price body holds only the cart id, and its parameters go through
        // ApiData.CartCalculate rather than CartAdd.
        CartWareParam cartWareParam = new CartWareParam(cartId);

        ApiManager.getInstance(mContext).send(new ApiRequest<>(mContext,
                ServerConfig.getApiUrl() + "/cart/calculateOrderPrice",
                RespCartPrice.class, ApiData.CartCalculate.setParams(cartWareParam), new OnResultListener<RespCartPrice>() {
            @Override
            public void onResult(RespCartPrice response) {
                mRespCartPrice = response;
                Log.i(TAG, "cartPrice:" + mRespCartPrice);
                // Saves the id from mRespCart, not from this price reply, so it stores the last
                // fetched cart's id, or nothing if no cart has been fetched yet.
                saveCartId();
                notifyCartCalculateChanged(response);
            }

            @Override
            public void onResultError(String msg, int code) {
                notifyCartListError(msg, code);
            }
        }));

    }

    /**
     * Example: buildStoreGroup("A1", 2, true, "S9") gives one ReqStore with erpStoreId S9 whose
     * wares list holds one ReqWare with sku A1, count 2, checked true; count is passed on
     * unchecked.
     */
    private List<ReqStore> buildStoreGroup(String sku, int count, boolean checked, String storeId) {
        ReqWare reqWare = new ReqWare();
        reqWare.sku = sku;
        reqWare.count = count;
        reqWare.checked = checked;

        List<ReqWare> reqWares = new ArrayList<>();
        reqWares.add(reqWare);

        ReqStore reqStore = new ReqStore();
        reqStore.erpStoreId = storeId;
        reqStore.wares = reqWares;

        List<ReqStore> storeGroup = new ArrayList<>();
        storeGroup.add(reqStore);
        return storeGroup;
    }

    // 未登录时才保存本地购物车ID
    private void saveCartId() {
        // A null mRespCart also skips the save, so a price reply arriving before any cart reply
        // writes nothing.
        if (null == LoginPreference.getInstance(mContext).getUserInfo() && null != mRespCart) {
            CartId.getInstance(mContext).saveCartId(mRespCart.cartId);
        }
    }

    private void clearCartId() {
        // Called only when a cart query's reply has merge set.
        CartId.getInstance(mContext).clearCartId();
    }
}
