/*
 * Flash sale block response: images and names, a list of time slots each holding its wares, and
 * start, end, current time and gap fields. It also carries a time label and a forward URL, each of
 * which may be empty.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.framework.network.http.BasePo;

import java.util.List;

public class RespVerticalKillData extends BasePo {
    public String imgUrl;
    public String secImgUrl;
    public String adName;
    public String name;
    public List<SecKillActItemVO> items;
    public long startTime;
    public long endTime;
    public long currentTime;
    public long timeGap;
    /**
     *     明日08:00
     只有现在时间戳不在该活动所关联的秒杀活动中时，有值，否则为空
     */
    public String timeLabel;
    /**
     * 跳转链接，无链接就为空
     */
    public String forwardUrl;
}
