/*
 * Flat user record with nineteen fields, all strings, among them token, password, birthday,
 * created and modified. Callers must parse any date, flag or status value, such as yn, themselves.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

public class LoginResultBean1 implements INoConfuse {
    public String id;
    public String token;
    public String loginId;
    public String nickname;
    public String realName;
    public String password;
    public String gender;
    public String phone;
    public String email;
    public String sjCardNum;
    public String maritalStatus;
    public String iconImage;
    public String ticketName;
    public String birthday;
    public String yn;
    public String created;
    public String modified;
    public String status;
    public String photoUrl;
}
