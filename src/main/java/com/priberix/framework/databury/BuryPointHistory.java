package com.priberix.framework.databury;

import org.litepal.crud.LitePalSupport;

/**
 * One queued analytics event as stored in the LitePal table until its batch is uploaded: the
 * event's JSON and the time it was queued (the upload and delete order).
 */
public class BuryPointHistory extends LitePalSupport {
    private String data;
    private long time;

    public BuryPointHistory() {
    }

    public BuryPointHistory(String data) {
        this.data = data;
        this.time = System.currentTimeMillis();
    }

    public String getData() {
        return data;
    }

    public long getTime() {
        return time;
    }
}
