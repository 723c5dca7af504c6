/*
 * Sends elapsed-time reports through BuryPointApi from one lazily created instance. startSession
 * zeroes the send counter and picks a new random session id, which every later trackDuration call
 * attaches.
 */
package com.wm.priberix.pages.home.storeaddr.data;

import com.priberix.framework.databury.BuryPointApi;

import java.util.UUID;

/**
 * 启动耗时埋点
 */
public class PageDurationTracker {

    private String sessionId;
    private int sendCount;

    private PageDurationTracker() {
    }

    public static PageDurationTracker getInstance() {
        return TrackerHolder.instance;
    }

    private static class TrackerHolder {
        private static PageDurationTracker instance = new PageDurationTracker();
    }

    public void startSession() {
        setSendCount(0);
        sessionId = UUID.randomUUID().toString();
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }

    public void trackDuration(String pageTitle, String pageElemCode, long startTime) {
        // The counter is checked before it is incremented, so only the first four calls after
        // startSession (counts 0 to 3) are sent.
        if (sendCount <= 3) {
            String duration = "" + (System.currentTimeMillis() - startTime);
            BuryPointApi.onStartDuration(pageTitle, pageElemCode, duration, sessionId);
        }
        sendCount++;
    }
}
