package com.priberix.live.zhibo.utils;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.live.event.LiveShoppingBagEvent;
import com.priberix.live.zhibo.bean.CouponInfoDto;
import com.priberix.live.zhibo.bean.CouponState;
import com.priberix.live.zhibo.bean.LotteryInfoDto;
import com.priberix.live.zhibo.bean.ShoppingBagDto;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The shopping state of the live room being watched: its shopping bag (wares, coupons, the pushed
 * ware) and its lottery, loaded from the app's API (API_URL + "/live", read at each call), and
 * whether the member has joined the current lottery. clear() forgets all of it when the room is
 * left. A storeId, where given, goes as the store header.
 */
public class LiveShoppingManager {

    public ShoppingBagDto shoppingBagDto;
    public LotteryInfoDto lotteryInfoDto;
    private boolean hasJoin;
    /** The drawn lottery whose result was shown last. */
    private String preDrawedLotteryId;

    private LiveShoppingManager() {
    }

    private static class LiveShoppingManagerHolder {
        private static final LiveShoppingManager instance = new LiveShoppingManager();
    }

    public static LiveShoppingManager getInstance() {
        return LiveShoppingManagerHolder.instance;
    }

    private static String url(String path) {
        return Api.URLS.API_URL + "/live" + path;
    }

    private static <T> void post(String storeId, String path, Map<String, Object> params, Class<T> cls, RequestListener<T> listener) {
        if (storeId == null) {
            RequestManager.getInstance().post(url(path), params, cls, listener);
        } else {
            RequestManager.getInstance().post(storeId, null, url(path), params, cls, listener);
        }
    }

    /**
     * Loads the shopping bag; message is the pushed-ware message that asked for the reload (null
     * when none). The answer replaces the bag, and a LiveShoppingBagEvent tells the page; a failed
     * load keeps the bag.
     */
    public void getShoppingBag(String storeId, String activityId, String message, final boolean silent) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("message", message);
        post(storeId, "/shoppingBag", params, ShoppingBagDto.class, new RequestListener<ShoppingBagDto>() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(ShoppingBagDto data) {
                shoppingBagDto = data;
                EventBus.getDefault().post(new LiveShoppingBagEvent(silent));
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
    }

    public int getShoppingBagCount() {
        if (shoppingBagDto == null || shoppingBagDto.skus == null) {
            return 0;
        }
        return shoppingBagDto.skus.size();
    }

    public boolean hasShoppingInfo() {
        return getShoppingBagCount() > 0
                || (shoppingBagDto != null && shoppingBagDto.coupons != null && !shoppingBagDto.coupons.isEmpty());
    }

    /**
     * Loads the lottery (lotteryId null: the room's current one). The answer becomes the current
     * lottery before the listener hears it; a new lottery clears the joined flag.
     */
    public void getLotteryInfo(String storeId, String activityId, String lotteryId, final RequestListener<LotteryInfoDto> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("liveLotterySettingId", lotteryId);
        post(storeId, "/lottery/info", params, LotteryInfoDto.class, new RequestListener<LotteryInfoDto>() {
            @Override
            public void onLoading() {
                if (listener != null) {
                    listener.onLoading();
                }
            }

            @Override
            public void onSuccess(LotteryInfoDto data) {
                if (data != null) {
                    if (lotteryInfoDto == null || data.liveLotterySettingId == null
                            || !data.liveLotterySettingId.equals(lotteryInfoDto.liveLotterySettingId)) {
                        hasJoin = false;
                    }
                    lotteryInfoDto = data;
                }
                if (listener != null) {
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /** The countdown of the current lottery ended: it is drawing now. */
    public void setLotteryDrawing() {
        if (lotteryInfoDto != null) {
            lotteryInfoDto.status = LotteryInfoDto.STATUS_DRAWING;
        }
    }

    /**
     * True when the current lottery is drawn and its result is the one shown last; otherwise a
     * drawn lottery is remembered as shown.
     */
    public boolean drawedPreEqual() {
        if (lotteryInfoDto == null || !lotteryInfoDto.drawed()) {
            return false;
        }
        String id = lotteryInfoDto.liveLotterySettingId;
        if (id != null && id.equals(preDrawedLotteryId)) {
            return true;
        }
        preDrawedLotteryId = id;
        return false;
    }

    public boolean hasJoin() {
        return hasJoin;
    }

    public void setHasJoin(boolean hasJoin) {
        this.hasJoin = hasJoin;
    }

    /** Loads the coupons the anchor pushed (taskId: the coupon task). */
    public void getCouponInfo(String storeId, String activityId, String taskId, RequestListener<CouponInfoDto> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("taskId", taskId);
        post(storeId, "/coupon/info", params, CouponInfoDto.class, listener);
    }

    /** Claims a coupon of the room. */
    public void drawCoupon(String taskId, String taskCode, RequestListener<CouponState> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("taskCode", taskCode);
        post(null, "/coupon/draw", params, CouponState.class, listener);
    }

    /** Forgets the room's bag and lottery. */
    public void clear() {
        shoppingBagDto = null;
        lotteryInfoDto = null;
        hasJoin = false;
        preDrawedLotteryId = null;
    }
}
