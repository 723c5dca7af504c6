/*
 * Topic data with counts kept as strings, titles, a rule link, an int id, and lists of
 * ShowVisionDto and ShowUserDto entries.
 */
package com.wm.priberix.business.dto.showvision;

import com.priberix.android.INoConfuse;

import java.util.List;

public class ShowTopic implements INoConfuse {
	public String participateUserCount;//参与秀视觉的用户数
	public String pv;//参与秀视觉的晒图数量
	public String subtitle;
	public String title;
	public String ruleUrl;//秀活动规则链接
	public int topicId;
	public List<ShowVisionDto> visionList;//晒图列表
	public List<ShowUserDto> userInfoList;//用户列表
	/**
	 * 用于标记是否是本地兜底的数据
	 */
	public boolean localNone;
}
