/*
 * Inner data of LoginResultBean3, holding the user as a UserInfoPo.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;
import com.wm.priberix.business.user.UserInfoPo;

public class LoginResultBean2 implements INoConfuse {
    public UserInfoPo webUser;
}
