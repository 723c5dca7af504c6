package com.wm.priberix.business.util;

import com.wm.priberix.business.user.UserInfoPo;

/**
 * The name a user is shown by, under the name the member page's login view calls: {@link UserNameUtil}.
 */
public class UserNameFormatter extends UserNameUtil {

    public static String format(UserInfoPo user) {
        return getDisplayName(user);
    }
}
