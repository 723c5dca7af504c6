package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * 推客推荐，用户推荐内容，目前有五种类型，0：纯文本，1：网页链接，3：商品；4：文章；5：优惠
 */
public class RecommendContentInfo implements INoConfuse {
//    "type":null,  //类型
//    "content":null, //文字内容
//    "visionList":null,  //图片内容
//    "userInfo":null  //用户信息
//    topicId 话题id，当文字有#话题#内容会解析,传null或者不传不展示该topicId对应的话题
//    topicTitle 话题标题，当文字有#话题#内容会解析,传null或者不传不展示该topicTitle对应的话题
  public String type;
    /**
     * The type field above is a String, so match codes such as "0" or "3" as text. A null topicId
     * or topicTitle hides that topic.
     */
    public String title;//优惠券标签
    public String topicId;//话题id
    public String topicTitle;//话题标题
    public String content;
    public String contentId;//发现中优惠券跳转链接
    public List<BaseImageInfo> visionList;
    public RecommendTopicUser userInfo;
}
