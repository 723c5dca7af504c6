/*
 * Wraps the Unicorn customer-service SDK. Call init once with a context, call setUserInfo whenever
 * the logged-in user changes, and call onLogout to end the user's session with the SDK.
 */
package com.wm.priberix.qiyu;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.wm.priberix.business.user.UserInfoPo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 七鱼客服：初始化，登录用户同步给客服会话，退出登录时注销
 */
public class QiYuUtils {

    public static void init(Context context) {
        Unicorn.init(context);
    }

    /**
     * 把当前用户交给七鱼客服；未登录（userInfo 为空）时按匿名用户
     */
    public static void setUserInfo(UserInfoPo userInfo) {
        // A missing user and a blank id are handled the same way: the SDK user is cleared and the
        // chat runs anonymously.
        if (userInfo == null || TextUtils.isEmpty(userInfo.id)) {
            Unicorn.setUserInfo(null);
            return;
        }
        YSFUserInfo info = new YSFUserInfo();
        info.userId = userInfo.id;
        // Each profile field becomes one {"key","value"} object in a JSON array, and the array is
        // passed to the SDK in its string form.
        JSONArray data = new JSONArray();
        try {
            data.put(item("real_name", userInfo.nickname));
            data.put(item("mobile_phone", userInfo.phone));
            data.put(item("avatar", userInfo.iconImage));
        } catch (JSONException e) {
            // 不会发生：键和值都是字符串
        }
        info.data = data.toString();
        Unicorn.setUserInfo(info);
    }

    public static void onLogout() {
        Unicorn.logout();
    }

    private static JSONObject item(String key, String value) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("key", key);
        // A null field is sent as an empty string. For example, a user with no phone gives
        // {"key":"mobile_phone","value":""}.
        item.put("value", value == null ? "" : value);
        return item;
    }
}
