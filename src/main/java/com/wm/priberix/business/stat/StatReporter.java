/*
 * Turns app actions into tracking reports. The send methods build a tracker object with the
 * topmost navigator page and hand it the given values. submitStatWithParams builds the event JSON,
 * nests the client JSON under $client and the caller's params under data, and encodes the whole
 * object into the query of a GET to the stat URL, only logging the outcome. checkSequence resets
 * the request sequence that buildPageParams hands out.
 */
package com.wm.priberix.business.stat;

import android.content.Context;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointUtil;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.priberix.garouter.navigator.GANavigator;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.tracking.BottomTabTracker;
import com.wm.priberix.business.tracking.CartEvent;
import com.wm.priberix.business.tracking.LoginEvent;
import com.wm.priberix.business.tracking.RegisterTracker;
import com.wm.priberix.business.util.RandomUtil;
import com.wm.priberix.pages.main.Main;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK埋点统计 统一处理
 */
public class StatReporter {

    private static String TAG = StatReporter.class.getName();

    /**
     * 通过 数据埋点SDK 接口上报 点击事件
     *
     * @param context
     * @param filed1
     */
    public static void sendEvent(Context context, String filed1) {
        CartEvent cartEvent = new CartEvent(context, getTopPage(), "", "");
        cartEvent.cartPv(filed1);
    }

    /**
     * 通过 数据埋点SDK 接口上报 点击事件
     *
     * @param context
     * @param filed1
     * @param filed2
     * @param filed3 not used
     * @param filed4
     * @param filed5
     * @param filed6
     * @param filed7
     * @param filed8
     * @param filed9
     */
    public static void sendFullEvent(Context context, String filed1, String filed2
            , String filed3, String filed4, String filed5, String filed6
            , String filed7, String filed8, String filed9) {
        // filed3 is accepted but never passed on; filed6 and filed7 go to the constructor and the
        // rest go to addCartClick.
        CartEvent cartEvent = new CartEvent(context, getTopPage(), filed6, filed7);
        cartEvent.addCartClick(filed1, filed2, filed4, filed5, filed8, filed9);
    }

    public static void sendClickEvent(Context context, String title, String content, String isCollect) {
        RegisterTracker registerTracker = new RegisterTracker(context, getTopPage(), title, content, isCollect);
        registerTracker.send();
    }

    public static void sendTraceEvent(Context context, String duration, String loginType, String resultType) {
        LoginEvent loginEvent = new LoginEvent(context, getTopPage(), loginType, duration, resultType);
        loginEvent.send();
    }

    public static void sendBusinessEvent(Context context, String businessCode, BusinessInfo businessInfo) {
        BottomTabTracker bottomTabTracker = new BottomTabTracker(context, getTopPage());
        bottomTabTracker.trackBottomTabView(businessCode, businessInfo);
    }


    public static void checkSequence(int requestSeqNumber, int lastRequestSeqNumber) {
        // Both sequence counters go back to 0 unless the last number is positive and equal to the
        // request's; for example, 5 and 5 keep them, while 5 and 4, or 0 and 0, reset them.
        if (lastRequestSeqNumber <= 0 || lastRequestSeqNumber != requestSeqNumber) {
            PriberixPrefs.setLastSubmitSeq(0L);
            BuryPointUtil.setLastBuryPointSequence(0L);
        }
    }

    /**
     * 使用Navigator获取当前最顶层的页面
     *
     * @return
     */
    private static BasePage getTopPage() {
        GANavigator navigator = Main.getInstance().getGANavigator();
        // Returns null while no navigator is available, and the tracker is then built with a null
        // page.
        return navigator != null ? (BasePage) navigator.getTopPage() : null;
    }

    /**
     * Submit stat data
     *
     * @param context
     * @param statInfo Stat info
     */
    public static void submitStat(Context context, StatInfo statInfo) {
        // Null coordinates make buildPageParams use the saved location.
        submitStatWithParams(context, statInfo, null, null);
    }

    public static void submitStatWithParams(Context context, final StatInfo statInfo, String latString, String lonString) {
        // Building page params advances the persisted sequence, so each call uses up one number
        // even if its request later fails.
        JSONObject eventJson = StatParams.buildEventParams(context, statInfo.scene, statInfo.event, statInfo.dSource);

        JSONObject clientJson = StatParams.buildPageParams(context, statInfo.page, latString, lonString);
        JSONObject dataJson = StatParams.toJsonObject(statInfo.params);

        try {
            eventJson.put("$client", clientJson);
            eventJson.put("data", dataJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DMLog.d(TAG, "submit json=" + eventJson.toString());

        String url = buildStatUrl(statInfo.scene, statInfo.event, eventJson);

        // The response is parsed as BasePo only so the callbacks can log success or failure.
        RequestManager.getInstance().get(url, BasePo.class, new RequestListener<BasePo>() {
            @Override
            public void onSuccess(BasePo result) {
                DMLog.d(TAG, "submit to [" + statInfo.scene + " - " + statInfo.event + "] success");
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                DMLog.d(TAG, "submit to [" + statInfo.scene + " - " + statInfo.event + "] fail");
            }

            @Override
            public void onLoading() {

            }
        });
    }

    private static String buildStatUrl(String scene, String event, JSONObject json) {
        // t拼接 统计的时间戳 精确到毫级
        String data = StatParams.encodeJson(json);
        // t is the current time in milliseconds, a dot, and new RandomUtil().nextInt(100); scene
        // and event are inserted as given, while data is the Base64 and URL-encoded JSON.
        return Api.URLS.URL_STAT_NEW + "?t=" + System.currentTimeMillis() + "." + new RandomUtil().nextInt(100)
                + "&scene=" + scene
                + "&event=" + event
                + "&data=" + data;
    }

}
