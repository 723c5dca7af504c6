/*
 * User shown with a topic: numeric id, nickname and avatar.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

public class RecommendTopicUser implements INoConfuse {
    public long userId;
    public String nickname; //用户名称
    public String avatar;
}
