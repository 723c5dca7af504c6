/*
 * Topic summary for a recommendation card: view count, titles, numeric id, participant count text,
 * images and a user list. A topic with a null value is not shown.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * note: 推客推荐话题信息，传null或者不传将不展示话题详情部分
 */
public class RecommendTopicInfo implements INoConfuse {
    public String pv;//查看量
    public String subtitle;//副标题
    public String title;//标题
    public long topicId;//topicId话题id

    public String participateUserDisCount;//参与人数，展示字符串类型，例如20w

    public List<BaseImageInfo> visionList;
    public List<RecommendTopicUser> userInfoList;

}
