package com.wm.priberix.business.user;

import android.content.Context;

import com.priberix.android.INoConfuse;
import com.wm.priberix.business.cache.AlipayLoginCache;

import java.io.Serializable;

/**
 * The signed-in user as the server returns it (login, user info and the third-party webUser),
 * kept by UserManager.
 */
public class UserInfoPo implements INoConfuse, Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
    public String loginId;
    public String token;
    public String otpToken;
    public String phone;
    public String nickname;
    public String iconImage;
    public String gender;
    public String weChatId;
    public String avatarCorner;
    public String avatarAction;
    public String bizSource;
    public String properties;
    public String bindChannel;
    public String bindSource;
    public String newUser; // "true" for a user created by this sign-in
    public int bindPriberixUser; // 1: the third-party account is bound to a member
    public String patternLock; // 手势密码，空为未设置
    public String ticketName;
    public String alipayUserId;
    public String alipayAuthCode;
    public String email, realName; // handed on by the mine module's UserManager (SetUserInfoModuleEvent)

    public void setAlipayUserId(String alipayUserId) {
        this.alipayUserId = alipayUserId;
    }

    public void setAlipayAuthCode(String alipayAuthCode) {
        this.alipayAuthCode = alipayAuthCode;
    }

    public String getAlipayUserId(Context context) {
        return alipayUserId;
    }

    /** The auth code set on this user, else the one kept from the last Alipay sign-in. */
    public String getAlipayAuthCode(Context context) {
        if (alipayAuthCode != null || context == null) {
            return alipayAuthCode;
        }
        return AlipayLoginCache.getInstance(context).getAuthCode();
    }
}
