package com.wm.priberix.pages.mine.user;

import com.wm.priberix.business.data.BasePo;
import com.wm.priberix.business.dto.WechatUserInfo;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.user.UserManager;

/**
 * Answer to binding WeChat to the account: the user now carries the WeChat unionid, and the info
 * page shows it bound.
 */
class BindWechatCallback extends HttpCallback<BasePo> {

    private final MyInfoPage page;
    private final WechatUserInfo info;

    BindWechatCallback(MyInfoPage page, WechatUserInfo info) {
        this.page = page;
        this.info = info;
    }

    @Override
    public void onSuccess(BasePo data) {
        page.dismissLoadingDialog();
        UserManager.getInstance().getUser().weChatId = info.unionid;
        UserManager.getInstance().setWechatUserInfo(info);
        page.isBindWechat();
        page.showSuccessToast("绑定成功");
    }

    @Override
    public void onFailure(int code, String msg) {
        page.dismissLoadingDialog();
        page.showAlertToast(msg);
    }
}
