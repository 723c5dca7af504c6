/*
 * Plain public-field holder for a user's nickname, phone, login id, email and real name.
 */
package com.hyphenate.easeui.model;

import com.priberix.android.INoConfuse;

public class DMUserInfo implements INoConfuse {
	
	public String nickName;
	
	public String phone;
	
	public String loginId;
	
	public String email;
	
	public String realName;

}
