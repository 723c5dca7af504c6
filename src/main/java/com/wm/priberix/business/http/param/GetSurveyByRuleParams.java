package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

import java.util.List;

/**
 * Asks for the survey that the rules attach to these orders in one scene (the order detail page sends scene 3;
 * a native link sends the survey id it carries).
 */
public class GetSurveyByRuleParams extends ApiParam {
    public List<Long> orderIds;
    public Integer scenes;

    public GetSurveyByRuleParams(List<Long> orderIds, Integer scenes) {
        this.orderIds = orderIds;
        this.scenes = scenes;
    }
}
