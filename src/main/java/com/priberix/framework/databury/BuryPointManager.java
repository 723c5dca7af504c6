/*
 * Queues serialised events in a local LitePal table and uploads them in batches.
 * addBuryPointHistory saves a row asynchronously; once the save succeeds it raises an in-memory
 * count and calls checkIsNeedReport. A batch is sent when the count reaches onceReportMaxCount or
 * the oldest row is older than onceReportMaxIntervalTime. No batch is sent while an upload is in
 * flight or after three "-1" errors. After a success or any other error code, rows up to the
 * batch's last time are deleted, the count is reloaded and the check runs again, so a backlog
 * drains one batch after another.
 */
package com.priberix.framework.databury;

import com.priberix.framework.BuildInfoHelper;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.callback.SaveCallback;

public class BuryPointManager {
    private static final String TAG = BuryPointManager.class.getSimpleName();

    /**
     * checkIsNeedReport 的触发来源
     */
    private static final int TYPE_ADD_HISTORY = 100;
    private static final int TYPE_DELETE_HISTORY = 101;
    public static final int TYPE_MONITOR_SUCCESS = 102;
    public static final int TYPE_TO_BACKGROUND = 103;

    /**
     * The holder class creates the single instance on the first getInstance call. Its constructor
     * reads MMKV and counts database rows, so that first call does disk work.
     */
    private static class BuryPointManagerHolder {
        private static BuryPointManager instance = new BuryPointManager();
    }

    public static BuryPointManager getInstance() {
        return BuryPointManagerHolder.instance;
    }

    /**
     * 批量上传
     * 每次条数 一次上报的埋点日志最大数量
     * 时间间隔 若未达到最大数量，在指定的时间间隔后上报
     */
    private int onceReportMaxCount;
    /**
     * The interval is in milliseconds because it is compared with a difference of
     * currentTimeMillis values; the default of 10000 means 10 seconds.
     */
    private int onceReportMaxIntervalTime;
    /**
     * An in-memory mirror of the row count. It rises by one per saved row and is reloaded from the
     * table after each delete.
     */
    private int buryPointHistoryCount;
    private long buryPointFirstHistoryTime;
    /**
     * Holds the time of the last row in the most recent batch; the delete removes every row
     * stamped at or before it.
     */
    private long buryPointLastHistoryTime;
    /**
     * True from onLoading until onSuccess or onError.
     */
    private boolean buryPointReporting;
    /**
     * Counts consecutive "-1" errors. Only a successful upload or an error with another code
     * resets it to 0.
     */
    private int errorCount;
    private final static int ERROR_REPORT_COUNT = 3;

    private BuryPointManager() {
        onceReportMaxCount = BuryPointUtil.getOnceReportMaxCount();
        onceReportMaxIntervalTime = BuryPointUtil.getOnceReportMaxIntervalTime();
        //首次先拉取本地缓存
        this.setHistoryCountAndTime();
    }

    /**
     * A null value, a value that does not parse, or 0 keeps the current setting. A new nonzero
     * value is also written to MMKV so later process starts use it. For example, "20" sets 20,
     * while "abc" is caught and ignored.
     */
    public synchronized void setOnceReportMaxCount(String value) {
        if (value == null) return;
        int temp = 0;
        try {
            temp = Integer.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (temp != 0 && temp != onceReportMaxCount) {
            DMLog.d(TAG, "setOnceReportMaxCount-->" + temp);
            onceReportMaxCount = temp;
            BuryPointUtil.setOnceReportMaxCount(onceReportMaxCount);
        }
    }

    /**
     * Same rules as setOnceReportMaxCount; the value is in milliseconds.
     */
    public synchronized void setOnceReportMaxIntervalTime(String value) {
        if (value == null) return;
        int temp = 0;
        try {
            temp = Integer.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (temp != 0 && temp != onceReportMaxIntervalTime) {
            DMLog.d(TAG, "setOnceReportMaxIntervalTime-->" + temp);
            onceReportMaxIntervalTime = temp;
            BuryPointUtil.setOnceReportMaxIntervalTime(onceReportMaxIntervalTime);
        }
    }

    /**
     * 添加上报队列
     */
    public synchronized void addBuryPointHistory(String data) {
        BuryPointHistory buryPointHistory = new BuryPointHistory(data);
        // The callback runs after the save completes, so the count rises only for rows that were
        // actually written. A failed save leaves the count unchanged and starts no check.
        buryPointHistory.saveAsync().listen(new SaveCallback() {
            @Override
            public void onFinish(boolean isSuccess) {
                if (isSuccess) {
                    buryPointHistoryCount++;
                    checkIsNeedReport(TYPE_ADD_HISTORY);
                }
            }
        });
    }

    /**
     * 若历史缓存没达到批量上传的条件
     * 按照时间顺序来获取历史记录
     * 若已经达到或超过，则截取达到批量上传的 数量
     */
    private List<BuryPointHistory> getBuryPointHistorys() {
        List<BuryPointHistory> buryPointHistories = null;
        try {
            // At or above the batch size, this takes the oldest onceReportMaxCount rows by time.
            // Below it, it takes every row stamped before now, which is the whole backlog; for
            // example, all 7 rows when the maximum is 10. On an exception it returns null, which
            // submitBatch treats as nothing to send.
            if (buryPointHistoryCount >= onceReportMaxCount) {
                buryPointHistories = LitePal.limit(onceReportMaxCount).order("time asc").find(BuryPointHistory.class);
            } else {
                buryPointHistories = LitePal.where("time < ?", String.valueOf(System.currentTimeMillis()))
                        .find(BuryPointHistory.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DMLog.d(TAG, "getBuryPointHistorys Exception ...");
        }
        return buryPointHistories;
    }

    /**
     * 成功删除对应历史缓存
     * 由于目前的先添加的时间戳是最小的
     * 所以可以有序删除，但考虑到需要一个缓存字段来缓存每次上传历史记录最大的时间戳
     * 且不排除存在一致的时间戳，所以采用小于等于上次的记录并删除
     * 不排除把新旧记录一起删除
     */
    private synchronized void deleteBuryPointHistorys() {
        try {
            // The count, the first time and a new check are updated only when some row was
            // actually deleted. This is what lets a large backlog drain batch after batch.
            if (LitePal.deleteAll(BuryPointHistory.class, "time <= ?", String.valueOf(buryPointLastHistoryTime)) > 0) {
                setHistoryCountAndTime();
                checkIsNeedReport(TYPE_DELETE_HISTORY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取第一条缓存记录用于
     * 1、获取最早的一条记录，用于检测时间间隔是否达到
     * 2、检查当前记录总数
     */
    private void setHistoryCountAndTime() {
        buryPointHistoryCount = LitePal.count(BuryPointHistory.class);
        BuryPointHistory buryPointHistory = LitePal.findFirst(BuryPointHistory.class);
        // When the table is empty, the first time is set to now, so the interval is measured from
        // now rather than from 0. Measuring from 0 would make every check pass the interval test.
        if (buryPointHistory != null) {
            buryPointFirstHistoryTime = buryPointHistory.getTime();
        } else {
            buryPointFirstHistoryTime = System.currentTimeMillis();
        }
    }

    /**
     * The type only selects the log line; whether to upload does not depend on it.
     */
    public synchronized void checkIsNeedReport(int type) {
        if (checkOnceReport()) {
            switch (type) {
                case TYPE_ADD_HISTORY:
                    DMLog.d(TAG, "addBuryPointHistory checkIsNeedReport");
                    break;
                case TYPE_DELETE_HISTORY:
                    DMLog.d(TAG, "deleteBuryPointHistorys checkIsNeedReport");
                    break;
                case TYPE_MONITOR_SUCCESS:
                    DMLog.d(TAG, "onSuccessAction checkIsNeedReport");
                    break;
                case TYPE_TO_BACKGROUND:
                    DMLog.d(TAG, "Foreground To Background checkIsNeedReport");
                    break;
            }
            //可以开始执行上传
            submitBatch();
        }
    }

    /**
     * 判断是否达到一次批量上传的条件
     * 1、历史缓存数大于每次上传历史记录的条件
     * 2、存在已经缓存过久还未上报
     */
    private synchronized boolean checkOnceReport() {
        // Nothing is sent while an upload is in flight, or after ERROR_REPORT_COUNT (3)
        // consecutive "-1" errors.
        if (buryPointReporting || errorCount >= ERROR_REPORT_COUNT) {
            return false;
        }

        if (buryPointHistoryCount >= onceReportMaxCount) {
            return true;
        } else if (System.currentTimeMillis() - buryPointFirstHistoryTime > onceReportMaxIntervalTime) {
            return true;
        }
        return false;
    }

    /**
     * 批量上传
     * 1、获取数据库缓存内容
     * 2、转换
     * 3、上传
     * 4、记录本批最后一条的时间，若成功则删除记录
     */
    private synchronized void submitBatch() {
        List<BuryPointHistory> buryPointHistories = getBuryPointHistorys();
        // An empty or null result returns before any request is made, so buryPointReporting stays
        // false.
        if (buryPointHistories == null || buryPointHistories.size() <= 0) return;
        List<BuryPointData> buryPointDataList = new ArrayList<>(buryPointHistories.size());
        Gson gson = new Gson();
        for (BuryPointHistory buryPointHistory : buryPointHistories) {
            String json = buryPointHistory.getData();
            BuryPointData buryPointData = null;
            if (gson instanceof Gson) {
                buryPointData = NBSGsonInstrumentation.fromJson(gson, json, BuryPointData.class);
            } else {
                buryPointData = gson.fromJson(json, BuryPointData.class);
            }
            buryPointDataList.add(buryPointData);
            // After the loop, this holds the time of the last row in list order;
            // deleteBuryPointHistorys later uses it as its cut-off.
            buryPointLastHistoryTime = buryPointHistory.getTime();
        }
        String data = null;
        if (gson instanceof Gson) {
            data = NBSGsonInstrumentation.toJson(gson, buryPointDataList);
        } else {
            data = gson.toJson(buryPointDataList);
        }

        StringBuilder logSeq = new StringBuilder();
        logSeq.append("data_seq=");
        for (int i = 0, len = buryPointDataList.size(); i < len; ++i) {
            logSeq.append(buryPointDataList.get(i).data_seq);
            logSeq.append(",");
        }
        // The list is non-empty here, so there is always a trailing comma to drop.
        logSeq.delete(logSeq.length() - 1, logSeq.length());
        DMLog.d(TAG, logSeq.toString());

        HashMap<String, String> params = new HashMap<>();
        boolean isRelease = BuildInfoHelper.getInstance().isReleaseVersion();
        // The compression and the gzip flag both come from the same isRelease value: "1" for
        // release builds, "0" otherwise.
        data = GzipHelper.compress(data, isRelease);
        params.put("data", data);
        params.put("gzip", isRelease ? "1" : "0");
        params.put("batch", "1");
        RequestManager.getInstance().post(Api.URLS.URL_BURY_POINT, params, BasePo.class, new RequestListener<BasePo>() {
            @Override
            public void onLoading() {
                // Marks the upload as in flight, which makes checkOnceReport return false.
                buryPointReporting = true;
            }

            @Override
            public void onSuccess(BasePo basePo) {
                DMLog.d(TAG, "submitBatch onSuccess...");
                errorCount = 0;
                buryPointReporting = false;
                deleteBuryPointHistorys();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                DMLog.d(TAG, "submitBatch onError...errorCode:" + errorCode + " errorMsg:" + errorMsg);
                // A "-1" error keeps the rows for a later retry and counts towards the limit of
                // three. Any other error code is handled like success: the batch's rows are
                // deleted and not sent again.
                if ("-1".equals(errorCode)) {
                    errorCount++;
                    buryPointReporting = false;
                } else {
                    errorCount = 0;
                    buryPointReporting = false;
                    deleteBuryPointHistorys();
                }
            }
        });
    }
}
