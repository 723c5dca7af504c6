/*
 * Carries the request parameters for submitting user feedback on top of ApiParam: the feedback
 * text, a screenshot string and a phone number, all set once through the constructor.
 */
package com.wm.priberix.business.http.param;

import com.wm.priberix.business.http.api.ApiParam;

/**
 * 反馈请求参数实体
 */
public class SuggestCallBackParams extends ApiParam {

    // 问题反馈内容
    public String feedBackContent;
    // 问题反馈截图
    public String feedBackSnapshoots;
    public String phone;

    public SuggestCallBackParams(String feedBackContent, String feedBackSnapshoots, String phone) {
        // The base ApiParam setup runs before the three feedback fields are assigned.
        super();
        this.feedBackContent = feedBackContent;
        this.feedBackSnapshoots = feedBackSnapshoots;
        this.phone = phone;
    }

}
