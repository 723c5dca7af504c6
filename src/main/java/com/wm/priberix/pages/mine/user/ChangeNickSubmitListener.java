/*
 * Posts the nickname from the page's input as JSON to the nickname URL. The request's loading
 * phase opens the page's loading dialog, and both answers close it. Only a successful answer
 * changes the cached user and leaves the page. An error shows the server's message and keeps the
 * page open with its input.
 */
package com.wm.priberix.pages.mine.user;

import android.view.View;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.util.http.param.ChangeNameParams;

/**
 * Submit of the nickname page: sends the trimmed nickname, keeps it in the cached user info
 * once the server took it, and leaves the page.
 */
class ChangeNickSubmitListener implements View.OnClickListener {

    private MyInfoChangeNickPage page;

    ChangeNickSubmitListener(MyInfoChangeNickPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // Final so the listener below can use it; "  Ann " is sent and stored as "Ann".
        final String nickname = page.etNick.getText().toString().trim();
        RequestManager.getInstance().post(ApiConfig.NickNameUrls.nickNameUrl, new ChangeNameParams(nickname).toJsonString(), BasePo.class, new RequestListener() {

            @Override
            public void onSuccess(Object o) {
                page.dismissLoadingDialog();
                UserInfoPo po = UserManager.getInstance().getUserInfo();
                po.nickname = nickname;
                UserManager.getInstance().setUserInfo(po);
                // The page is left only after the cache holds the new name.
                page.getNavigator().backward();
            }

            @Override
            public void onLoading() {
                page.showLoadingDialog();
            }

            @Override
            public void onError(String resultCode, String resultMsg) {
                page.dismissLoadingDialog();
                page.showAlertToast(resultMsg);
            }
        });
    }
}
