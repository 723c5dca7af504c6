/*
 * Carries a feedback submission: the text, the screenshots as one string and the user's phone. All
 * three are set by the only constructor.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

public class SuggestCallBackParams extends ApiParam {

    public String feedBackContent;
    public String feedBackSnapshoots;
    public String phone;


    /**
     * @param feedBackContent 反馈内容
     * @param feedBackSnapshoots 相关截屏
     * @param phone 用户手机
     */
    public SuggestCallBackParams(String feedBackContent, String feedBackSnapshoots, String phone) {
        this.feedBackContent = feedBackContent;
        this.feedBackSnapshoots = feedBackSnapshoots;
        this.phone = phone;
    }
}
