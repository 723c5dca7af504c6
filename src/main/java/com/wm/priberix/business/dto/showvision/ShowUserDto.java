/*
 * User entry with avatar, nickname, id, an int pv count and a thumbs-up total.
 */
package com.wm.priberix.business.dto.showvision;

import com.priberix.android.INoConfuse;

public class ShowUserDto implements INoConfuse {
	public String avatar;//头像
	public int pv;//晒图数量
	public String nickName;//昵称
	public String userId;
	public int thumbsupTotal;//收获的赞数
	
}
