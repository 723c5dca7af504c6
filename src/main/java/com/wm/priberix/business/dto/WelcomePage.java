/*
 * Describes one welcome page sent by the server, together with local download and display state,
 * and is persisted through LitePal and serializable. Getters and setters expose the fields, while
 * isVideoType and isDownloadSuccess turn the int codes into flags. getContentValuesWithoutIdLocal
 * builds a column-to-value map of the scheduling and display fields. equals and hashCode compare
 * only type, sort, wid, welcomeImageReal and action, so copies that differ in times, paths or
 * download state count as equal.
 */
package com.wm.priberix.business.dto;

import android.content.ContentValues;

import com.priberix.android.INoConfuse;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * 欢迎页
 */
public class WelcomePage extends LitePalSupport implements INoConfuse, Serializable {
    /**
     * Defaults to TYPE_IMAGE when the server gives no type.
     */
    private int type = WelcomePage.TYPE_IMAGE; // 类型 1 图片 2 视频
    private long modifiedDate;
    private long offlineTime;    // 下线时间
    private long onlineTime;    // 上线时间
    private int sort; // 优先级
    private String welcomeImageReal; // 文件地址
    private String action; // 点击事件
    private String welcomeSubject;
    private String localPath;
    private boolean inProgress; // 是否在下载
    private long wid; // 每次服务传回来的欢迎页唯一标识
    private int frequency;//频率
    public String clickTrackUrl, showTrackUrl; // 点击、曝光打点
    /**
     * Starts at STATE_DOWNLOAD_FAIL, so a page counts as not downloaded until a setter changes it.
     */
    private int downloadSuccess = STATE_DOWNLOAD_FAIL; // 下载是否成功  本地字段
    private int showCount = 0; //展示次数  本地字段

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    public static final int STATE_DOWNLOAD_FAIL = 0;
    public static final int STATE_DOWNLOAD_SUCCESS = 1;
    public static final int STATE_DOWNLOAD_ING = 2;
    /**
     * Starts at 1, not 0.
     */
    public int lastPausePosition = 1; // 上一次播放视频暂停时保留的位置

    /**
     * Puts nine values: modifiedDate, offlineTime, onlineTime, sort, welcomeSubject, action, type,
     * inProgress and frequency. wid, welcomeImageReal, localPath, download state, showCount and
     * the tracking URLs are left out. The 7 is only an initial capacity.
     */
    public ContentValues getContentValuesWithoutIdLocal() {
        ContentValues values = new ContentValues(7);
        values.put("modifiedDate", modifiedDate);
        values.put("offlineTime", offlineTime);
        values.put("onlineTime", onlineTime);
        values.put("sort", sort);
        values.put("welcomeSubject", welcomeSubject);
        values.put("action", action);
        values.put("type", type);
        values.put("inProgress", inProgress);
        values.put("frequency", frequency);
        return values;

    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * True only for STATE_DOWNLOAD_SUCCESS; STATE_DOWNLOAD_ING, STATE_DOWNLOAD_FAIL and any other
     * int give false.
     */
    public boolean isDownloadSuccess() {
        return downloadSuccess == STATE_DOWNLOAD_SUCCESS;
    }

    /**
     * Expects one of the STATE_DOWNLOAD_* codes; the int is stored as given.
     */
    public void setDownloadSuccess(int downloadSuccess) {
        this.downloadSuccess = downloadSuccess;
    }

    public long getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(long modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public long getOfflineTime() {
        return offlineTime;
    }

    public void setOfflineTime(long offlineTime) {
        this.offlineTime = offlineTime;
    }

    public long getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getWelcomeImageReal() {
        return welcomeImageReal;
    }

    public void setWelcomeImageReal(String welcomeImageReal) {
        this.welcomeImageReal = welcomeImageReal;
    }

    public String getWelcomeSubject() {
        return welcomeSubject;
    }

    public void setWelcomeSubject(String welcomeSubject) {
        this.welcomeSubject = welcomeSubject;
    }

    public long getWid() {
        return wid;
    }

    public void setWid(long wid) {
        this.wid = wid;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    /**
     * True only for TYPE_VIDEO; any other code, including unknown ones, counts as not video.
     */
    public boolean isVideoType() {
        return TYPE_VIDEO == type;
    }

    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    /**
     * Uses getClass, so an instance of a subclass never equals a WelcomePage; the string fields
     * are compared null-safely.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WelcomePage that = (WelcomePage) o;

        if (type != that.type) return false;
        if (sort != that.sort) return false;
        if (wid != that.wid) return false;
        if (welcomeImageReal != null ? !welcomeImageReal.equals(that.welcomeImageReal)
                : that.welcomeImageReal != null)
            return false;
        return action != null ? action.equals(that.action) : that.action == null;

    }

    /**
     * Combines the same five fields as equals with the factor 31, so equal pages hash alike; the
     * wid term folds the long's high 32 bits into the low ones, as Long.hashCode does.
     */
    @Override
    public int hashCode() {
        int result = welcomeImageReal != null ? welcomeImageReal.hashCode() : 0;
        result = 31 * result + (action != null ? action.hashCode() : 0);
        result = 31 * result + type;
        result = 31 * result + sort;
        result = 31 * result + (int) (wid ^ (wid >>> 32));
        return result;
    }
}
