/*
 * User record nested at LoginResultBean3.data.webUser; all nineteen fields are Strings, including
 * created, modified, birthday and status, so any conversion falls to the reader.
 */
package com.wm.priberix.dto;

public class LoginResultBean1 {
	public String id;
	public String photoUrl;
	public String modified;
	public String loginId;
	public String email;
	public String phone;
	public String birthday;
	public String created;
	public String yn;
	public String status;
	public String nickname;
	public String password;
	public String token;
	public String ticketName;
	public String realName;
	public String gender;
	public String maritalStatus;
	public String sjCardNum;
	public String iconImage;
}
