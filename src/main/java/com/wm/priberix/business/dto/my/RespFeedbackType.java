/*
 * Carries a feedback banner image, a link url and the list of feedback types to choose from.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;

import java.util.List;

public class RespFeedbackType implements INoConfuse {
    public String appFeedbackImg; // 反馈有好礼的banner
    public String appFeedbackUrl; // 隐私杠的跳转URL	否
    public List<FeedbackTypeInfo> feedBackType;
}
