package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * All times are long values. Per the notes, timeGap is the time left before the seckill starts.
 */
public class SecKillActItemVO implements INoConfuse {
    public long startTime;//long 否 秒杀开始时间;
    public long endTime;//long 否 秒杀结束时间;
    public long timeGap;//long 否 距离秒杀开始剩余时间
    public String timeLabel;//String 否 请看当前时间所对应的时间段 当前时间在秒杀时间中才有，没有则为空;
    public String title;//String 否 秒杀的title;
    public String resource;//String 否 资源地址;
    public List<VerticalKillWareInfo> secKillWareList;
}
