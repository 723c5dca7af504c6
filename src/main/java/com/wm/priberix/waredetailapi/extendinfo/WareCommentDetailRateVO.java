/*
 * Comment summary: rate tags, total count, applause rate text and one sample comment.
 */
package com.wm.priberix.waredetailapi.extendinfo;

import com.priberix.android.INoConfuse;
import com.wm.priberix.waredetailapi.evaluate.WareCommentRateVO;

import java.util.List;

public class WareCommentDetailRateVO implements INoConfuse {
    public List<String> rateTag;
    public int rateTotalCount;
    public String applauseRate;
    public WareCommentRateVO commentRateVO;
    private int lowPercentFlag;

    /**
     * True only when the private lowPercentFlag equals 1; its default 0 gives false.
     */
    public boolean isLowPercent() {
        return lowPercentFlag == 1;
    }
}
