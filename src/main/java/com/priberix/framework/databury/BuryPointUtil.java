/*
 * Keeps tracking state that must survive restarts in the default MMKV store: the tdc and tpc
 * codes, the event sequence counter, the session id, the first session time, the session count and
 * the two batch settings. Each getter supplies a default when its key is absent. BuryPointData,
 * BuryPointSystem and BuryPointManager read and write these values only through these static
 * methods.
 */
package com.priberix.framework.databury;

import android.text.TextUtils;

import com.priberix.framework.utils.DMLog;
import com.tencent.mmkv.MMKV;

import java.util.Map;
import java.util.UUID;

public class BuryPointUtil {

    private static final String MMKV_BURY_POINT_TDC = "bury_point_tdc";
    private static final String MMKV_BURY_POINT_TPC = "bury_point_tpc";

    private static final String MMKV_LAST_BURY_POINT_SEQ = "last_bury_point_seq";
    private static final String MMKV_BURY_POINT_LATEST_SESSION_ID = "bury_point_latest_session_id";
    private static final String MMKV_BURY_POINT_FIRST_SESSION_TIME = "bury_point_first_session_time";
    private static final String MMKV_BURY_POINT_SESSION_COUNT = "bury_point_session_count";

    private static final String MMKV_BURY_POINT_ONCE_REPORT_MAX_COUNT = "once_report_max_count";
    private static final String MMKV_BURY_POINT_ONCE_REPORT_MAX_INTERVAL_TIME = "once_report_max_interval_time";

    public static void parseTdc(Map<String, String> res) {
        if (res != null && res.size() > 0) {
            // A non-empty map with no "tdc" key passes null, which the overload below ignores.
            parseTdc(res.get("tdc"), true);
        }
    }

    public static String parseTdc(String tdc, boolean needSave) {
        if (!TextUtils.isEmpty(tdc)) {
            // split drops trailing empty parts, so "a.b.c.d." yields four parts and is rejected
            // like any count other than five.
            String[] tdcArrs = tdc.split("\\.");
            if (tdcArrs.length == 5) {
                long lifeTime = 0;
                try {
                    // The fifth part is a lifetime in milliseconds, since it is added to
                    // currentTimeMillis. A non-numeric value returns null and nothing is saved.
                    lifeTime = Long.valueOf(tdcArrs[4]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    DMLog.d("Receive a wrong tdc");
                    return null;
                }
                long newStime = System.currentTimeMillis() + lifeTime;
                StringBuilder stringBuilder = new StringBuilder();
                // Copies the first four parts with their dots, then the expiry time takes the
                // place of the lifetime. For example, "a.b.c.d.60000" at a current time of 1000000
                // becomes "a.b.c.d.1060000".
                for (int i = 0; i < tdcArrs.length - 1; ++i) {
                    stringBuilder.append(tdcArrs[i]);
                    stringBuilder.append(".");
                }
                stringBuilder.append(newStime);
                DMLog.d("Parsed a new tdc : " + stringBuilder.toString());
                // Only a saving call stores the result and notifies BuryPointApi; otherwise the
                // rebuilt string is just returned.
                if (needSave) {
                    MMKV.defaultMMKV().encode(MMKV_BURY_POINT_TDC, stringBuilder.toString());
                    BuryPointApi.onReceiveNewTdc();
                }
                return stringBuilder.toString();
            } else {
                DMLog.d("Receive a wrong tdc");
            }
        }
        return null;
    }

    public static void parseTpc(Map<String, String> res) {
        if (res != null && res.size() > 0) {
            String tpc = res.get("tpc");
            // Any non-empty map overwrites the stored tpc, so a response without "tpc" clears it
            // to an empty string.
            MMKV.defaultMMKV().encode(MMKV_BURY_POINT_TPC, tpc == null ? "" : tpc);
        }
    }

    public static String getLocalTdc() {
        return MMKV.defaultMMKV().decodeString(MMKV_BURY_POINT_TDC, "");
    }

    public static String getLocalTpc() {
        return MMKV.defaultMMKV().decodeString(MMKV_BURY_POINT_TPC, "");
    }

    public static long getLastBuryPointSequence() {
        // The default of 0 means the first event ever built gets data_seq "0". Callers read and
        // then write this value, so they must hold a lock as BuryPointData does.
        return MMKV.defaultMMKV().decodeLong(MMKV_LAST_BURY_POINT_SEQ, 0);
    }

    public static void setLastBuryPointSequence(long seq) {
        MMKV.defaultMMKV().encode(MMKV_LAST_BURY_POINT_SEQ, seq);
    }

    //应用在前台时的主要的session id
    public static void setLatestSessionId() {
        // Each call starts a new session id; events built afterwards carry it.
        MMKV.defaultMMKV().encode(MMKV_BURY_POINT_LATEST_SESSION_ID, UUID.randomUUID().toString().replaceAll("-", ""));
    }

    public static String getLatestSessionId() {
        // While no id is stored, each call returns a different random id, so events built before
        // setLatestSessionId do not share a session id.
        return MMKV.defaultMMKV().decodeString(MMKV_BURY_POINT_LATEST_SESSION_ID, UUID.randomUUID().toString().replaceAll("-", ""));
    }

    //app第一次启动时间
    public static String getFirstSessionTime() {
        String first_session_time = MMKV.defaultMMKV().decodeString(MMKV_BURY_POINT_FIRST_SESSION_TIME, "");
        if (TextUtils.isEmpty(first_session_time)) {
            first_session_time = String.valueOf(System.currentTimeMillis());
            MMKV.defaultMMKV().encode(MMKV_BURY_POINT_FIRST_SESSION_TIME, first_session_time);
        }
        return first_session_time;
    }

    //应用当前第几次启动
    public static long getSessionCount() {
        // Defaults to 1, so the first increment stores 2.
        return MMKV.defaultMMKV().decodeLong(MMKV_BURY_POINT_SESSION_COUNT, 1);
    }

    public static void setSessionCountPlusOne() {
        long sessionCount = getSessionCount();
        MMKV.defaultMMKV().encode(MMKV_BURY_POINT_SESSION_COUNT, sessionCount + 1);
    }

    //每次上传埋点的最大条数
    public static void setOnceReportMaxCount(int value) {
        MMKV.defaultMMKV().encode(MMKV_BURY_POINT_ONCE_REPORT_MAX_COUNT, value);
    }

    public static int getOnceReportMaxCount() {
        // Defaults to 10 events per batch until a value is stored.
        return MMKV.defaultMMKV().decodeInt(MMKV_BURY_POINT_ONCE_REPORT_MAX_COUNT, 10);
    }

    //若没达到每次上传埋点的最大条数，但超过此间隔时间仍上报
    public static void setOnceReportMaxIntervalTime(int value) {
        MMKV.defaultMMKV().encode(MMKV_BURY_POINT_ONCE_REPORT_MAX_INTERVAL_TIME, value);
    }

    public static int getOnceReportMaxIntervalTime() {
        // Defaults to 10000 ms until a value is stored.
        return MMKV.defaultMMKV().decodeInt(MMKV_BURY_POINT_ONCE_REPORT_MAX_INTERVAL_TIME, 10000);
    }
}
