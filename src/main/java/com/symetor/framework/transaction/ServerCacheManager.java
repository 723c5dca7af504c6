package com.symetor.framework.transaction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Keeps the server's time (ms) as the last reply told it: a transaction's time field is built from
 * it, so a request that finds none asks the server first.
 */
public class ServerCacheManager {

    private static final ServerCacheManager INSTANCE = new ServerCacheManager();

    private volatile long serverTime;
    private volatile boolean initialized;

    private ServerCacheManager() {
    }

    public static ServerCacheManager getInstance() {
        return INSTANCE;
    }

    public boolean isServerTimeInitialized() {
        return initialized;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long time) {
        serverTime = time;
        initialized = true;
    }

    /** Takes the time from a reply's Date header values (RFC 1123); none or unreadable: unchanged. */
    public void setServerTime(List<String> dateHeader) {
        if (dateHeader == null || dateHeader.isEmpty() || dateHeader.get(0) == null) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            setServerTime(format.parse(dateHeader.get(0)).getTime());
        } catch (ParseException e) {
            // not a date: the time stays as it was
        }
    }
}
