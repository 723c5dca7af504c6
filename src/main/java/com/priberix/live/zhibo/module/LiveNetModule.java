/*
 * Each public method packs its parameters into a map, or a LiveRoomQuitParams object for leaving a
 * room, and hands them to post. post then picks the RequestManager overload. The module is a
 * singleton reached through LiveNetModuleHolder.instance, and its constructor is private. Only
 * join and quit take a storeId; the others pass null, so they go out without a store header. Join
 * replies are parsed as RoomJoinBean, every other reply as BasePo.
 */
package com.priberix.live.zhibo.module;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.live.zhibo.bean.RoomJoinBean;
import com.priberix.live.zhibo.module.params.LiveRoomQuitParams;

import java.util.HashMap;
import java.util.Map;

/**
 * The live room calls of the app's API (under API_URL + "/live", read at each call so that the
 * app's host setting applies): joining and leaving a room, the anchor's status change, following a
 * room, the start reminder and a lottery winner's post address. A storeId, where given, goes as
 * the store header.
 */
public class LiveNetModule {

    /** Follow a live room or stop following it. */
    public interface ATTENTION {
        /**
         * Values for the attention parameter of attentionLiveRoom.
         */
        int NO_ATTENTION = 0;
        int ATTENTION = 1;
    }

    /** Be reminded when the live show starts, or not. */
    public interface REMIND {
        /**
         * Values for the remind parameter of roomRemind.
         */
        int NO_REMIND = 0;
        int REMIND = 1;
    }

    /** The status the anchor moves the live show to. */
    public interface NEXTSTATUS {
        /**
         * Matches the living value of hostLivingStatus in RoomJoinBean. It is meant as the
         * nextStatus of liveStatusChange.
         */
        int LIVING = 4;
    }

    /**
     * The instance is created once, when this holder class is initialised on first access to the
     * field.
     */
    public static class LiveNetModuleHolder {
        public static final LiveNetModule instance = new LiveNetModule();
    }

    private LiveNetModule() {
    }

    private static String url(String path) {
        // For example, url("/room/join") gives API_URL followed by "/live/room/join".
        return Api.URLS.API_URL + "/live" + path;
    }

    /**
     * The suppressions cover the raw RequestListener that the public methods pass through
     * unchecked as a typed one.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static <T> void post(String storeId, String path, Object params, Class<T> cls, RequestListener listener) {
        // A null listener is replaced by one that does nothing, so RequestManager always receives
        // a listener and the reply is simply dropped.
        RequestListener<T> l = listener != null ? listener : new RequestListener<T>() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(T data) {
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        };
        // A null storeId uses the overload without a store. Any other value, including an empty
        // one, goes out as the store header.
        if (storeId == null) {
            RequestManager.getInstance().post(url(path), params, cls, l);
        } else {
            RequestManager.getInstance().post(storeId, null, url(path), params, cls, l);
        }
    }

    public void getRoomDataFromServer(String storeId, String activityId, boolean isAnchor, RequestListener<RoomJoinBean> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        // isAnchor is sent as a boolean value, not as text.
        params.put("isAnchor", isAnchor);
        post(storeId, "/room/join", params, RoomJoinBean.class, listener);
    }

    @SuppressWarnings("rawtypes")
    public void quitRoomDataFromServer(String storeId, String activityId, boolean isAnchor, RequestListener listener) {
        // storeId is used twice: as the request's store header and inside the quit parameters
        // object.
        post(storeId, "/room/quit", new LiveRoomQuitParams(storeId, activityId, isAnchor), BasePo.class, listener);
    }

    @SuppressWarnings("rawtypes")
    public void liveStatusChange(String activityId, int nextStatus, RequestListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("nextStatus", nextStatus);
        // Status change, attention, remind and address calls all pass a null storeId, so none of
        // them carry a store header.
        post(null, "/room/status", params, BasePo.class, listener);
    }

    @SuppressWarnings("rawtypes")
    public void attentionLiveRoom(String liveRoomId, int attention, RequestListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("liveRoomId", liveRoomId);
        params.put("attention", attention);
        post(null, "/room/attention", params, BasePo.class, listener);
    }

    @SuppressWarnings("rawtypes")
    public void roomRemind(String activityId, int remind, RequestListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("remind", remind);
        post(null, "/room/remind", params, BasePo.class, listener);
    }

    /**
     * Unlike the other calls, this one takes a listener typed to BasePo, which is the class the
     * reply is parsed into.
     */
    public void submitAddressInfo(String liveLotterySettingId, String name, String phone, String address, RequestListener<BasePo> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("liveLotterySettingId", liveLotterySettingId);
        params.put("name", name);
        params.put("phone", phone);
        params.put("address", address);
        post(null, "/lottery/address", params, BasePo.class, listener);
    }
}
