/*
 * Seckill floor data: its wares, start, end and current times, a time gap, and label texts for the
 * running, not-yet-started and ended states.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

import java.util.List;

/**秒杀
 */
public class SecondKillPo implements INoConfuse{
    public List<SecondKillWareInfo> wares;
    public long startTime;
    public long endTime;
    public long currentTime;
    public long timeGap;
    public String beginningLabel;
    public String notBeginLabel;
    public String endedLabel;
}
