/*
 * One step in a tracking timeline: an int stage code with its name, its description and an
 * operation time, all printed by toString.
 */
package com.wm.priberix.business.dto.my.customerservice;

import com.priberix.android.INoConfuse;

public class TrackingInfoVO implements INoConfuse {
    /**
     * No range is enforced here; any int is kept as given.
     */
    public int stage; // 状态码
    public String stageName; // 状态名
    public String stageDesc; // 状态描述
    public String operTime; // 状态操作时间

    @Override
    public String toString() {
        return "TrackingInfoVO{" +
                "stage=" + stage +
                ", stageName='" + stageName + '\'' +
                ", stageDesc='" + stageDesc + '\'' +
                ", operTime='" + operTime + '\'' +
                '}';
    }
}
