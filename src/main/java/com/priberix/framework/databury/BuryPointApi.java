package com.priberix.framework.databury;

import android.text.TextUtils;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.DMLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's analytics calls. Each builds one BuryPointData (page attributes from the given page or
 * the navigator's top page), adds its own fields and queues it; BuryPointManager uploads the queue
 * in batches. Ad clicks and impressions also call their third-party tracking url.
 */
public class BuryPointApi {
    private static final String TAG = BuryPointApi.class.getSimpleName();

    public static final String EVENT_APP_START = "app_start";
    public static final String EVENT_APP_END = "app_end";
    public static final String EVENT_APP_BOOT = "app_boot";
    public static final String EVENT_PAGE_ENTER = "page_enter";
    public static final String EVENT_PAGE_VIEW = "page_view";
    public static final String EVENT_ELEMENT_CLICK = "element_click";
    public static final String EVENT_ELEMENT_IMPRESSION = "element_impression";
    public static final String EVENT_SEARCH_IMPRESSION = "search_impression";
    public static final String EVENT_ORDER_SUBMIT = "order_submit";
    public static final String EVENT_PUSH_REACH = "push_reach";
    public static final String EVENT_PUSH_CLICK = "push_click";
    public static final String EVENT_START_DURATION = "start_duration";

    private static volatile String sTdc;
    private static OkHttpClient sTrackClient;

    /**
     * The tracking code sent with every event; read from storage once and again after a new one is
     * stored.
     */
    static String getTdc() {
        if (sTdc == null) {
            sTdc = BuryPointUtil.getLocalTdc();
        }
        return sTdc;
    }

    public static void onReceiveNewTdc() {
        sTdc = BuryPointUtil.getLocalTdc();
    }

    /**
     * A new session starts with each launch: new session id, session count plus one.
     */
    public static void onApplicationStart(String startType) {
        BuryPointUtil.setLatestSessionId();
        BuryPointUtil.setSessionCountPlusOne();
        new BuryPointData(EVENT_APP_START).put("start_type", startType).submit();
    }

    /**
     * The app leaves: the event is queued and the queue offered for upload at once.
     */
    public static void onApplicationEnd(String endType) {
        new BuryPointData(EVENT_APP_END).put("end_type", endType).submit();
        BuryPointManager.getInstance().checkIsNeedReport(BuryPointManager.TYPE_TO_BACKGROUND);
    }

    /**
     * Sent once the start's location is known, so that it carries the location.
     */
    public static void onApplicationBoot() {
        new BuryPointData(EVENT_APP_BOOT).submit();
    }

    public static void onPageEnter(String startTime, boolean backToMe, BasePage page) {
        new BuryPointData(page, EVENT_PAGE_ENTER)
                .put("start_time", startTime)
                .put("is_back", backToMe ? "1" : "0")
                .submit();
    }

    public static void onPagePV(String startTime, String during, boolean backToMe, BasePage page) {
        new BuryPointData(page, EVENT_PAGE_VIEW)
                .put("start_time", startTime)
                .put("during", during)
                .put("is_back", backToMe ? "1" : "0")
                .submit();
    }

    /**
     * A page view of an activity (no navigator page): its url and title are given.
     */
    public static void onActivityPV(String startTime, String during, String pageUrl, String pageTitle) {
        new BuryPointData(EVENT_PAGE_VIEW)
                .put("start_time", startTime)
                .put("during", during)
                .put("page_url", pageUrl)
                .put("page_title", pageTitle)
                .submit();
    }

    public static void onElementClick(String targetUrl, String elementId, String elementName) {
        onElementClick(targetUrl, elementId, elementName, null, null);
    }

    public static void onElementClick(String targetUrl, String elementId, String elementName, Map<String, String> extraParams) {
        onElementClick(targetUrl, elementId, elementName, extraParams, null);
    }

    public static void onElementClick(String targetUrl, String elementId, String elementName,
                                      Map<String, String> extraParams, String clickTrackUrl) {
        elementData(EVENT_ELEMENT_CLICK, targetUrl, elementId, elementName, extraParams).submit();
        requestTrackUrl(clickTrackUrl);
    }

    /**
     * A click on an activity (no navigator page): the page's url and title are given.
     */
    public static void onActivityElementClick(String targetUrl, String elementId, String elementName,
                                              String pageUrl, String pageTitle) {
        elementData(EVENT_ELEMENT_CLICK, targetUrl, elementId, elementName, null)
                .put("page_url", pageUrl)
                .put("page_title", pageTitle)
                .submit();
    }

    public static void onElementImpression(String targetUrl, String elementId, String elementName) {
        onElementImpression(targetUrl, elementId, elementName, null, null, null, null);
    }

    public static void onElementImpression(String targetUrl, String elementId, String elementName, HashMap<String, String> extraParams) {
        onElementImpression(targetUrl, elementId, elementName, null, null, extraParams, null);
    }

    public static void onElementImpression(String targetUrl, String elementId, String elementName, String startTime,
                                           String during, Map<String, String> extraParams) {
        onElementImpression(targetUrl, elementId, elementName, startTime, during, extraParams, null);
    }

    /**
     * startTime and during (milliseconds, as text) are sent only when given.
     */
    public static void onElementImpression(String targetUrl, String elementId, String elementName, String startTime,
                                           String during, Map<String, String> extraParams, String showTrackUrl) {
        BuryPointData data = elementData(EVENT_ELEMENT_IMPRESSION, targetUrl, elementId, elementName, extraParams);
        if (startTime != null) {
            data.put("start_time", startTime);
        }
        if (during != null) {
            data.put("during", during);
        }
        data.submit();
        requestTrackUrl(showTrackUrl);
    }

    /**
     * upperParams are sent as attributes of the event itself, extraParams nested as extra_params.
     */
    public static void onSearchImpression(String targetUrl, String elementId, String elementName,
                                          HashMap<String, String> upperParams, HashMap<String, String> extraParams) {
        upperLevelData(EVENT_SEARCH_IMPRESSION, targetUrl, elementId, elementName, upperParams, extraParams).submit();
    }

    public static void onOrderSubmit(String targetUrl, String elementId, String elementName,
                                     HashMap<String, String> upperParams, HashMap<String, String> extraParams) {
        upperLevelData(EVENT_ORDER_SUBMIT, targetUrl, elementId, elementName, upperParams, extraParams).submit();
    }

    public static void onPushReach(String methodName, String appId, String taskId, String msgId, String bizId) {
        new BuryPointData(EVENT_PUSH_REACH)
                .put("method_name", methodName)
                .put("app_id", appId)
                .put("task_id", taskId)
                .put("msg_id", msgId)
                .put("biz_id", bizId)
                .submit();
    }

    public static void onPushClick(String appId, String taskId, String msgId, String bizId) {
        new BuryPointData(EVENT_PUSH_CLICK)
                .put("app_id", appId)
                .put("task_id", taskId)
                .put("msg_id", msgId)
                .put("biz_id", bizId)
                .submit();
    }

    /**
     * How long a step of the start took (milliseconds, as text), within one start session.
     */
    public static void onStartDuration(String pageTitle, String pageElemCode, String duration, String sessionId) {
        new BuryPointData(EVENT_START_DURATION)
                .put("page_title", pageTitle)
                .put("elem_code", pageElemCode)
                .put("during", duration)
                .put("start_session_id", sessionId)
                .submit();
    }

    /**
     * Hands an event of the older statistics path on to this one: its name becomes the event code,
     * its params the event's attributes.
     */
    public static void trandferToBuryPoint(String event, HashMap<String, String> params) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        BuryPointData data = new BuryPointData(event);
        if (params != null) {
            for (String key : params.keySet()) {
                data.put(key, params.get(key));
            }
        }
        data.submit();
    }

    /**
     * Calls an ad's third-party tracking url (GET, answer ignored); empty urls are skipped.
     */
    public static void requestTrackUrl(String trackUrl) {
        if (TextUtils.isEmpty(trackUrl)) {
            return;
        }
        Request request;
        try {
            request = new Request.Builder().url(trackUrl).get().build();
        } catch (IllegalArgumentException e) {
            DMLog.d(TAG, "requestTrackUrl wrong url: " + trackUrl);
            return;
        }
        getTrackClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DMLog.d(TAG, "requestTrackUrl onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    private static synchronized OkHttpClient getTrackClient() {
        if (sTrackClient == null) {
            sTrackClient = new OkHttpClient();
        }
        return sTrackClient;
    }

    private static BuryPointData elementData(String eventCode, String targetUrl, String elementId, String elementName,
                                             Map<String, String> extraParams) {
        BuryPointData data = new BuryPointData(eventCode)
                .put("target_url", targetUrl)
                .put("element_id", elementId)
                .put("element_name", elementName);
        if (extraParams != null) {
            data.put("extra_params", extraParams);
        }
        return data;
    }

    private static BuryPointData upperLevelData(String eventCode, String targetUrl, String elementId, String elementName,
                                                HashMap<String, String> upperParams, HashMap<String, String> extraParams) {
        BuryPointData data = elementData(eventCode, targetUrl, elementId, elementName, extraParams);
        if (upperParams != null) {
            for (String key : upperParams.keySet()) {
                data.put(key, upperParams.get(key));
            }
        }
        return data;
    }
}
