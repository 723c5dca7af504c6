/*
 * Response payload with the web user's info and a registerPrize string flag; toString prints both
 * fields, quoting registerPrize.
 */
package com.wm.priberix.business.user;

import com.priberix.framework.network.http.BasePo;

public class UserPo extends BasePo {

    public UserInfoPo webUser;// 用户信息
    public String registerPrize;// 是否包含会员领奖 true/false

    @Override
    public String toString() {
        return "UserPo{" +
                "webUser=" + webUser +
                ", registerPrize='" + registerPrize + '\'' +
                '}';
    }
}
