/*
 * Rating summary: average score, counts per rating level and in total, and whether to show the
 * average.
 */
package com.wm.priberix.waredetailapi.evaluate;

import com.priberix.android.INoConfuse;

public class WareDetailEvaluateBean implements INoConfuse {
    public double avgScore;
    public long perfectCount;
    public long weakCount;
    public long wellCount;
    public long totalCount;
    // 是否展示平均分
    public boolean showAvg;
}
