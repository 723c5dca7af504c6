/*
 * A thread that rereads the saved smart-go store. If the DAO singleton does not exist yet, the
 * first getInstance call also builds it on this thread.
 */
package com.wm.priberix.scan;

import android.content.Context;

import com.wm.priberix.scan.smartgo.db.SmartGoStoreDao;

/**
 * 进入扫码页时在后台线程读出保存的扫码购门店，切到扫码购时（hasStore）不必再等磁盘
 */
final class PreloadTask extends Thread {

    private final Context context;

    PreloadTask(Context context) {
        // Keeps only the application context, so the running thread does not hold the activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        SmartGoStoreDao.getInstance(context).load();
    }
}
