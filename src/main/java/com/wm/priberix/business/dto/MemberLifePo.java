/*
 * BasePo payload for the member page. It combines level and points data, reward claim state, two
 * MemberLifeEnterInfo cards, a WeatherInfoPo and a RespFloatData floating layer.
 */
package com.wm.priberix.business.dto;

import com.wm.priberix.business.data.BasePo;
import com.wm.priberix.business.dto.my.RespFloatData;

import java.util.List;

public class MemberLifePo extends BasePo {
    public boolean showVipInfo;
    //会员等级
    public String vipInfoUrl;
    public int level;
    public String levelName;
    public String scoreDetailUrl;
    /**
     * Growth, score and the reward counters are long, which gives a wider range than int.
     */
    public long growth;
    public long score;
    public List<String> headImages;
    public long nextRewardGrowth;
    public long expiredPointsRecently;
    public String receiveText;
    public String receiveImg;
    public boolean canReceive;
    public MemberLifeEnterInfo signConfig;
    public MemberLifeEnterInfo couponConfig;
    public WeatherInfoPo weatherInfo ;
    public RespFloatData floatingLayerData;
}
