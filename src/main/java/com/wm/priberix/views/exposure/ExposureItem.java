/*
 * Holds one tracked position's exposure state; both trackers change these fields in place.
 */
package com.wm.priberix.views.exposure;

/**
 * 曝光单元，记录单元是否已经被消费过
 */
public class ExposureItem {
    /**
     * 开始时间
     */
    public long startTime;
    /**
     * 当前是否结束
     */
    public boolean reported;
    /**
     * 持续时间
     */
    public long duration;
    /**
     * group 的位置
     */
    public int groupPosition;
    /**
     * 对应的实体数据
     */
    public Object data;

    /**
     * startTime starts at 0, which the trackers read as not yet timing.
     */
    public ExposureItem(int groupPosition, Object data) {
        this.groupPosition = groupPosition;
        this.data = data;
        reported = false;
        duration = 0;
    }
}
