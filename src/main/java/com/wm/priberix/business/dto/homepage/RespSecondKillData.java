package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * A second-kill (flash sale) session of a home floor: its wares, the session label, the time left
 * (timeGap, ms) with the start and end times, and the floor's advert (name, picture, link).
 */
public class RespSecondKillData implements INoConfuse {
    public List<KillWares> items;
    public String timeLabel;
    public long timeGap;
    public long startTime;
    public long endTime;
    public String adName;
    public String imgUrl;
    public String forwardUrl;

    /**
     * A ware of the session: name, picture, corner marks, normal and sale price (as text) and the
     * link to it; the same ware as the floors' SecondKillWareInfo.
     */
    public static class KillWares extends SecondKillWareInfo {
    }
}
