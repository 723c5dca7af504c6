/*
 * Picks a name to show for a user: the nickname, else the masked phone number, else the WeChat
 * nickname for a WeChat login, else a fixed greeting.
 */
package com.wm.priberix.business.util;

import android.text.TextUtils;

import com.priberix.framework.utils.StringUtil;
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.user.UserManager;

public class UserNameUtil {

    /**
     * 获取用户昵称
     */
    public static String getDisplayName(UserInfoPo userInfoPo) {
        // userInfoPo must not be null; only a null or empty nickname triggers the fallbacks.
        String name = userInfoPo.nickname;

        if(StringUtil.isEmpty(name)) {
            return getMaskedPhone(userInfoPo.phone);
        }

        return name;
    }

    /**
     * 有手机号时显示处理后的手机号，否则微信登录时显示微信昵称，默认显示“你好”
     */
    private static String getMaskedPhone(String rawPhoneName) {
        String displayName = "你好";
        if (!StringUtil.isEmpty(rawPhoneName)) {
            displayName = StringUtil.hidePhone(rawPhoneName);
        } else if (UserManager.getInstance().isWechatLogin()) {
            String wechatName = UserManager.getInstance().getWechatUserInfo().nickname;
            if (!TextUtils.isEmpty(wechatName)) {
                displayName = wechatName;
            }
        }
        return displayName;
    }
}
