/*
 * Keeps a process-wide cache of the group-buy cart and turns cart actions (add a store, add or
 * change wares, toggle checked state, switch mode, refresh) into cart requests posted to one cart
 * endpoint. Each public action picks a builder that wraps the vendor, store and ware data in a
 * single-store request, sets a numeric businessType and switchType, and hands it to sendRequest.
 * On success the response replaces the cached cart, per-ware counts and messages are rebuilt, the
 * last vendor, store and switch type are remembered for refreshCart, and a GroupCartUpdateEvent is
 * posted on the EventBus. The increase and decrease methods read the cached count, so they depend
 * on an earlier successful response.
 */
package com.wm.priberix.groupbuy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.ToastUtil;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.business.event.CartErrorEvent;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.groupbuy.event.GroupCartUpdateEvent;
import com.wm.priberix.groupbuy.requestbean.GroupCartRequest;
import com.wm.priberix.groupbuy.requestbean.OnlineStoreBizInput;
import com.wm.priberix.groupbuy.requestbean.OnlineWareInput;
import com.wm.priberix.groupbuy.resultbean.RespCart;
import com.wm.priberix.groupbuy.resultbean.RespCartBusiness;
import com.wm.priberix.groupbuy.resultbean.RespCartRangeGroup;
import com.wm.priberix.groupbuy.resultbean.RespCartStore;
import com.wm.priberix.groupbuy.resultbean.RespCartWare;
import com.wm.priberix.groupbuy.resultbean.RespCartWareGroup;
import com.wm.priberix.pages.main.Main;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GroupCartManager {

    /**
     * Single shared instance, created lazily by getInstance and never replaced.
     */
    private static GroupCartManager instance;

    /**
     * Application context from getInstance, used only to show toasts.
     */
    private Context context;

    /**
     * Last non-null cart response applied by applyCart; null until the first request succeeds.
     */
    private RespCart cart;

    /**
     * Ware code to item count, cleared and refilled on each applied response; a code absent here
     * reads as count 0.
     */
    private Map<String, Integer> wareCounts = new HashMap<>();

    /**
     * Ware code to the server's count-change message, rebuilt alongside wareCounts.
     */
    private Map<String, String> wareCountMsgs = new HashMap<>();

    /**
     * Starts at 1 and is only ever replaced by a non-null value, so it is never null.
     */
    private Integer switchType = 1;

    /**
     * Decimal string of the last vendor id from a successful request; the empty string means none
     * has been stored yet.
     */
    private String vendorId = "";

    private String storeId = "";

    private GroupCartManager(Context context) {
        this.context = context;
    }

    /**
     * The instance keeps the application context, not the caller's context; later calls ignore
     * their argument once the instance exists.
     */
    public static synchronized GroupCartManager getInstance(Context context) {
        if (instance == null) {
            instance = new GroupCartManager(context.getApplicationContext());
        }

        return instance;
    }

    public RespCart getCart() {
        return cart;
    }

    public Integer getSwitchType() {
        return switchType;
    }

    /**
     * A null argument or an unchanged value leaves the field as it is.
     */
    public void setSwitchType(Integer switchType) {
        if (null == switchType
                || this.switchType.intValue() == switchType.intValue()) {
            return;
        }

        this.switchType = switchType;
    }

    /**
     * A null id keeps the previous value; for example 1024L is stored as "1024", which parseId
     * turns back into 1024L.
     */
    public void setVendorId(Long vendorId) {
        if (null != vendorId) {
            this.vendorId = vendorId.toString();
        }
    }

    public void setStoreId(Long storeId) {
        if (null != storeId) {
            this.storeId = storeId.toString();
        }
    }

    /**
     * Null or empty strings become a null id; any other non-numeric text makes Long.parseLong
     * throw NumberFormatException.
     */
    private Long parseId(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        return Long.parseLong(id);
    }

    /**
     * Uses the top page of the main navigator; the dialog call is posted to the main looper, so it
     * runs on the UI thread whichever thread calls this.
     */
    private void setLoading(final boolean loading) {
        final BasePage page = (BasePage) Main.getInstance().getGANavigator().getTopPage();
        if (null != page) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (loading) {
                        page.showLoadingDialog();
                    } else {
                        page.dismissLoadingDialog();
                    }
                }
            });
        }
    }

    /**
     * Fire-and-forget variant: no completion callback, loading dialog shown.
     */
    public void postRequest(GroupCartRequest request) {
        sendRequest(request, null, true);
    }

    /**
     * A null request is dropped silently. When loading is false, no dialog is shown or dismissed,
     * which is how refreshCart updates quietly.
     */
    public void sendRequest(final GroupCartRequest request, final CartCallback callback,
                            final boolean loading) {
        if (null == request) {
            return;
        }

        // A fresh trace id and the stored location overwrite whatever the caller set, so every
        // send carries its own id.
        request.traceId = UUID.randomUUID().toString();
        request.latitude = Double.valueOf(PriberixPrefs.getLocationLatitude());
        request.longitude = Double.valueOf(PriberixPrefs.getLocationLongitude());

        RequestManager.getInstance().post(ApiConfig.GroupCartUrls.cartUrl, request.toJsonString(), RespCart.class, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                onCartResult((RespCart) response);
            }

            @Override
            public void onLoading() {
                if (loading) {
                    setLoading(true);
                }
            }

            // The dialog is dismissed before the null check, so a null response still closes it,
            // but then nothing else happens.
            public void onCartResult(RespCart result) {
                if (loading) {
                    setLoading(false);
                }

                if (null == result) {
                    return;
                }

                // The cache is refreshed before the callback runs, so callbacks that call
                // getCountChangeMsg see messages from this response.
                applyCart(result);

                // Mode, vendor and store are remembered only after success, from the request's own
                // values; null fields keep the earlier ones, and refreshCart reuses them.
                setSwitchType(request.switchType);
                setVendorId(request.vendorId);
                setStoreId(request.storeId);

                if (null != callback) {
                    callback.onComplete();
                }

                // Listeners get the event after the callback, always with TYPE_UPDATE.
                EventBus.getDefault().post(new GroupCartUpdateEvent(result, GroupCartUpdateEvent.TYPE_UPDATE, true));
            }

            // On failure the cache and remembered ids stay unchanged and the callback is not run;
            // listeners get a CartErrorEvent and the user sees the server message as a toast.
            @Override
            public void onError(String code, String msg) {
                if (loading) {
                    setLoading(false);
                }

                EventBus.getDefault().post(new CartErrorEvent(code, msg, GroupCartUpdateEvent.TYPE_UPDATE));
                ToastUtil.showNormalToast(context, msg, 0);
            }
        });
    }

    /**
     * Sends the store with no ware list, using the current switch mode and businessType 1.
     */
    public void addStore(String vendorId, String storeId) {
        GroupCartRequest request = buildStoreRequest(vendorId, storeId);

        request.businessType = 1;
        request.switchType = switchType;

        postRequest(request);
    }

    /**
     * Copies uuid, code, sku type, count and checked state from the given ware and sends them as
     * they are, with businessType 2.
     */
    public void addWare(String vendorId, String storeId, RespCartWare ware) {
        GroupCartRequest request = buildWareRequestFromWare(vendorId, storeId, ware);

        request.businessType = 2;
        request.switchType = switchType;

        postRequest(request);
    }

    /**
     * The switchType argument is set locally first and also written into the request, even when
     * setSwitchType ignores it for being null. If wareCode is empty, no toast follows.
     */
    public void addWareWithToast(String vendorId, String storeId, Integer switchType, String skuType, final String wareCode, int count) {
        setSwitchType(switchType);

        GroupCartRequest request = buildWareRequest(vendorId, storeId, skuType, wareCode, count);

        request.switchType = switchType;
        request.businessType = 10;

        sendRequest(request, new CartCallback() {
            @Override
            public void onComplete() {
                // A server count-change message takes the place of the generic success toast.
                if (!TextUtils.isEmpty(wareCode)) {
                    String msg = getCountChangeMsg(wareCode);
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showNormalToast(context, msg, 0);
                    } else {
                        ToastUtil.showSuccessToast(context, "加入购物车成功", 0);
                    }
                }
            }
        }, true);
    }

    /**
     * Keeps the ware's current checked flag and changes only the count; a toast appears only when
     * the server sent a count-change message for that ware.
     */
    public void updateWareCount(String vendorId, String storeId, final RespCartWare ware, int count) {
        GroupCartRequest request = buildWareRequestWithChecked(vendorId, storeId, ware, count, ware.checked);

        request.businessType = 4;
        request.switchType = switchType;

        sendRequest(request, new CartCallback() {
            @Override
            public void onComplete() {
                if (null != ware) {
                    String msg = getCountChangeMsg(ware.wareCode);
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showNormalToast(context, msg, 0);
                    }
                }
            }
        }, true);
    }

    /**
     * Keeps the ware's current count and changes only the checked flag, using the same
     * businessType 4 as a count update.
     */
    public void setWareChecked(String vendorId, String storeId, RespCartWare ware, int checked) {
        GroupCartRequest request = buildWareRequestWithChecked(vendorId, storeId, ware, ware.count, checked);

        request.businessType = 4;
        request.switchType = switchType;

        postRequest(request);
    }

    /**
     * Sends every given ware in one store entry with its own count and checked state.
     */
    public void addWareList(String vendorId, String storeId, List<RespCartWare> wares) {
        GroupCartRequest request = buildWaresRequest(vendorId, storeId, wares);

        request.businessType = 4;
        request.switchType = switchType;

        postRequest(request);
    }

    /**
     * Stores the new mode locally before the request goes out, then sends the store alone with
     * businessType 5.
     */
    public void updateStoreSwitch(String vendorId, String storeId, Integer switchType) {
        setSwitchType(switchType);

        GroupCartRequest request = buildStoreRequest(vendorId, storeId);

        request.businessType = 5;
        request.switchType = switchType;

        postRequest(request);
    }

    /**
     * Runs only if at least one id was remembered from an earlier success; for example vendorId ""
     * and storeId "42" still refresh, with a null vendor id in the request.
     */
    public void refreshCart() {
        if (!TextUtils.isEmpty(this.vendorId) || !TextUtils.isEmpty(this.storeId)) {
            if (null != this.switchType) {
                setSwitchType(switchType);

                GroupCartRequest request = buildStoreRequest(vendorId, storeId);

                request.businessType = 5;
                request.switchType = this.switchType;

                sendRequest(request, null, false);
            }
        }
    }

    /**
     * Builds the shared request shape: the parsed vendor and store ids appear both at the top
     * level and in a single store entry. This variant has no ware list.
     */
    private GroupCartRequest buildStoreRequest(String vendorId, String storeId) {
        Long vendorIdValue = parseId(vendorId);
        Long storeIdValue = parseId(storeId);

        OnlineStoreBizInput storeBizInput = new OnlineStoreBizInput();
        storeBizInput.vendorId = vendorIdValue;
        storeBizInput.storeId = storeIdValue;

        List<OnlineStoreBizInput> storeBizInputList = new ArrayList<>();
        storeBizInputList.add(storeBizInput);

        GroupCartRequest request = new GroupCartRequest();
        request.vendorId = vendorIdValue;
        request.storeId = storeIdValue;
        request.storeBizInputList = storeBizInputList;

        return request;
    }

    /**
     * Used for a first add: the ware is always sent as checked (1) with the given count. A null or
     * non-numeric specId makes Integer.parseInt throw before any request is built.
     */
    private GroupCartRequest buildWareRequest(String vendorId, String storeId, String specId, String skuCode, int count) {
        Long vendorIdValue = parseId(vendorId);
        Long storeIdValue = parseId(storeId);

        OnlineWareInput wareInput = new OnlineWareInput();
        wareInput.wareCode = skuCode;
        wareInput.skuType = Integer.parseInt(specId);
        wareInput.count = count;
        wareInput.checked = 1;

        ArrayList<OnlineWareInput> wareInputList = new ArrayList<>();
        wareInputList.add(wareInput);

        OnlineStoreBizInput storeBizInput = new OnlineStoreBizInput();
        storeBizInput.vendorId = vendorIdValue;
        storeBizInput.storeId = storeIdValue;
        storeBizInput.wareInputList = wareInputList;

        List<OnlineStoreBizInput> storeBizInputList = new ArrayList<>();
        storeBizInputList.add(storeBizInput);

        GroupCartRequest request = new GroupCartRequest();
        request.vendorId = vendorIdValue;
        request.storeId = storeIdValue;
        request.storeBizInputList = storeBizInputList;

        return request;
    }

    /**
     * Mirrors the ware as it is, including its uuid; the caller must pass a non-null ware.
     */
    private GroupCartRequest buildWareRequestFromWare(String vendorId, String storeId, RespCartWare ware) {
        Long vendorIdValue = parseId(vendorId);
        Long storeIdValue = parseId(storeId);

        OnlineWareInput wareInput = new OnlineWareInput();
        wareInput.uuid = ware.uuid;
        wareInput.wareCode = ware.wareCode;
        wareInput.skuType = ware.skuType;
        wareInput.count = ware.count;
        wareInput.checked = ware.checked;

        ArrayList<OnlineWareInput> wareInputList = new ArrayList<>();
        wareInputList.add(wareInput);

        OnlineStoreBizInput storeBizInput = new OnlineStoreBizInput();
        storeBizInput.vendorId = vendorIdValue;
        storeBizInput.storeId = storeIdValue;
        storeBizInput.wareInputList = wareInputList;

        List<OnlineStoreBizInput> storeBizInputList = new ArrayList<>();
        storeBizInputList.add(storeBizInput);

        GroupCartRequest request = new GroupCartRequest();
        request.vendorId = vendorIdValue;
        request.storeId = storeIdValue;
        request.storeBizInputList = storeBizInputList;

        return request;
    }

    /**
     * Takes uuid, code and sku type from the ware but uses the explicit count and checked values
     * instead of the ware's own.
     */
    private GroupCartRequest buildWareRequestWithChecked(String vendorId, String storeId, RespCartWare ware,
                                                         int count, int checked) {
        Long vendorIdValue = parseId(vendorId);
        Long storeIdValue = parseId(storeId);

        OnlineWareInput wareInput = new OnlineWareInput();
        wareInput.uuid = ware.uuid;
        wareInput.wareCode = ware.wareCode;
        wareInput.skuType = ware.skuType;
        wareInput.count = count;
        wareInput.checked = checked;

        ArrayList<OnlineWareInput> wareInputList = new ArrayList<>();
        wareInputList.add(wareInput);

        OnlineStoreBizInput storeBizInput = new OnlineStoreBizInput();
        storeBizInput.vendorId = vendorIdValue;
        storeBizInput.storeId = storeIdValue;
        storeBizInput.wareInputList = wareInputList;

        List<OnlineStoreBizInput> storeBizInputList = new ArrayList<>();
        storeBizInputList.add(storeBizInput);

        GroupCartRequest request = new GroupCartRequest();
        request.vendorId = vendorIdValue;
        request.storeId = storeIdValue;
        request.storeBizInputList = storeBizInputList;

        return request;
    }

    /**
     * An empty list gives a store entry with an empty ware list; a null list throws
     * NullPointerException.
     */
    private GroupCartRequest buildWaresRequest(String vendorId, String storeId, List<RespCartWare> wares) {
        Long vendorIdValue = parseId(vendorId);
        Long storeIdValue = parseId(storeId);

        ArrayList<OnlineWareInput> wareInputList = new ArrayList<>();

        for (int i = 0; i < wares.size(); i++) {
            RespCartWare ware = wares.get(i);
            OnlineWareInput wareInput = new OnlineWareInput();

            wareInput.uuid = ware.uuid;
            wareInput.wareCode = ware.wareCode;
            wareInput.skuType = ware.skuType;
            wareInput.count = ware.count;
            wareInput.checked = ware.checked;

            wareInputList.add(wareInput);
        }

        OnlineStoreBizInput storeBizInput = new OnlineStoreBizInput();
        storeBizInput.vendorId = vendorIdValue;
        storeBizInput.storeId = storeIdValue;
        storeBizInput.wareInputList = wareInputList;

        List<OnlineStoreBizInput> storeBizInputList = new ArrayList<>();
        storeBizInputList.add(storeBizInput);

        GroupCartRequest request = new GroupCartRequest();
        request.vendorId = vendorIdValue;
        request.storeId = storeIdValue;
        request.storeBizInputList = storeBizInputList;

        return request;
    }

    /**
     * Same shape and defaults as buildWareRequest (no uuid, checked forced to 1); used by the
     * count-change paths below.
     */
    private GroupCartRequest buildSkuRequest(String vendorId, String storeId, String specId, String skuCode, int count) {
        Long vendorIdValue = parseId(vendorId);
        Long storeIdValue = parseId(storeId);

        OnlineWareInput wareInput = new OnlineWareInput();
        wareInput.wareCode = skuCode;
        wareInput.skuType = Integer.parseInt(specId);
        wareInput.count = count;
        wareInput.checked = 1;

        ArrayList<OnlineWareInput> wareInputList = new ArrayList<>();
        wareInputList.add(wareInput);

        OnlineStoreBizInput storeBizInput = new OnlineStoreBizInput();
        storeBizInput.vendorId = vendorIdValue;
        storeBizInput.storeId = storeIdValue;
        storeBizInput.wareInputList = wareInputList;

        List<OnlineStoreBizInput> storeBizInputList = new ArrayList<>();
        storeBizInputList.add(storeBizInput);

        GroupCartRequest request = new GroupCartRequest();
        request.vendorId = vendorIdValue;
        request.storeId = storeIdValue;
        request.storeBizInputList = storeBizInputList;

        return request;
    }

    // Caches count and count-change message per ware code from the first ware group of the first store.
    private void applyCart(RespCart result) {
        // Wares in any later range group, business, store or ware group are not cached, so
        // getWareCount returns 0 for them.
        if (null == result) {
            return;
        }

        this.cart = result;

        this.wareCounts.clear();
        this.wareCountMsgs.clear();

        if (null != cart.rangeGroup
                && !cart.rangeGroup.isEmpty()) {
            List<RespCartRangeGroup> list = cart.rangeGroup;

            RespCartRangeGroup group = list.get(0);
            if (null != group.businessGroup
                    && !group.businessGroup.isEmpty()) {
                List<RespCartBusiness> businessList = group.businessGroup;

                RespCartBusiness business = businessList.get(0);
                if (null != business.storeGroup
                        && !business.storeGroup.isEmpty()) {
                    List<RespCartStore> storeList = business.storeGroup;

                    RespCartStore store = storeList.get(0);
                    if (null != store.wareGroup
                            && !store.wareGroup.isEmpty()) {
                        List<RespCartWareGroup> wareGroupList = store.wareGroup;

                        RespCartWareGroup ware = wareGroupList.get(0);
                        if (null != ware.wares
                                && !ware.wares.isEmpty()) {
                            List<RespCartWare> wareList = ware.wares;
                            if (null != wareList
                                    && !wareList.isEmpty()) {
                                for (int i = 0; i < wareList.size(); i++) {
                                    RespCartWare w = wareList.get(i);
                                    // If a ware code appears twice in the first ware group, the
                                    // later entry's count and message win.
                                    this.wareCounts.put(w.wareCode, w.count);
                                    this.wareCountMsgs.put(w.wareCode, w.countChangeMsg);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the cached count, or 0 when the code is unknown or no cart has been applied yet.
     */
    public int getWareCount(String wareCode) {
        if (null != wareCounts) {
            Integer count = wareCounts.get(wareCode);
            if (null != count) {
                return count;
            }
        }

        return 0;
    }

    /**
     * Returns null when no message was cached for the code, which the toast callbacks treat as
     * empty.
     */
    public String getCountChangeMsg(String wareCode) {
        if (null != wareCounts) {
            return this.wareCountMsgs.get(wareCode);
        }

        return "";
    }

    /**
     * Counts come from the cache, not the UI: with a cached count of 2 the request asks for 3 with
     * businessType 8; with 0 it sends a first add of 1 with businessType 7. Two quick taps before
     * a response both read the same cached count.
     */
    public void increaseWare(String vendorId, String storeId, Integer switchType, String specId, String skuCode) {
        int count = getWareCount(skuCode);

        setSwitchType(switchType);

        if (count == 0) {
            GroupCartRequest request = buildWareRequest(vendorId, storeId, specId, skuCode, 1);

            request.switchType = switchType;
            request.businessType = 7;

            postRequest(request);
        } else {
            GroupCartRequest request = buildSkuRequest(vendorId, storeId, specId, skuCode, count + 1);
            request.businessType = 8;
            request.switchType = switchType;

            postRequest(request);
        }
    }

    /**
     * Does nothing when the cached count is 0, so no request goes out; with a cached count of 1 it
     * sends count 0. The switch mode is set only when a request will be sent.
     */
    public void decreaseWare(String vendorId, String storeId, Integer switchType, String specId, String skuCode) {
        int count = getWareCount(skuCode);

        if (count == 0) {
            return;
        }

        setSwitchType(switchType);

        GroupCartRequest request = buildSkuRequest(vendorId, storeId, specId, skuCode, count - 1);

        request.businessType = 8;
        request.switchType = switchType;

        postRequest(request);
    }

    /**
     * Same flow as increaseWare but with businessType 10 for a first add and 11 for a count
     * change.
     */
    public void increaseWareSpec(String vendorId, String storeId, Integer switchType, String specId, String skuCode) {
        int count = getWareCount(skuCode);

        setSwitchType(switchType);

        if (count == 0) {
            GroupCartRequest request = buildWareRequest(vendorId, storeId, specId, skuCode, 1);

            request.switchType = switchType;
            request.businessType = 10;

            postRequest(request);
        } else {
            GroupCartRequest request = buildSkuRequest(vendorId, storeId, specId, skuCode, count + 1);
            request.businessType = 11;
            request.switchType = switchType;

            postRequest(request);
        }
    }

    /**
     * Same flow as decreaseWare with businessType 11; a cached count of 0 sends nothing.
     */
    public void decreaseWareSpec(String vendorId, String storeId, Integer switchType, String specId, String skuCode) {
        int count = getWareCount(skuCode);

        if (count == 0) {
            return;
        }

        setSwitchType(switchType);

        GroupCartRequest request = buildSkuRequest(vendorId, storeId, specId, skuCode, count - 1);

        request.businessType = 11;
        request.switchType = switchType;

        postRequest(request);
    }

    /**
     * Runs only after a successful, non-null response has been cached, and before the update event
     * is posted.
     */
    interface CartCallback {
        void onComplete();
    }
}
