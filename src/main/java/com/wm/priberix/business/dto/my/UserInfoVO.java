/*
 * User profile fields: nickname, avatar with its corner mark and link, an int level, and two lists
 * of AppSimpleBtn tags.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;

import java.util.List;

public class UserInfoVO implements INoConfuse {
    public String nickName;//昵称
    public String avatar;//头像
    public int level;//用户级别
    public String avatarCorner;//头像角标
    public List<AppSimpleBtn> memberTags;//会员标签
    public List<AppSimpleBtn> shoppingTags;//购物偏好标签
    public String avatarAction;//头像跳转链接
}
